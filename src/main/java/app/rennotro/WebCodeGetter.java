/*
 * Fetches a web page's text on a background thread with OkHttp and reports it through EventBus,
 * optionally serving and saving a copy under the app's cache directory. Each fetch call stores its
 * arguments in instance fields and builds the OkHttp Request, turning a "POST:" URL with inline
 * PostBody, JsonBody and Header blocks into a POST carrying those parts. It then snapshots the
 * fields into a RequestParams and starts a FetchThread on it. The thread applies the LoadMode's
 * cache rules, decodes the body with a detected charset, follows JavaScript redirects on a new
 * thread, and posts a PageResult on success or a WebResult on failure. Cached pages live at
 * "WebPageCode" plus CacheKeyUtils.toCachePath(url) under getCacheDir, and the static read, the
 * delete and the thread's write must all build that same path.
 */
package app.rennotro;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Proxy;
import java.util.Collections;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import app.textutil.CacheKeyUtils;
import app.textutil.HttpRequestHelper;
import app.textutil.NetworkUtil;
import app.prefs.PrefsUtil;
import org.greenrobot.eventbus.EventBus;

public class WebCodeGetter {
   private final String logTag = "WebCodeGetter";
   private final Context context;
   /**
    * Shared by every FetchThread of this instance; initClient replaces it, and a thread uses
    * whichever client the field holds when it executes its call.
    */
   private OkHttpClient client;
   private final Object listener;
   /**
    * Fields url through loadMode hold the arguments of the latest fetch call; createState copies
    * them into a RequestParams, and each thread works from that object rather than from these
    * fields.
    */
   private String url;
   private int requestCode;
   private Object tag;
   private Request request;
   /**
    * Reaches the thread as its attempts value, which run uses as a delay in milliseconds before
    * fetching.
    */
   private int flags;
   private LoadMode loadMode;

   /**
    * Controls cache use in FetchThread. NET_RETURN neither saves nor falls back,
    * NET_RETURN_AND_SAVE_LOCAL saves and falls back to the cached copy on failure, and
    * NET_RETURN_LOCAL_SAVE_NOT_RETURN saves but never falls back. LOCAL_RETURN_AND_NET_REFRESH
    * posts any cached copy first, then fetches and saves without posting a second time.
    * LOCAL_RETURN_AND_NET_SAVE_WHEN_FIRST posts the cached copy and skips the network, fetching
    * and saving only when no copy exists.
    */
   public enum LoadMode {
      NET_RETURN, NET_RETURN_AND_SAVE_LOCAL, NET_RETURN_LOCAL_SAVE_NOT_RETURN, LOCAL_RETURN_AND_NET_REFRESH, LOCAL_RETURN_AND_NET_SAVE_WHEN_FIRST
   }

   /**
    * Builds the client at once, so the instance can fetch straight after construction; listener
    * goes into each RequestParams as its tag.
    */
   public WebCodeGetter(Object listener, Context context) {
      this.listener = listener;
      this.context = context;
      initClient();
   }

   /**
    * Removes the file that run writes for this URL; a missing file is ignored.
    */
   public static void deleteCachedPage(Context context, String url) {
      File file = new File(context.getCacheDir(), "WebPageCode" + CacheKeyUtils.toCachePath(url));
      if (file.exists()) {
         file.delete();
      }
   }

   /**
    * Copies the current fetch fields into a new RequestParams under this object's lock: the
    * listener goes in as the tag, the caller's tag as the result, the mode as the callback and
    * flags as the attempts.
    */
   private RequestParams createState() {
      RequestParams state = new RequestParams();
      synchronized (this) {
         state.setCode(requestCode);
         state.setUrl(url);
         state.setTag(listener);
         state.setResult(tag);
         state.setCallback(loadMode);
         state.setRequest(request);
         state.setAttempts(flags);
         return state;
      }
   }

   /**
    * Returns null for a null context, a missing file or a read error, and otherwise the file's
    * bytes decoded with the platform default charset; callers treat an empty result like a missing
    * one.
    */
   public static String readCachedPage(Context context, String url) {
      if (context == null) {
         return null;
      }
      String content = null;
      File file = new File(context.getCacheDir(), "WebPageCode" + CacheKeyUtils.toCachePath(url));
      if (!file.exists()) {
         return null;
      }

      try (FileInputStream fis = new FileInputStream(file)) {
         byte[] bytes = new byte[fis.available()];
         fis.read(bytes);
         String fileContent = new String(bytes);
         content = fileContent;
      } catch (IOException e) {
         e.printStackTrace();
      }

      return content;
   }

