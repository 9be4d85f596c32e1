/*
 * Stand-in for the Unity engine, which is not rebuilt here: its view is an empty FrameLayout, and
 * each message to the game is logged under the tag "UnityPlayer" as gameObject.method(message).
 */
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

	public static final String TAG = "UnityPlayer";

	public UnityPlayer(Context context) {
		super(context);
	}

	public static void UnitySendMessage(String gameObject, String methodName, String message) {
		Log.i(TAG, gameObject + "." + methodName + "(" + message + ")");
	}
}
