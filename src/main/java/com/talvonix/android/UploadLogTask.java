/*
 * Uploads finished events, windows, sessions and expired flows from AgentDatabase, and deletes
 * them once the server reports success. A stored user id is required first; without one it asks
 * TransactionService to register, only after the referrer has arrived, and skips this run. A
 * successful reply may carry "set" directives that change the upload URL.
 */
package com.talvonix.android;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class UploadLogTask extends AgentTask {

    public UploadLogTask(Context context) {
        super(context);
    }

    private void processSetDirective(JSONObject data) {
        try {
            if (data.has("set")) {
                Logger.logDebug("found set directive");
                JSONArray set = data.getJSONArray("set");
                if(set.length()>0){
                    for(int i=0;i<set.length();i++){
                        String s = set.getString(i);
                        Logger.logDebug(s);
                        String[] tokens = s.split("=");
                        if(tokens.length==2){
                            if("log_upload_url".equals(tokens[0])) {
                                Logger.logDebug("update log_upload_url to " + tokens[1]);
                                SettingsHelper.setUploadLogUrl(context, tokens[1]);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.logError("fail to process set directive", e);
        }
    }

    @Override
    public void execute() {
        if (AgentUtils.isNetworkAvailable(context)) {
            if (TextUtils.isEmpty(SettingsHelper.getUserId(context))) {
                // Registration depends on the referrer, so until it is received the task returns
                // without logging.
                if (!TransactionService.getInstance(context)
                        .isReferrerReceived())
                    return;
                TransactionService
                        .getInstance(context)
                        .dispatchAction(
                                TransactionService.ACTION_REGISTER_USER);
                Logger.logError("PAgent didn't initialized, try to register again.");
                return;
            }
        } else {
            Logger.logError("network unavailable");
            return;
        }

        final List<EventRecord> events = AgentDatabase.getInstance(context)
                .getFinishedEvents();
        final List<WindowRecord> windows = AgentDatabase.getInstance(context)
                .getFinishedWindows();
        final List<SessionRecord> sessions = AgentDatabase.getInstance(context)
                .getFinishedSessions();
        final List<FlowRecord> flows = AgentDatabase.getInstance(context)
                .getExpiredFlows();
        // Nothing to send means no request at all.
        if (events.isEmpty() && windows.isEmpty() && sessions.isEmpty()
                && flows.isEmpty())
            return;
        AgentUtils.uploadLogs(context, sessions, events, windows, flows,
                new ResponseCallback() {

                    @Override
                    public void onResponse(int errorCode, JSONObject obj) {
                        if (errorCode == 0) {
                            // Deletes exactly the lists that were sent, so records finished after
                            // the query stay for the next upload; on failure nothing is deleted
                            // and the same records are sent again next time.
                            if (obj.optBoolean("success")) {
                                AgentDatabase
                                        .getInstance(context)
                                        .deleteEvents(
                                                events);
                                AgentDatabase
                                        .getInstance(context)
                                        .deleteWindows(
                                                windows);
                                AgentDatabase
                                        .getInstance(context)
                                        .deleteSessions(
                                                sessions);
                                AgentDatabase
                                        .getInstance(context)
                                        .deleteFlows(
                                                flows);
                                Logger.logDebug("log uploaded");
                                // Handled only after the deletions, so a new URL takes effect from
                                // the next upload.
                                processSetDirective(obj);
                            } else {
                                Logger.logDebug("upload log failed");
                            }
                        } else {
                            Logger.logDebug("upload log failed");
                        }
                    }
                });
    }

}
