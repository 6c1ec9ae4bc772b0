/*
 * Holds an app's key, version and channel, all starting empty, and builds a JSON object of them
 * under the keys key, version and channel.
 */
package com.talvonix.android;

import org.json.JSONException;
import org.json.JSONObject;

class AppInfo {

	public String appKey;

	public String channel;

	public String appVersion;

	public AppInfo() {
		appKey = "";
		appVersion = "";
		channel = "";
	}

	JSONObject toJson() {
		JSONObject result = new JSONObject();
		try {
			result.put("key", appKey);
			result.put("version", appVersion);
			result.put("channel", channel);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
}
