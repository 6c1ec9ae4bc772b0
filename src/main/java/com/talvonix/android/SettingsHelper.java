/*
 * Typed getters and setters for agent settings kept in a single AgentConfig loaded from
 * AgentDatabase. Every getter loads the config and reads one field, parsing numbers and booleans
 * from stored text. Every setter loads the whole config, changes one field and saves it back with
 * the context, so each call is a full read-modify-write of the config.
 */
package com.talvonix.android;

import android.content.Context;

/**
 * Helper read/write configuration in {@link AgentDatabase}
 * 
 */
class SettingsHelper {

	static String getUserId(Context appContext) {
		return AgentDatabase.getInstance(appContext).loadConfig().getUserId();
	}

	static String getAppKey(Context appContext) {
		return AgentDatabase.getInstance(appContext).loadConfig().getAppKey();
	}

	static int getSessionTimeout(Context appContext) {
		// Integer.parseInt throws NumberFormatException if the stored timeout is null or not
		// decimal text.
		return Integer.parseInt(AgentDatabase.getInstance(appContext).loadConfig().getSessionTimeout());
	}

	static String getReferrer(Context appContext) {
		return AgentDatabase.getInstance(appContext).loadConfig().getReferrer();
	}

	static String getChannel(Context appContext) {
		return AgentDatabase.getInstance(appContext).loadConfig().getChannel();
	}

	static long getSessionId(Context appContext) {
		// Long.parseLong throws NumberFormatException if the stored id is null or not decimal
		// text.
		return Long.parseLong(AgentDatabase.getInstance(appContext).loadConfig().getSessionId());
	}

	static long getSessionStart(Context appContext) {
		// Reads the upload log time field, which both setSessionStart and setInstallTime write.
		return Long.parseLong(AgentDatabase.getInstance(appContext).loadConfig().getUploadLogTime());
	}

	static String getUploadLogUrl(Context appContext) {
		return AgentDatabase.getInstance(appContext).loadConfig().getUploadLogUrl();
	}

	static void setAppKey(Context appContext, String appKey) {
		AgentConfig config = AgentDatabase.getInstance(appContext).loadConfig();
		config.setAppKey(appKey);
		AgentDatabase.getInstance(appContext).saveConfig(config, appContext);
	}

	static void setChannel(Context appContext, String channel) {
		AgentConfig config = AgentDatabase.getInstance(appContext).loadConfig();
		config.setChannel(channel);
		AgentDatabase.getInstance(appContext).saveConfig(config, appContext);
	}

	static void setSessionTimeout(Context appContext, int iSessionTimeout) {
		// Caps the timeout at one day (86400 seconds), e.g. 100000 is stored as 86400. Zero and
		// negative values are stored unchanged.
		if (iSessionTimeout > 24 * 60 * 60) {
			iSessionTimeout = 24 * 60 * 60;
		}
		String value = String.valueOf(iSessionTimeout);
		AgentConfig config = AgentDatabase.getInstance(appContext).loadConfig();
		config.setSessionTimeout(value);
		AgentDatabase.getInstance(appContext).saveConfig(config, appContext);
	}

	static void setUserId(Context appContext, String userId) {
		AgentConfig config = AgentDatabase.getInstance(appContext).loadConfig();
		config.setUserId(userId);
		AgentDatabase.getInstance(appContext).saveConfig(config, appContext);
	}

	static void setReferrer(Context appContext, String referrer) {
		AgentConfig config = AgentDatabase.getInstance(appContext).loadConfig();
		config.setReferrer(referrer);
		AgentDatabase.getInstance(appContext).saveConfig(config, appContext);
	}

	static void setInstallTime(Context appContext, long installTime) {
		// Writes the same upload log time field as setSessionStart, so whichever of the two runs
		// later wins.
		String value = String.valueOf(installTime);
		AgentConfig config = AgentDatabase.getInstance(appContext).loadConfig();
		config.setUploadLogTime(value);
		AgentDatabase.getInstance(appContext).saveConfig(config, appContext);
	}

	static void setUploadLogUrl(Context appContext, String uploadLogUrl) {
		AgentConfig config = AgentDatabase.getInstance(appContext).loadConfig();
		config.setUploadLogUrl(uploadLogUrl);
		AgentDatabase.getInstance(appContext).saveConfig(config, appContext);
	}

	static void setSessionId(Context appContext, long sessionId) {
		AgentConfig config = AgentDatabase.getInstance(appContext).loadConfig();
		// Stored as decimal text and read back with Long.parseLong by getSessionId.
		config.setSessionId(String.valueOf(sessionId));
		AgentDatabase.getInstance(appContext).saveConfig(config, appContext);
	}

	static void setSessionStart(Context appContext, long sessionStart) {
		// Stored as decimal text in the upload log time, e.g. 1500000000000 becomes "1500000000000",
		// and read back with Long.parseLong by getSessionStart as the cutoff for expired flows.
		String value = String.valueOf(sessionStart);
		AgentConfig config = AgentDatabase.getInstance(appContext).loadConfig();
		config.setUploadLogTime(value);
		AgentDatabase.getInstance(appContext).saveConfig(config, appContext);
	}

	static void setLongitude(Context appContext, long longitude) {
		// Kept as decimal text like the other numeric settings, e.g. 120 becomes "120".
		String value = String.valueOf(longitude);
		AgentConfig config = AgentDatabase.getInstance(appContext).loadConfig();
		config.setLongitude(value);
		AgentDatabase.getInstance(appContext).saveConfig(config, appContext);
	}

	static void setLatitude(Context appContext, long latitude) {
		String value = String.valueOf(latitude);
		AgentConfig config = AgentDatabase.getInstance(appContext).loadConfig();
		config.setLatitude(value);
		AgentDatabase.getInstance(appContext).saveConfig(config, appContext);
	}

	static void setDebugEnabled(Context appContext, boolean bDebug) {
		// Stored as the text true or false, which isDebugEnabled parses back.
		String value = String.valueOf(bDebug);
		AgentConfig config = AgentDatabase.getInstance(appContext).loadConfig();
		config.setDebugEnable(value);
		AgentDatabase.getInstance(appContext).saveConfig(config, appContext);
	}

	static void setReportLocationEnabled(Context appContext, boolean bReportLocation) {
		// Stored as the text true or false in the location-enabled field.
		String value = String.valueOf(bReportLocation);
		AgentConfig config = AgentDatabase.getInstance(appContext).loadConfig();
		config.setLocationEnable(value);
		AgentDatabase.getInstance(appContext).saveConfig(config, appContext);
	}

	static boolean isDebugEnabled(Context appContext) {
		// Boolean.parseBoolean yields false for null or for any text other than true (ignoring
		// case), so an unset flag means disabled.
		return Boolean.parseBoolean(AgentDatabase.getInstance(appContext).loadConfig().getDebugEnable());
	}

	static String getVersion(Context appContext) {
		// The version comes from AgentConfig.loadAppVersion called with the context, not from a
		// plain getter like the other reads.
		return AgentDatabase.getInstance(appContext).loadConfig().loadAppVersion(appContext);
	}
}
