/*
 * Runs the agent's background actions through one singleton. Register-user and upload actions
 * become messages on a HandlerThread, so their execute calls happen one at a time on that thread;
 * the lifecycle task's execute is called directly on the caller's thread. Registration waits until
 * the install referrer is marked received, either by InstallReceiver or by a fallback thread after
 * ten seconds. The periodic upload reschedules itself every fifteen minutes once started.
 */
package com.talvonix.android;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

class TransactionService {

	public static final String ACTION_REGISTER_LIFECYCLE = "com.pepper.android.ACTION_REGISTER_LIFECYCLE";

	public static final String ACTION_REGISTER_USER = "com.pepper.android.ACTION_REGISTER_USER";

	public static final String ACTION_UPLOAD_LOG = "com.pepper.android.ACTION_UPLOAD_LOG";

	public static final String ACTION_UPLOAD_LOG_IMMEDIATE = "com.pepper.android.ACTION_UPLOAD_LOG_IMMEDIATE";

	private final class ActionHandler extends Handler {

		private static final int MSG_EXIT = 100;

		private static final int MSG_REGISTER_USER = 1;

		private static final int MSG_UPLOAD_LOG = 2;

		private static final int MSG_UPLOAD_LOG_IMMEDIATE = 3;

		public ActionHandler(Looper looper) {
			super(looper);
		}

		/**
		 * Schedule log upload every 15 mins
		 */
		void scheduleLogUpload() {
			// Removing any queued upload first keeps at most one periodic upload pending, so
			// repeated dispatches do not stack timers.
			removeMessages(MSG_UPLOAD_LOG);
			sendEmptyMessageDelayed(MSG_UPLOAD_LOG, 15 * 60 * 1000);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_REGISTER_USER:
				// The task field is read when the message is handled, so a newer dispatch made
				// before then replaces the task that runs.
				if (registerUserTask == null) {
					break;
				}
				registerUserTask.execute();
				break;
			case MSG_UPLOAD_LOG:
				if (uploadLogTask != null) {
					uploadLogTask.execute();
				}
				scheduleLogUpload();
				break;
			case MSG_UPLOAD_LOG_IMMEDIATE:
				if (uploadImmediateTask != null) {
					uploadImmediateTask.execute();
				}
				break;
			case MSG_EXIT:
				this.getLooper().quit();
				break;
			}
		}
	}

	private static TransactionService instance;

	private Context appContext;

	private AgentTask registerUserTask;

	private AgentTask uploadLogTask;

	private AgentTask uploadImmediateTask;

	private AgentTask lifecycleTask;

	/**
	 * Gate for user registration, set by InstallReceiver or by the ten-second fallback in the
	 * constructor.
	 */
	private boolean referrerReceived = false;

	/**
	 * Set when an immediate upload is requested before the referrer is known, so that another
	 * upload is sent ten seconds after user registration.
	 */
	private boolean pendingImmediateUpload = false;

	private Looper looper;

	private ActionHandler handler;

	/**
	 * The first context given is kept for all later tasks; contexts passed in later calls are
	 * ignored.
	 */
	static void ensureInstance(Context context) {
		if (instance == null) {
			instance = new TransactionService(context);
		}
	}

	static TransactionService getInstance(Context context) {
		ensureInstance(context);
		return instance;
	}

	private TransactionService(Context context) {
		this.appContext = context;
		HandlerThread thread = new HandlerThread("TransactionService");
		thread.start();

		looper = thread.getLooper();
		handler = new ActionHandler(looper);

		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Logger.logDebug("waiting for INSTALL_REFERER");
					// If no referrer arrives within ten seconds, registration goes ahead without
					// it.
					Thread.sleep(10 * 1000);
					if (!referrerReceived) {
						Logger.logDebug("INSTALL_REFERER not found");
						markReferrerReceived();
						dispatchAction(ACTION_REGISTER_USER);
					}
				} catch (Exception ignored) {
				}
			}
		}).start();
	}

	public boolean isReferrerReceived() {
		return referrerReceived;
	}

	public void markReferrerReceived() {
		referrerReceived = true;
	}

	void dispatchAction(String action) {
		try {
			// Register requests made before the referrer is marked received are dropped, not
			// queued. The later dispatch from InstallReceiver or the fallback thread performs the
			// registration.
			if (ACTION_REGISTER_USER.equals(action) && referrerReceived) {
				Logger.logDebug("try register user");
				registerUserTask = new RegisterUserTask(appContext);
				handler.sendEmptyMessage(ActionHandler.MSG_REGISTER_USER);

				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							if (pendingImmediateUpload) {
								Thread.sleep(10 * 1000);
								dispatchAction(ACTION_UPLOAD_LOG_IMMEDIATE);
							}
						} catch (Exception ignored) {
						}
					}
				}).start();
			} else if (ACTION_UPLOAD_LOG.equals(action)) {
				uploadLogTask = new UploadLogTask(appContext);
				handler.sendEmptyMessage(ActionHandler.MSG_UPLOAD_LOG);
			} else if (ACTION_UPLOAD_LOG_IMMEDIATE.equals(action)) {
				if (!referrerReceived) {
					pendingImmediateUpload = true;
				}
				uploadImmediateTask = new UploadLogTask(appContext);
				handler.sendEmptyMessage(ActionHandler.MSG_UPLOAD_LOG_IMMEDIATE);
			} else if (ACTION_REGISTER_LIFECYCLE.equals(action)) {
				lifecycleTask = new ActivityTracker(appContext);
				// Runs on the caller's thread instead of the handler's, and each call creates a
				// new tracker.
				lifecycleTask.execute();
			}
		} catch (Exception e) {
			Logger.logError("failed to do action", e);
		}
	}
}
