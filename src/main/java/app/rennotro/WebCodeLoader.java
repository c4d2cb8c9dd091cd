/*
 * Loads a URL in an AgentWeb WebView and reads the rendered HTML back through a JavaScript bridge.
 * On success it posts a PageResult on the default EventBus; on failure it posts a WebResult
 * holding the exception. The constructor normalises the URL, builds an HTTP/1.1 OkHttp client and
 * requests a block list from the config, then runs load at once or after a delay on the UI thread.
 * load strips PostBody, JsonBody and Header blocks from the URL, arms a ten-second timeout and
 * starts loading. The web client fetches the postUrl request through OkHttp so that the custom
 * body and headers are sent.
 */
package app.rennotro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.http.SslError;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.fennotro.pro.R;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;

import app.textutil.HttpRequestHelper;
import app.callback.ArrayCallback;
import config.ConfigManager;
import org.greenrobot.eventbus.EventBus;

import java.net.Proxy;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;

public class WebCodeLoader {
    private final Activity activity;
    private AgentWeb agentWeb;
    private final Object tag;
    private final int code;
    private String url;
    private final Object extra;

    private String postBody;
    private String jsonBody;
    /**
     * True only when the URL began with POST:; it chooses POST over GET when the postUrl request
     * is intercepted.
     */
    private boolean postMode;
    /**
     * The URL that the web client intercepts and fetches through OkHttp. It stays null for a GET
     * URL without a Header block, and then nothing is intercepted.
     */
    private String postUrl;

