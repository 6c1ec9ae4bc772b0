/*
 * Carries device and network details as public fields with empty or zero defaults, except network,
 * which starts as "2G". toJson copies all ten fields into a JSON object under their own field
 * names.
 */
package com.talvonix.android;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device information
 */

class DeviceInfo {
    public String model = "";

    public String brand = "";

    public String os = "";

    public String osVersion = "";

    public int screenWidth = 0;

    public int screenHeight = 0;

    public String language = "";

    public String mcc = "";

    public String mnc = "";

    public String network = "2G";

    /**
     * Convert to json
     *
     * @return json value
     */
    JSONObject toJson() {
        // On a JSONException the error is printed and the partly filled object is still returned.
        JSONObject json = new JSONObject();

        try {
            json.put("model", model);
            json.put("brand", brand);
            json.put("os", os);
            json.put("osVersion", osVersion);
            json.put("screenWidth", screenWidth);
            json.put("screenHeight", screenHeight);
            json.put("language", language);
            json.put("mcc", mcc);
            json.put("mnc", mnc);
            json.put("network", network);
        } catch (JSONException err) {
            err.printStackTrace();
        }
        return json;
    }
}
