package com.daldavel.golfstarworldtour.normal.freefull.google.global.android.common;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: Robolectric, the host for this Android code here, launches MainActivity (with a VIEW
 * intent carrying -Dlink when one is given), takes it to resumed, lets the game ask for the coupon,
 * and prints the views it shows and the messages that reached the game.
 *
 *   mvn -q test -Dtest=Start -Dlink=golfcoupon://open?COUPON1
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void run() {
		String link = System.getProperty("link", "");
		Intent intent = link.isEmpty() ? new Intent(Intent.ACTION_MAIN) : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
		intent.setClass(RuntimeEnvironment.getApplication(), MainActivity.class);

		MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		MainActivity.GetCoupon();

		System.out.println("== MainActivity shows:");
		print(activity.findViewById(android.R.id.content), "");
		System.out.println("== Messages to the game:");
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
			System.out.println(item.msg);
		}
	}

	private static void print(View view, String indent) {
		String id = view.getId() == View.NO_ID ? "" : " @" + view.getResources().getResourceEntryName(view.getId());
		String shown = view.getVisibility() == View.VISIBLE ? "visible" : view.getVisibility() == View.GONE ? "gone" : "invisible";
		System.out.println(indent + view.getClass().getSimpleName() + id + " " + shown);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
