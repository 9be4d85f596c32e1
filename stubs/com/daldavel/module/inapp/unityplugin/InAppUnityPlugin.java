/*
 * Stand-in for the maker's in-app billing plugin, a billing service that can't be had here. It
 * treats every result as not purchased and logs it under the tag "InAppUnityPlugin".
 */
package com.daldavel.module.inapp.unityplugin;

import android.content.Intent;
import android.util.Log;

public class InAppUnityPlugin {

	private static final InAppUnityPlugin instance = new InAppUnityPlugin();

	public static InAppUnityPlugin getInstance() {
		return instance;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("InAppUnityPlugin", "onActivityResult " + requestCode + ", " + resultCode + ": not purchased");
	}
}
