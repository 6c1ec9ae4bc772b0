/*
 * Holds the user identifiers sent with every request and serializes them; each field starts as an
 * empty string, and userId goes under the JSON key "id".
 */
package com.talvonix.android;

import org.json.JSONException;
import org.json.JSONObject;

class UserInfo {

    public String userId = "";
    public String idfa = "";
    public String advertisingId = "";
    public String deviceId = "";
    public String imei = "";

    JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", userId);
            json.put("idfa", idfa);
            json.put("advertisingId", advertisingId);
            json.put("deviceId", deviceId);
            json.put("imei", imei);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

}
