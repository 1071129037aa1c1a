/*
 * Reports whether the device has an active network that is connected; the flag parameter is never
 * read.
 */
package app.skat;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Asks the device whether a network is connected.
 */
public abstract class InternetCheck {

    public static boolean isOnline(Context context, boolean flag) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives null, which counts as offline.
        return info != null && info.isConnected();
    }
}
