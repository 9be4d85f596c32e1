/*
 * Passes a Peppermint SDK result to Unity by calling the given method on the given GameObject,
 * with the result as a JSON string.
 */
package com.daldavel.PeppermintUnitySample;

import com.daldavel.peppermint.PeppermintCallback;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class HubUnityCallback implements PeppermintCallback {
	private String _gameObjectName = null;
	private String _callbackName = null;
	
	
	public HubUnityCallback(String gameObjectName, String callbackName) {
		_gameObjectName = gameObjectName;
		_callbackName = callbackName;
	}

	@Override
	public void run(JSONObject result) { 
		// A null result reaches Unity as an empty string.
		String jsonString = ""; 
		if (result != null) { 
			jsonString = result.toString(); 
		}
		
		UnityPlayer.UnitySendMessage(_gameObjectName, 
				_callbackName, 
				jsonString);
	}  

}
