package com.talvonix.android;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The session record
 */

class SessionRecord {
    public long sessionId = 0;

    public String date = "";

    public String time = "";

    public int duration = 0;

    public long start = 0;

    public long end = 0;

    /**
     * start, end and sessionId are not serialized; date, time and duration reach the JSON.
     */
    JSONObject toJson() {
        JSONObject json = new JSONObject();

        // Each put can throw JSONException; the stack trace is then printed and the object built
        // so far is still returned.
        try {
            json.put("date", date);
            json.put("time", time);
            json.put("duration", duration);
        } catch (JSONException err) {
            err.printStackTrace();
        }

        return json;
    }
}
