// Stand-in for the Kuaishou ad SDK (not rebuilt): keeps the web user agent in the SDK's preferences.
package com.kwad.sdk.utils;

import android.content.Context;

public class UserAgentStorage {
    private static final String PREFS = "ksadsdk_user_agent";

    public static String getWebUserAgent(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("web_user_agent", "");
    }

    public static void saveWebUserAgent(Context context, String userAgent) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("web_user_agent", userAgent).apply();
    }
}
