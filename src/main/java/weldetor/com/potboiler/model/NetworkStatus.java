/*
 * Reads the system connectivity service afresh on each call, with nothing cached, so two calls can
 * give different answers.
 */
package weldetor.com.potboiler.model;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Asks the ConnectivityManager whether a network is connected.
 */
public class NetworkStatus {

    public static boolean isNetworkStatusAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null, which yields false instead of an exception.
        return networkInfo != null && networkInfo.isConnected();
    }
}
