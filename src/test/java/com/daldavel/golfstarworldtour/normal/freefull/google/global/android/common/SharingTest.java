/*
 * Checks MainActivity's sharing and analytics calls by the intents they start and the logs they
 * leave. sendKakao returns -1 and starts nothing until some activity handles kakaolink VIEW
 * intents. After that it starts one whose link carries the message, the url and a metainfo array
 * with an Android entry and an iOS entry. sendMail and sendSMS start mailto and mms-sms intents
 * and return 0, and sendSMS returns -1 with a toast when nothing handles its intent. The Facebook
 * and Flurry calls are checked through their logs.
 */
package com.daldavel.golfstarworldtour.normal.freefull.google.global.android.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.unity3d.player.SentMessages;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SharingTest {

	private static int kakao() {
		// The seventh argument is empty and the last is null, and neither metainfo entry then has
		// an executeurl.
		return MainActivity.sendKakao("Play with me", "app1", "1.0", "Golf", "UTF-8",
				"https://ios/install", "", "market://details?id=golf", null);
	}

	@Test
	public void sendKakaoOpensTheLinkOnlyWhenAnAppHandlesIt() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(-1, kakao());
		assertNull(shadowOf(activity).getNextStartedActivity());

		ComponentName talk = new ComponentName("com.kakao.talk", "com.kakao.talk.Link");
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		// An implicit activity intent is resolved with the DEFAULT category, so the filter needs
		// that category as well as the kakaolink scheme.
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("kakaolink");
		ShadowPackageManager pm = shadowOf(activity.getPackageManager());
		pm.addActivityIfNotPresent(talk);
		pm.addIntentFilterForActivity(talk, filter);

		assertEquals(0, kakao());
		Uri link = shadowOf(activity).getNextStartedActivity().getData();
		assertEquals("Play with me", link.getQueryParameter("msg"));
		// The url parameter is the Android market link, the eighth argument.
		assertEquals("market://details?id=golf", link.getQueryParameter("url"));
		JSONArray meta = new JSONArray(link.getQueryParameter("metainfo"));
		JSONObject android = meta.getJSONObject(0);
		assertEquals("android", android.getString("os"));
		assertEquals("market://details?id=golf", android.getString("installurl"));
		assertFalse(android.has("executeurl"));
		// The second metainfo entry carries the iOS install link.
		assertEquals("https://ios/install", meta.getJSONObject(1).getString("installurl"));
		assertFalse(meta.getJSONObject(1).has("executeurl"));
	}

	@Test
	public void sendMailAndSendSmsStartTheirViews() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		assertEquals(0, MainActivity.sendMail("Hi", "Round at 9"));
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, mail.getAction());
		assertEquals("mailto:", mail.getDataString());
		assertEquals("Hi", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Round at 9", mail.getStringExtra(Intent.EXTRA_TEXT));

		assertEquals(0, MainActivity.sendSMS("Join"));
		Intent sms = shadowOf(activity).getNextStartedActivity();
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		// The SMS intent has a MIME type but no data URI, and its text goes in the sms_body extra.
		assertNull(sms.getData());
		assertEquals("Join", sms.getStringExtra("sms_body"));
	}

	@Test
	public void sendSmsWithoutAnAppForItShowsAToast() {
		Robolectric.buildActivity(MainActivity.class).setup();
		// With checkActivities(true), starting an intent that nothing handles fails, and sendSMS
		// turns that into -1 and a toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

		assertEquals(-1, MainActivity.sendSMS("Join"));
		assertEquals("Application does not exist.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void facebookAndFlurryCallsReachTheirServices() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// activateApp is logged with the applicationId string resource as soon as the activity is
		// set up.
		assertEquals(Arrays.asList("activateApp " + activity.getString(R.string.applicationId)), SentMessages.logged("AppEventsLogger"));

		MainActivity.FlurrySetGender(300);
		MainActivity.FlurrySend("round_end", 1, new String[] { "par", "birdie" });
		// The gender value 300 is logged as 44, and FlurrySend with 1 logs only par out of the two
		// strings.
		assertEquals(Arrays.asList("setContext " + activity.getPackageName(), "FlurrySetGender 44", "FlurrySend round_end [par]"),
				SentMessages.logged("WrapperStatistics"));
	}
}
