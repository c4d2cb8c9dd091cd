/*
 * Helpers for OkHttp requests and WebView cookies. Header and form fields arrive as JSON objects
 * and are copied into a map or a request or form builder. Cookies are stored in the "cookies"
 * preferences, keyed by the scheme and host part of a url. saveCookies copies them from AgentWeb's
 * store, and both syncing methods push cookie strings back into it. When a header named cookie
 * holds [name] placeholders, they are filled from the saved string for that host. The other
 * helpers cut a header block from a url, read a body's charset and find the platform trust
 * manager.
 */
package app.textutil;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.just.agentweb.AgentWebConfig;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import app.prefs.PrefsUtil;

public class HttpRequestHelper {
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    public static final String[] IMAGE_EXTENSIONS = {".jpg", ".png", ".jpeg", ".bmp", ".tiff", ".tga"};

    public HttpRequestHelper() {}

    /**
     * Fills each [key] in template with the first ";"-separated cookie that starts with key,
     * allowing one leading space. For example, cookies "sid=9; x=2" and template "a=1; [sid]" give
     * "a=1; sid=9". Once a placeholder is replaced it is gone, so later matching parts do nothing.
     * The key is used as a regex, and "sid" also matches "sidx=1". If nothing was replaced, or
     * cookies is empty, cookies itself is returned, not the template.
     */
    public static String replaceBracketPlaceholders(String cookies, String template) {
        if (!TextUtils.isEmpty(cookies)) {
            String[] parts = cookies.split(";");
            Pattern pattern = Pattern.compile("\\[(.*?)\\]");
            Matcher matcher = pattern.matcher(template);
            String result = template;

            while (matcher.find()) {
                String placeholder = matcher.group();
                String key = matcher.group(1);

                for (int i = 0; i < parts.length; i++) {
                    String part = parts[i];
                    if (part.matches("\\s?" + key + ".*")) {
                        result = result.replace(placeholder, part);
                    }
                }
            }

            if (!result.equals(template)) {
                cookies = result;
            }
        }

        return cookies;
    }

