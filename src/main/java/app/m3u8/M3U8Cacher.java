/*
 * Caches an HLS playlist and its segments into a local directory, so a player can read a rewritten
 * local.m3u8 while the rest is still downloading. Running on its own thread, it resolves the
 * playlist, following a master playlist to its highest-bandwidth variant or following a page
 * redirect. It then fetches any key and renames each segment line to a local file name. Worker
 * threads then drain one shared segment queue, resuming partial files from a side record of the
 * byte offset. Seeks clear and refill that queue, while volatile flags carry pause, stop and
 * readiness between threads.
 */
package app.m3u8;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.Proxy;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import app.download.DownloadListener;
import app.textutil.FileUtils;
import app.textutil.HttpRequestHelper;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Preparation runs on this thread; segment downloads run on the workers, and the fields below are
 * shared between them.
 */
public class M3U8Cacher extends Thread {
    /**
     * Segments in playlist order, built once by analysisM3U8; every seek refills the queue from
     * this list.
     */
    private ArrayList<TsSegment> tsList;
    /**
     * url is the entry address and is replaced by the final address when fetched; baseUrl is
     * everything up to and including the last slash, used to resolve relative segment and key
     * URIs; m3u8Code holds the playlist text as it is rewritten.
     */
    private String url, realUrl, cacheDir, baseUrl, m3u8Code;
    private Response response;//第一次请求的response
    private DownloadThread[] downloadThreads;
    private OkHttpClient httpClient;
    private DownloadListener listener;
    private Map<String, String> headers;
    /**
     * doneTsCount counts finished leading segments since the last seek, and successCount counts
     * workers that found the queue empty; both change under the lock on this object.
     */
    private int threadCount = 4, doneTsCount = 0, successCount = 0, readyThreshold = 1;
    /**
     * Volatile because workers poll these flags in their loops while other threads set them.
     */
    private volatile boolean paused = false, checkIntegrity = false, integrityFailed = false, cacheAll = false, finished = false, notifyReady = true;
    private Timer timer;
    /**
     * Shared by all workers; seeks clear and refill it in place, so the workers keep polling the
     * same queue.
     */
    private LinkedBlockingQueue<TsSegment> tsQueue;
    /**
     * The stored response's body is read later as the playlist text instead of fetching the URL
     * again.
     */
    public M3U8Cacher(Response response, File targetFile) {
        this(response.request().url().toString(), targetFile);
        this.response = response;
    }
    public M3U8Cacher(String url, File targetFile) {
        this.url = url;

        // Creates the directory with any missing parents; every segment, record, key and
        // local.m3u8 file lives directly inside it.
        if (!targetFile.exists())
            targetFile.mkdirs();
        this.cacheDir = targetFile.getAbsolutePath();
        // One client serves the playlist, key and segment requests, and hostname checks go to the
        // platform default verifier.
        this.httpClient = new OkHttpClient.Builder()
                .protocols(Collections.singletonList(Protocol.HTTP_1_1))//强制使用HTTP1.1
                .retryOnConnectionFailure(true)//自动重连
                .proxy(Proxy.NO_PROXY)//不使用代理
                .connectTimeout(10, TimeUnit.SECONDS)
                .hostnameVerifier((hostname, session) -> verifyHostname(hostname, session))
                .build();
    }
    /**
     * Worker that repeatedly takes a segment from the shared queue, downloads it into the cache
     * directory and reports it through onTsFinished; each has its own idle and empty-round state.
     */
    private class DownloadThread extends Thread {
        /**
         * Set from the segment being downloaded and kept after it finishes; containsTs reads
         * fileName.
         */
        public String tsUrl, fileName;
        public long startTime;
        public boolean cancelled = false;
        private boolean idle = false, boostPriority = false;
        private int emptyRounds = 0;
        /**
         * Called from the finally block after every polled segment, whether downloaded, skipped as
         * complete or failed, so each leading segment counts toward readiness in every case.
         */
        public void onTsFinished(TsSegment tsInfo) {
            if (tsInfo == null) {
                System.err.println("M3U8Cacher: tsInfo is null object");
                return;
            }
            if (boostPriority) {
                setPriority(Thread.NORM_PRIORITY);
                boostPriority = false;
            }
            if (tsInfo.isLeading()) {
                //判断是当前播放点的ts
                synchronized (M3U8Cacher.this) {
                    M3U8Cacher.this.doneTsCount++;
                }
            }
            //当准备好了之后，回调通知一下
            if (notifyReady && doneTsCount == readyThreshold) {
                if (M3U8Cacher.this.listener != null) {
                    String playUrl = new File(cacheDir, "local.m3u8").getAbsolutePath();
                    M3U8Cacher.this.listener.onMessage(playUrl);//直接播放本地的m3u8
                    System.out.println("M3U8Cacher: onReady play " + playUrl);
                    notifyReady = false;
                }
            }
            System.out.println("M3U8Cacher: first task finished count " + doneTsCount);
        }
        @Override
        public void run() {
            // cancelled is checked only here and inside the read loop, so a stop takes effect at
            // the next round or the next chunk.
            while (!cancelled) {
                //1.获取下载地址
                if (paused) {
                    continue;
                }
                if (tsQueue == null) {
                    return;
                }
                if (tsQueue.isEmpty()) {
                    // A worker that has already voted exits unless cacheAll is set, in which case
                    // it stays alive until a seek adds work.
                    if (idle) {
                        if (cacheAll) {
                            continue;
                        } else {
                            return;
                        }
                    }
                    // Each worker counts its own empty rounds, and its fourth sets the shared
                    // integrityFailed flag, after which empty queues count as success. Refilling
                    // from time 0 costs little for complete files, which are skipped without a
                    // request.
                    if (checkIntegrity && !integrityFailed) {
                        System.out.println("M3U8Cacher: " + this.getName() + " check m3u8 integrity");
                        emptyRounds++;
                        if (emptyRounds == 4) {
                            integrityFailed = true;
                        }
                        seekTo(0, false);
                    } else {
                        System.out.println("M3U8Cacher: " + this.getName() + " onSuccess");
                        // The worker marks itself idle and adds one vote; completion is reported
                        // only when the votes reach threadCount, that is, when every worker has
                        // found the queue empty.
                        synchronized (M3U8Cacher.this) {
                            successCount++;
                        }
                        finished = true;
                        emptyRounds = 0;
                        idle = true;
                        if (!cacheAll) {
                            //所有线程都完成后通知下载结束
                            if (successCount >= threadCount) {
                                if (M3U8Cacher.this.listener != null) {
                                    M3U8Cacher.this.listener.onFinished(true);
                                    if (timer != null) {
                                        timer.cancel();
                                    }
                                }
                            }
                        }
                        // The next round sees an empty queue with idle set, and the worker ends or
                        // waits as above.
                        continue;
                    }
                } else {
                    // New work after a seek: the worker withdraws its success vote and allows a
                    // later integrity pass again.
                    if (idle) {
                        idle = false;
                        //recover from last idle
                        synchronized (M3U8Cacher.this) {
                            successCount--;
                        }
                        integrityFailed = false;
                    }
                }
                RandomAccessFile record = null;
                RandomAccessFile fos = null;
                Response response = null;
                //2.取出任务中的链接
                TsSegment tsInfo = tsQueue.poll();
                if (tsInfo == null) {
                    // Another worker took the last segment first: back round, as for an empty queue.
                    continue;
                }
                try {
                    // A leading segment is one of the first readyThreshold queued from the seek
                    // point; its worker runs at maximum priority until onTsFinished restores it.
                    if (tsInfo.isLeading()) {
                        //提高当前播放点ts的下载优先级
                        setPriority(Thread.MAX_PRIORITY);
                        boostPriority = true;
                    }
                    this.startTime = tsInfo.getStartTime();
                    this.fileName = tsInfo.getFileName();
                    this.tsUrl = tsInfo.getUrl();

                    System.out.println("M3U8Cacher: " + this.getName() + " start download " + fileName + " url=" + tsUrl);

                    //可以恢复下载
                    File recordFile = new File(cacheDir, fileName + ".son");
                    File targetFile = new File(cacheDir, fileName);
                    int start = 0;
                    // A target with a .son record beside it is partial, and the record's 4-byte
                    // int gives the bytes already written; a target without a record is complete.
                    // Example: a record holding 524288 restarts with bytes=524288-. The continue
                    // still passes through finally.
                    if (targetFile.exists()) {
                        if (recordFile.exists()) {
                            record = new RandomAccessFile(recordFile, "rwd");
                            start = record.readInt();
                        } else {
                            //已下载完成，跳过
                            continue;
                        }
                    }
                    //3.连接下载地址
                    Request.Builder download = new Request.Builder().get().url(resolveUrl(baseUrl, tsUrl));
                    // Sent even from 0: a server that honours ranges replies 206, one that ignores
                    // them replies 200 with the whole body.
                    download.addHeader("Range", "bytes=" + start + "-");
                    // Custom headers are appended with addHeader and do not replace the Range
                    // header.
                    applyHeaders(download);
                    response = httpClient.newCall(download.build()).execute();
                    if (response.isSuccessful()) {
                        // A 200 reply carries the whole segment, so it is written from the start.
                        if (response.code() != 206) {
                            start = 0;
                        }
                        // A fresh download has no record yet; it is created here so the offset can
                        // be stored from the first chunk.
                        if (record == null) {
                            record = new RandomAccessFile(recordFile, "rwd");
                        }
                        //从response获取输入流，开始下载
                        InputStream is = response.body().byteStream();
                        int len;
                        byte[] bytes = new byte[1024 * 1024];
                        //保存到本地
                        fos = new RandomAccessFile(targetFile, "rwd");
                        // Writing continues at the resume offset, or at 0 after a 200 reply,
                        // overwriting earlier bytes.
                        fos.seek(start);
                        // After each chunk the running total is stored at the start of the record,
                        // for a later run to resume from.
                        while ((len = is.read(bytes)) >= 0 && !cancelled) {
                            start += len;
                            record.seek(0);
                            record.writeInt(start);
                            fos.write(bytes, 0, len);
                        }

                        record.close();
                        fos.close();
                        is.close();
                        // len below zero means the stream ended rather than the loop stopping on
                        // cancellation; only then is the record deleted, which marks the file
                        // complete. A cancelled download keeps its record.
                        if (len < 0) {
                            recordFile.delete();
                        }
                        System.out.println("M3U8Cacher: " + this.getName() + " finish download " + fileName);
                    } else {
                        System.err.println("M3U8Cacher: " + this.getName() + " FileNotFoundException");
                        //请求失败时创建空的目标文件
                        new File(cacheDir, fileName).createNewFile();
                        // A record at offset 0 keeps the empty file pending for a later pass.
                        if (record == null) {
                            record = new RandomAccessFile(recordFile, "rwd");
                            record.writeInt(0);
                        }
                    }
                } catch (IOException e) {
                    // An I/O error leaves the record and partial file as they are; the segment is
                    // not requeued, so only a later refill retries it.
                    System.err.println("M3U8Cacher: " + this.getName() + e);
                } finally {
                    // Runs on every path, including the continue for a complete file.
                    FileUtils.closeQuietly(fos);
                    FileUtils.closeQuietly(record);
                    FileUtils.closeQuietly(response);
                    onTsFinished(tsInfo);
                }
            }
            if (cancelled && listener != null && successCount == threadCount) {
                System.out.println("M3U8Cacher: " + this.getName() + " isInterrupted");
            }
        }
    }
    /**
     * Fetches a URL whose string may embed options, returning the body text and the final URL
     * after redirects, or null on a non-success status or a declared body over 3 MB. Header={...}
     * adds headers, a POST: prefix makes a POST, and PostBody={...} or JsonBody={...} supply its
     * body.
     */
    private String[] fetch(String url) throws IOException, JSONException {
        //访问网址，返回内容和实际地址
        Request.Builder request = new Request.Builder();

        // Parsed headers go into the shared map, so later key and segment requests carry them too;
        // a map given through setHeaders receives them as well.
        if (headers == null) {
            headers = new LinkedHashMap<>();
        }
        // The non-greedy braces stop at the first closing brace, so the header JSON must be a flat
        // object.
        if (url.matches(".*Header=\\{.*?\\}.*")) {
            Matcher m = Pattern.compile("(\\??&?Header=(\\{.*?\\}))").matcher(url);
            if (m.find()) {
                url = HttpRequestHelper.removeHeaderBlock(url, m.group(1));
                JSONObject header = new JSONObject(m.group(2));
                for (Iterator<String> iter = header.keys(); iter.hasNext(); ) {
                    String key = iter.next();
                    String value = header.getString(key);
                    headers.put(key, value);
                }
            }
        }

        if (url.startsWith("POST:")) {
            RequestBody formBody = null;
            String postBodyText = null;
            if (url.matches(".*PostBody=\\{.*?\\}.*")) {
                Matcher m = Pattern.compile("(\\??&?PostBody=(\\{.*?\\}))").matcher(url);
                if (m.find()) {
                    String postBodyMatch = m.group(1);
                    postBodyText = m.group(2);
                    url = url.replace(postBodyMatch, "");
                }
            }
            String jsonBodyText = null;
            if (url.matches(".*JsonBody=\\{.*?\\}.*")) {
                Matcher m = Pattern.compile("(\\??&?JsonBody=(\\{.*?\\}))").matcher(url);
                if (m.find()) {
                    url = url.replace(m.group(1), "");
                    jsonBodyText = m.group(2);
                }
            }
            // With both blocks present the form body built below replaces the JSON one; with
            // neither, an empty form is posted.
            if (jsonBodyText != null) {
                formBody = RequestBody.create(jsonBodyText, HttpRequestHelper.JSON_MEDIA_TYPE);
            }
            if (postBodyText != null) {
                FormBody.Builder builder = new FormBody.Builder();
                HttpRequestHelper.addFormParams(postBodyText, builder);
                formBody = builder.build();
            }
            if (formBody == null) {
                formBody = new FormBody.Builder().build();
            }
            request.url(url.substring("POST:".length())).post(formBody);
        } else {
            request.url(url).get();
        }
        applyHeaders(request);
        Response response = httpClient.newCall(request.build()).execute();
        if (response.isSuccessful()) {
            // OkHttp reports -1 when no length is declared, so such bodies pass this check
            // whatever their size.
            if (response.body().contentLength() > 3 * 1024 * 1024) {
                response.close();
                return null;//3MB
            }
            // The response's request URL reflects redirects OkHttp followed, which is why callers
            // treat it as the real address.
            return new String[]{response.body().string(), response.request().url().toString()};
        }
        response.close();
        return null;
    }

