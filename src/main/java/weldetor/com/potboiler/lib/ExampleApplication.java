package weldetor.com.potboiler.lib;

import android.app.Application;
import android.util.Log;

import com.talvonix.android.PAgent;

/**
 *
 * Application class to initiate the PAgent SDK.
 *
 */
public class ExampleApplication extends Application implements Constants {
    /**
     * Application entry point that starts the PAgent SDK before any activity runs.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        Log.d(TAG, "ExampleApplication.onCreate()");

        // initialize the SDK with the app key
        PAgent.init(this, "YOUR_APP_KEY","debug");
        // enable SDK debug mode
        PAgent.setDebugEnabled(getApplicationContext(), true);
    }

}
