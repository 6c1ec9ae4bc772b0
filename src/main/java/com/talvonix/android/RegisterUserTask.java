/*
 * Registers the user when a network seems available and no user id is stored, then saves the
 * userId from a successful reply; once an id exists it does nothing.
 */
package com.talvonix.android;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

class RegisterUserTask extends AgentTask {
    public RegisterUserTask(Context context) {
        super(context);
    }

    @Override
    public void execute() {
        if (AgentUtils.isNetworkAvailable(context)) {
            // check register
            if (TextUtils.isEmpty(SettingsHelper.getUserId(context))) {
                Logger.logDebug("register user");
                AgentUtils.registerUser(context, new ResponseCallback() {

                    @Override
                    public void onResponse(int errorCode, JSONObject obj) {
                        // Runs on the posting thread; the id is saved only for code 0, success
                        // true and a non-empty userId, so any other reply leaves it empty and
                        // UploadLogTask can ask for registration again.
                        if (errorCode == 0) {
                            if (obj.optBoolean("success")) {
                                String userId = obj.optString("userId");
                                if (!TextUtils.isEmpty(userId)) {
                                    SettingsHelper.setUserId(context, userId);
                                    Logger.logDebug("PAgent initialized userId = "
                                            + userId);
                                }
                            } else {
                                Logger.logDebug("failed to init PAgent");
                            }
                        } else {
                            Logger.logDebug("failed to init PAgent");
                        }
                    }
                });
            }
        } else {
            Logger.logError("network unavailable");
        }
    }

}