   /**
    * HTTP/1.1 only, no proxy even if the system sets one, a 10 second connect timeout and retry on
    * connection failure; read and write timeouts keep OkHttp's defaults.
    */
   public void initClient() {
      client = new OkHttpClient.Builder()
            .protocols(Collections.singletonList(Protocol.HTTP_1_1))
            .retryOnConnectionFailure(true)
            .proxy(Proxy.NO_PROXY)
            .connectTimeout(10, TimeUnit.SECONDS)
            .build();
   }

   /**
    * Arguments left out of these overloads default to request code 0, tag null, flags 0 and mode
    * NET_RETURN_AND_SAVE_LOCAL.
    */
   public void fetchPage(int requestCode, String url) {
      fetchPageWithMode(requestCode, url, LoadMode.NET_RETURN_AND_SAVE_LOCAL);
   }

   public void fetchPageWithTag(int requestCode, String url, Object tag) {
      fetchPageFull(requestCode, url, LoadMode.NET_RETURN_AND_SAVE_LOCAL, tag, 0);
   }

   public void fetchPageWithFlags(int requestCode, String url, Object tag, int flags) {
      fetchPageFull(requestCode, url, LoadMode.NET_RETURN_AND_SAVE_LOCAL, tag, flags);
   }

   public void fetchPageWithMode(int requestCode, String url, LoadMode loadMode) {
      fetchPageFull(requestCode, url, loadMode, null, 0);
   }

   /**
    * Results never come back as a return value; they always arrive later as EventBus events.
    */
   public void fetchPageFull(int requestCode, String url, LoadMode loadMode, Object tag, int flags) {
      if (url.contains("\\/")) {
         url = url.replaceAll("\\\\/", "/");
      }

      // Anything else is reported through the failure event rather than thrown.
      if (!url.startsWith("http") && !url.startsWith("POST:")) {
         // The fields are set even on rejection so that the failure event carries this call's
         // code, tag and URL.
         this.url = url;
         this.requestCode = requestCode;
         this.tag = tag;
         this.flags = flags;
         this.loadMode = loadMode;
         notifyFailure(createState(), new IllegalArgumentException("url should be start with http or POST:"));
         return;
      }
      RequestBody body = null;
      String postBody = null;
      String jsonBody = null;
      StringBuilder builder = new StringBuilder();
      builder.append("getWebCode: ");
      builder.append(url);
      Request.Builder request = new Request.Builder();

      // A "POST:" prefix selects a POST request; PostBody/JsonBody parameters are cut out of the URL and sent as the body.
      if (url.startsWith("POST:")) {
         if (url.matches(".*PostBody=\\{.*?\\}.*")) {
            Pattern pattern = Pattern.compile("(\\??&?PostBody=(\\{.*?\\}))");
            Matcher matcher = pattern.matcher(url);
            if (matcher.find()) {
               String postBodyTag = matcher.group(1);
               postBody = matcher.group(2);
               url = url.replace(postBodyTag, "");
            }
         }

         if (url.matches(".*JsonBody=\\{.*?\\}.*")) {
            Pattern pattern = Pattern.compile("(\\??&?JsonBody=(\\{.*?\\}))");
            Matcher matcher = pattern.matcher(url);
            if (matcher.find()) {
               String jsonTag = matcher.group(1);
               jsonBody = matcher.group(2);
               url = url.replace(jsonTag, "");
            }
         }

         // When both blocks are present, the form body built below replaces this JSON body.
         if (jsonBody != null) {
            body = RequestBody.create(jsonBody, HttpRequestHelper.JSON_MEDIA_TYPE);
         }

         if (postBody != null) {
            FormBody.Builder formBodyBuilder = new FormBody.Builder();
            HttpRequestHelper.addFormParams(postBody, formBodyBuilder);
            body = formBodyBuilder.build();
         }

         // Without either block the POST still sends an empty form body, because OkHttp requires a
         // body for POST.
         if (body == null) {
            body = new FormBody.Builder().build();
         }

         // Drops the five-character "POST:" prefix. addHeaders must run before request.url because
         // it may rewrite this.url to remove a Header block.
         this.url = url.substring(5);
         addHeaders(this.url, request);
         request.url(this.url).post(body);
      } else {
         this.url = url;
         addHeaders(url, request);
         request.url(this.url).get();
      }

      // The fields are assigned only now, just before createState copies them for the new thread.
      this.request = request.build();
      this.requestCode = requestCode;
      this.tag = tag;
      this.flags = flags;
      this.loadMode = loadMode;
      new FetchThread(createState()).start();
   }