    /**
     * Builds a header map from a JSON object. The header name is compared case-insensitively to
     * "cookie", and bracket placeholders in that value are filled from the host's saved cookies.
     * If the JSON fails to parse, the error is printed and the headers gathered so far are
     * returned, which may be none.
     */
    public static Map<String, String> loadCookies(Context context, String url, String headersJson) {
        String baseUrl = getBaseUrl(url);
        String savedCookies = PrefsUtil.getPrefs(context, "cookies").getString(baseUrl, "");
        Map headers = new LinkedHashMap();

        try {
            JSONObject object = new JSONObject(headersJson);
            Iterator keys = object.keys();

            while (keys.hasNext()) {
                String name = (String) keys.next();
                String value = object.getString(name);
                if (name.toLowerCase().equals("cookie") && value.matches(".*\\[.*\\].*")) {
                    value = replaceBracketPlaceholders(savedCookies, value);
                }

                headers.put(name, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return headers;
    }

    /**
     * Decides by suffix only, and the check is case-sensitive, so ".JPG" or a url with a query
     * after the extension returns false. Urls containing the excluded host string are never
     * images.
     */
    public static boolean isImageUrl(String url) {
        if (url.contains("cctvpic.com")) {
            return false;
        } else {
            String[] extensions = IMAGE_EXTENSIONS;

            for (int i = 0; i < extensions.length; i++) {
                String extension = extensions[i];
                if (url.endsWith(extension)) {
                    return true;
                }
            }

            return false;
        }
    }

    public static void saveCookies(Context context, String url) {
        String baseUrl = getBaseUrl(url);
        // The cookie string stored here is what loadCookies, addHeaders and syncSavedCookies later
        // read for the same base url.
        String cookies = AgentWebConfig.getCookiesByUrl(baseUrl);
        SharedPreferences.Editor editor = PrefsUtil.getPrefs(context, "cookies").edit();
        // apply writes asynchronously, so a read right after this sees the new value in memory,
        // while the disk write may still be pending.
        editor.putString(baseUrl, cookies);
        editor.apply();
    }

    public static void syncSavedCookies(Context context, String url) {
        String baseUrl = getBaseUrl(url);
        String savedCookies = PrefsUtil.getPrefs(context, "cookies").getString(baseUrl, "");
        if (!TextUtils.isEmpty(savedCookies)) {
            // Each ";" piece is synced on its own, keeping any leading space it had in the saved
            // string.
            String[] cookies = savedCookies.split(";");

            for (int i = 0; i < cookies.length; i++) {
                String cookie = cookies[i];
                AgentWebConfig.syncCookie(baseUrl, cookie);
            }
        }
    }

    public static void addFormFields(String fieldsJson, FormBody.Builder builder) {
        try {
            JSONObject object = new JSONObject(fieldsJson);
            Iterator keys = object.keys();

            while (keys.hasNext()) {
                String name = (String) keys.next();
                // optString turns a non-string value into its text form instead of failing.
                builder.add(name, object.optString(name));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Does the same as syncSavedCookies but takes the cookie string from the caller instead of
     * preferences.
     */
    public static void syncCookies(String url, String cookieString) {
        String baseUrl = getBaseUrl(url);
        if (!TextUtils.isEmpty(cookieString)) {
            String[] cookies = cookieString.split(";");

            for (int i = 0; i < cookies.length; i++) {
                String cookie = cookies[i];
                AgentWebConfig.syncCookie(baseUrl, cookie);
            }
        }
    }

    /**
     * Works like loadCookies but adds each header to the builder. Values come through optString,
     * and addHeader keeps repeated names instead of replacing them.
     */
    public static void addHeaders(Context context, String url, String headersJson, Request.Builder builder) {
        String baseUrl = getBaseUrl(url);
        String savedCookies = PrefsUtil.getPrefs(context, "cookies").getString(baseUrl, "");

        try {
            JSONObject object = new JSONObject(headersJson);
            Iterator keys = object.keys();

            while (keys.hasNext()) {
                String name = (String) keys.next();
                String value = object.optString(name);
                if (name.toLowerCase().equals("cookie") && value.matches(".*\\[.*\\].*")) {
                    value = replaceBracketPlaceholders(savedCookies, value);
                }

                builder.addHeader(name, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public static void addFormParams(String paramsJson, FormBody.Builder builder) {
        try {
            JSONObject object = new JSONObject(paramsJson);
            Iterator keys = object.keys();

            while (keys.hasNext()) {
                String name = (String) keys.next();
                builder.add(name, object.optString(name));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    // Cuts a matched Header={...} block out of the url. A block right after the "?" that other
    // parameters follow takes the next "&" with it, so the "?" stays.
    public static String removeHeaderBlock(String url, String block) {
        return block.startsWith("?") && url.contains(block + "&") ? url.replace(block + "&", "?") : url.replace(block, "");
    }

    // The charset that a body's content type names, or null if it names none.
    public static String charsetName(ResponseBody body) {
        MediaType contentType = body.contentType();
        return contentType == null || contentType.charset() == null ? null : contentType.charset().name();
    }

    // The platform's default X509 trust manager, which OkHttp needs along with the socket factory.
    public static X509TrustManager platformTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default trusted certificates.
            // Checked errors are rethrown unchecked.
            factory.init((KeyStore) null);
            for (TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            throw new RuntimeException(e);
        }
        throw new IllegalStateException("No X509TrustManager available");
    }

    // Cuts the url down to its scheme and host part.
    public static String getBaseUrl(String url) {
        int schemeEnd = url.indexOf("//");
        int pathStart = url.indexOf("/", schemeEnd + 2);
        url = url.substring(0, pathStart == -1 ? url.length() : pathStart);
        return url;
    }
}
