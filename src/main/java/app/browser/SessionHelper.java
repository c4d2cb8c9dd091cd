/*
 * Drives a hidden WebView, created through AgentWeb inside a detached LinearLayout, so that a
 * site's cookies are collected. The search URL loads first, and then the site root loads. Both
 * URLs are fetched through a private OkHttpClient so that any Set-Cookie header can be synced.
 * When a page other than the search URL finishes, its cookies are saved in the "cookies"
 * preferences, keyed by origin, and the WebView is destroyed. Images get empty responses, and JS
 * alerts are confirmed without showing anything.
 */
package app.browser;

import android.app.Activity;
import android.content.SharedPreferences;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;

import java.net.Proxy;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import app.config.ThemeColors;
import app.prefs.PrefsUtil;
import app.textutil.HttpRequestHelper;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class SessionHelper {

    private Activity activity;

    private WebView webView;
    private AgentWeb agentWeb;

    /**
     * The client is built once and shared by every intercepted fetch. It forces HTTP/1.1, bypasses
     * any proxy and gives up on a connection after 10 seconds.
     */
    private OkHttpClient httpClient;

    public SessionHelper(Activity activity) {
        this.activity = activity;

        httpClient = new OkHttpClient.Builder()
                .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                .retryOnConnectionFailure(true)
                .proxy(Proxy.NO_PROXY)
                .connectTimeout(10, TimeUnit.SECONDS)
                .build();

        // Loading begins in the constructor, so webView is already set before destroyWebView can
        // be called.
        loadHomePage();
    }

    public void loadHomePage() {
        agentWeb = AgentWeb.with(activity)
                .setAgentWebParent(new LinearLayout(activity.getApplicationContext()), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator((Integer) ThemeColors.themes[0][1])
                .setWebViewClient(new BrowserViewClient())
                .setWebChromeClient(new BrowserChromeClient())
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DISALLOW)
                .createAgentWeb().ready().get();

        // Settings are changed on the WebView that AgentWeb created, after the builder has already
        // started it.
        webView = agentWeb.getWebCreator().getWebView();
        WebSettings settings = webView.getSettings();
        settings.setSupportMultipleWindows(true);
        webView.loadUrl("https://www.nfmovies.com/search.php?searchword=");
    }

    public void destroyWebView() {
        // This is called from several callbacks, so it can run more than once in a session.
        webView.destroy();
    }

    class BrowserViewClient extends WebViewClient {
        private void destroyOnUiThread() {
            destroyWebView();
        }

        private void showLoginError() {
            Toast.makeText(activity.getBaseContext(), "高清登陆失败！", Toast.LENGTH_SHORT).show();
            destroyWebView();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The search page is only a first step; when it finishes, the root page loads, and
            // that page finishing is what ends the session.
            if (url.equals("https://www.nfmovies.com/search.php?searchword=")) {
                webView.loadUrl("https://www.nfmovies.com/");
            } else {
                int endOfHost = url.indexOf("/", url.indexOf("//") + 2);
                String originUrl = url.substring(0, endOfHost == -1 ? url.length() : endOfHost);

                String cookies = CookieManager.getInstance().getCookie(url);
                SharedPreferences.Editor editor = PrefsUtil.open(activity, "cookies").edit();
                editor.putString(originUrl, cookies);
                editor.apply();

                // The session ends only after the cookies have been handed to the preferences
                // editor.
                activity.runOnUiThread(this::destroyOnUiThread);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);

            String url = request.getUrl().toString();

            // Only failures on the two URLs this class loads itself show the toast. Errors on
            // other resources are ignored.
            if (url.equals("https://www.nfmovies.com/search.php?searchword="))
                activity.runOnUiThread(this::showLoginError);
            else if (url.equals("https://www.nfmovies.com/"))
                activity.runOnUiThread(this::showLoginError);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();

            StringBuilder message = new StringBuilder("shouldInterceptRequest: ");
            message.append(url);

            if (HttpRequestHelper.isImageUrl(url)) {
                // A response with null type, encoding and stream gives the page no image data,
                // which cuts the traffic.
                return new WebResourceResponse(null, null, null);
            } else if (url.equals("https://www.nfmovies.com/search.php?searchword=") || url.equals("https://www.nfmovies.com/")) {
                try {
                    Request.Builder builder = new Request.Builder();
                    builder.addHeader("Referer", "https://www.nfmovies.com");
                    builder.addHeader("User-Agent", "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/78.0.3904.70 Safari/537.36");
                    builder.url(url);

                    Response response = httpClient.newCall(builder.get().build()).execute();
                    if (response.isSuccessful()) {
                        // Only the first Set-Cookie header is read, and it is synced against the
                        // final request URL, which can differ from url after redirects.
                        String setCookie = response.header("Set-Cookie", null);
                        if (setCookie != null)
                            HttpRequestHelper.syncCookies(response.request().url().toString(), setCookie);
                        // The HTML stream is returned as is, with the charset of the body's content
                        // type as the encoding argument, or null if none is given.
                        return new WebResourceResponse("text/html", HttpRequestHelper.charsetName(response.body()), response.body().byteStream());
                    }
                    response.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A non-2xx reply, a thrown exception or any other URL falls through to the default
            // loading.
            return super.shouldInterceptRequest(view, request);
        }
    }

    class BrowserChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Confirming the alert and returning true marks it handled, so page scripts carry on
            // and no dialog appears.
            result.confirm();
            return true;
        }
    }
}
