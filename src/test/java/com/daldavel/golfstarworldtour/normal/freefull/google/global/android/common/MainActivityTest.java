/*
 * Checks how MainActivity handles coupon links. The launching intent's query becomes the coupon
 * that GetCoupon sends to DeepLinkManager, SetSuccessCoupon clears it, and a new intent arriving
 * while the game runs replaces it. It also checks that the three edit boxes start hidden and that
 * a golfcoupon VIEW intent resolves to MainActivity.
 */
package com.daldavel.golfstarworldtour.normal.freefull.google.global.android.common;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import com.unity3d.player.SentMessages;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * The intent names MainActivity as its class so the activity is built with it directly.
	 */
	static Intent link(String uri) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
	}

	@Test
	public void startsWithHiddenBoxesAndHandsTheLaunchLinkCouponToTheGame() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, link("golfcoupon://open?COUPON1")).setup().get();

		for (int id : new int[] { R.id.edit_text_find_friend, R.id.edit_text_mail_id, R.id.edit_text_patch_note }) {
			assertEquals(View.GONE, activity.findViewById(id).getVisibility());
		}
		MainActivity.GetCoupon();
		MainActivity.SetSuccessCoupon();
		// After SetSuccessCoupon, the coupon is sent as an empty string.
		MainActivity.GetCoupon();
		assertEquals(Arrays.asList("DeepLinkManager.SetCoupon(COUPON1)", "DeepLinkManager.SetCoupon()"), SentMessages.all());
	}

	@Test
	public void aLinkOpensTheGameAndOneThatComesWhileItRunsReplacesTheCoupon() {
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("golfcoupon://open?A"));
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		assertEquals(MainActivity.class.getName(), pm.resolveActivity(view, 0).activityInfo.name);

		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, link("golfcoupon://open?A")).setup();
		controller.newIntent(link("golfcoupon://open?B"));
		MainActivity.GetCoupon();
		// A link without a query leaves no coupon.
		controller.newIntent(link("golfcoupon://open"));
		MainActivity.GetCoupon();
		// The queryless link gives null, not the empty string that SetSuccessCoupon leaves.
		assertEquals(Arrays.asList("DeepLinkManager.SetCoupon(B)", "DeepLinkManager.SetCoupon(null)"), SentMessages.all());
	}
}
