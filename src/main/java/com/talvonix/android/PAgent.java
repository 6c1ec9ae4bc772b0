/*
 * Static entry points an app calls to start tracking and to record events, screen visits, revenue
 * and settings. Either init stores the app key and an optional channel through SettingsHelper,
 * sets up AgentDatabase and the TransactionService singleton, then dispatches lifecycle and user
 * registration. The event and window methods write records straight into AgentDatabase, and flush
 * asks the service for an immediate upload. The settings methods store a value only when given a
 * non-null context.
 */
package com.talvonix.android;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class PAgent {

	/**
	 * Relies on the default Object.toString form of the context, e.g.
	 * com.example.MainActivity@1a2b3c yields MainActivity. substring throws if no '@' follows the
	 * last dot.
	 */
	private static String getActivityName(Context context) {
		String ctxName = context.toString();
		return ctxName.substring(ctxName.lastIndexOf(".") + 1, ctxName.indexOf("@"));
	}

	public static String getVersion(Context context) {
		if (context != null) {
			return SettingsHelper.getVersion(context);
		}
		// Returned in place of a stored version when no context is given.
		return "0";
	}

	/**
	 * Reads appid and channel from the application's manifest meta-data. The database and service
	 * start only when a non-empty appid was found, so a missing appid leaves the agent idle after
	 * logging an error.
	 */
	public static void init(Context context) {
		if (context == null) {
			Logger.logError("context incoming error");
			return;
		}
		Logger.setContext(context);
		Logger.logDebug("PAgent init");
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			String appID = "";

			if (info.metaData != null && info.metaData.containsKey("appid")) {
				appID = info.metaData.getString("appid");
				if (!TextUtils.isEmpty(appID)) {
					SettingsHelper.setAppKey(context, appID);
				} else {
					Logger.logError("appid configuration error");
				}
			} else {
				Logger.logError("Not in AndroidManifest.xml/application/meta-data configure appid");
			}

			// A missing or empty channel leaves any previously stored channel unchanged.
			if (info.metaData != null && info.metaData.containsKey("channel")) {
				String channel = info.metaData.getString("channel");
				if (!TextUtils.isEmpty(channel)) {
					SettingsHelper.setChannel(context, channel);
				}
			}

			if (!TextUtils.isEmpty(appID)) {
				// The database is set up before the service is created and the lifecycle and user
				// registration actions are dispatched.
				AgentDatabase.init(context);
				TransactionService.ensureInstance(context);
				TransactionService.getInstance(context).dispatchAction(TransactionService.ACTION_REGISTER_LIFECYCLE);
				TransactionService.getInstance(context).dispatchAction(TransactionService.ACTION_REGISTER_USER);
			}

		} catch (PackageManager.NameNotFoundException e) {
			Logger.logError("Obtain appid or channel abmormal, exception=" + e);
		}
	}

	/**
	 * Takes the key and channel as arguments instead of from the manifest. An empty appID returns
	 * before anything is stored.
	 */
	public static void init(Context context, String appID, String channel) {
		if (context == null) {
			Logger.logError("context-Incoming error");
			return;
		}
		Logger.setContext(context);
		if (TextUtils.isEmpty(appID)) {
			Logger.logError("appkey can't be empty");
			return;
		}
		SettingsHelper.setAppKey(context, appID);

		if (!TextUtils.isEmpty(channel)) {
			SettingsHelper.setChannel(context, channel);
			Logger.logDebug("PAgent init, appkey=" + appID + ", channel=" + channel);
		} else {
			Logger.logDebug("PAgent init, appkey=" + appID);
		}

		AgentDatabase.init(context);

		TransactionService.ensureInstance(context);

		TransactionService.getInstance(context).dispatchAction(TransactionService.ACTION_REGISTER_LIFECYCLE);
		TransactionService.getInstance(context).dispatchAction(TransactionService.ACTION_REGISTER_USER);
	}

	/**
	 * Stores one occurrence; a null context is not checked here.
	 */
	public static void onEvent(Context context, String eventID) {
		EventRecord event = new EventRecord();
		event.name = eventID;
		event.start = System.currentTimeMillis();
		event.date = AgentUtils.getDate();
		event.time = AgentUtils.getTime();

		AgentDatabase.getInstance(context).insertEvent(event);
		Logger.logDebug("onEvent=" + eventID);
	}

	/**
	 * Same as the one-argument form, but also stores the attribute map as a JSON array in params
	 * and writes no debug log.
	 */
	public static void onEvent(Context context, String eventID, Map<String, String> attributes) {
		EventRecord event = new EventRecord();
		event.name = eventID;
		event.start = System.currentTimeMillis();
		event.date = AgentUtils.getDate();
		event.time = AgentUtils.getTime();

		event.params = AgentUtils.toJsonArray(attributes);

		AgentDatabase.getInstance(context).insertEvent(event);
	}

	public static void onEventEnd(Context context, String eventID) {
		// Holds the end time as milliseconds since the epoch.
		long endTime = System.currentTimeMillis();
		// Passes only the event name and the end time to AgentDatabase.endEvent; no new record is
		// created here.
		AgentDatabase.getInstance(context).endEvent(eventID, endTime);
		Logger.logDebug("onEventEnd=" + eventID);
	}

	public static void onPause(Context context) {
		if (context != null) {
			long endTime = System.currentTimeMillis();
			String activityName = getActivityName(context);
			// Passes the activity name and the current time to AgentDatabase.endWindow, the same
			// name onResume used for the record it inserted.
			AgentDatabase.getInstance(context).endWindow(activityName, endTime);
			Logger.logDebug(activityName + " onPause...");
		} else {
			Logger.logError("Agent Not initialized...");
		}
	}

	public static void onResume(Context context) {
		if (context != null) {
			String activityName = getActivityName(context);
			// One window record per resume, holding the activity name, the start time and the
			// current date and time from AgentUtils.
			WindowRecord window = new WindowRecord();
			window.name = activityName;
			window.start = System.currentTimeMillis();
			window.date = AgentUtils.getDate();
			window.hour = AgentUtils.getTime();
			AgentDatabase.getInstance(context).insertWindow(window);
			Logger.logDebug(activityName + " onResume...");
		} else {
			Logger.logError("Agent-Not intiallized");
		}
	}

	public static void onRevenue(Context context, int amount) {
		Map<String, String> attribute = new HashMap<String, String>();
		attribute.put("amount", String.valueOf(amount));
		// Revenue is an ordinary event named _revenue, e.g. amount 250 becomes the attribute
		// amount="250".
		onEvent(context, "_revenue", attribute);
	}

	public static void setDebugEnabled(Context context, boolean bDebug) {
		if (context != null) {
			SettingsHelper.setDebugEnabled(context, bDebug);
			Logger.logDebug("Debug Enabled=" + bDebug);
		} else {
			Logger.logError("Agent-Not intiallized");
		}
	}

	/**
	 * Both coordinates are whole longs stored as decimal text, and the parameter order is
	 * longitude then latitude.
	 */
	public static void setLocation(Context context, long longitude, long latitude) {
		if (context != null) {
			SettingsHelper.setLatitude(context, latitude);
			SettingsHelper.setLongitude(context, longitude);
			Logger.logDebug("Location Longitude=" + longitude + ", Latitude=" + latitude);
		} else {
			Logger.logError("Agent-Not intiallized");
		}
	}

	public static void setReportLocationEnabled(Context context, boolean bReportLocation) {
		if (context != null) {
			SettingsHelper.setReportLocationEnabled(context, bReportLocation);
			Logger.logDebug("Report Location Enabled=" + bReportLocation);
		} else {
			Logger.logError("Agent-Not intiallized");
		}
	}

	public static void setSessionTimeout(Context context, int iSeconds) {
		if (context != null) {
			SettingsHelper.setSessionTimeout(context, iSeconds);
			Logger.logDebug("Session Timeout=" + iSeconds);
		} else {
			Logger.logError("Agent-Not intiallized");
		}
	}

	public static void flush(Context context) {
		if (context != null) {
			// Queues an immediate upload. If the referrer has not arrived yet, the service also
			// flags a repeat upload ten seconds after user registration.
			TransactionService.getInstance(context).dispatchAction(TransactionService.ACTION_UPLOAD_LOG_IMMEDIATE);
		} else {
			Logger.logError("PAgent didn't initialized");
		}
	}
}
