/*
 * Wraps android.util.Log under one tag. Debug messages are dropped until setContext is called and
 * whenever SettingsHelper reports debug off, while errors are always written.
 */
package com.talvonix.android;

import android.content.Context;
import android.util.Log;

/**
 * Custom logger
 */

class Logger {
    private static Context context;

    static void setContext(Context context) {
        Logger.context = context;
    }

    static void logDebug(String message) {
        if (context != null && SettingsHelper.isDebugEnabled(context)) {
            Log.d(AgentConfig.LOG_TAG, message);
        }
    }

    static void logError(String message, Throwable err) {
        Log.e(AgentConfig.LOG_TAG, message, err);
    }

    static void logError(String message) {
        Log.e(AgentConfig.LOG_TAG, message);
    }
}
