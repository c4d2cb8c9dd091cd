/*
 * Answers connectivity questions from the system's active network; every public check comes down
 * to isConnected or isWifi, and isNetworkAllowed adds the user's setting.
 */
package app.textutil;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.prefs.PrefsUtil;

/**
 * Connectivity checks. Callers use several names for "connected".
 */
public class NetworkUtil {
    private static NetworkInfo active(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the service is missing or no network is active, and each check then reports
        // offline.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = active(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        return isConnected(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return isConnected(context);
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = active(context);
        // Wi-Fi counts only while it is connected, not just because it is the active type.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isWifiConnected(Context context) {
        return isWifi(context);
    }

    /** Downloads may run on Wi-Fi, or on mobile data once the mobile-data tips are switched off. */
    public static boolean isNetworkAllowed(Context context) {
        // Wi-Fi always passes; any other connected network passes only when the setting is true,
        // and it reads as false when it was never saved.
        return isWifi(context) || (isConnected(context)
                && PrefsUtil.open(context, "setting").getBoolean("closeWifiTips", false));
    }
}