    private Timer timeoutTimer;
    /**
     * Starts true, so the first main-frame error goes only to the default handler; see
     * onReceivedError.
     */
    private boolean mainErrorPending = true;
    /**
     * Substring block list from the noJump config entry. It is null until that asynchronous
     * callback succeeds, and while it is null nothing is blocked.
     */
    private JSONArray blockShouldBlock;
    private OkHttpClient client;
    /**
     * Extra headers parsed from the URL's Header block. They are merged into the intercepted
     * request once and then cleared.
     */
    private Map<String, String> headers;

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled", "AddJavascriptInterface"})
    public WebCodeLoader(Activity activity, Object tag, int code, String url, Object extra, int delay) {
        this.activity = activity;
        this.tag = tag;
        this.code = code;

        this.extra = extra;
        if (url.contains("\\/")) {
            url = url.replaceAll("\\\\/", "/");
        }
        this.url = url;
        // An invalid URL is reported at once and the constructor returns early, so no client is
        // built and load is never scheduled.
        if (!url.startsWith("http") && !url.startsWith("POST:")) {
            reportFailure(new IllegalArgumentException("url should be start with http or POST:"));
            return;
        }
        X509TrustManager manager = HttpRequestHelper.platformTrustManager();
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, new TrustManager[]{manager}, new SecureRandom());
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            throw new RuntimeException(e);
        }

        // Used only for the intercepted postUrl request: HTTP/1.1 only, no proxy, a ten-second
        // connect timeout, and the platform trust manager from the SSL context above.
        client = new OkHttpClient.Builder()//
                .protocols(Collections.singletonList(Protocol.HTTP_1_1))//
                .retryOnConnectionFailure(true)
                .proxy(Proxy.NO_PROXY)//
                .connectTimeout(10, TimeUnit.SECONDS)
                .sslSocketFactory(sslContext.getSocketFactory(), manager)//
                .hostnameVerifier((hostname, session) -> verifyHostname(hostname, session))//
                .build();

        // This call is asynchronous. A failure is ignored and leaves the block list null.
        ConfigManager.getInstance(activity.getBaseContext())
                .request("noJump", new ArrayCallback() {
                    @Override
                    public void onSuccess(JSONArray result) {
                        blockShouldBlock = result;
                    }

                    @Override
                    public void onFailure(String message) {

                    }
                });

        // A delay of zero loads synchronously here. Any other value is in milliseconds and runs on
        // a daemon timer, so that thread does not keep the process alive.
        if (delay == 0) {
            load();
        } else {
            // start loading after the given delay, on the UI thread
            Timer timer = new Timer(true);
            timer.schedule(new TimerTask() {
                public void onTimeout() {
                    load();
                }

                @Override
                public void run() {
                    // The TimerTask runs on the timer thread, but the WebView must be created on
                    // the UI thread, hence the hop.
                    activity.runOnUiThread(this::onTimeout);
                }
            }, delay);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void load() {
        // Builds the WebView with this loader's client classes and AgentWeb's error page for
        // main-frame errors, and disallows opening other pages.
        agentWeb = AgentWeb.with(activity)
                .setAgentWebParent(new LinearLayout(activity.getApplicationContext()),
                        new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .setWebViewClient(new LoaderWebClient())
                .setWebChromeClient(new LoaderChromeClient())
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DISALLOW)
                .interceptUnkownUrl()
                .createAgentWeb()
                .ready()
                .get();

        WebSettings settings = agentWeb.getAgentWebSettings().getWebSettings();
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);

        // Applies the settings, then exposes JsBridge as window.local_obj, which the script
        // injected in onPageFinished calls.
        agentWeb.getAgentWebSettings().toSetting(agentWeb.getWebCreator().getWebView());
        agentWeb.getWebCreator().getWebView().addJavascriptInterface(new JsBridge(), "local_obj");

        // 判断post请求的PostBody
        if (url.startsWith("POST:")) {
            if (url.matches(".*PostBody=\\{.*?\\}.*")) {
                Pattern pChannelCompile = Pattern.compile("(\\??&?PostBody=(\\{.*?\\}))");
                Matcher mChannelCompile = pChannelCompile.matcher(url);
                if (mChannelCompile.find()) {
                    String tmp1 = mChannelCompile.group(1);        // 匹配url的自定义的PostBody配置参数 - 包括PostBody
                    url = url.replace(tmp1, "");                     // 去除url自定义的PostBody配置参数
                    postBody = mChannelCompile.group(2);            // PostBody=之后的参数
                }
            }
            // Same extraction for a JSON body. If both blocks are present, shouldInterceptRequest
            // sends the JSON one.
            if (url.matches(".*JsonBody=\\{.*?\\}.*")) {
                Pattern pChannelCompile = Pattern.compile("(\\??&?JsonBody=(\\{.*?\\}))");
                Matcher mChannelCompile = pChannelCompile.matcher(url);
                if (mChannelCompile.find()) {
                    String tmp = mChannelCompile.group(1);
                    url = url.replace(tmp, "");
                    jsonBody = mChannelCompile.group(2);
                }
            }
            // Drops the five-character POST: prefix, leaving the plain URL that the WebView will
            // request and the interceptor will match.
            url = url.substring(5);
            postMode = true;
            postUrl = url;
        } else {
            postMode = false;
        }
        // Header blocks are handled for both GET and POST URLs. postUrl is reset to the cleaned
        // URL so the interceptor still matches it and applies the parsed headers.
        if (url.matches(".*Header=\\{.*?\\}.*")) {
            Pattern hChannelCompile = Pattern.compile("(\\??&?Header=(\\{.*?\\}))");
            Matcher mChannelCompile = hChannelCompile.matcher(url);
            if (mChannelCompile.find()) {
                String huStr = mChannelCompile.group(1);
                url = HttpRequestHelper.removeHeaderBlock(url, huStr);
                huStr = mChannelCompile.group(2);             // Header=之后的参数
                headers = HttpRequestHelper.loadCookies(activity, url, huStr);
                postUrl = url;
            }
        } else {
            // Without a Header block, saved cookies for this URL are synced before loading.
            HttpRequestHelper.syncSavedCookies(activity, url);
        }
        // Ten-second watchdog for the whole load. JsBridge and a reported main-frame error cancel
        // it; otherwise it destroys the WebView and reports a timeout on the UI thread.
        timeoutTimer = new Timer();
        timeoutTimer.schedule(new TimerTask() {
            // 自定义超时
            public void onTimeout() {
                destroyWebView();
                reportFailure(new Exception("网页加载超时！"));
            }

            @Override
            public void run() {
                activity.runOnUiThread(this::onTimeout);
            }

        }, 10000);

        agentWeb.getUrlLoader().loadUrl(url);
    }

    private final class JsBridge {
        /**
         * Called by the page script with the rendered innerHTML. JavaScript-interface methods run
         * on a WebView background thread, which is why the WebView is destroyed through
         * runOnUiThread while the result is posted directly.
         */
        @JavascriptInterface
        public void showSource(String html) {
            // Cancelling first stops the timeout from also reporting a failure after this success.
            timeoutTimer.cancel();

            reportSuccess(html);
            activity.runOnUiThread(WebCodeLoader.this::destroyWebView);
        }
    }

    class LoaderWebClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Persists the page's cookies before the source is extracted.
            HttpRequestHelper.saveCookies(activity, url);
            // Run inside the page, this script passes document.documentElement.innerHTML to
            // JsBridge.showSource. That is the markup inside the html element, without the html
            // tag itself.
            String js = "javascript:" +
                    "window.local_obj.showSource(" +
                    "document.documentElement.innerHTML" +
                    ");";

            view.loadUrl(js);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // The first main-frame error goes only to default handling, which shows AgentWeb's
            // error page, and nothing is reported. From the second main-frame error on, the
            // timeout is cancelled, the WebView destroyed and a failure posted. Sub-resource
            // errors are ignored in both cases.
            if (mainErrorPending) {
                if (request.isForMainFrame()) {
                    mainErrorPending = false;
                    super.onReceivedError(view, request, error);
                }
            } else {
                if (request.isForMainFrame()) {
                    timeoutTimer.cancel();
                    activity.runOnUiThread(WebCodeLoader.this::destroyWebView);
                    reportFailure(new Exception("网页加载失败！"));
                }
            }
        }

        @SuppressLint("WebViewClientOnReceivedSslError")
        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Aborts any load that has a certificate error instead of proceeding.
            sslErrorHandler.cancel();
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
            // WebView calls this on a background thread, so the blocking OkHttp execute below does
            // not stall the UI.
            final String url = request.getUrl().toString();
            // Removes the x-requested-with entry so it is not copied into the OkHttp request built
            // below.
            request.getRequestHeaders().remove("x-requested-with");

            // An empty response with null MIME type, encoding and stream answers non-web schemes
            // and blocked URLs without loading them.
            if (!(url.startsWith("http") || url.equals("about:blank") || url.contains("text/html"))) {
                return new WebResourceResponse(null, null, null);
            } else if (isBlocked(url)) {
                return new WebResourceResponse(null, null, null);
            } else if (url.equals(postUrl)) {
                try {
                    Request.Builder finalBuilder = new Request.Builder();

                    Map<String, String> reqHeaders = request.getRequestHeaders();
                    if (headers != null) {
                        // URL-supplied headers override WebView headers of the same name, because
                        // putAll runs after the WebView's own entries are already in the map.
                        reqHeaders.putAll(headers);
                    }
                    for (Map.Entry<String, String> entry : reqHeaders.entrySet()) {
                        finalBuilder.addHeader(entry.getKey(), entry.getValue());
                    }

                    // Both maps are cleared after copying, so the custom headers reach only the
                    // first intercepted request.
                    reqHeaders.clear();
                    if (headers != null) {
                        headers.clear();
                    }
                    Request trueRequest;
                    if (postMode) {
                        RequestBody postFormBody = null;
                        // A JSON body wins, and the form body is used only when there is no JSON
                        // body. With neither, an empty form is posted. Each body is nulled after
                        // use, so a repeated postUrl request posts an empty form.
                        if (jsonBody != null) {
                            postFormBody = RequestBody.create(jsonBody, HttpRequestHelper.JSON_MEDIA_TYPE);
                            jsonBody = null;
                        }
                        if (postBody != null && postFormBody == null) {
                            FormBody.Builder fb = new FormBody.Builder();


                            HttpRequestHelper.addFormFields(postBody, fb);

                            postFormBody = fb.build();
                            postBody = null;
                        }
                        if (postFormBody == null) {
                            postFormBody = new FormBody.Builder().build();
                        }
                        trueRequest = finalBuilder.url(url).post(postFormBody).build();
                    } else {
                        trueRequest = finalBuilder.url(url).get().build();
                    }

                    // A synchronous call. On success the body stream is handed to the WebView, and
                    // the response is closed here only when it is not returned.
                    Response response = client.newCall(trueRequest).execute();
                    if (response.isSuccessful()) {
                        // Only one Set-Cookie value is read. It is synced under the final request
                        // URL, which may differ from postUrl after redirects.
                        String newCookie = response.header("Set-Cookie", null);
                        if (newCookie != null) {
                            HttpRequestHelper.syncCookies(response.request().url().toString(), newCookie);
                        }
                        ResponseBody body = response.body();
                        if (body != null) {
                            return new WebResourceResponse("text/html", HttpRequestHelper.charsetName(body), body.byteStream());
                        }
                    }
                    response.close();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return super.shouldInterceptRequest(webView, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            final String url = request.getUrl().toString();
            // Returning false for URLs that are not http, about:blank or text/html skips the
            // default client's handling of them.
            if (!(url.startsWith("http") || url.contains("text/html") || url.equals("about:blank"))) {
                return false;
            }
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!(url.startsWith("http") || url.contains("text/html") || url.equals("about:blank"))) {
                return false;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

    }

    static class LoaderChromeClient extends WebChromeClient {
        /**
         * Confirms every alert at once and returns true, so no dialog is shown and the page script
         * continues.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            result.confirm();
            return true;
        }
    }

    public boolean isBlocked(String url) {
        if (blockShouldBlock == null) return false;

        try {
            for (int i = 0; i < blockShouldBlock.length(); i++) {
                if (url.contains(blockShouldBlock.getString(i))) {
                    return true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * agentWeb is set only in load, so this must not run before load has.
     */
    public void destroyWebView() {
        agentWeb.destroy();
    }

    /**
     * Posts a WebResult with the exception and this loader's url, tag, code and extra. Because
     * load reassigns url, it carries the cleaned URL once load has started and the raw one before.
     */
    public void reportFailure(Exception exception) {

        WebResult result = new WebResult();
        result.setError(exception);
        result.setText(url);
        result.setData(tag);
        result.setStatus(code);
        result.setBody(extra);
        EventBus.getDefault().post(result);
    }

    /**
     * Usually runs on the JavaScript bridge thread, so EventBus subscribers receive it there
     * unless they choose another thread mode.
     */
    public void reportSuccess(String content) {
        PageResult result = new PageResult();
        result.setContent(content);
        result.setUrl(url);
        result.setCode(code);
        result.setTag(tag);
        result.setExtra(extra);
        EventBus.getDefault().post(result);
    }

    /**
     * Defers to the default HttpsURLConnection hostname verifier, the check used for plain HTTPS
     * connections.
     */
    private static boolean verifyHostname(final String hostname, final SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
