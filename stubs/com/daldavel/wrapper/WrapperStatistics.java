/*
 * Stand-in for the maker's analytics wrapper around Flurry, whose servers can't be had here: it
 * only logs each call with its values under the tag "WrapperStatistics".
 */
package com.daldavel.wrapper;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public class WrapperStatistics {

	private static final String TAG = "WrapperStatistics";

	public static void setContext(Context context) {
		Log.i(TAG, "setContext " + context.getPackageName());
	}

	public static void FlurryStart(String appID, boolean option) {
		Log.i(TAG, "FlurryStart " + appID + ", " + option);
	}

	public static void FlurrySend(String eventId, int count, String[] data) {
		Log.i(TAG, "FlurrySend " + eventId + " " + Arrays.toString(Arrays.copyOf(data, count)));
	}

	public static void FlurrySetAge(int age) {
		Log.i(TAG, "FlurrySetAge " + age);
	}

	public static void FlurrySetGender(byte gender) {
		Log.i(TAG, "FlurrySetGender " + gender);
	}

	public static void FlurryEnd() {
		Log.i(TAG, "FlurryEnd");
	}
}
