/*
 * Stand-in for Facebook's app events, an analytics service that can't be had here: it only logs
 * each call under the tag "AppEventsLogger".
 */
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {

	public static void activateApp(Context context, String applicationId) {
		Log.i("AppEventsLogger", "activateApp " + applicationId);
	}
}
