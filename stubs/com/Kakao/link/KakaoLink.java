/*
 * A small working replacement for KakaoTalk's link SDK, which the registries here don't serve,
 * written from its callers: it hands a message and a link to the KakaoTalk app through a VIEW
 * intent to a kakaolink:// URI.
 */
package com.Kakao.link;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class KakaoLink {

	private static final String LINK_URI = "kakaolink://sendurl";

	private final Context context;

	private KakaoLink(Context context) {
		this.context = context;
	}

	public static KakaoLink getLink(Context context) {
		return new KakaoLink(context);
	}

	// True only when an installed app handles kakaolink:// links.
	public boolean isAvailableIntent() {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(LINK_URI));
		return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
	}

	public void openKakaoAppLink(Activity activity, String url, String message, String appId, String appVer,
			String appName, String encoding, ArrayList<Map<String, String>> metaInfoArray) {
		JSONArray metaInfo = new JSONArray();
		for (Map<String, String> meta : metaInfoArray) {
			metaInfo.put(new JSONObject(meta));
		}

		String link = LINK_URI + "?msg=" + encode(message, encoding)
				+ "&url=" + encode(url, encoding)
				+ "&appid=" + encode(appId, encoding)
				+ "&appver=" + encode(appVer, encoding)
				+ "&appname=" + encode(appName, encoding)
				+ "&metainfo=" + encode(metaInfo.toString(), encoding);

		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
	}

	private static String encode(String value, String encoding) {
		try {
			return URLEncoder.encode(value == null ? "" : value, encoding);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalArgumentException(encoding, e);
		}
	}
}