   public void fetchRequest(int requestCode, Request request) {
      fetchRequestWithMode(requestCode, request, LoadMode.NET_RETURN_AND_SAVE_LOCAL);
   }

   public void fetchRequestWithMode(int requestCode, Request request, LoadMode loadMode) {
      fetchRequestFull(requestCode, request, loadMode, null, 0);
   }

   /**
    * Uses the given Request as it is: no "POST:" parsing, Header block or stored cookies are
    * applied.
    */
   public void fetchRequestFull(int requestCode, Request request, LoadMode loadMode, Object tag, int flags) {
      this.requestCode = requestCode;
      url = request.url().toString();
      this.tag = tag;
      this.loadMode = loadMode;
      this.request = request;
      this.flags = flags;
      new FetchThread(createState()).start();
   }

   public void fetchUrl(String url) {
      fetchPage(0, url);
   }

   public void fetchUrlWithMode(String url, LoadMode loadMode) {
      fetchPageFull(0, url, loadMode, null, 0);
   }

   public void fetchRequestDefault(Request request) {
      fetchRequest(0, request);
   }

   public void fetchRequestWithModeDefault(Request request, LoadMode loadMode) {
      fetchRequestFull(0, request, loadMode, null, 0);
   }

   public void addCookies(String url, Request.Builder request) {
      if (context == null) {
         return;
      }
      int startHost = url.indexOf("//") + 2;
      int endHost = url.indexOf("/", startHost);
      if (endHost == -1) {
         endHost = url.length();
      }

      String host = url.substring(startHost, endHost);
      String cookies = PrefsUtil.getPreferences(context, "cookies").getString(host, "");
      if (!TextUtils.isEmpty(cookies)) {
         for (String pair : cookies.split(";")) {
            int index = pair.indexOf("=");
            String key = pair.substring(0, index);
            String value = pair.substring(index + 1);

            try {
               request.addHeader(key, value);
            } catch (IllegalArgumentException ex) {
               ex.printStackTrace();
            }
         }
      }
   }

   /**
    * With a Header={...} block, strips it from this.url and lets HttpRequestHelper apply the JSON,
    * passing it the unstripped URL; this method adds stored cookies only when there is no such
    * block.
    */
   public void addHeaders(String url, Request.Builder request) {
      if (url.matches(".*Header=\\{.*?\\}.*")) {
         Pattern pattern = Pattern.compile("(\\??&?Header=(\\{.*?\\}))");
         Matcher matcher = pattern.matcher(url);
         if (matcher.find()) {
            String headerValue = matcher.group(1);
            String headerJson = matcher.group(2);
            this.url = HttpRequestHelper.removeHeaderBlock(url, headerValue);
            HttpRequestHelper.addHeaders(context, url, headerJson, request);
         }
      } else {
         addCookies(url, request);
      }
   }

   /**
    * Posts a WebResult on the default EventBus from the current thread, which is the caller's
    * thread for a rejected URL and the FetchThread otherwise.
    */
   public void notifyFailure(RequestParams state, Exception error) {
      StringBuilder builder = new StringBuilder();
      builder.append("webCodeFailure ");
      builder.append(state.getUrl());
      builder.append(" ");
      builder.append(error);
      WebResult result = new WebResult();
      result.setError(error);
      result.setText(state.getUrl());
      result.setData(state.getTag());
      result.setStatus(state.getCode());
      result.setBody(state.getResult());
      EventBus eventBus = EventBus.getDefault();
      eventBus.post(result);
   }

