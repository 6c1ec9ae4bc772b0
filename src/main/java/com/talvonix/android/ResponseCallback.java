/*
 * Receives a request's outcome: code 0 with the parsed reply, or -1 with a failure object.
 */
package com.talvonix.android;

import org.json.JSONObject;

public interface ResponseCallback {

    public abstract void onResponse(int errorCode, JSONObject json);

}
