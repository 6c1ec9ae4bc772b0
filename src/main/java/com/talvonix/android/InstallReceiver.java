/*
 * Handles the install-referrer broadcast. It decodes the referrer extra, takes its utm_source as
 * the channel, stores the referrer and marks it received on TransactionService, then asks that
 * service to register the user.
 */
package com.talvonix.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.net.URLDecoder;
import java.util.Map;

/**
 * BroadcastReceiver to handle INSTALL_REFERER signal
 */
public class InstallReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		processReferrer(context, intent);
	}

	/**
	 * Stores the referrer and its utm_source as channel, then requests user
	 * registration.
	 */
	protected void processReferrer(Context context, Intent intent) {
		try {
			String referrerString = intent.getStringExtra("referrer");
			if (referrerString != null) {
				// Decoded once as UTF-8, so utm_source%3Dplay%26x%3D1 becomes utm_source=play&x=1
				// before query parsing.
				referrerString = URLDecoder.decode(referrerString, "UTF-8");
				Logger.logDebug("INSTALL_REFERER=" + referrerString);

				Map<String, String> params = AgentUtils.parseQuery(referrerString);
				// set channel
				if (params.get("utm_source") != null && params.get("utm_source").length() > 0) {
					SettingsHelper.setChannel(context, params.get("utm_source"));
				}
				SettingsHelper.setReferrer(context, referrerString);

				TransactionService.getInstance(context).markReferrerReceived();
			}
		} catch (Exception e) {
			Logger.logError("failed to process INSTALL_REFERRER", e);
		}

		// Runs even when the extra is missing or processing threw. The service ignores this
		// request until the referrer has been marked received.
		TransactionService.getInstance(context).dispatchAction(TransactionService.ACTION_REGISTER_USER);
	}
}
