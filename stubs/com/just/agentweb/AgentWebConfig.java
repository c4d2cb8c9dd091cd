// Stand-in for the AgentWeb library (not served here): the WebView cookie store, read and written by URL.
package com.just.agentweb;

import android.webkit.CookieManager;

public class AgentWebConfig {
    public static String getCookiesByUrl(String url) {
        return CookieManager.getInstance().getCookie(url);
    }

    public static void syncCookie(String url, String cookie) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie(url, cookie);
        cookieManager.flush();
    }
}
