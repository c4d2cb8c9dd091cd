/*
 * Works out the video format of a URL on its own thread and reports it through VideoTypeCallback.
 * run calls detectType once. detectType strips an embedded Header={...} block and, for URLs
 * starting with POST:, PostBody={...} and JsonBody={...} blocks. It then tries the file extension
 * and, if that gives no answer, sends the request and matches the response's content type against
 * the registered MIME lists. The volatile running flag gates every callback; interrupt clears it,
 * and run calls interrupt when it finishes, so results that arrive after a cancel are dropped.
 */
package app.video;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.IOException;
import java.net.Proxy;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import app.sniff.VideoType;
import app.textutil.HttpRequestHelper;

/**
 * Each instance handles one URL and, being a Thread, can be started only once.
 */
public class VideoTypeGetter extends Thread {

    // 支持的视频类型
    private ArrayList<VideoType> videoTypes = new ArrayList<>();

    private final String url;
    private final VideoTypeCallback callback;
    private OkHttpClient client;
    /**
     * Set true in the constructor and false by interrupt, possibly from another thread; volatile
     * makes that change visible to the detecting thread before each callback check.
     */
    private volatile boolean running;

    public VideoTypeGetter(String url, VideoTypeCallback callback) {
        this.url = url;
        this.callback = callback;
        running = true;

        // 初始化 HTTPS 客户端
        // Uses the platform default trust store.
        X509TrustManager manager = HttpRequestHelper.platformTrustManager();
        SSLContext sslContext;
        try {
            // A failure to build the SSL context surfaces as an unchecked RuntimeException from
            // the constructor, before the thread is started.
            sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, new TrustManager[]{manager}, new java.security.SecureRandom());
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            throw new RuntimeException(e);
        }

        // The client speaks HTTP/1.1 only, bypasses system proxies, uses a 10 second connect
        // timeout and checks hostnames through allowHost.
        client = new OkHttpClient.Builder()
                .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                .retryOnConnectionFailure(true)
                .proxy(Proxy.NO_PROXY)
                .connectTimeout(10, TimeUnit.SECONDS)
                .sslSocketFactory(sslContext.getSocketFactory(), manager)
                .hostnameVerifier(VideoTypeGetter::allowHost)
                .build();

