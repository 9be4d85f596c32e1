/*
 * Checks HubUnityController's gate on initialization and how it hands results to Unity. Before
 * Initialize, or after Uninitialize, each request returns -16 and sends nothing. Once the
 * controller is initialized, a call returns 0 and sends its result as JSON to the game object and
 * method the caller named. SentMessages records what was sent. A malformed params string is
 * refused with 1201, while an empty one is sent as an empty object.
 */
package com.daldavel.PeppermintUnitySample;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.unity3d.player.SentMessages;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HubUnityControllerTest {

	private final HubUnityController controller = new HubUnityController(Robolectric.buildActivity(Activity.class).setup().get());

	@Test
	public void everyCallBeforeInitializeIsRefused() {
		// Uninitialize before any Initialize still returns 0, unlike the requests below.
		assertEquals(0, controller.Uninitialize());
		assertEquals(-16, controller.Auth("Hub", "OnAuth"));
		assertEquals(-16, controller.Logout("Hub", "OnLogout"));
		assertEquals(-16, controller.GuestAcquireUid("Hub", "OnUid"));
		assertEquals(-16, controller.GuestBind("g", "c", "Hub", "OnBind"));
		assertEquals(-16, controller.ShowDialog("url", "Hub", "OnDialog"));
		assertEquals(-16, controller.AsyncRequest("a", "{}", "Hub", "OnAsync"));
		assertEquals(-16, controller.SocialRequest("s", "a", "{}", "Hub", "OnSocial"));
		assertEquals(Collections.emptyList(), SentMessages.all());
	}

	@Test
	public void afterInitializeResultsReachTheGameObjectAndMethodGiven() {
		assertEquals(0, controller.Initialize("app", "1", true));

		assertEquals(0, controller.Auth("Hub", "OnAuth"));
		// The malformed params are refused and nothing is sent, so the expected list holds only
		// one OnAsync message.
		assertEquals(1201, controller.AsyncRequest("rank", "{bad", "Hub", "OnAsync"));
		// An empty params string reaches the game as {}.
		assertEquals(0, controller.AsyncRequest("rank", "", "Hub", "OnAsync"));
		assertEquals(0, controller.SocialRequest("kakao", "friends", "{\"page\":2}", "Hub", "OnSocial"));
		assertEquals(0, controller.GuestBind("guest1", "user9", "Hub", "OnBind"));

		assertEquals(Arrays.asList(
				"Hub.OnAuth({\"call\":\"auth\"})",
				"Hub.OnAsync({\"call\":\"asyncRequest\",\"action\":\"rank\",\"params\":{}})",
				"Hub.OnSocial({\"call\":\"socialRequest\",\"service\":\"kakao\",\"action\":\"friends\",\"params\":{\"page\":2}})",
				"Hub.OnBind({\"call\":\"guestBind\",\"guestUid\":\"guest1\",\"candidateUid\":\"user9\"})"),
				SentMessages.all());
	}

	@Test
	public void afterUninitializeRequestsAreRefusedUntilInitializeRunsAgain() {
		assertEquals(0, controller.Initialize("app", "1", true));
		assertEquals(0, controller.Uninitialize());
		assertEquals(-16, controller.Auth("Hub", "OnAuth"));

		assertEquals(0, controller.Initialize("app", "1", true));
		// The Peppermint log lists each Initialize and Uninitialize with its arguments; the
		// refused Auth adds no entry there.
		assertEquals(Arrays.asList("initialize app, 1, true", "uninitialize", "initialize app, 1, true"), SentMessages.logged("Peppermint"));
	}
}
