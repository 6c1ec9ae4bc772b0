package com.talvonix.android;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The window record
 */

class WindowRecord {
    public int windowId = 0;

    public String name = "";

    public String referer = "";

    public String date = "";

    public String hour = "";

    public int duration = 0;

    public long start = 0;

    public long end = 0;

    /**
     * start, end and windowId are not serialized; of the timing fields only duration reaches the JSON.
     */
    JSONObject toJson() {
        JSONObject json = new JSONObject();

        // If a put fails, its stack trace is printed, the later keys are left out and the partly
        // filled object is still returned.
        try {
            json.put("name", name);
            json.put("referer", referer);
            json.put("date", date);
            json.put("hour", hour);
            json.put("duration", duration);
        } catch (JSONException err) {
            err.printStackTrace();
        }

        return json;
    }
}
