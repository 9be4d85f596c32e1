/*
 * Checks how MainActivity handles system callbacks. checkPermission asks for both storage
 * permissions under request code 101, and only while they are not granted. The in-app plugin logs
 * every activity result. The Peppermint side logs nothing until the controller held in
 * MainActivity's static mHubUnityController field is initialized, and after that it logs each
 * permission and activity result with its arguments.
 */
package com.daldavel.golfstarworldtour.normal.freefull.google.global.android.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.daldavel.PeppermintUnitySample.HubUnityController;
import com.unity3d.player.SentMessages;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ForwardingTest {

	private static final String[] STORAGE = { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE };

	@Test
	public void checkPermissionAsksForStorageOnlyWhileItIsNotGranted() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		activity.checkPermission();
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertEquals(101, request.requestCode);
		assertArrayEquals(STORAGE, request.requestedPermissions);

		// Once both permissions are granted to the application, a newly built activity finds them
		// granted and makes no request.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
		MainActivity granted = Robolectric.buildActivity(MainActivity.class).setup().get();
		granted.checkPermission();
		assertNull(shadowOf(granted).getLastRequestedPermission());
	}

	@Test
	public void resultsReachTheControllersPeppermintOnceInitializedAndTheInAppPluginAlways() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		// Before Initialize, the Peppermint log stays empty, while the in-app plugin still logs
		// the result, with RESULT_OK shown as -1.
		activity.onRequestPermissionsResult(101, STORAGE, new int[] { 0, 0 });
		activity.onActivityResult(7, Activity.RESULT_OK, null);
		assertEquals(Collections.emptyList(), SentMessages.logged("Peppermint"));
		assertEquals(Arrays.asList("onActivityResult 7, -1: not purchased"), SentMessages.logged("InAppUnityPlugin"));

		// The game reaches MainActivity's controller through this field.
		Field field = MainActivity.class.getDeclaredField("mHubUnityController");
		// setAccessible lets the test read the field whatever its access, and get(null) works
		// because the field is static.
		field.setAccessible(true);
		((HubUnityController) field.get(null)).Initialize("app", "1", false);
		activity.onRequestPermissionsResult(101, STORAGE, new int[] { 0, -1 });
		activity.onActivityResult(8, Activity.RESULT_CANCELED, null);

		assertEquals(Arrays.asList(
				"initialize app, 1, false",
				"onRequestPermissionsResult 101, [android.permission.WRITE_EXTERNAL_STORAGE, android.permission.READ_EXTERNAL_STORAGE], [0, -1]",
				"onActivityResult 8, 0, null"),
				SentMessages.logged("Peppermint"));
		// Both activity results reached the in-app plugin, the one before Initialize and the one
		// after.
		assertEquals(2, SentMessages.logged("InAppUnityPlugin").size());
	}
}