    private String resolveUrl(String basePath, String url) {
        if (url.startsWith("http")) {
            return url;
        } else if (url.indexOf("//") != -1) {
            return basePath.substring(0, basePath.indexOf("//")) + url.substring(url.indexOf("//"));
        } else if (url.startsWith("/")) {
            // The first slash after the scheme's "//" ends the host part.
            int idx = basePath.indexOf("/", basePath.indexOf("//") + 2);
            return basePath.substring(0, idx) + url;
        } else {
            return basePath + url;
        }
    }

    /**
     * Uses addHeader, so a name already on the request gets a second value rather than being
     * replaced.
     */
    public void applyHeaders(Request.Builder request) {
        if (headers != null) {
            Set<Map.Entry<String, String>> entrySet = headers.entrySet();
            for (Map.Entry<String, String> next : entrySet) {
                request.addHeader(next.getKey(), next.getValue());
            }
        }
    }
    private static boolean verifyHostname(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }

    /**
     * Deletes the files directly inside this instance's cache directory, then the directory; the
     * argument is not consulted.
     */
    public void deleteCache(String url) {
        File cacheDir = new File(this.cacheDir);
        if (!cacheDir.isDirectory()) {
            return;
        }
        File[] files = cacheDir.listFiles();
        for (File file : files) {
            file.delete();
        }
        cacheDir.delete();
    }