        // 注册支持的视频类型
        videoTypes.add(new VideoType("m3u8", new String[]{
                "application/vnd.apple.mpegurl",
                "application/mpegurl",
                "application/x-mpegurl",
                "audio/mpegurl",
                "audio/x-mpegurl", "text/plain"
        }));
        // Registration order matters, since a content type listed under two types would report
        // whichever was added first.
        videoTypes.add(new VideoType("mp4", new String[]{
                "video/mp4",
                "application/mp4",
                "video/h264",
                "video/mpeg4",
                "application/octet-stream",
                "binary/octet-stream"
        }));
        videoTypes.add(new VideoType("flv", new String[]{
                "video/x-flv"
        }));
        videoTypes.add(new VideoType("avi", new String[]{
                "video/avi",
                "video/x-msvideo"
        }));
    }

    // ==========================================================
    // 类型检测逻辑
    // ==========================================================
    private void detectType(String detectUrl) throws JSONException, IOException {
        // Each body variable stays null unless its block is found in the URL.
        String headerBody = null;
        String postBody = null;
        String jsonBody = null;
        String detectedType = null;

        // Header={...}
        if (detectUrl.matches(".*Header=\\{.*?}.*")) {
            Pattern p = Pattern.compile("(\\??&?Header=(\\{.*?}))");
            Matcher m = p.matcher(detectUrl);
            if (m.find()) {
                String part = m.group(1);
                headerBody = m.group(2);
                detectUrl = HttpRequestHelper.removeHeaderBlock(detectUrl, part);
            }
        }

        // POST: 解析
        boolean isPost = detectUrl.startsWith("POST:");
        if (isPost) {
            // Drops the five characters of POST:.
            detectUrl = detectUrl.substring(5);
            if (detectUrl.matches(".*PostBody=\\{.*?}.*")) {
                Pattern p = Pattern.compile("(\\??&?PostBody=(\\{.*?}))");
                Matcher m = p.matcher(detectUrl);
                if (m.find()) {
                    String part = m.group(1);
                    postBody = m.group(2);
                    // String.replace removes every occurrence of the matched text, not only the
                    // first.
                    detectUrl = detectUrl.replace(part, "");
                }
            }
            if (detectUrl.matches(".*JsonBody=\\{.*?}.*")) {
                Pattern p = Pattern.compile("(\\??&?JsonBody=(\\{.*?}))");
                Matcher m = p.matcher(detectUrl);
                if (m.find()) {
                    String part = m.group(1);
                    jsonBody = m.group(2);
                    detectUrl = detectUrl.replace(part, "");
                }
            }
        }

        // 根据扩展名快速识别
        String fileExt = MimeTypeMap.getFileExtensionFromUrl(detectUrl);
        if (fileExt != null && !fileExt.equals("") && detectUrl.contains(fileExt)) {
            for (VideoType type : videoTypes) {
                // The extension is lower-cased before comparing with type names, so .MP4 matches
                // mp4; the result then carries no response.
                if (fileExt.toLowerCase().equals(type.getName())) {
                    detectedType = type.getName();
                    if (running) callback.onSuccess(new VideoResult(detectUrl, detectedType, null));
                    return;
                }
            }
            // Any other non-empty extension except php ends detection here, with no request and no
            // callback. php and URLs without an extension fall through to the network check.
            if (!TextUtils.isEmpty(fileExt) && !fileExt.equals("php")) return;
        }

        // 构建请求
        Request.Builder builder = new Request.Builder();
        if (isPost) {
            RequestBody body = null;
            if (jsonBody != null)
                body = RequestBody.create(jsonBody, HttpRequestHelper.JSON_MEDIA_TYPE);
            if (postBody != null) {
                FormBody.Builder fb = new FormBody.Builder();
                HttpRequestHelper.addFormFields(postBody, fb);
                // A form body replaces any JSON body built just above, so when both blocks are
                // present the form fields are sent.
                body = fb.build();
            }
            // OkHttp's post needs a non-null body, so an empty form is used when neither block was
            // given.
            if (body == null) body = new FormBody.Builder().build();
            // An unparsable URL makes builder.url throw IllegalArgumentException, which run
            // catches and reports.
            builder.url(detectUrl).post(body);
        } else {
            builder.url(detectUrl).get();
        }

        // Header 注入
        if (headerBody != null) {
            // Malformed header JSON throws JSONException, which run catches and reports as a
            // failure.
            JSONObject json = new JSONObject(headerBody);
            for (Iterator<String> iter = json.keys(); iter.hasNext(); ) {
                String key = iter.next();
                builder.addHeader(key, json.getString(key));
            }
        }

        // Runs synchronously on this thread; network errors throw IOException up to run.
        Response response = client.newCall(builder.build()).execute();
        if (response.isSuccessful()) {
            MediaType mimeType = response.body().contentType();
            if (mimeType != null) {
                String type = mimeType.toString().toLowerCase();
                // Takes the URL of the final request, so after redirects the result carries the
                // redirected address.
                detectUrl = response.request().url().toString();

                for (VideoType videoType : videoTypes) {
                    for (String mime : videoType.getMimeTypes()) {
                        // Accepts an exact match, or a containing match that also declares UTF-8.
                        // Example: application/vnd.apple.mpegurl; charset=utf-8 matches m3u8,
                        // while video/mp4; charset=binary matches nothing.
                        if (type.equals(mime) || (type.contains(mime) && type.contains("charset=utf-8"))) {
                            detectedType = videoType.getName();
                            // The response is passed on unclosed, so the callback becomes
                            // responsible for closing it.
                            if (running) callback.onSuccess(new VideoResult(detectUrl, detectedType, response));
                            return;
                        }
                    }
                }
            }
        }
        // Reached on a non-2xx status, a missing content type or no MIME match; the response is
        // closed here because no caller receives it.
        response.close();
        if (running) callback.onFailure("无法判断视频类型！");
    }

    // ==========================================================
    // ✅ 工具方法
    // ==========================================================
    public static String extensionType(String url) {
        // Checks run in this order and accept only all-lowercase or all-uppercase forms, so .Mp4
        // returns null, and a URL containing both .mp4 and .m3u8 returns m3u8.
        if (url.contains(".m3u8") || url.contains(".M3U8")) return "m3u8";
        if (url.contains(".mp4") || url.contains(".MP4")) return "mp4";
        if (url.contains(".avi") || url.contains(".AVI")) return "avi";
        if (url.contains(".flv") || url.contains(".FLV")) return "flv";
        return null;
    }

    private static boolean allowHost(String hostName, SSLSession session) {
        // Delegates to the platform's default HTTPS hostname verifier.
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostName, session);
    }

    // ==========================================================
    // ✅ 线程控制
    // ==========================================================
    @Override
    public void interrupt() {
        super.interrupt();
        // Cleared right after super.interrupt so the running checks in detectType see false from
        // then on.
        running = false;
        // True only when run calls interrupt at its end; a call from another thread leaves the
        // list alone while detectType may still be iterating it.
        if (Thread.currentThread() == this) videoTypes.clear();
        client.cache();
    }

    @Override
    public void run() {
        super.run();
        try {
            detectType(url);
        } catch (JSONException | IOException | IllegalArgumentException e) {
            e.printStackTrace();
            // Skipped after a cancel, so the caller hears nothing once it has interrupted.
            if (running) callback.onFailure("判断失败！");
        }
        // Marks the instance finished on every path, including after a success or failure
        // callback.
        interrupt();
    }

    private String tag = "VideoTypeGetter";
}
