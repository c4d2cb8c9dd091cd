package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Opens a named preferences file. Callers use four names for the same call.
 */
public class PrefsUtil {
    public static SharedPreferences open(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SharedPreferences get(Context context, String name) {
        return open(context, name);
    }

    public static SharedPreferences getPrefs(Context context, String name) {
        return open(context, name);
    }

    public static SharedPreferences getPreferences(Context context, String name) {
        return open(context, name);
    }
}
