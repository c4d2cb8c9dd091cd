/*
 * Loads queued play requests one at a time into an embedded AgentWeb WebView and captures the
 * media URL the page requests, handing it to a PlayCallback as a PlayInfo. The constructor builds
 * the WebView, starts SniffLoader and fetches the no-jump list, then chains two remote config
 * requests; whichever way they end, startSniffing launches SniffThread. SniffThread takes a
 * request whenever sniffPending is true, arms a 15-second timeout and calls prepareAndLoad, which
 * rewrites the URL from the skip or analysis config, strips POST and header blocks and loads it on
 * the UI thread. SniffWebViewClient then fetches the main URL through OkHttp, reports target-regex
 * hits at once and queues other non-static resources in foundRequests for SniffLoader. onSniffOut,
 * the resolve error callback and the timeout each set sniffPending again so the next request can
 * start.
 */
package app.sniff;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fennotro.pro.R;
import com.fennotro.pro.Utils.JniUtil;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;

import java.lang.reflect.Method;
import java.net.Proxy;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.crawl.BaseRule;
import app.crawl.LinkCallback;
import app.crawl.SearchController;
import app.crawl.UrlResolveTask;

import app.subscribe.SubscribeManager;

import app.textutil.HttpRequestHelper;
import app.video.VideoTypeGetter;

import app.rennotro.PageResult;
import app.rennotro.WebCodeGetter;
import app.rennotro.WebResult;

import app.callback.AdCallback;
import app.callback.ArrayCallback;
import config.ConfigManager;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import app.prefs.PrefsUtil;

/**
 * 钻入WebView嗅探页面
 */
public class WebSniffer {
    /**
     * Used for preferences, config lookups and cookie sync; the separate activity field is what
     * posts work to the UI thread.
     */
    private final Context context;
    private final AgentWeb agentWeb;
    /**
     * Fetches page source for the hosts isSpecialSite lists; results return as PageResult events
     * tagged with this instance and land in handleWebCode.
     */
    private final WebCodeGetter urlRouter;
    /**
     * Consumer of foundRequests, started in the constructor and cancelled in destroy.
     */
    private final SniffLoader webCodeLoader;
    private final SubscribeManager configRepo;

    /**
     * Form body cut out of a "PostBody={...}" block of a POST: URL; used by the first intercepted
     * main-frame request and then set back to null.
     */
    private String postBody;
    /**
     * Set by prepareAndLoad before any load; supplies the sniff rules read by the WebView client
     * and the title, source and item copied into PlayInfo.
     */
    private PlayRequest currentRequest;
    private SniffThread sniffThread;

    /**
     * Headers built from a "Header={...}" block; merged into the main-frame OkHttp request once
     * and then cleared.
     */
    private Map<String, String> extraHeaders;
    /**
     * HTTP/1.1 only, no proxy, 10-second connect timeout; used only for the main-frame fetch in
     * shouldInterceptRequest.
     */
    private final OkHttpClient httpClient;
    /**
     * JSON body from a "JsonBody={...}" block; when both blocks are present it wins over postBody.
     */
    private String jsonBody;
    /**
     * Fallback scheduled after a failed main-frame fetch; any later non-main request cancels it.
     */
    private Timer retryTimer;
    /**
     * Per-request 15-second timer; cancelled when a result or resolve error arrives so only one
     * outcome is reported.
     */
    private Timer timeoutTimer;
    /**
     * Substrings read from the "noJump" config; a request URL containing any of them gets an empty
     * response. Null until the config arrives, so nothing is blocked before then.
     */
    private JSONArray noJumpList;

    private PlayCallback listener;
    /**
     * Filled by addRequest and drained one entry at a time by SniffThread, in FIFO order.
     */
    private final LinkedBlockingQueue<PlayRequest> pendingRequests;
    /**
     * Candidate resources shared with SniffLoader; the WebView client adds to it from its
     * background thread.
     */
    private final LinkedBlockingQueue<SniffedResource> foundRequests;

    /**
     * Polled by SniffThread on every loop pass; volatile because destroy sets it from another
     * thread.
     */
    private volatile boolean destroyed;
    /**
     * Gate for SniffThread: true means the previous request has ended (found, failed or timed out)
     * and the next may be taken. Written from the UI, timer and resolve threads, hence volatile.
     */
    private volatile boolean sniffPending;
    /**
     * Keyed by exact page URL; an entry replaces that URL before loading.
     */
    private JSONObject skipConfig;
    /**
     * Recomputed for every request in prepareAndLoad and read when the main request is
     * intercepted.
     */
    private boolean isPost;
    private final Activity activity;
    /**
     * Set only when a URL is loaded directly, which lets onPageFinished run a per-host cleanup
     * script.
     */
    private boolean needsCleanup;
    /**
     * Once true, onPageFinished calls onPlayDone; set by a cleanup script run or by handleWebCode
     * rendering fetched source.
     */
    private boolean pageCleaned;
    /**
     * Analysis API entries keyed by API name, each with an "apiSupport" list of site labels;
     * consulted by findMatchingApi.
     */
    private JSONObject analysisConfig;

