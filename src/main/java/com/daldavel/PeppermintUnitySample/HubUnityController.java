/*
 * Holds one Peppermint SDK instance for Unity and exposes its calls as int-returning methods.
 * Initialize must succeed before any request method can reach the SDK. Until then, and after a
 * successful Uninitialize, every request returns -16. Each request builds a new HubUnityCallback
 * from the GameObject and method names it receives. The SDK's later result therefore arrives in
 * Unity as a JSON string, while the int returned here is the SDK's immediate code.
 */
package com.daldavel.PeppermintUnitySample;

import android.app.Activity;

import com.daldavel.peppermint.Peppermint;
import com.daldavel.peppermint.PeppermintCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class HubUnityController {

	/**
	 * Passed to each Peppermint instance this controller creates.
	 */
	private Activity mainActivity = null;
	/**
	 * Null whenever the SDK is not initialized; every request method checks it before reaching the
	 * SDK.
	 */
	private Peppermint peppermint = null;
	
    public HubUnityController(Activity activity) {
    	mainActivity = activity;
    }
	
	public Peppermint getPeppermint() {
		return peppermint;
	}
	
	public int Initialize(String appId, String gameIndex, boolean useTestServer) {
		// 실제 Peppermint에 Initialize 코드가 들어가는 부분
		if (peppermint != null) {
			return 0;
		}
		
		// The field is assigned before initialize runs and is cleared again when it fails, so a
		// later Initialize tries once more.
		peppermint = new Peppermint(mainActivity);
		int retCode = peppermint.initialize(appId, gameIndex, useTestServer);	
		if (retCode != 0) {
			peppermint = null;
		}
		
		return retCode;
	}
	
	public int Uninitialize() {
		// Having nothing to tear down counts as success.
		if (peppermint == null) {
			return 0;
		}
		
		int retCode = peppermint.uninitialize();
		// Once uninitialized, requests are refused and Initialize starts the SDK again.
		if (retCode == 0) {
			peppermint = null;
		}
		return retCode;
	}

	public int Auth(String gameObjectName, String callbackName) {
		if (peppermint == null) {
			return -16;
		}
		PeppermintCallback callback = new HubUnityCallback(gameObjectName, 
                callbackName);
		return peppermint.auth(callback);
	}
	
	public int Logout(String gameObjectName, String callbackName) {
		if (peppermint == null) {
			return -16;
		}
		PeppermintCallback callback = new HubUnityCallback(gameObjectName, 
                callbackName);
		return peppermint.logout(callback);
	}

	public int GuestAcquireUid(String gameObjectName, String callbackName) {
		if (peppermint == null) {
			return -16;
		}
		PeppermintCallback callback = new HubUnityCallback(gameObjectName, 
                callbackName);
		return peppermint.guestAcquireUid(callback);
	}
	
	public int GuestBind(String guestUid, String candidateUid, String gameObjectName, String callbackName) {
		if (peppermint == null) {
			return -16;
		}
		PeppermintCallback callback = new HubUnityCallback(gameObjectName, 
                callbackName);
		return peppermint.guestBind(guestUid, candidateUid, callback);
	}
	
	public int ShowDialog(String url, String gameObjectName, String callbackName) {
		if (peppermint == null) {
			return -16;
		}
		PeppermintCallback callback = new HubUnityCallback(gameObjectName, 
                callbackName);
		return peppermint.showDialog(url, callback);
	}
	
	
	public int AsyncRequest(String action, String paramData, String gameObjectName, String callbackName) {
		if (peppermint == null) {
			return -16;
		}
		// The caller gets 1201 when paramData is not valid JSON, because the exception skips the
		// SDK call and leaves this value in place.
		int ret = 1201;
		PeppermintCallback callback =  new HubUnityCallback(gameObjectName, 
                callbackName);
		try {
			
			JSONObject json = new JSONObject();
			// Null or empty paramData sends an empty object: "" becomes {}, while "{\"a\":1}" is
			// parsed as given.
			if ((paramData != null) && (paramData.length() != 0)) {
				json = new JSONObject(paramData);
			}

			ret = peppermint.asyncRequest(action, json, callback);
		} catch (JSONException e) {

		}		
		return ret;
		
	}
	
	
	public int SocialRequest(String service, String action, String paramData, String gameObjectName, String callbackName) {
		if (peppermint == null) {
			return -16;
		}
		// As in AsyncRequest, malformed paramData returns 1201 and the SDK is not called.
		int ret = 1201;
		PeppermintCallback callback =  new HubUnityCallback(gameObjectName, 
                callbackName);
		try {
			
			JSONObject json = new JSONObject();
			if ((paramData != null) && (paramData.length() != 0)) {
				json = new JSONObject(paramData);
			}
			
			ret = peppermint.socialRequest(service, action, json, callback);
		} catch (JSONException e) {

		}		
		return ret;
	}

	
}
