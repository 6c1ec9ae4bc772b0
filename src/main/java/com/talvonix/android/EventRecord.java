/*
 * Holds one stored event row: AgentDatabase fills the fields from the events table, and toJson
 * exports name, date, time, params and duration, leaving out the id and the raw start and end
 * times.
 */
package com.talvonix.android;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The event record
 */

class EventRecord {
    public int eventId = 0;

    public String name = "";

    public String date = "";

    public String time = "";

    public JSONArray params = new JSONArray();

    public long start = 0;

    public long end = 0;

    public int duration = 0;

    JSONObject toJson() {
        JSONObject json = new JSONObject();

        try {
            json.put("name", name);
            json.put("date", date);
            json.put("time", time);
            json.put("params", params);
            json.put("duration", duration);
        } catch (JSONException err) {
            err.printStackTrace();
        }

        return json;
    }
}
