package support;

import android.os.Build;
import android.os.Environment;

/**
 * Storage facts the screens ask about.
 */
public class EnvironmentUtil {
    /** True on Android 10 and later unless the app still runs with legacy external storage. */
    public static boolean isScopedStorage() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy();
    }
}
