/*
 * Follows the app's activities through Application lifecycle callbacks that execute registers, and
 * turns them into session, window and flow rows through AgentDatabase. A session row is inserted
 * when the first activity is created, and again on resume after a background gap longer than the
 * session timeout. Its end time is refreshed in three ways: by a handler tick every 10 seconds
 * while in the foreground, by a delayed timeout message after the last activity stops, and at once
 * when the last activity is destroyed. Windows are opened on resume and closed on pause by
 * activity name, and every create or destroy stores the current activity stack as a flow.
 */
package com.talvonix.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

/**
 * The tracker for activities
 */

class ActivityTracker extends AgentTask {
    /**
     * Set when the count of started activities drops to zero, and cleared on any resume or when
     * the last activity is destroyed; both handler messages check it.
     */
    private boolean inBackground;
    /**
     * Wall-clock millis of the stop that sent the app to the background; isSessionExpired measures
     * the gap from here.
     */
    private long lastStopTime;
    /**
     * Started minus stopped activities; reaching zero in onActivityStopped is what marks the app
     * as backgrounded.
     */
    private int startedActivities;
    /**
     * Activities created and not yet destroyed, in creation order; whether it is empty decides
     * when a session starts and ends, and its order is the flow written by saveFlow.
     */
    private ArrayList<Activity> activities = new ArrayList<Activity>();

    /**
     * The no-argument Handler binds to the looper of the thread that builds this tracker. Message
     * 1 is the background timeout, posted once per final stop; message 2 is a self-rescheduling
     * 10-second tick started with the session. Both write the session end through
     * updateSessionEnd, which targets the last inserted session id.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The timeout can still arrive after a return to the foreground; the inBackground
            // check keeps it from ending a session that is active again.
            if (msg.what == 1 && inBackground) {
                 AgentDatabase.getInstance(context).updateSessionEnd(System.currentTimeMillis());

            } else if ( msg.what == 2) {
                // While the app is in the background the end stays where the last update left it.
                if (!inBackground) {
                    AgentDatabase.getInstance(context).updateSessionEnd(System.currentTimeMillis());
                }
                // Reposts itself whether or not the app is in the background, so the tick keeps
                // running until onActivityDestroyed removes it.
                sendEmptyMessageDelayed(2, 10000);
            }
        }
    };

    public ActivityTracker(Context context) {
        super(context);
    }

    /**
     * Returns the class's simple name, cut after the last dot if one is present; the result is the
     * key that endWindow matches window rows against.
     */
    private String getActivityName(Activity activity) {
        String name = activity.getClass().getSimpleName();
        int pos = name.lastIndexOf(".");
        if (pos != -1) {
            name = name.substring(pos + 1);
        }

        return name;
    }

    /**
     * Save window information
     *
     * @param name the window name
     */
    private void saveWindow(String name) {
        // Only start is set to now; the window's end stays unset until onActivityPaused closes it
        // by name.
        WindowRecord record = new WindowRecord();
        record.name = name;
        record.date = AgentUtils.getDate();
        record.hour = AgentUtils.getTime();
        record.start = System.currentTimeMillis();
        AgentDatabase.getInstance(context).insertWindow(record);
    }

    /**
     * Check if a session has become expired
     *
     * @param checkTime the time to check
     * @return {@code true} if expired
     */
    private boolean isSessionExpired(long checkTime) {
        // Strictly greater: with a timeout of 30 the limit is 30000 ms, so stopping at 100000 and
        // resuming at 131000 gives 31000 and expires, while resuming at 130000 does not.
        return checkTime - lastStopTime > SettingsHelper.getSessionTimeout(context) * 1000;
    }

    /**
     * Save session information
     */
    private void saveSession() {
        // No session id is set here; insertSession assigns it from the stored counter.
        SessionRecord record = new SessionRecord();
        record.start = System.currentTimeMillis();
        record.date = AgentUtils.getDate();
        record.time = AgentUtils.getTime();
        AgentDatabase.getInstance(context).insertSession(record);
    }

    /**
     * Save flow information
     */
    private void saveFlow() {
        if (activities.isEmpty()) {
            return;
        }

        // Joins the names of the live activities in creation order with "$", e.g. MainActivity
        // then DetailActivity gives "MainActivity$DetailActivity"; a single activity gives just
        // its name.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < activities.size(); i++) {
            builder.append(getActivityName(activities.get(i)));
            if (i != activities.size() - 1) {
                builder.append("$");
            }
        }
        FlowRecord record = new FlowRecord();
        record.content = builder.toString();
        record.time = System.currentTimeMillis();
        AgentDatabase.getInstance(context).insertFlow(record);
    }

    @Override
    void execute() {
        try {
            // The callbacks are registered on the application, so they fire for every activity of
            // the process; any exception here is printed and tracking stays off.
            Application application = (Application) context.getApplicationContext();
            if (application != null) {
                application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                        // The check runs before the add, so this block runs only for the first
                        // activity, or after onActivityDestroyed has emptied the list. The session
                        // start is saved after the insert, and getExpiredFlows later uses it as
                        // the cutoff for older flows.
                        if (activities.isEmpty()) {
                            saveSession();
                            SettingsHelper.setSessionStart(context, System.currentTimeMillis());
                            TransactionService.getInstance(context).dispatchAction(AgentConfig.ACTION_UPLOAD_LOG);
                            handler.sendEmptyMessageDelayed(2, 10000);
                        }

                        // Added before saveFlow so the new activity appears last in the stored
                        // flow.
                        activities.add(activity);
                        saveFlow();
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        activities.remove(activity);
                        saveFlow();
                        // When the last activity goes the pending timeout and the periodic end
                        // update are cancelled and the session end is written at once.
                        if (activities.isEmpty()) {
                            // Leaves a later create starting from a foreground state with no
                            // timers pending.
                            inBackground = false;
                            handler.removeMessages(1);
                            handler.removeMessages(2);
                            AgentDatabase.getInstance(context).updateSessionEnd(System.currentTimeMillis());
                        }
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                        String name = getActivityName(activity);

                        // Closes every still-open window row with this name, so two open rows for
                        // the same activity name both get this end time.
                        AgentDatabase.getInstance(context).endWindow(name, System.currentTimeMillis());

                        Logger.logDebug(name + " onPause...");
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        long checkTime = System.currentTimeMillis();
                        // A new session follows only a background stop longer than the timeout;
                        // the check must run before inBackground is cleared below.
                        if (inBackground && isSessionExpired(checkTime)) {
                            saveSession();
                        }

                        inBackground = false;
                        // Drops the pending background timeout so it cannot end the session after
                        // the return.
                        handler.removeMessages(1);

                        String name = getActivityName(activity);
                        saveWindow(name);

                        Logger.logDebug(name + " onResume...");
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                        startedActivities++;
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                        startedActivities--;
                        // Only the last stop counts. Removing first means a series of quick stops
                        // leaves one pending timeout, measured from the latest stop.
                        if (startedActivities == 0) {
                            inBackground = true;
                            lastStopTime = System.currentTimeMillis();
                            handler.removeMessages(1);
                            handler.sendEmptyMessageDelayed(1, SettingsHelper.getSessionTimeout(context) *
                                    1000);
                        }
                    }
                });
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }
}
