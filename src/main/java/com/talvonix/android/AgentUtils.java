/*
 * Static helpers behind the agent's network tasks: they gather user, application, device and
 * referrer details into JSON and send them by gzip-compressed HTTP POST on a new thread.
 * registerUser and uploadLogs build the request body on the caller's thread and hand it to post,
 * which reports back through a ResponseCallback with code 0 and the parsed reply, or -1 and a
 * failure object. Permission checks guard every telephony and connectivity lookup, so missing
 * permissions yield fallback values ("", "2G" or true). Small formatting and parsing helpers sit
 * alongside.
 */
package com.talvonix.android;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AgentUtils {

    /**
     * Splits on "&" then "="; a token without exactly one "=" maps to an empty value, and a
     * repeated key keeps its last value. Example: "utm_source=x&flag&a=1=2" gives {utm_source:
     * "x", flag: "", a: ""}.
     */
    public static Map<String, String> parseQuery(String referrer) {
        Map<String, String> map = new HashMap<String, String>();

        String[] tokens = referrer.split("&");
        for (String s : tokens) {
            String[] pair = s.split("=");
            String value = "";
            if (pair.length == 2) {
                value = pair[1];
            }
            map.put(pair[0], value);
        }

        return map;
    }

    /**
     * Registration endpoint used by registerUser; log uploads instead read their address from
     * SettingsHelper at send time.
     */
    public static String newUrl = "https://log.collector.example/intf/a/1/new";

    public static String logUrl = "https://log.collector.example/intf/a/1/log";

    /**
     * Formats the current moment with the default locale and time zone; a new SimpleDateFormat per
     * call avoids sharing that non-thread-safe class between callers.
     */
    static String formatDate(String format) {
        SimpleDateFormat f = new SimpleDateFormat(format);
        return f.format(new Date());
    }

    /**
     * Returns the active network's connected state, but returns true when the permission is
     * missing or no active network is reported, so callers still attempt the request and rely on
     * post's failure path.
     */
    static boolean isNetworkAvailable(Context context) {
        if (hasNetworkStatePermission(context)) {
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();

            if (networkInfo != null) {
                return networkInfo.isConnected();
            }
        }
        return true;
    }

    /**
     * False here makes isNetworkAvailable answer true and getNetworkType answer "2G" without
     * querying ConnectivityManager.
     */
    static boolean hasNetworkStatePermission(Context context) {
        PackageManager pm = context.getPackageManager();
        return pm.checkPermission(android.Manifest.permission.ACCESS_NETWORK_STATE,
                context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Guards the IMEI and subscriber-ID reads; without it both come back as empty strings.
     */
    static boolean hasPhoneStatePermission(Context context) {
        PackageManager pm = context.getPackageManager();
        return pm.checkPermission(android.Manifest.permission.READ_PHONE_STATE,
                context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The two advertising fields are always sent empty here; the user id is whatever
     * SettingsHelper has stored.
     */
    static UserInfo getUserInfo(Context context) {
        UserInfo userInfo = new UserInfo();
        userInfo.userId = SettingsHelper.getUserId(context);
        userInfo.idfa = "";
        userInfo.advertisingId = "";
        userInfo.deviceId = getAndroidId(context);
        userInfo.imei = getImei(context);
        return userInfo;
    }

    static AppInfo getAppInfo(Context context) {
        AppInfo appInfo = new AppInfo();
        appInfo.appKey = SettingsHelper.getAppKey(context);
        appInfo.appVersion = PAgent.getVersion(context);
        appInfo.channel = SettingsHelper.getChannel(context);
        return appInfo;
    }

    /**
     * Telephony-derived mcc and mnc fall back to empty strings, and network to "2G", when
     * permissions or data are missing.
     */
    static DeviceInfo getDeviceInfo(Context context) {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.model = getModel();
        deviceInfo.brand = getManufacturer();
        deviceInfo.os = getOsName();
        deviceInfo.osVersion = getOsVersion();
        deviceInfo.screenWidth = getScreenWidth(context);
        deviceInfo.screenHeight = getScreenHeight(context);
        deviceInfo.language = getLanguage(context);
        deviceInfo.mcc = getMobileCountryCode(context);
        deviceInfo.mnc = getMobileNetworkCode(context);
        deviceInfo.network = getNetworkType(context);
        return deviceInfo;
    }

    /**
     * Only the registration body carries the referrer; uploadLogs leaves it out.
     */
    static Referrer getReferrer(Context context) {
        String referrer = SettingsHelper.getReferrer(context);
        return new Referrer(referrer);
    }

    static String getModel() {
        return Build.MODEL;
    }

    static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    static String getOsName() {
        return "android";
    }

    static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    static String getLanguage(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    /**
     * Example: a call at 2:05:09 pm gives "14:05:09"; getDate gives the matching "yyyy-MM-dd" day.
     */
    static String getTime() {
        return formatDate("HH:mm:ss");
    }

    static String getDate() {
        return formatDate("yyyy-MM-dd");
    }

    /**
     * Read from Settings.Secure without a permission check, unlike the IMEI.
     */
    static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    static String getImei(Context context) {
        String imei = "";
        if (hasPhoneStatePermission(context)) {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm.getDeviceId();
        }
        return imei;
    }

    static String getSubscriberId(Context context) {
        String subscriberId = "";
        if (hasPhoneStatePermission(context)) {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            subscriberId = tm.getSubscriberId();
        }
        return subscriberId;
    }

    /**
     * Takes the first three characters of the subscriber ID. Example: "310260123456789" gives
     * "310"; an empty ID or one of three characters or fewer gives "".
     */
    static String getMobileCountryCode(Context context) {
        String mcc = "";
        String subscriberId = getSubscriberId(context);
        if (!TextUtils.isEmpty(subscriberId) && subscriberId.length() > 3) {
            mcc = subscriberId.substring(0, 3);
        }
        return mcc;
    }

    /**
     * Takes characters 3 to 5, and only for IDs longer than six characters. Example:
     * "310260123456789" gives "260"; a six-character ID gives "".
     */
    static String getMobileNetworkCode(Context context) {
        String mnc = "";
        String subscriberId = getSubscriberId(context);
        if (!TextUtils.isEmpty(subscriberId) && subscriberId.length() > 6) {
            mnc = subscriberId.substring(3, 6);
        }
        return mnc;
    }

    /**
     * Starts at "2G", which is also the result without permission, without an active network, or
     * for connection types other than Wi-Fi and mobile.
     */
    static String getNetworkType(Context context) {
        String network = "2G";
        if (hasNetworkStatePermission(context)) {
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();

            if (networkInfo != null) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    network = "wifi";
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    // known subtypes map directly; any other subtype is judged by its name
                    int type = networkInfo.getSubtype();
                    switch (type) {
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            network = "2G";
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                            network = "3G";
                            break;
                        default:
                            // Names are compared ignoring case; an unlisted subtype whose name is
                            // none of these three reports "4G".
                            if (networkInfo.getSubtypeName().equalsIgnoreCase("TD-SCDMA")
                                    || networkInfo.getSubtypeName().equalsIgnoreCase("WCDMA")
                                    || networkInfo.getSubtypeName().equalsIgnoreCase("CDMA2000")) {
                                network = "3G";
                            } else {
                                network = "4G";
                            }
                    }
                }
            }
        }
        return network;
    }

    /**
     * Builds the body synchronously, then posts it on a new thread, so the callback normally runs
     * on that thread; only a JSON build error reports -1 right away on the caller's thread.
     */
    static void registerUser(final Context context,
                             final ResponseCallback callback) {
        try {
            final JSONObject postData = new JSONObject();
            postData.put("user", getUserInfo(context).toJson());
            postData.put("application", getAppInfo(context).toJson());
            postData.put("device", getDeviceInfo(context).toJson());
            postData.put("referrer", getReferrer(context).toJson());

            new Thread(new Runnable() {
                @Override
                public void run() {
                    post(newUrl, postData, callback);
                }
            }).start();
        } catch (JSONException e) {
            callback.onResponse(-1, failureJson(e.getMessage()));
        }
    }

    /**
     * A null or empty list becomes an empty array, so the body always carries all four keys. The
     * URL is read from SettingsHelper when the thread runs, so a value stored by a set directive
     * applies to later uploads.
     */
    static void uploadLogs(final Context context,
                           final List<SessionRecord> sessions,
                           final List<EventRecord> events,
                           final List<WindowRecord> windows, final List<FlowRecord> flows,
                           final ResponseCallback callback) {

        final JSONArray jsonEvents = new JSONArray();
        final JSONArray jsonWindows = new JSONArray();
        final JSONArray jsonSessions = new JSONArray();
        final JSONArray jsonFlows = new JSONArray();

        if (events != null && !events.isEmpty())
            for (EventRecord e : events)
                jsonEvents.put(e.toJson());

        if (windows != null && !windows.isEmpty())
            for (WindowRecord w : windows)
                jsonWindows.put(w.toJson());

        if (sessions != null && !sessions.isEmpty())
            for (SessionRecord s : sessions)
                jsonSessions.put(s.toJson());

        // Flows go in as their stored content rather than through a toJson call.
        if (flows != null && !flows.isEmpty())
            for (FlowRecord f : flows)
                jsonFlows.put(f.content);

        try {
            final JSONObject postData = new JSONObject();
            postData.put("user", getUserInfo(context).toJson());
            postData.put("application", getAppInfo(context).toJson());
            postData.put("device", getDeviceInfo(context).toJson());
            postData.put("sessions", jsonSessions);
            postData.put("events", jsonEvents);
            postData.put("windows", jsonWindows);
            postData.put("flows", jsonFlows);

            new Thread(new Runnable() {

                @Override
                public void run() {
                    post(SettingsHelper.getUploadLogUrl(context), postData,
                            callback);
                }
            }).start();

        } catch (JSONException e) {
            Logger.logError("upload reg failed: ", e);
            callback.onResponse(-1, failureJson(e.getMessage()));
        }
    }

    /**
     * Waits up to 10 s to connect and 15 s per read. Only HTTP 200 with a body that parses as a
     * JSON object gives code 0; other statuses report -1 with the status in the message, and any
     * exception (I/O, timeout, bad JSON) is logged and reported as -1. Runs on the calling thread;
     * both callers here start a new one.
     */
    private static void post(String strUrl, JSONObject postData,
                             ResponseCallback callback) {
        Logger.logDebug("request to " + strUrl);
        try {
            URL url = new URL(strUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.addRequestProperty("Content-Encoding", "gzip");
            // GZIPOutputStream
            PrintWriter out = new PrintWriter(new GZIPOutputStream(
                    conn.getOutputStream()));
            out.print(postData.toString());
            out.flush();
            // Closing the writer finishes the gzip trailer before the response is requested; with
            // only a flush the server would get an incomplete gzip stream.
            out.close();

            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream inStream = conn.getInputStream();
                // Reads the reply in 4 KB chunks until read returns -1, then decodes the collected
                // bytes with the platform default charset.
                byte[] buffer = new byte[4096];
                int count = -1;
                ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                while ((count = inStream.read(buffer)) > -1) {
                    outStream.write(buffer, 0, count);
                }
                JSONObject data = new JSONObject(outStream.toString());
                callback.onResponse(0, data);
                inStream.close();
            } else {
                callback.onResponse(-1,
                        failureJson("statusCode: " + conn.getResponseCode()));
            }
            conn.disconnect();
        } catch (Exception e) {
            Logger.logError("failed to upload", e);
            callback.onResponse(-1, failureJson(e.getMessage()));
        }
    }

    /**
     * Returns an object holding only "success": false, the flag the task callbacks test on
     * replies.
     */
    static JSONObject failureJson(String msg) {
        JSONObject json = new JSONObject();
        try {
            json.put("success", false);
        } catch (Exception e) {

        }
        return json;
    }

    /**
     * Turns each entry into {"name": key, "value": value} in the map's key order; an entry that
     * fails to serialize is printed and skipped. Example: {"a": "1"} gives
     * [{"name":"a","value":"1"}].
     */
    static JSONArray toJsonArray(Map<String, String> values) {
        JSONArray jsonResult = new JSONArray();

        Iterator<String> iter = values.keySet().iterator();
        while (iter.hasNext()) {
            try {
                String key = iter.next();
                JSONObject json = new JSONObject();
                json.put("name", key);
                json.put("value", values.get(key));
                jsonResult.put(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonResult;
    }
}
