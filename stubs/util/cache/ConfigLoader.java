// Stand-in for the device-ID SDK (not rebuilt): no ID service here, so no ID is available or cached.
package util.cache;

import android.content.Context;

class ConfigLoader {
    private static final ConfigLoader instance = new ConfigLoader();

    final String key = "";

    static ConfigLoader getInstance() {
        return instance;
    }

    boolean isAvailable(Context context, boolean option) {
        return false;
    }

    String getValue(Context context, String key) {
        return null;
    }
}
