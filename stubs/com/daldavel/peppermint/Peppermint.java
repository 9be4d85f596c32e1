/*
 * Stand-in for the maker's platform SDK (sign-in, guest accounts and social requests on the
 * maker's servers), which can't be had here. Every call succeeds at once (0) and answers its
 * callback with a JSON object that names the call and holds its arguments; no account data is
 * made up. Results handed back by the activity are only logged under the tag "Peppermint".
 */
package com.daldavel.peppermint;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class Peppermint {

	private static final String TAG = "Peppermint";

	public Peppermint(Activity activity) {
	}

	public int initialize(String appId, String gameIndex, boolean useTestServer) {
		Log.i(TAG, "initialize " + appId + ", " + gameIndex + ", " + useTestServer);
		return 0;
	}

	public int uninitialize() {
		Log.i(TAG, "uninitialize");
		return 0;
	}

	public int auth(PeppermintCallback callback) {
		return answer(callback, "auth");
	}

	public int logout(PeppermintCallback callback) {
		return answer(callback, "logout");
	}

	public int guestAcquireUid(PeppermintCallback callback) {
		return answer(callback, "guestAcquireUid");
	}

	public int guestBind(String guestUid, String candidateUid, PeppermintCallback callback) {
		return answer(callback, "guestBind", "guestUid", guestUid, "candidateUid", candidateUid);
	}

	public int showDialog(String url, PeppermintCallback callback) {
		return answer(callback, "showDialog", "url", url);
	}

	public int asyncRequest(String action, JSONObject params, PeppermintCallback callback) {
		return answer(callback, "asyncRequest", "action", action, "params", params);
	}

	public int socialRequest(String service, String action, JSONObject params, PeppermintCallback callback) {
		return answer(callback, "socialRequest", "service", service, "action", action, "params", params);
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		Log.i(TAG, "onRequestPermissionsResult " + requestCode + ", " + Arrays.toString(permissions) + ", " + Arrays.toString(grantResults));
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "onActivityResult " + requestCode + ", " + resultCode + ", " + data);
	}

	// Answers the callback once with {"call": call, name: value, ...}.
	private int answer(PeppermintCallback callback, String call, Object... namesAndValues) {
		JSONObject result = new JSONObject();
		try {
			result.put("call", call);
			for (int i = 0; i < namesAndValues.length; i += 2) {
				result.put((String) namesAndValues[i], namesAndValues[i + 1]);
			}
		} catch (JSONException e) {
			Log.e(TAG, call, e);
		}
		Log.i(TAG, result.toString());
		callback.run(result);
		return 0;
	}
}