   /**
    * Carries either fresh or cached text, since the LOCAL_RETURN modes and handleFailure also call
    * this with a cached copy.
    */
   public void notifySuccess(RequestParams state, String content) {
      StringBuilder builder = new StringBuilder();
      builder.append("webCodeSuccess ");
      builder.append(state.getUrl());
      PageResult result = new PageResult();
      result.setContent(content);
      result.setUrl(state.getUrl());
      result.setCode(state.getCode());
      result.setTag(state.getTag());
      result.setExtra(state.getResult());
      EventBus bus = EventBus.getDefault();
      bus.post(result);
   }

   /**
    * Runs one fetch for a RequestParams. request is copied out of the state so that a redirect can
    * replace it. usedLocalCache records that a cached page was already posted, which stops this
    * thread from sending later success or empty-page events.
    */
   class FetchThread extends Thread {
      private Request request;
      private final RequestParams state;
      private boolean usedLocalCache;

      public FetchThread(RequestParams state) {
         this.state = state;
         request = state.getRequest();
      }

      /**
       * Falls back to the cached copy of url in every mode except NET_RETURN and
       * NET_RETURN_LOCAL_SAVE_NOT_RETURN; an empty cached file counts as missing.
       */
      public void handleFailure(String url, Exception error) {
         if (state.getCallback() != LoadMode.NET_RETURN && state.getCallback() != LoadMode.NET_RETURN_LOCAL_SAVE_NOT_RETURN) {
            String cachedPage = readCachedPage(context, url);
            if (cachedPage != null && !cachedPage.equals("")) {
               notifySuccess(state, cachedPage);
            } else {
               notifyFailure(state, error);
            }
         } else {
            notifyFailure(state, error);
         }
      }

