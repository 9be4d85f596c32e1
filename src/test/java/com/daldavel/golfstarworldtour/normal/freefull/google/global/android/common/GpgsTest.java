/*
 * Runs MainActivity's Play Games calls with and without the Play services package installed.
 * Without the package, gpgsSign sends nothing and isSign stays false. With it, sign-in sends
 * GpgsOnSignInSucceeded to the Engine, and the leaderboard and achievement screens open with
 * request codes 123 and 124. While signed in, score and unlock calls reach the Games log. Both
 * signing out and a reconnect-request result leave the player signed out.
 */
package com.daldavel.golfstarworldtour.normal.freefull.google.global.android.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;

import com.unity3d.player.SentMessages;

import java.util.Arrays;
import java.util.Collections;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

// GolfStarUtils keeps Play services' availability in a static flag that only ever turns true, so
// the test without them runs first.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
public class GpgsTest {

	@Test
	public void a_withoutPlayServicesSignInDoesNothing() {
		Robolectric.buildActivity(MainActivity.class).setup();

		MainActivity.gpgsSign();
		// Sign-in goes through the main looper, so the looper is idled before the result is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(MainActivity.isSign());
		assertEquals(Collections.emptyList(), SentMessages.all());
	}

	@Test
	public void b_withPlayServicesSignInOpensBoardsAndReportsWhileConnected() {
		PackageInfo gms = new PackageInfo();
		gms.packageName = "com.google.android.gms";
		// Installing a package named com.google.android.gms makes Play services count as present.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gms);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		MainActivity.gpgsSign();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("Engine.GpgsOnSignInSucceeded()"), SentMessages.all());
		assertTrue(MainActivity.isSign());

		MainActivity.gpgsShowLeaderBoard("board");
		ShadowActivity.IntentForResult board = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(123, board.requestCode);
		// The leaderboard id travels as the leaderboardId extra.
		assertEquals("board", board.intent.getStringExtra("leaderboardId"));
		MainActivity.gpgsShowAchievement();
		assertEquals(124, shadowOf(activity).getNextStartedActivityForResult().requestCode);

		MainActivity.gpgsReportScore("board", 42);
		MainActivity.gpgsUnlockAchievement("first_shot");
		assertEquals(Arrays.asList("submitScore board 42", "unlock first_shot"), SentMessages.logged("Games"));

		MainActivity.gpgsSignOut();
		assertFalse(MainActivity.isSign());

		// Signing in again after gpgsSignOut succeeds, so the check that follows starts from a
		// connected state.
		MainActivity.gpgsSign();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(MainActivity.isSign());
		// 10001: Play Games asks for a reconnect.
		activity.onActivityResult(1, 10001, null);
		assertFalse(MainActivity.isSign());
	}
}