    /**
     * True only while exactly readyThreshold leading segments have finished since the last seek,
     * and each seek resets the count to 0.
     */
    public boolean isReady() {
        return doneTsCount == readyThreshold;
    }

    /**
     * Takes the first URI="..." attribute, downloads the key once to key.key and points the text
     * at that name; the greedy group runs to the last quote on its line. When key.key exists only
     * the text changes, and analysisM3U8 saves it afterwards.
     */
    public void getAndSaveKey() throws NullPointerException, IOException {
        if (TextUtils.isEmpty(m3u8Code)) {
            throw new NullPointerException("getAndSaveKey m3u8Code=null");
        }
        System.out.println("M3U8Cacher: getAndSaveKey");
        Pattern keyUrlPattern = Pattern.compile("URI=\"(.*)\"", Pattern.CASE_INSENSITIVE);
        Matcher keyUrlMatcher = keyUrlPattern.matcher(m3u8Code);
        if (keyUrlMatcher.find()) {
            System.out.println("M3U8Cacher: key is " + keyUrlMatcher.group(1));
            String keyRelativeUrl = keyUrlMatcher.group(1);
            File keyFile = new File(cacheDir, "key.key");
            if (!keyFile.exists()) {
                Request.Builder request = new Request.Builder().get().url(resolveUrl(baseUrl, keyRelativeUrl));
                applyHeaders(request);
                Response response = httpClient.newCall(request.build()).execute();
                // The local playlist is saved here before segment lines are renamed, and
                // analysisM3U8 overwrites it later. On failure the listener hears
                // onFinished(false), yet preparation goes on.
                if (response.isSuccessful()) {
                    InputStream is = response.body().byteStream();
                    int len;
                    byte[] bytes = new byte[1024 * 1024];
                    FileOutputStream fos = new FileOutputStream(keyFile);
                    while ((len = is.read(bytes)) != -1) {
                        fos.write(bytes, 0, len);
                    }
                    fos.flush();
                    fos.close();
                    m3u8Code = m3u8Code.replace(keyRelativeUrl, "key.key");
                    saveLocalM3u8(m3u8Code);
                } else {
                    reportFailure();
                }
            } else {
                m3u8Code = m3u8Code.replace(keyRelativeUrl, "key.key");
            }
        }
    }