      @Override
      public void run() {
         LoadMode loadMode = state.getCallback();
         String requestUrl = request.url().toString();

         try {
            // attempts is a delay in milliseconds, so flags 500 waits half a second; an interrupt
            // during the wait goes to handleFailure.
            if (state.getAttempts() != 0) {
               Thread.sleep(state.getAttempts());
            }

            // The cache read here is keyed by requestUrl, the URL this thread started with.
            if (loadMode == LoadMode.LOCAL_RETURN_AND_NET_REFRESH || loadMode == LoadMode.LOCAL_RETURN_AND_NET_SAVE_WHEN_FIRST) {
               String cachedPage = readCachedPage(context, requestUrl);
               if (cachedPage != null && !cachedPage.equals("")) {
                  notifySuccess(state, cachedPage);
                  usedLocalCache = true;
               }
            }

            // The network is skipped only in LOCAL_RETURN_AND_NET_SAVE_WHEN_FIRST after a cached
            // copy was posted.
            if (loadMode != LoadMode.LOCAL_RETURN_AND_NET_SAVE_WHEN_FIRST || !usedLocalCache) {
               try (Response response = client.newCall(request).execute()) {
               if (response.isSuccessful()) {
                  ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                  byte[] buffer = new byte[1024];
                  ResponseBody body = response.body();
                  if (body != null) {
                     int bytesRead;
                     // Buffers the whole body in 1 KB chunks so it can be decoded twice: once with
                     // the default charset to look for a declaration, then with the charset found.
                     while ((bytesRead = body.byteStream().read(buffer)) > 0) {
                        outputStream.write(buffer, 0, bytesRead);
                     }
                  }

                  Objects.requireNonNull(response.body());
                  // A Content-Type of "text/html; charset=gbk" gives charset "gbk"; the match runs
                  // to the end of the string.
                  MediaType mediaType = response.body().contentType();
                  String charset = null;
                  if (mediaType != null) {
                     Pattern pattern = Pattern.compile("charset=(.*)");
                     Matcher matcher = pattern.matcher(mediaType.toString());
                     if (matcher.find()) {
                        charset = matcher.group(1);
                     }
                  }

                  String webContent = null;
                  // Without a header charset, the page is decoded with the platform default and
                  // searched for a declaration such as <meta charset="utf-8">, which yields
                  // "utf-8".
                  if (charset == null) {
                     webContent = outputStream.toString();
                     Pattern pattern = Pattern.compile("charset=\"?(.*?)[\\s>\"]");
                     Matcher matcher = pattern.matcher(webContent);
                     if (matcher.find()) {
                        charset = matcher.group(1);
                     }
                  }

                  if (charset != null) {
                     // An unknown charset name makes toString throw UnsupportedEncodingException,
                     // an IOException, so the outer catch sends it to handleFailure.
                     webContent = outputStream.toString(charset);
                  }

                  // webContent is non-null here, because either the default decode or the charset
                  // decode has run. An empty page is a failure unless a cached copy was already
                  // posted, and nothing is saved for it.
                  if (webContent.equals("")) {
                     if (!usedLocalCache) {
                        notifyFailure(state, new NullPointerException("webCode id empty"));
                     }
                     return;
                  }

                  // Follow a JavaScript redirect with a new request on a fresh thread, unless it
                  // leads back to this page.
                  Pattern redirectPattern = Pattern.compile("window\\.location\\.href\\s?=\\s?\"(.*)\"\\s?;");
                  Matcher redirectMatcher = redirectPattern.matcher(webContent);
                  // Resolving the target against the current URL means a redirect back to the same
                  // page is ignored and the content is treated as final.
                  if (redirectMatcher.find() && !request.url().equals(request.url().resolve(redirectMatcher.group(1)))) {
                     String redirectUrl = redirectMatcher.group(1);
                     if (!redirectUrl.startsWith("http")) {
                        if (redirectUrl.startsWith("//")) {
                           redirectUrl = "http:" + redirectUrl;
                        } else if (redirectUrl.startsWith("/")) {
                           int slashIndex = requestUrl.indexOf("/", 8);
                           redirectUrl = requestUrl.substring(0, slashIndex) + redirectUrl;
                        } else {
                           redirectUrl = request.url().resolve(redirectUrl).toString();
                        }
                     }
                     StringBuilder builder = new StringBuilder();
                     builder.append("getCode: skipJs=");
                     builder.append(redirectUrl);
                     // The new request keeps the headers and, for non-GET methods, the old body.
                     // The state is updated in place, so the new thread repeats the delay and
                     // cache checks for the new URL while this thread posts nothing more.
                     Request.Builder newRequest = new Request.Builder();
                     newRequest.headers(request.headers());
                     newRequest.url(redirectUrl);
                     if (request.method().equalsIgnoreCase("get")) {
                        request = newRequest.get().build();
                     } else {
                        RequestBody oldBody = request.body();
                        Objects.requireNonNull(oldBody);
                        request = newRequest.post(oldBody).build();
                     }
                     state.setUrl(redirectUrl);
                     state.setRequest(request);
                     new FetchThread(state).start();
                     return;
                  }

                  // Saves under the final request URL, creating parent folders first. The file is
                  // overwritten with the text encoded in the platform default charset, matching
                  // how readCachedPage decodes it.
                  if (loadMode != LoadMode.NET_RETURN && context != null) {
                     String cachePath = CacheKeyUtils.toCachePath(request.url().toString());
                     int lastSlash = cachePath.lastIndexOf("/");
                     File dir = new File(context.getCacheDir(), "WebPageCode" + cachePath.substring(0, lastSlash));
                     if (!dir.exists()) {
                        dir.mkdirs();
                     }

                     File cacheFile = new File(context.getCacheDir(), "WebPageCode" + cachePath);
                     if (!cacheFile.exists()) {
                        cacheFile.createNewFile();
                     }

                     try (FileOutputStream fos = new FileOutputStream(cacheFile)) {
                        fos.write(webContent.getBytes());
                        fos.flush();
                     }
                  }

                  // In LOCAL_RETURN_AND_NET_REFRESH the cached copy was already posted, so the
                  // fresh text is only saved.
                  if (!usedLocalCache) {
                     notifySuccess(state, webContent);
                  }
               } else if (NetworkUtil.isNetworkConnected(context)) {
                  deleteCachedPage(context, request.url().toString());
                  notifyFailure(state, new NullPointerException("network is connected but get response failure"));
               } else {
                  handleFailure(request.url().toString(), new NullPointerException("response.isSuccessful() == false"));
               }
               }
            }
         } catch (IOException | InterruptedException ex) {
            // Network, file and charset errors, as well as interrupts, all take the mode's
            // fallback path.
            handleFailure(request.url().toString(), ex);
         }
      }
   }
}