    /**
     * Receives the outcome of UrlResolveTask: a link is routed into onSniffOut like a WebView hit,
     * and an error reports failure and releases the gate.
     */
    private final LinkCallback snifferCallback = new LinkCallback() {
        private void showFailure() {
            WebSniffer.this.listener.onPlayError("解析失败！");
        }

        @Override
        public void onError(Exception e) {
            // Cancelling first keeps the timeout task from also reporting an error for the same
            // request.
            if (WebSniffer.this.timeoutTimer != null) {
                WebSniffer.this.timeoutTimer.cancel();
                WebSniffer.this.timeoutTimer = null;
            }
            // The listener is UI-facing, and this callback may run on the resolve task's thread.
            WebSniffer.this.activity.runOnUiThread(() -> showFailure());
            // Lets SniffThread move on to the next queued request after a failed resolve.
            WebSniffer.this.sniffPending = true;
        }

        @Override
        public void onLink(String url, Object type) {
            // The type object is cast to String, and the headers are null because no intercepted
            // request exists for a resolved link.
            WebSniffer.this.onSniffOut(new SniffResult(WebSniffer.this, null, (String) type, url, null));
        }
    };

    /**
     * Registers on EventBus, so destroy must be called to unregister. Sniffing does not start
     * here: the "analysisApi" and then "sniffUrlSkip" configs are fetched first, and each path
     * through the callbacks ends in one startSniffing call. If a config fails, its field stays
     * null, a toast shows the message, and requests are loaded without that rewriting.
     */
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled", "AddJavascriptInterface"})
    public WebSniffer(final Activity activity, final Context context, ViewGroup rootView, int dummy) {
        this.activity = activity;
        this.context = context;
        // Needed for the @Subscribe handlers below; destroy unregisters.
        EventBus.getDefault().register(this);
        // Links outside the page are not opened in other apps, unknown schemes are intercepted,
        // and the sniffing WebView and Chrome clients are installed before the WebView is created.
        final AgentWeb mAgentWeb = AgentWeb.with(activity).setAgentWebParent(rootView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)).useDefaultIndicator().setWebViewClient(new SniffWebViewClient()).setWebChromeClient(new SniffChromeClient()).setMainFrameErrorView(R.layout.agentweb_error_page, ViewGroup.LayoutParams.MATCH_PARENT).setSecurityType(AgentWeb.SecurityType.STRICT_CHECK).setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DISALLOW).interceptUnkownUrl().createAgentWeb().ready().get();
        this.agentWeb = mAgentWeb;
        WebSettings webSettings = mAgentWeb.getAgentWebSettings().getWebSettings();
        // Multiple windows and JavaScript let player pages build their players; playback without a
        // user gesture lets media start by itself so its request can be seen.
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        // Pushes the adjusted settings onto the WebView that AgentWeb created.
        mAgentWeb.getAgentWebSettings().toSetting(mAgentWeb.getWebCreator().getWebView());
        this.pendingRequests = new LinkedBlockingQueue();
        this.foundRequests = new LinkedBlockingQueue();
        this.httpClient = new OkHttpClient.Builder().protocols(Collections.singletonList(Protocol.HTTP_1_1)).retryOnConnectionFailure(true).proxy(Proxy.NO_PROXY).connectTimeout(10, TimeUnit.SECONDS).build();
        // Started before any request exists so it is already waiting when the first candidates
        // arrive.
        this.webCodeLoader = new SniffLoader(this, this.foundRequests);
        this.webCodeLoader.start();
        // Fetched asynchronously; on failure the list stays null and matchesNoJump blocks nothing.
        ConfigManager.getInstance(context).request("noJump", new ArrayCallback() {
            @Override
            public void onSuccess(JSONArray jsonArray) {noJumpList = jsonArray;}

            @Override
            public void onFailure(String message) {}
        });
        this.urlRouter = new WebCodeGetter(this, context);
        this.configRepo = SubscribeManager.getInstance(activity.getApplication());
        // The skip config is only requested after the analysis config succeeds, so a failure here
        // starts sniffing with both configs null.
        this.configRepo.requestConfig("analysisApi", new AdCallback() {
            @Override
            public void onFailure(String message) {
                WebSniffer.this.startSniffing();
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(JSONObject jSONObject) {
                analysisConfig = jSONObject;
                configRepo.requestConfig("sniffUrlSkip", new AdCallback() {
                    @Override
                    public void onFailure(String message) {
                        WebSniffer.this.startSniffing();
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(JSONObject jSONObject) {
                        WebSniffer.this.skipConfig = jSONObject;
                        WebSniffer.this.startSniffing();
                    }
                });
            }
        });
    }

    /**
     * Loops until destroyed; each time sniffPending is true it clears the flag, blocks on the
     * queue, waits the request's delay, arms the timeout and prepares the load. The flag stays
     * false until a result, resolve error or timeout sets it again, so only one request is in
     * flight.
     */
    class SniffThread extends Thread {
        @Override
        public void run() {
            while (true) {
                if (WebSniffer.this.destroyed) {
                    return;
                }
                if (WebSniffer.this.sniffPending) {
                    // Cleared before take so a request that arrives later still waits for the
                    // current one to end.
                    WebSniffer.this.sniffPending = false;
                    try {
                        PlayRequest request = WebSniffer.this.pendingRequests.take();
                        // Per-request pause before loading, in milliseconds.
                        Thread.sleep(request.getDelayMillis());
                        if (WebSniffer.this.timeoutTimer != null) {
                            WebSniffer.this.timeoutTimer.cancel();
                        }
                        WebSniffer.this.timeoutTimer = new Timer();
                        // On expiry reports "嗅探超时！", prefixed with the current source when known,
                        // and releases the gate even when no listener is set.
                        WebSniffer.this.timeoutTimer.schedule(new TimerTask() {
                            public void run() {
                                if (listener != null) {
                                    final String msg = currentRequest == null ? "嗅探超时！" : currentRequest.getSource() + " 嗅探超时！";
                                    WebSniffer.this.timeoutTimer = null;
                                    WebSniffer.this.activity.runOnUiThread(() -> showMessage(msg));
                                }
                                WebSniffer.this.sniffPending = true;
                            }

                            private void showMessage(String message) {
                                WebSniffer.this.listener.onPlayError(message);
                            }
                        }, 15000);
                        prepareAndLoad(request);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Each pair is a selector kind and a name, removing only the first matching element;
     * {"ClassName","headBox"} gives
     * "javascript:document.getElementsByClassName('headBox')[0].remove();". If an element is
     * absent, that statement throws and the statements after it do not run.
     */
    private String buildRemoveScript(String[][] elements) {
        StringBuilder jsBuilder = new StringBuilder();
        jsBuilder.append("javascript:");
        for (String[] el : elements) {
            jsBuilder.append("document.getElementsBy").append(el[0]).append("('").append(el[1]).append("')[0].remove();");
        }
        return jsBuilder.toString();
    }

    // 返回移除该站点页头等元素的脚本，无匹配站点时为 null
    public String getCleanupScript(String url) {
        // Checks run in order and the first plain substring hit wins, so a URL whose query
        // mentions a listed host also matches.
        if (url.contains("bilibili.com")) {
            return buildRemoveScript(new String[][]{{"ClassName", "b-top-nav"}});
        } else if (url.contains("mgtv.com")) {
            return buildRemoveScript(new String[][]{{"ClassName", "mg-down-btn"}, {"ClassName", "mg-header-topnav"}, {"ClassName", "mg-header-bar"}});
        } else if (url.contains("baofeng.com")) {
            return buildRemoveScript(new String[][]{{"TagName", "header"}});
        } else if (url.contains("iqiyi.com")) {
            return buildRemoveScript(new String[][]{{"ClassName", "m-navigation"}});
        } else if (url.contains("film.sohu.com")) {
            return buildRemoveScript(new String[][]{{"ClassName", "js_header"}});
        } else if (url.contains("cctv.com")) {
            return buildRemoveScript(new String[][]{{"ClassName", "title_area"}, {"ClassName", "head_diceng"}});
        } else if (url.contains("fun.tv") || url.contains("funshion.com")) {
            return buildRemoveScript(new String[][]{{"ClassName", "g-hd"}});
        } else if (url.contains("le.com")) {
            return buildRemoveScript(new String[][]{{"ClassName", "headBox"}});
        }
        return null;
    }

    /**
     * Plain substring test against each entry; a null list or a JSON read error gives false.
     */
    public boolean matchesNoJump(String str) {
        if (this.noJumpList == null) {
            return false;
        }
        try {
            for (int i = 0; i < this.noJumpList.length(); i++) {
                if (str.contains(this.noJumpList.getString(i))) {
                    return true;
                }
            }
            return false;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns the API entry whose "apiSupport" list contains the site label taken from target. If
     * a "lastApi" preference is saved and that entry supports the site, it is chosen; otherwise
     * the first supporting entry in key order. Returns null when target holds "http" twice, when
     * apiList is null or when no label is found; a JSON error stops the scan and returns whatever
     * was found so far.
     */
    public static JSONObject findMatchingApi(Context context, JSONObject apiList, String target) {
        boolean matchLast;
        JSONObject result = null;
        try {
            String lastApi = PrefsUtil.getPrefs(context, "setting").getString("lastApi", null);
            // With no saved preference the first supporting entry is returned at once.
            matchLast = lastApi == null;
            Matcher m = Pattern.compile("https?://.*\\.(.*?)\\..*/").matcher(target);
            // A URL that already embeds another http URL is left alone.
            if (target.matches(".*http.*http.*")) return null;
            if (apiList == null) return null;
            if (!m.find()) return null;
            String siteName = m.group(1);
            Iterator<String> it = apiList.keys();
            while (it.hasNext()) {
                String apiName = it.next();
                // After a hit, only the preferred entry may still replace it.
                if (result != null && !apiName.equals(lastApi)) continue;
                JSONObject api = apiList.getJSONObject(apiName);
                JSONArray sites = api.getJSONArray("apiSupport");
                for (int i = 0; i < sites.length(); ++i) {
                    if (!sites.getString(i).equals(siteName)) continue;
                    result = api;
                    break;
                }
                if (matchLast && result != null) return result;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Runs on SniffThread. The URL is rewritten from skipConfig, or else from a matching analysis
     * API, then POST and header blocks are stripped; the load itself is posted to the UI thread.
     * An API with realUrlRegex skips the WebView entirely and resolves through UrlResolveTask.
     */
    private void prepareAndLoad(PlayRequest req) {
        String url = req.getUrl();
        if (url.contains("\\/")) {
            url = url.replaceAll("\\\\/", "/");
        }
        // A skip entry replaces the URL and clears all sniff rules, so the new page is sniffed
        // without request-specific rules.
        if (this.skipConfig != null && this.skipConfig.has(url)) {
            try {
                JSONObject skip = this.skipConfig.getJSONObject(url);
                if (skip.optBoolean("encrypted", false)) {
                    // An "encrypted" entry is passed through JniUtil.decode before use.
                    url = JniUtil.decode(null, skip.getString("skipUrl"));
                } else {
                    url = skip.getString("skipUrl");
                }
                req.setSniffTargetRegex(null);
                req.setSniffTargetExtensions(null);
                req.setSniffExcludeRegex(null);
                req.setSniffJavaScript(null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            JSONObject api = findMatchingApi(this.context, this.analysisConfig, url);
            if (api != null) {
                // The page URL replaces "{ItemUrlOrId}" in the API's "apiUrl" template, and
                // fillPlaceholders then fills any remaining placeholders.
                url = SearchController.fillPlaceholders(this.context, SearchController.getDecodedString(api, "apiUrl").replace("{ItemUrlOrId}", url));
                if (api.has("realUrlRegex")) {
                    req.setUrl(url);
                    // Marked as resolving and stored as current so onSniffOut can build PlayInfo
                    // from it; the early return skips POST and header handling, while the timeout
                    // armed by SniffThread stays active.
                    req.setResolving(true);
                    this.currentRequest = req;
                    UrlResolveTask task = new UrlResolveTask(this.activity, new BaseRule(SearchController.getDecodedString(api, "realUrlRegex"), SearchController.getDecodedString(api, "realApiRegex"), SearchController.getDecodedString(api, "realExtensionsRegex"), SearchController.getDecodedString(api, "finalUrl")), url, this.snifferCallback);
                    task.start();
                    return;
                }
                // Without realUrlRegex the API URL is loaded in the WebView with the API's own
                // sniff rules.
                req.setUrl(url);
                req.setSniffTargetRegex(SearchController.getDecodedString(api, "sniffTargetRegex"));
                req.setSniffTargetExtensions(SearchController.getDecodedString(api, "sniffTargetExtensions"));
                req.setSniffExcludeRegex(SearchController.getDecodedString(api, "sniffExcludeRegex"));
                req.setSniffJavaScript(SearchController.getDecodedString(api, "sniffJavaScript"));
            }
        }
        if (url.startsWith("POST:")) {
            Matcher m;
            if (url.matches(".*PostBody=\\{.*?\\}.*")) {
                m = Pattern.compile("(\\??&?PostBody=(\\{.*?\\}))").matcher(url);
                if (m.find()) {
                    url = url.replace(m.group(1), "");
                    this.postBody = m.group(2);
                }
            }
            if (url.matches(".*JsonBody=\\{.*?\\}.*")) {
                m = Pattern.compile("(\\??&?JsonBody=(\\{.*?\\}))").matcher(url);
                if (m.find()) {
                    url = url.replace(m.group(1), "");
                    this.jsonBody = m.group(2);
                }
            }
            // Drops the five-character "POST:" prefix once the body blocks are gone.
            url = url.substring(5);
            this.isPost = true;
        } else {
            this.isPost = false;
        }
        // With a Header block, its text is removed from the URL and the headers come from
        // loadCookies; without one, saved cookies for the URL are synced instead.
        if (url.matches(".*Header=\\{.*?\\}.*")) {
            Matcher m = Pattern.compile("(\\??&?Header=(\\{.*?\\}))").matcher(url);
            if (m.find()) {
                url = HttpRequestHelper.removeHeaderBlock(url, m.group(1));
                String headerJson = m.group(2);
                this.extraHeaders = HttpRequestHelper.loadCookies(this.activity, url, headerJson);
            }
        } else {
            HttpRequestHelper.syncSavedCookies(this.context, url);
        }
        // The final URL is stored on the request because shouldInterceptRequest spots the main
        // request by string equality with it.
        req.setUrl(url);
        req.setResolving(false);
        this.currentRequest = req;
        // WebView calls must run on the UI thread.
        this.activity.runOnUiThread(() -> loadOnUiThread(req));
    }

    private void loadOnUiThread(PlayRequest req) {
        loadUrlInWebView(req);
    }

    /**
     * A URL with two "http" parts is wrapped in a full-screen iframe page whose title is the
     * HTML-escaped title and source, with the target as base URL. Hosts from isSpecialSite go
     * through urlRouter, whose fetched source returns in handleWebCode; all others load directly
     * with cleanup enabled.
     */
    private void loadUrlInWebView(PlayRequest req) {
        String url = req.getUrl();
        if (url.matches("http.*http.*")) {
            String html = "<html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title>" + TextUtils.htmlEncode(String.valueOf(req.getTitle())) + " " + TextUtils.htmlEncode(String.valueOf(req.getSource())) + "</title><style type=\"text/css\">body,html,div{background-color:#000;padding: 0;margin: 0;width:100%;height:100%;color:#aaa;}</style></head><body><iframe width=\"100%\" height=\"100%\" allowTransparency=\"true\" frameborder=\"0\" allowfullscreen=\"true\" scrolling=\"no\" src=\"" + TextUtils.htmlEncode(url) + "\"></iframe></body></html>";
            this.agentWeb.getUrlLoader().loadDataWithBaseURL(url, html, "text/html", "utf-8", null);
        } else {
            // One mobile host is swapped for its www host, and http for https.
            if (url.contains("m.ixigua.com")) {
                url = url.replace("m.ixigua.com", "www.ixigua.com").replace("http://", "https://");
            }
            if (this.isSpecialSite(url)) {
                this.urlRouter.fetchUrl(url);
            } else {
                needsCleanup = true;
                this.agentWeb.getUrlLoader().loadUrl(url);
            }
        }

    }

    /**
     * The flag is set before the thread starts so the first queued request is taken at once.
     */
    private void startSniffing() {
        this.sniffPending = true;
        this.sniffThread = new SniffThread();
        this.sniffThread.start();
    }

    /**
     * Counts only requests still waiting; the one being sniffed is not included.
     */
    public int getPendingCount() {
        return this.pendingRequests.size();
    }

    public boolean isDestroyed() {
        return this.destroyed;
    }

    PlayRequest getCurrentRequest() {
        return this.currentRequest;
    }

    public void setListener(PlayCallback playCallback) {
        this.listener = playCallback;
    }

    /**
     * Non-blocking; the request is processed after all earlier ones have ended.
     */
    public void addRequest(PlayRequest playRequest) {
        this.pendingRequests.add(playRequest);
    }

    /**
     * Empty source triggers another fetch through urlRouter. For the first six host checks a video
     * id is cut from the URL or the source and an embed-player page is loaded; for the last two
     * the source is parsed with Jsoup, page chrome is removed and it is loaded under its own URL.
     * pageCleaned is set so the next onPageFinished calls onPlayDone.
     */
    public void handleWebCode(PageResult webCodeEvent) {
        String code = webCodeEvent.getContent();
        String url = webCodeEvent.getUrl();
        String videoId;
        if (TextUtils.isEmpty(code)) {
            this.urlRouter.fetchUrl(url);
            return;
        }
        this.pageCleaned = true;
        String embedUrl;
        // The id runs from "id_" to "?" or the end, minus ".html": "/v/id_AB12.html?x=1" gives
        // "AB12".
        if (url != null && url.contains("youku.com") && url.contains("id_")) {
            int query = url.indexOf("?");
            videoId = url.substring(url.indexOf("id_") + 3, query == -1 ? url.length() : query).replace(".html", "");
            new StringBuilder().append("webViewLoadCode: videoId=").append(videoId);
            embedUrl = "<html><body><style type=\"text/css\">body,html,video,iframe{background-color:#000;padding: 0;margin: 0;width:100%;height:100%;color:#aaa;}</style><iframe src='http://player.youku.com/embed/" + TextUtils.htmlEncode(videoId) + "' frameborder=0 'allowfullscreen'></iframe></body></html>";
            this.agentWeb.getUrlLoader().loadData(embedUrl, "text/html", "gzip");
        } else if (url != null && url.contains("tudou.com") && url.contains("==.html")) {
            // The segment after the last "/" up to ".html": "/a/xy==.html" gives "xy==".
            videoId = url.substring(url.lastIndexOf("/") + 1, url.indexOf(".html"));
            new StringBuilder().append("webViewLoadCode: videoId=").append(videoId);
            embedUrl = "<html><body><style type=\"text/css\">body,html,video,iframe{background-color:#000;padding: 0;margin: 0;width:100%;height:100%;color:#aaa;}</style><iframe src='http://player.youku.com/embed/" + TextUtils.htmlEncode(videoId) + "' frameborder=0 'allowfullscreen'></iframe></body></html>";
            this.agentWeb.getUrlLoader().loadData(embedUrl, "text/html", "gzip");
        } else if (url != null && code != null && !code.equals("") && url.contains("v.qq.com")) {
            // The id keeps its "vid=" prefix because it becomes the embed URL's query:
            // "?vid=k9&p=2" gives "vid=k9". Without it in the URL, the value after "\"vid\":\""
            // (seven characters) is taken from the source.
            if (url.contains("vid=")) {
                new StringBuilder().append("webViewLoadCode: url have vid ").append(url);
                int amp = url.indexOf("&", url.indexOf("vid="));
                videoId = url.substring(url.indexOf("vid="), amp == -1 ? url.length() : amp);
            } else {
                int vid = code.indexOf("\"vid\":\"") + 7;
                videoId = code.substring(vid, code.indexOf("\"", vid));
                videoId = "vid=" + videoId;
            }
            new StringBuilder().append("webViewLoadCode: videoId=").append(videoId);
            embedUrl = "<html><body><style type=\"text/css\">body,html,video,iframe{background-color:#000;padding: 0;margin: 0;width:100%;height:100%;color:#aaa;}</style><iframe src='https://v.qq.com/txp/iframe/player.html?" + TextUtils.htmlEncode(videoId) + "' frameborder=0 'allowfullscreen'></iframe></body></html>";
            this.agentWeb.getUrlLoader().loadData(embedUrl, "text/html", "gzip");
        } else if (url != null && code != null && !code.equals("") && url.contains("tv.sohu.com")) {
            // Skips the four-character "vid:" and takes up to the next comma, dropping single
            // quotes: "vid:'123'," gives "123".
            int start = code.indexOf("vid:") + 4;
            int end = code.indexOf(",", start);
            videoId = code.substring(start, end).replaceAll("'", "");
            new StringBuilder().append("webViewLoadCode: videoId=").append(videoId);
            embedUrl = "<html><body><style type=\"text/css\">body,html,video,iframe{background-color:#000;padding: 0;margin: 0;width:100%;height:100%;color:#aaa;}</style><iframe frameborder=\"0\" src=\"https://tv.sohu.com/s/sohuplayer/iplay.html?vid=" + TextUtils.htmlEncode(videoId) + "&autoplay=true&disablePlaylist=true\" allowFullScreen=\"true\" scrolling=\"no\"></iframe></body></html>";
            this.agentWeb.getUrlLoader().loadData(embedUrl, "text/html", "gzip");
        } else if (url != null && code != null && !code.equals("") && url.contains("pptv.com")) {
            int start = code.indexOf("\"cid\":");
            int end = code.indexOf(",", start);
            // Skips the six-character "\"cid\":" marker: "\"cid\":456," gives "456".
            videoId = code.substring(start + 6, end);
            new StringBuilder().append("webViewLoadCode: videoId=").append(videoId);
            embedUrl = "<html><body><style type=\"text/css\">body,html,video,iframe{background-color:#000;padding: 0;margin: 0;width:100%;height:100%;color:#aaa;}</style><iframe src=\"http://player.pptv.com/iframe/index.html#id=" + TextUtils.htmlEncode(videoId) + "&ctx=o%3Dv_share\" frameborder=0 'allowfullscreen'></iframe></body></html>";
            this.agentWeb.getUrlLoader().loadData(embedUrl, "text/html", "gzip");
        } else if (url != null && url.contains("wasu.cn")) {
            int query = url.indexOf("?");
            // Last path segment before any query: "/play/id/77?x" gives "77".
            videoId = url.substring(url.lastIndexOf("/") + 1, query == -1 ? url.length() : query);
            new StringBuilder().append("webViewLoadCode: videoId=").append(videoId);
            embedUrl = "<html><body><style type=\"text/css\">body,html,video,iframe{background-color:#000;padding: 0;margin: 0;width:100%;height:100%;color:#aaa;}</style><iframe src='https://www.wasu.cn/Play/iframe/id/" + TextUtils.htmlEncode(videoId) + "' frameborder=0 'allowfullscreen'></iframe></body></html>";
            this.agentWeb.getUrlLoader().loadData(embedUrl, "text/html", "gzip");
        } else if (url != null && (url.contains("cctv.com") || url.contains("cntv.cn")) && code != null && !code.equals("")) {
            Document document = Jsoup.parse(code);
            // A missing element throws NullPointerException, which is caught so the cleaned page
            // still loads; removals after the failing one are skipped.
            try {
                document.getElementById("header_20180723").remove();
                document.getElementsByClass("ind_footersearch2_xq18058_cemg").remove();
            } catch (NullPointerException ne) {
                ne.printStackTrace();
            }
            String html = document.toString();
            // The page URL is both base and history URL so relative links and scripts resolve
            // against the original site.
            this.agentWeb.getUrlLoader().loadDataWithBaseURL(url, html, "text/html", "utf-8", url);
        } else if (url != null && url.contains("1905.com") && code != null && !code.equals("")) {
            Document document2 = Jsoup.parse(code);
            try {
                document2.getElementsByTag("header").remove();
                document2.getElementById("app_store").remove();
                document2.getElementsByClass("open-app").remove();
                document2.getElementsByClass("blueStyle").remove();
                document2.getElementsByClass("floatMark nonVIP").remove();
            } catch (NullPointerException ne) {
                ne.printStackTrace();
            }
            code = document2.toString();
            this.agentWeb.getUrlLoader().loadDataWithBaseURL(url, code, "text/html", "utf-8", url);
        }
    }

    /**
     * destroyed is set before the interrupt so SniffThread exits on its next loop pass instead of
     * taking another request. Unregisters from EventBus and tears down the WebView, the loader and
     * any running timeout.
     */
    public void destroy() {
        this.httpClient.cache();
        this.destroyed = true;
        EventBus.getDefault().unregister(this);
        this.agentWeb.destroy();
        SniffLoader loader = this.webCodeLoader;
        if (loader != null) {
            loader.cancel();
        }
        Thread thread = this.sniffThread;
        if (thread != null && !thread.isInterrupted()) {
            this.sniffThread.interrupt();
        }
        Timer timer = this.timeoutTimer;
        if (timer != null) {
            timer.cancel();
            this.timeoutTimer = null;
        }
    }

    public boolean isSpecialSite(String str) {
        // Plain substring checks against the nine names whose pages handleWebCode knows how to
        // rebuild.
        return str.contains("cctv.com") || str.contains("cntv.cn") || str.contains("1905.com") || str.contains("youku.com") || str.contains("tudou.com") || str.contains("v.qq.com") || str.contains("tv.sohu.com") || str.contains("pptv.com") || str.contains("wasu.cn");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWebCodeFailure(WebResult event) {}

    /**
     * EventBus delivers to every registered sniffer; the tag check keeps only results from this
     * instance's urlRouter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWebCodeSuccess(PageResult event) {
        if (event.getTag() != this) return;
        handleWebCode(event);
    }

    /**
     * Reached through EventBus and also called directly from the resolve callback and from
     * sniffFromRequest. It cancels the timeout, builds PlayInfo from currentRequest plus the found
     * URL, type, headers and referer, blanks the WebView, notifies the listener and releases the
     * gate for the next request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSniffOut(SniffResult event) {
        if (event.getOwner() != this) return;

        if (this.timeoutTimer != null) {
            this.timeoutTimer.cancel();
            this.timeoutTimer = null;
        }
        Map<String, String> headers = event.getHeaders();
        if (headers != null) {
            // Both spellings are removed because the map is keyed by exact strings; a copied Range
            // header would make a replayed request fetch only part of the stream.
            headers.remove("Range");
            headers.remove("range");
        }
        Class<?> cls = this.activity.getApplication().getClass();
        Method[] methods = cls.getDeclaredMethods();
        int len = methods.length;
        System.out.println("appMethodsCount:" + len);
        PlayInfo playInfo = new PlayInfo(currentRequest.getTitle(), currentRequest.getItem(), currentRequest.getSource(), currentRequest.getUrl(), event.getUrl(), event.getType(), currentRequest.getExtra(), headers);
        if (event.getReferer() != null) {
            playInfo.setReferer(event.getReferer());
        }
        // Loading a blank page stops the sniffed page and its requests; onPageFinished ignores
        // this URL.
        this.agentWeb.getUrlLoader().loadUrl("about:blank");
        if (this.listener != null) {
            this.listener.onPlayInfo(playInfo);
        }
        this.sniffPending = true;
    }

    /**
     * Confirms every JavaScript alert at once so no dialog holds up the page.
     */
    private static class SniffChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView webView, String str, String str2, JsResult jsResult) {
            jsResult.confirm();
            return true;
        }
    }

    private class SniffWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView webView, String str) {
            super.onPageFinished(webView, str);
            // The blank page loaded after a hit also fires this callback; returning keeps scripts
            // from being injected into it.
            if (str.equals("about:blank")) return;
            HttpRequestHelper.saveCookies(WebSniffer.this.activity, str);
            String jsCode = WebSniffer.this.currentRequest.getSniffJavaScript();
            if (jsCode != null) {
                // loadUrl runs script only when the URL carries the "javascript:" scheme, so the
                // prefix is added when the config omits it.
                if (!jsCode.startsWith("javascript:")) {
                    jsCode = "javascript:" + jsCode;
                }
                WebSniffer.this.agentWeb.getUrlLoader().loadUrl(jsCode);
            }
            WebSniffer.this.agentWeb.getUrlLoader().loadUrl("javascript:document.getElementsByClassName('video')[0].play();");
            if (WebSniffer.this.needsCleanup) {
                String cleanup = WebSniffer.this.getCleanupScript(str);
                if (cleanup != null) {
                    WebSniffer.this.pageCleaned = true;
                    WebSniffer.this.agentWeb.getUrlLoader().loadUrl(cleanup);
                }
            }
            if (WebSniffer.this.pageCleaned && WebSniffer.this.listener != null) {
                WebSniffer.this.activity.runOnUiThread(() -> notifyPageReady());
            }
        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webRequest, WebResourceError webError) {
            // Subframe and subresource errors are ignored, so only main-frame failures reach
            // AgentWeb's error page.
            if (webRequest.isForMainFrame()) {
                super.onReceivedError(webView, webRequest, webError);
            }
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler errHandler, SslError err) {
            // Any TLS certificate error cancels that load.
            errHandler.cancel();
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, final WebResourceRequest webRequest) {
            final String url = webRequest.getUrl().toString();
            new StringBuilder().append("shouldInterceptRequest: ").append(url);
            // Removing it from the map keeps it out of the OkHttp request built from this map
            // below.
            webRequest.getRequestHeaders().remove("x-requested-with");
            if (url.startsWith("http") || url.equals("about:blank") || url.contains("text/html")) {
                if (WebSniffer.this.matchesNoJump(url)) return new WebResourceResponse(null, null, null);
                if (url.equals(WebSniffer.this.currentRequest.getUrl())) {
                    try {
                        Request.Builder builder = new Request.Builder();
                        // Normally the WebView's headers are sent with extraHeaders overriding
                        // equal keys; with replace set, only extraHeaders are sent.
                        if (!WebSniffer.this.currentRequest.isReplaceHeaders()) {
                            Map<String, String> headers = webRequest.getRequestHeaders();
                            if (WebSniffer.this.extraHeaders != null) {
                                headers.putAll(WebSniffer.this.extraHeaders);
                                // Cleared so the block's headers apply to one request only.
                                WebSniffer.this.extraHeaders.clear();
                            }
                            for (Map.Entry<String, String> header : headers.entrySet()) {
                                builder.addHeader(header.getKey(), header.getValue());
                            }
                            headers.clear();
                        } else if (WebSniffer.this.extraHeaders != null) {
                            for (Map.Entry<String, String> header : WebSniffer.this.extraHeaders.entrySet()) {
                                builder.addHeader(header.getKey(), header.getValue());
                            }
                            WebSniffer.this.extraHeaders.clear();
                        }
                        Request fetchRequest;
                        if (WebSniffer.this.isPost) {
                            RequestBody requestBody = null;
                            // JSON body first, form body only when there is no JSON, and an empty
                            // form when neither exists, since a POST needs a body.
                            if (WebSniffer.this.jsonBody != null) {
                                requestBody = RequestBody.create(WebSniffer.this.jsonBody, HttpRequestHelper.JSON_MEDIA_TYPE);
                                WebSniffer.this.jsonBody = null;
                            }
                            if (WebSniffer.this.postBody != null && requestBody == null) {
                                FormBody.Builder formBuilder = new FormBody.Builder();
                                HttpRequestHelper.addFormParams(WebSniffer.this.postBody, formBuilder);
                                requestBody = formBuilder.build();
                                WebSniffer.this.postBody = null;
                            }
                            if (requestBody == null) {
                                requestBody = new FormBody.Builder().build();
                            }
                            fetchRequest = builder.url(url).post(requestBody).build();
                        } else {
                            fetchRequest = builder.url(url).get().build();
                        }
                        Response hr = WebSniffer.this.httpClient.newCall(fetchRequest).execute();
                        if (hr.isSuccessful()) {
                            // Only the first Set-Cookie value is read, stored under the final URL
                            // after any redirects.
                            String cookies = hr.header("Set-Cookie", null);
                            if (cookies != null) {
                                HttpRequestHelper.syncCookies(hr.request().url().toString(), cookies);
                            }
                            ResponseBody responseBody = hr.body();
                            if (responseBody != null) {
                                String encoding;
                                // WebResourceResponse takes the MIME type without parameters:
                                // "text/html; charset=utf-8" becomes "text/html", with the charset
                                // passed separately.
                                MediaType mediaType = responseBody.contentType();
                                if (mediaType != null) {
                                    encoding = mediaType.toString();
                                    int charsetIdx = encoding.indexOf(";");
                                    if (charsetIdx != -1) {
                                        encoding = encoding.substring(0, charsetIdx);
                                    }
                                } else {
                                    encoding = "text/html";
                                }
                                // The body stream is handed to the WebView to read, so the
                                // response is not closed on this path.
                                return new WebResourceResponse(encoding, HttpRequestHelper.charsetName(responseBody), responseBody.byteStream());
                            }
                        }
                        hr.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reached only when the fetch failed or had no body: after 1.5 seconds the
                    // main URL becomes a candidate, unless another request from the page cancels
                    // this first; the WebView then loads the URL itself.
                    WebSniffer.this.retryTimer = new Timer();
                    WebSniffer.this.retryTimer.schedule(new TimerTask() {
                        public void run() {
                            foundRequests.add(new SniffedResource(url, webRequest.getRequestHeaders()));
                        }
                    }, 1500);
                } else {
                    // Any other request shows the page is loading, so the pending fallback for the
                    // main URL is dropped.
                    if (WebSniffer.this.retryTimer != null) {
                        WebSniffer.this.retryTimer.cancel();
                        WebSniffer.this.retryTimer = null;
                    }
                    // The exclude regex must match the whole URL, since String.matches is used.
                    String sniffExcludeRegex = WebSniffer.this.currentRequest.getSniffExcludeRegex();
                    // 记录资源
                    if (sniffExcludeRegex == null || !url.matches(sniffExcludeRegex)) {
                        String directPlayRegex = WebSniffer.this.currentRequest.getSniffTargetRegex();
                        // 如果触发规则
                        if (directPlayRegex != null && url.matches(directPlayRegex)) {
                            // A target hit is reported at once on the UI thread and answered with
                            // an empty response, so the page does not fetch it itself.
                            WebSniffer.this.activity.runOnUiThread(() -> sniffFromRequest(url, webRequest));
                            return new WebResourceResponse(null, null, null);
                        }
                        // 如果非静态文件
                        if (!url.contains("text/html") && !url.matches(".*\\.((jpg)?(png)?(jpeg)?(gif)?(ico)?(js)?(html)?(htm)?(css)?(font)?(woff2)?(woff)?(webp)?(bmp)?(tiff)?(tga)?)+(\\?.+)?")) {
                            WebSniffer.this.foundRequests.add(new SniffedResource(url, webRequest.getRequestHeaders()));
                        }
                    }
                }
                // Allowed requests not answered above load normally.
                return super.shouldInterceptRequest(webView, webRequest);
            }
            return new WebResourceResponse(null, null, null);
        }

        /**
         * The type comes from the URL's extension, or "undetermined"; the intercepted request's
         * headers travel with the result so the player can repeat the request.
         */
        private void sniffFromRequest(String str, WebResourceRequest webRequest) {
            String videoKey = VideoTypeGetter.extensionType(str);
            SniffResult event = new SniffResult(WebSniffer.this, null, videoKey == null ? "undetermined" : videoKey, str, webRequest.getRequestHeaders());
            WebSniffer.this.onSniffOut(event);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webRequest) {
            // For other schemes false is returned without consulting AgentWeb's client, so its
            // handling of unknown schemes is bypassed.
            String url = webRequest.getUrl().toString();
            return (url.startsWith("http") || url.contains("text/html") || url.equals("about:blank")) && super.shouldOverrideUrlLoading(webView, webRequest);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String str) {
            // The older String overload applies the same scheme rule.
            return (str.startsWith("http") || str.contains("text/html") || str.equals("about:blank")) && super.shouldOverrideUrlLoading(webView, str);
        }

        /**
         * Called on the UI thread once a cleaned page has finished loading.
         */
        private void notifyPageReady() {
            WebSniffer.this.listener.onPlayDone();
        }
    }
}