    public String getUrl() {
        return url;
    }

    /**
     * Sets baseUrl from the final URL after redirects. A null from fetch makes the array access
     * throw NullPointerException, which prepare treats as failure.
     */
    public String getM3U8Code(String realUrl) throws NullPointerException, IOException, JSONException {
        if (TextUtils.isEmpty(realUrl)) {
            throw new NullPointerException("getM3U8Code realUrl=null");
        }
        System.out.println("M3U8Cacher: getM3U8Code " + realUrl);
        String[] result = fetch(realUrl);
        realUrl = result[1];//更新实际url地址
        baseUrl = realUrl.substring(0, realUrl.lastIndexOf("/") + 1);
        return result[0];
    }
    /**
     * When the text names variants or a page redirect, returns the chosen URL without storing
     * text, leaving m3u8Code null so prepare fetches it; otherwise stores the text and baseUrl and
     * returns the address.
     */
    public String getRealM3U8Url(String aimUrl) throws NullPointerException, IOException, JSONException {
        if (TextUtils.isEmpty(aimUrl)) {
            throw new NullPointerException("getRealM3U8Url aimUrl=null");
        }
        System.out.println("M3U8Cacher: getRealM3U8Url " + aimUrl);
        String m3u8Code = null;
        if (url.startsWith("file://")) {
            FileInputStream fileInputStream = new FileInputStream(url.replace("file://", ""));
            byte[] bytes = new byte[fileInputStream.available()];
            fileInputStream.read(bytes);
            fileInputStream.close();
            m3u8Code = new String(bytes);
        } else if (response != null) {
            //优先使用预先得到的response
            m3u8Code = response.body().string();
        } else {
            String[] result = fetch(aimUrl);
            m3u8Code = result[0];
            // Only this branch replaces the stored entry url with the redirected one.
            url = aimUrl = result[1];//更新实际url地址
        }
        String baseUrl = aimUrl.substring(0, aimUrl.lastIndexOf("/") + 1);
        String nextUrl = null;
        //播放多种分辨率电影 #EXT-X-STREAM-INF:PROGRAM-ID=1, BANDWIDTH=1469999, RESOLUTION=1920x1032
        //选择带宽最高的地址
        //编译正则表达式
        Pattern p = Pattern.compile("#EXT-X-STREAM-INF:(?:.*[,:]\\s?)?BANDWIDTH=(\\d*)([^\r\n]*)\r?\n(.*)", Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(m3u8Code);
        int maxBandwidth = 0;
        //遍历正则匹配的数据
        while (m.find()) {
            System.out.println("M3U8Cacher: getRealM3U8Url find");
            // With >= a later variant wins a tie; BANDWIDTH=800000 then BANDWIDTH=1469999 selects
            // the URI under the second tag.
            int bandwidth = Integer.parseInt(m.group(1));
            if (bandwidth >= maxBandwidth) {
                nextUrl = m.group(3);
                maxBandwidth = bandwidth;
            }
        }
        //页面跳转 window.location.href ="...";
        Pattern notfound = Pattern.compile("window.location.href =\"(.*)\";");
        Matcher notfoundMatcher = notfound.matcher(m3u8Code);
        // A redirect script in the body overrides any variant choice.
        if (notfoundMatcher.find()) {
            nextUrl = resolveUrl(baseUrl, notfoundMatcher.group(1));
        }
        if (nextUrl != null) {
            // Variant URIs resolve against this playlist's directory, and an absolute redirect
            // passes through unchanged.
            return resolveUrl(baseUrl, nextUrl);
        }
        this.m3u8Code = m3u8Code;
        this.baseUrl = aimUrl.substring(0, aimUrl.lastIndexOf("/") + 1);
        return aimUrl;
    }
    public ArrayList<TsSegment> getTsList() {
        return tsList;
    }

    /**
     * Each #EXTINF adds its duration in milliseconds to a running total, and each non-comment,
     * non-blank line becomes a segment stamped with that total and renamed renameN.sp, with N
     * counting from 0.
     */
    private ArrayList<TsSegment> analysisM3U8() throws IOException {
        if (TextUtils.isEmpty(m3u8Code)) {
            throw new NullPointerException("analysisM3U8 m3u8Code=null");
        }
        System.out.println("M3U8Cacher: analysisM3U8");
        String[] split = m3u8Code.split("\n");
        int index = 0;
        long time = 0;//第一个片段，前面累加片段所需要的时间
        ArrayList<TsSegment> arrayList = new ArrayList<>();
        for (String aim : split) {
            if (aim.matches("#EXTINF:(\\d*\\.?\\d*)\\s?,[\\s\\S]*")) {
                Pattern duration = Pattern.compile("#EXTINF:(\\d*\\.?\\d*)\\s?,", Pattern.CASE_INSENSITIVE);
                Matcher durationMatcher = duration.matcher(aim);
                if (durationMatcher.find()) {
                    //提取片段时长
                    float gap = Float.parseFloat(durationMatcher.group(1));
                    // Three fixed decimals with the point dropped give whole milliseconds: 9.5
                    // becomes "9.500", then 9500. Locale.US keeps the separator a point.
                    DecimalFormat format = new DecimalFormat(".000", DecimalFormatSymbols.getInstance(Locale.US));
                    String ms = format.format(gap).replace(".", "");
                    // The duration is added before its URI line, so a stamp includes its own
                    // segment: two 10-second entries give 10000 and 20000.
                    time += Long.parseLong(ms);
                }
            } else if (!aim.startsWith("#") && !aim.equals("") && !aim.matches("\\s*")) {
                String fileName = "rename" + index + ".sp";
                arrayList.add(new TsSegment(aim, fileName, time));
                // Replaces the first whole line equal to the URI; renamed lines no longer match,
                // so a URI listed twice gets two names. quote and quoteReplacement keep regex
                // characters literal.
                m3u8Code = m3u8Code.replaceFirst("(?m)^" + Pattern.quote(aim) + "(?=\n|\\z)", Matcher.quoteReplacement(fileName));
                index++;
            }
        }
        saveLocalM3u8(m3u8Code);//保存修改后的m3u8文件
        return arrayList;
    }
    private void saveLocalM3u8(String code) throws IOException {
        File local = new File(cacheDir, "local.m3u8");
        local.createNewFile();
        FileOutputStream fos = new FileOutputStream(local);
        code = code.replaceAll("http(s)?://(.*/)*", "");//删除路径，只保留文件名
        code = code.replaceAll("(/.*)*/", "");//删除路径，只保留文件名
        fos.write(code.getBytes());
        fos.flush();
        fos.close();
    }
    /**
     * When on, a worker finding the queue empty refills it from the start instead of voting
     * success, up to four rounds per worker.
     */
    public void setCheckIntegrity(boolean checkIntegrity) {
        this.checkIntegrity = checkIntegrity;
    }
    /**
     * Workers check this at the top of each round, so a segment already being read runs to its
     * end.
     */
    public void pauseDownload() {
        paused = true;
    }
    public void resumeDownload() {
        paused = false;
    }
    /**
     * True once any worker votes success; every refill sets it back to false.
     */
    public boolean isComplete() {
        return finished;
    }
    /**
     * Example: stamps 10000, 20000 and 30000 with time 15000 queue the last two, and 20000 becomes
     * leading.
     */
    private void fillQueueFrom(long time, ArrayList<TsSegment> list) {
        Objects.requireNonNull(list, "setTsQueue tsList=null");
        finished = false;
        if (tsQueue == null) {
            tsQueue = new LinkedBlockingQueue<>();
        } else {
            tsQueue.clear();
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getStartTime() >= time) {
                if (tsQueue.size() < readyThreshold) {
                    list.get(i).setLeading(true);
                }
                tsQueue.add(list.get(i));
            }
        }
    }
    /**
     * The last time seekTo received once the queue existed; prepare fills the first queue from it.
     */
    private long seekPosition;
    /**
     * Resets the readiness count and refills the queue under its lock. The success count stays:
     * idle workers withdraw their own votes when they see the new work. isSeek chooses whether
     * onReady fires again.
     */
    public void seekTo(long time, boolean isSeek) {
        // Before prepare has built the queue a seek does nothing.
        if (tsQueue == null) return;
        seekPosition = time;
        notifyReady = isSeek;//准备好后是否回调onReady
        synchronized (this) {
            doneTsCount = 0;
        }
        // The lock keeps concurrent refills, such as integrity passes from several workers, from
        // interleaving their clear and add steps; workers poll without it, as the queue is
        // thread-safe.
        synchronized (tsQueue) {
            fillQueueFrom(time, tsList);
            System.out.println("M3U8Cacher: seekTo " + time);
        }
    }

