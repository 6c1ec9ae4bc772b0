/*
 * While started, the service runs a timer task once per second that reads a last-read timestamp
 * and an isNotify flag from the default shared preferences. Once the stored time has passed and
 * the flag is still true, it clears the flag and posts one notification that opens
 * OpenBookActivity. The flag stays false until something else sets it back, so each tick after
 * that does nothing but log. onStartCommand starts the timer, onDestroy sends a broadcast and
 * cancels the timer, and binding is refused.
 */
package weldetor.com.potboiler.lib;

import weldetor.com.potboiler.R;
import weldetor.com.potboiler.activity.OpenBookActivity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class AppNotificationService extends Service {

	private Timer timer;
	private TimerTask timerTask;
	/**
	 * Increased on every tick and again for each notification sent; its value only appears in log
	 * output.
	 */
	public int counter=0;
	long oldTime=0;	
	private Notification myNotification;
	private static final int MY_NOTIFICATION_ID=1;
	private NotificationManager notificationManager;
	private SharedPreferences myPrefs;
	private SharedPreferences.Editor editor;

	/**
	 * Reads the default preferences of the given context into fields; the timer task does not use
	 * these fields and fetches its own preferences from the application context.
	 */
	public AppNotificationService(Context ctx)
	{
		myPrefs = PreferenceManager.getDefaultSharedPreferences(ctx);
		editor = myPrefs.edit();
		Log.i("HERE", "here I am!");
	}

	public AppNotificationService() {
		
	}
	
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		startTimer();
		// START_NOT_STICKY tells the system not to recreate the service after killing it unless
		// new start intents are pending.
		return START_NOT_STICKY;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i("EXIT", "ondestroy!");
		// The broadcast goes out before the timer is cancelled, so any receiver registered for
		// this action is told the service is stopping.
		Intent broadcastIntent = new Intent("uk.ac.shef.oak.ActivityRecognition.RestartSensor");
		sendBroadcast(broadcastIntent);
		stoptimertask();
	}
	
	
	public void startTimer() {
		timer = new Timer();
	
		initializeTimerTask();
	
		// The first run comes after a 1000 ms delay, then one every 1000 ms on the Timer's own
		// background thread.
		timer.schedule(timerTask, 1000, 1000); 
	}
	

	public void initializeTimerTask() {
		timerTask = new TimerTask() {
			public void run() {
				final Context context = getApplicationContext();
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
				SharedPreferences.Editor editor=prefs.edit();
				// LAST_READ_TIME is stored as a string of epoch milliseconds; a missing key reads
				// as "0", which is always in the past, and a non-numeric value throws
				// NumberFormatException on the timer thread.
				long lastReadTime=Long.parseLong(prefs.getString("LAST_READ_TIME","0"));
				boolean isNotify=prefs.getBoolean("isNotify",true);
				Log.i("in timer", "hello  " + (counter++));
				// Example: stored 1000 and current time 5000 with isNotify true posts a
				// notification; a stored time later than now, or isNotify false, skips it.
				if(lastReadTime<getCurrentTime() && isNotify)
				{
					editor.putBoolean("isNotify",false);
					// commit writes synchronously, so the next tick one second later already reads
					// false and does not post again.
					editor.commit();
					Log.i("send notification", "You are ready to read next chapter of your Book "+ (counter++));
					Intent intent = new Intent(context, OpenBookActivity.class);

					// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and
					// refreshes its extras rather than creating a new one each time.
					PendingIntent pendingIntent = PendingIntent.getActivity(context,0, intent,PendingIntent.FLAG_UPDATE_CURRENT);

					NotificationCompat.Builder b = new NotificationCompat.Builder(context);

					// Auto-cancel removes the notification when the user taps it.
					b.setAutoCancel(true)
							.setSmallIcon(R.mipmap.notification_icon)
							.setContentTitle("My notification")
							.setContentText("You are ready to read next chapter of your Book!")
							.setContentIntent(pendingIntent);


					NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
					// The fixed id makes each new notification replace the previous one instead of
					// stacking.
					notificationManager.notify(MY_NOTIFICATION_ID,b.build());


				}
			}
		};
	}

	private long getCurrentTime ()
		{
			final Calendar c = Calendar.getInstance();

			long currentTime = c.getTimeInMillis();	//time in milliseconds
			
			return currentTime;
		}

	/**
	 * The null check and reset make repeated calls, or a call before startTimer, do nothing.
	 */
	public void stoptimertask() {

		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	public IBinder onBind(Intent arg0) {
		// Returning null means clients cannot bind; the service is only used in started mode.
		return null;
	}
}
