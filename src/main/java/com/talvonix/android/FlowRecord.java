/*
 * Holds one flow row: its id, the "$"-joined activity names and the time in millis.
 */
package com.talvonix.android;

/**
 * The flow record
 */

class FlowRecord {
    public int flowId = 0;

    public String content = "";

    public long time = 0;
}