    /**
     * Queues segments from the first whose file name contains localUrl to the end; with no match
     * the queue stays empty. Example: "rename3" starts at the fourth segment.
     */
    private void fillQueueFromUrl(String localUrl, ArrayList<TsSegment> list) {
        if (list == null) return;
        System.out.println("M3U8Cacher: setTsQueue " + localUrl);
        boolean noExist = false;
        finished = false;
        if (tsQueue == null) {
            tsQueue = new LinkedBlockingQueue<>();
        } else {
            tsQueue.clear();
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getFileName().contains(localUrl)) {
                noExist = true;
            }
            if (noExist) {
                if (tsQueue.size() < readyThreshold) {
                    list.get(i).setLeading(true);
                }
                tsQueue.add(list.get(i));
            }
        }
    }
    /**
     * Unlike seekTo, this leaves seekPosition unchanged.
     */
    public void seekToUrl(String localUrl, boolean isSeek) {
        if (tsQueue == null) return;
        notifyReady = isSeek;//准备好后是否回调onReady
        // As in seekTo, idle workers withdraw their own success votes.
        synchronized (this) {
            doneTsCount = 0;
        }
        synchronized (tsQueue) {
            fillQueueFromUrl(localUrl, tsList);
            System.out.println("M3U8Cacher: seekTo " + localUrl);
        }
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setCacheAll(boolean cacheAll) {
        this.cacheAll = cacheAll;
    }

    /**
     * run reads it to size the worker pool, and workers read it as the number of votes that means
     * finished.
     */
    public void setThreadCount(int threadCount) {
        this.threadCount = threadCount;
    }

    /**
     * Each worker notices at its next round or chunk read, so an interrupted segment keeps its
     * record and resumes later.
     */
    public void stopDownload() {
        if (timer != null) {
            timer.cancel();
        }
        if (downloadThreads != null) {
            for (int i = 0; i < downloadThreads.length; i++) {
                downloadThreads[i].cancelled = true;
            }
        }
    }

    /**
     * Substring match against the segment each worker took last, finished or not.
     */
    public boolean containsTs(String fileName) {
        for (DownloadThread thread : downloadThreads) {
            if (thread.fileName != null && thread.fileName.contains(fileName)) {
                return true;
            }
        }
        return false;
    }
    /**
     * Order matters: the address and baseUrl come first, then the text, the key rewrite, segment
     * renaming with the local playlist, and the first queue fill.
     */
    private boolean prepare() {
        try {
            //由程序设置真实的播放地址 realUrl
            realUrl = this.getRealM3U8Url(url);
            //获取m3u8内容
            if (m3u8Code == null) {
                this.m3u8Code = this.getM3U8Code(realUrl);
            }
            getAndSaveKey();
            this.tsList = this.analysisM3U8();
            fillQueueFrom(seekPosition, tsList);
            return true;
        } catch (NullPointerException | IOException | JSONException e) {
            e.printStackTrace();
            return false;
        }
    }
    private void reportProgress() {
        NumberFormat instance = NumberFormat.getInstance(Locale.US);
        instance.setMaximumFractionDigits(2);
        // Progress is the share of the list no longer queued, so it starts above zero after a
        // seek: 40 segments with 10 left reads 75.
        String progress = instance.format((float) (tsList.size() - tsQueue.size()) / (float) tsList.size() * 100);
        float value = Float.parseFloat(progress);
        if (listener != null) {
            listener.onProgress(value);
        }
        System.out.println("M3U8Cacher: " + progress + "%");
    }
    private void reportFailure() {
        if (listener != null) {
            listener.onFinished(false);
        }
    }
    @Override
    public void run() {
        // Workers start only after prepare has filled the queue, so none of them finds it null.
        if (prepare()) {
            notifyReady = true;
            doneTsCount = 0;
            successCount = 0;
            downloadThreads = new DownloadThread[threadCount];
            for (int i = 0; i < downloadThreads.length; i++) {
                downloadThreads[i] = new DownloadThread();
                downloadThreads[i].setName("DownloadThread:" + i);
                downloadThreads[i].start();
            }
            // Without cacheAll, a timer reports progress after 1.5 seconds and then every 1.5
            // seconds; with cacheAll there is no timer and no finish callback.
            if (!cacheAll) {
                //定时回报下载进度
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        reportProgress();
                    }
                }, 1500, 1500);
            }
        } else {
            //准备失败
            finished = false;
            reportFailure();
        }
    }
}
