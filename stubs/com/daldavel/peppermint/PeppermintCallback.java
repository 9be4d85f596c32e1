/*
 * Stand-in for the callback type of the maker's platform SDK, which can't be had here.
 */
package com.daldavel.peppermint;

import org.json.JSONObject;

public interface PeppermintCallback {
	void run(JSONObject result);
}
