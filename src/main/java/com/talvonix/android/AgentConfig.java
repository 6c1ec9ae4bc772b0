/*
 * Holds the names that the agent's storage shares: SQLite table and column names, settings keys
 * and referrer query keys. Alongside them it keeps a mutable set of string settings, which
 * AgentDatabase writes to and reads back from a details row. Every setting is stored as a string,
 * numbers and flags included. Each one keeps its default until a setter or loadConfig fills it.
 */
package com.talvonix.android;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The configuration
 */

class AgentConfig {

    /**
     * The action passed to TransactionService.dispatchAction when ActivityTracker starts a
     * session.
     */
    public static final String ACTION_UPLOAD_LOG = "com.pepper.android.ACTION_UPLOAD_LOG";
    public static final String KEY_REFERRER = "key_referrer";

    /**
     * The KEY_AGENT_* constants, together with KEY_REFERRER, are also the column names of the
     * details table, whose create statement builds its columns from them.
     */
    public static final String KEY_AGENT_DEBUG_ENABLE = "KEY_AGENT_DEBUG_ENABLE";
    public static final String KEY_AGENT_REPORT_LOCATION_ENABLE = "key_agent_report_location_enable";

    public static final String LOG_TAG = "Pepper";

    public static final String DATABASE_FILE_NAME = "PepperAgent.db";

    /**
     * The create statements in AgentDatabase spell the event, window, session and flow column
     * names as literals rather than through these constants, so a rename here has to be matched
     * there.
     */
    public static final String TABLE_EVENTS = "AgentEvent";
    public static final String COLUMN_EVENT_ID = "eventId";
    public static final String COLUMN_EVENT_NAME = "ename";
    public static final String COLUMN_EVENT_DATE = "edate";
    public static final String COLUMN_EVENT_TIME = "etime";
    public static final String COLUMN_EVENT_PARAMS = "eparams";
    public static final String COLUMN_EVENT_DURATION = "eduration";
    public static final String COLUMN_EVENT_START = "estart";
    public static final String COLUMN_EVENT_END = "eend";

    public static final String TABLE_WINDOWS = "AgentWindow";
    public static final String COLUMN_WINDOW_ID = "windowId";
    public static final String COLUMN_WINDOW_NAME = "wname";
    public static final String COLUMN_WINDOW_REFERER = "wreferer";
    public static final String COLUMN_WINDOW_DATE = "wdate";
    public static final String COLUMN_WINDOW_HOUR = "whour";
    public static final String COLUMN_WINDOW_DURATION = "wduration";
    public static final String COLUMN_WINDOW_START = "wstart";
    public static final String COLUMN_WINDOW_END = "wend";

    public static final String TABLE_SESSIONS = "AgentSession";
    public static final String COLUMN_SESSION_ID = "sessionId";
    public static final String COLUMN_SESSION_DATE = "sdate";
    public static final String COLUMN_SESSION_TIME = "stime";
    public static final String COLUMN_SESSION_DURATION = "sduration";
    public static final String COLUMN_SESSION_START = "sstart";
    public static final String COLUMN_SESSION_END = "send";

    public static final String TABLE_FLOWS = "AgentFlow";
    public static final String COLUMN_FLOW_ID = "flowId";
    public static final String COLUMN_FLOW_CONTENT = "fcontent";
    public static final String COLUMN_FLOW_TIME = "ftime";

    /**
     * Table for the settings row kept by AgentDatabase.saveConfig and read back by loadConfig.
     */
    public static final String TABLE_DETAILS = "PagentDetails";

    /**
     * Query-string keys read by the Referrer constructor, and also the keys of its JSON output.
     */
    public static final String UTM_SOURCE = "utm_source";
    public static final String UTM_MEDIUM = "utm_medium";
    public static final String UTM_CONTENT = "utm_content";
    public static final String UTM_TERM = "utm_term";
    public static final String UTM_CAMPAIGN = "utm_campaign";
    public static final String UTM_ANID = "anid";

    public static final String KEY_AGENT_APP_KEY = "key_agent_app_key";
    public static final String KEY_AGENT_USER_ID = "key_agent_user_id";
    public static final String KEY_AGENT_VERSION = "key_agent_version";
    public static final String KEY_AGENT_CHANNEL = "key_agent_channel";

    public static final String KEY_AGENT_LONGITUDE = "key_agent_longitude";
    public static final String KEY_AGENT_LATITUDE = "key_agent_latitude";
    public static final String KEY_AGENT_SESSION_ID = "key_agent_session_id";
    public static final String KEY_AGENT_SESSION_TIMEOUT = "key_agent_session_timeout";
    public static final String KEY_AGENT_UPLOAD_LOG_TIME = "key_agent_upload_log_time";
    public static final String KEY_AGENT_LOG_UPLOAD_URL = "key_agent_log_upload_url";

    /**
     * These defaults apply to every config built fresh, including the one loadConfig returns when
     * the details table has no row.
     */
    private String userId="";
    private String appVersion="";
    private String appKey="";
    private String channel="Debug";
    private String referrer="";
    /**
     * Flags, coordinates, session id and timeout are all text, matching the text columns of the
     * details table; this class does no parsing.
     */
    private String debugEnable = "0";
    private String locationEnable = "0";
    private String longitude = "0";
    private String latitude = "0";
    private String sessionId ="1";
    private String sessionTimeout="30";
    /**
     * Captured as millis text when the object is created, so it holds the construction time until
     * setUploadLogTime or loadConfig replaces it.
     */
    private String uploadLogTime = String.valueOf(System.currentTimeMillis());
    /**
     * Copied from AgentUtils.logUrl at construction; later changes to that field do not reach an
     * existing config.
     */
    private String uploadLogUrl = AgentUtils.logUrl;

   public String getUserId() {
       return userId;
   }

    /**
     * Reads versionName for this app's own package, stores it in appVersion and returns it. If the
     * package cannot be found, it logs the error and falls back to "1.0". saveConfig stores this
     * result rather than the field.
     */
    public String loadAppVersion(Context context) {
        try {
            PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            appVersion = pkgInfo.versionName;
        } catch (PackageManager.NameNotFoundException err) {
            Logger.logError("fail to get app version");
            appVersion = "1.0";
        }
        return appVersion;

    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getChannel() {
        return channel;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getReferrer() {
        return referrer;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getDebugEnable() {
        return debugEnable;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public String getLocationEnable() {
        return locationEnable;
    }

    public void setDebugEnable(String debugEnable) {
        this.debugEnable = debugEnable;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLocationEnable(String locationEnable) {
        this.locationEnable = locationEnable;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getSessionTimeout() {
        return sessionTimeout;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getUploadLogTime() {
        return uploadLogTime;
    }

    public void setSessionTimeout(String sessionTimeout) {
        this.sessionTimeout = sessionTimeout;
    }

    public String getUploadLogUrl() {
        return uploadLogUrl;
    }

    public void setUploadLogTime(String uploadLogTime) {
        this.uploadLogTime = uploadLogTime;
    }

    public void setUploadLogUrl(String uploadLogUrl) {
        this.uploadLogUrl = uploadLogUrl;
    }
}
