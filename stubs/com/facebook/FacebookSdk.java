/*
 * Stand-in for Facebook's SDK, an ad and analytics service that can't be had here: it only logs
 * each call under the tag "FacebookSdk".
 */
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class FacebookSdk {

	public static void sdkInitialize(Context context) {
		Log.i("FacebookSdk", "sdkInitialize " + context.getPackageName());
	}
}
