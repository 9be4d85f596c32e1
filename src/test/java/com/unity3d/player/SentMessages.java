package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowLog;

/**
 * The messages that reached the game in this test, as gameObject.method(message).
 */
public final class SentMessages {

	public static List<String> all() {
		return logged(UnityPlayer.TAG);
	}

	public static List<String> logged(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}
}
