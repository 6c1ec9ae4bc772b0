package com.talvonix.android;

import android.content.Context;

/**
 * Helper read/write configuration in {@link AgentDatabase}
 * 
 */
class SettingsHelper {

	/**
	 * Each getter reads the whole config fresh from AgentDatabase; nothing is cached here.
	 */
	static String getUserId(Context appContext) {
		return AgentDatabase.getInstance(appContext).loadConfig().getUserId();
	}

	static String getAppKey(Context appContext) {
		return AgentDatabase.getInstance(appContext).loadConfig().getAppKey();
	}

	static int getSessionTimeout(Context appContext) {
		// Throws NumberFormatException if the stored text is not an integer, including when it is
		// empty.
		return Integer.parseInt(AgentDatabase.getInstance(appContext).loadConfig().getSessionTimeout());
	}

	static String getReferrer(Context appContext) {
		return AgentDatabase.getInstance(appContext).loadConfig().getReferrer();
	}

	static String getChannel(Context appContext) {
		return AgentDatabase.getInstance(appContext).loadConfig().getChannel();
	}

	static long getSessionId(Context appContext) {
		// Long.parseLong throws on empty or non-numeric stored text.
		return Long.parseLong(AgentDatabase.getInstance(appContext).loadConfig().getSessionId());
	}

	static long getSessionStart(Context appContext) {
		return Long.parseLong(AgentDatabase.getInstance(appContext).loadConfig().getUploadLogTime());
	}

	static String getUploadLogUrl(Context appContext) {
		return AgentDatabase.getInstance(appContext).loadConfig().getUploadLogUrl();
	}

	static void setAppKey(Context appContext, String appKey) {
		// Each setter loads, changes one field and saves the whole config, so concurrent setters
		// can overwrite each other's changes.
		AgentConfig field = AgentDatabase.getInstance(appContext).loadConfig();
		field.setAppKey(appKey);
		AgentDatabase.getInstance(appContext).saveConfig(field, appContext);
	}

	static void setChannel(Context appContext, String channel) {
		AgentConfig field = AgentDatabase.getInstance(appContext).loadConfig();
		field.setChannel(channel);
		AgentDatabase.getInstance(appContext).saveConfig(field, appContext);
	}

	static void setSessionTimeout(Context appContext, int iSessionTimeout) {
		// Capped at one day: 24 * 60 * 60 = 86400 seconds. Negative values are stored unchanged.
		if (iSessionTimeout > 24 * 60 * 60) {
			iSessionTimeout = 24 * 60 * 60;
		}
		String value = String.valueOf(iSessionTimeout);
		AgentConfig field = AgentDatabase.getInstance(appContext).loadConfig();
		field.setSessionTimeout(value);
		AgentDatabase.getInstance(appContext).saveConfig(field, appContext);
	}

	static void setUserId(Context appContext, String userId) {
		AgentConfig config = AgentDatabase.getInstance(appContext).loadConfig();
		config.setUserId(userId);
		AgentDatabase.getInstance(appContext).saveConfig(config, appContext);
	}

	static void setReferrer(Context appContext, String referrer) {
		AgentConfig field = AgentDatabase.getInstance(appContext).loadConfig();
		field.setReferrer(referrer);
		AgentDatabase.getInstance(appContext).saveConfig(field, appContext);
	}

	static void setInstallTime(Context appContext, long installTime) {
		String value = String.valueOf(installTime);
		AgentConfig field = AgentDatabase.getInstance(appContext).loadConfig();
		field.setUploadLogTime(value);
		AgentDatabase.getInstance(appContext).saveConfig(field, appContext);
	}

	static void setUploadLogUrl(Context appContext, String uploadLogUrl) {
		AgentConfig config = AgentDatabase.getInstance(appContext).loadConfig();
		config.setUploadLogUrl(uploadLogUrl);
		AgentDatabase.getInstance(appContext).saveConfig(config, appContext);
	}

	static void setSessionId(Context appContext, long sessionId) {
		AgentConfig field = AgentDatabase.getInstance(appContext).loadConfig();
		field.setSessionId(String.valueOf(sessionId));
		AgentDatabase.getInstance(appContext).saveConfig(field, appContext);
	}

	static void setSessionStart(Context appContext, long sessionStart) {
		// Stored as decimal text in the upload log time, e.g. 1500000000000 becomes "1500000000000",
		// and read back with Long.parseLong by getSessionStart as the cutoff for expired flows.
		String value = String.valueOf(sessionStart);
		AgentConfig field = AgentDatabase.getInstance(appContext).loadConfig();
		field.setUploadLogTime(value);
		AgentDatabase.getInstance(appContext).saveConfig(field, appContext);
	}

	static void setLongitude(Context appContext, long longitude) {
		String value = String.valueOf(longitude);
		AgentConfig field = AgentDatabase.getInstance(appContext).loadConfig();
		field.setLongitude(value);
		AgentDatabase.getInstance(appContext).saveConfig(field, appContext);
	}

	static void setLatitude(Context appContext, long latitude) {
		String value = String.valueOf(latitude);
		AgentConfig field = AgentDatabase.getInstance(appContext).loadConfig();
		field.setLatitude(value);
		AgentDatabase.getInstance(appContext).saveConfig(field, appContext);
	}

	static void setDebugEnabled(Context appContext, boolean bDebug) {
		// Stored as "true" or "false", which Boolean.parseBoolean reads back; any other text reads
		// as false.
		String value = String.valueOf(bDebug);
		AgentConfig field = AgentDatabase.getInstance(appContext).loadConfig();
		field.setDebugEnable(value);
		AgentDatabase.getInstance(appContext).saveConfig(field, appContext);
	}

	static void setReportLocationEnabled(Context appContext, boolean bReportLocation) {
		String value = String.valueOf(bReportLocation);
		AgentConfig field = AgentDatabase.getInstance(appContext).loadConfig();
		field.setLocationEnable(value);
		AgentDatabase.getInstance(appContext).saveConfig(field, appContext);
	}

	static boolean isDebugEnabled(Context appContext) {
		return Boolean.parseBoolean(AgentDatabase.getInstance(appContext).loadConfig().getDebugEnable());
	}

	static String getVersion(Context appContext) {
		return AgentDatabase.getInstance(appContext).loadConfig().loadAppVersion(appContext);
	}
}
