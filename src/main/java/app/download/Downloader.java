package app.download;


import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.Proxy;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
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

import org.json.JSONException;
import org.json.JSONObject;

import app.textutil.FileUtils;
import app.textutil.HttpRequestHelper;

public class Downloader {
    private int threadCount = 4; // Default number of download threads
    private OkHttpClient client; // HTTP client for network operations
    private DownloadListener listener; // Callback for download events
    private RangeWorker[] workers; // Workers for downloads ranges
    private String fileName; // Name of the file to be saved
    private File saveDir; // Directory where the file will be saved
    private String url;
    private Map<String, String> headers; // HTTP headers for requests
    private int finishedCount = 0; // Count of finished worker threads
    private long totalLength = 0, downloadedBytes = 0; // Total file length and downloaded bytes
    private Timer timer; // Timer for progress updates
    private volatile boolean paused = false; // Flag to track if download is paused
    private Response response;

    // Constructor with response for initial request
    public Downloader(Response response, String url, File saveDir, String fileName) {
        this(url, saveDir, fileName);
        this.response = response;
    }

    // Prints the current progress of the download
    private void printProgress() {
        try {
            NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);
            numberFormat.setMaximumFractionDigits(2);
            String percentStr = numberFormat.format(((float) downloadedBytes / (float) totalLength) * 100);
            float percent = Float.parseFloat(percentStr);
            if (listener != null) listener.onProgress(percent);
            System.out.println("Downloader：" + percentStr + "%");
        } catch (NumberFormatException exception) {
            exception.printStackTrace();
        }
    }

    // Notifies the listener of a download failure
    private void notifyFailure() {
        if (timer != null) timer.cancel();
        if (listener != null) {
            listener.onFinished(false);
        }
    }

    // Resumes the download if it was paused
    public void resume() {
        paused = false;
    }

    // Sets the download listener for progress and completion events
    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    // Sets HTTP headers for requests
    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    // Sets the number of download threads
    public void setThreadCount(int threadCount) {
        this.threadCount = threadCount;
    }

    // Starts the download process
    public void start() {
        File[] saveDirFiles = saveDir.listFiles();
        int fileCount = saveDirFiles.length;
        if (fileCount != threadCount + 1 && fileCount != 1 && fileCount != 0) {
            this.threadCount = fileCount - 1;
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                printProgress();
            }
        }, 1500, 1500);
        // Use a separate thread for network operations to avoid blocking
        new Thread() {
            @Override
            public void run() {
                try {
                    // Prepare the request if no response is available
                    if (response == null) {
                        Request.Builder builder = new Request.Builder();
                        // Initialize headers if not provided
                        if (headers == null) headers = new LinkedHashMap<>();
                        // Extract headers from URL if specified
                        if (url.matches(".*Header=\\{.*?\\}.*")) {
                            Pattern pattern = Pattern.compile("(\\??&?Header=(\\{.*?\\}))");
                            Matcher matcher = pattern.matcher(url);
                            if (matcher.find()) {
                                String all = matcher.group(1);
                                String json = matcher.group(2);
                                url = HttpRequestHelper.removeHeaderBlock(url, all);
                                JSONObject jsonObject = new JSONObject(json);
                                java.util.Iterator<String> it = jsonObject.keys();
                                while (it.hasNext()) {
                                    String key = it.next();
                                    String value = jsonObject.getString(key);
                                    headers.put(key, value);
                                }
                            }
                        }
                        // Handle POST requests
                        if (url.startsWith("POST:")) {
                            String formString = null, jsonString = null;
                            RequestBody requestBody = null;
                            if (url.matches(".*PostBody=\\{.*?\\}.*")) {
                                Pattern pattern = Pattern.compile("(\\??&?PostBody=(\\{.*?\\}))");
                                Matcher matcher = pattern.matcher(url);
                                if (matcher.find()) {
                                    String all = matcher.group(1);
                                    String data = matcher.group(2);
                                    formString = data;
                                    url = url.replace(all, "");
                                }
                            }
                            if (url.matches(".*JsonBody=\\{.*?\\}.*")) {
                                Pattern pattern = Pattern.compile("(\\??&?JsonBody=(\\{.*?\\}))");
                                Matcher matcher = pattern.matcher(url);
                                if (matcher.find()) {
                                    String all = matcher.group(1);
                                    String data = matcher.group(2);
                                    url = url.replace(all, "");
                                    jsonString = data;
                                }
                            }
                            if (jsonString != null) {
                                requestBody = RequestBody.create(jsonString, HttpRequestHelper.JSON_MEDIA_TYPE);
                            }
                            if (formString != null) {
                                FormBody.Builder formBuilder = new FormBody.Builder();
                                HttpRequestHelper.addFormFields(formString, formBuilder);
                                requestBody = formBuilder.build();
                            }
                            if (requestBody == null) {
                                requestBody = new FormBody.Builder().build();
                            }
                            url = url.substring("POST:".length());
                            builder.url(url).post(requestBody);
                        } else {
                            builder.url(url).get();
                        }
                        // Execute the request
                        applyHeaders(builder);
                        response = client.newCall(builder.build()).execute();
                        if (!response.isSuccessful()) {
                            // Handle failure
                            response.close();
                            notifyFailure();
                            return;
                        }
                    }
                    // Proceed with the download
                    url = response.request().url().toString();
                    ResponseBody body = response.body();
                    // Determine total file length
                    long length = body.contentLength();
                    if (length <= 0) {
                        totalLength = Integer.MIN_VALUE;
                        // Download in a single thread if file length is unknown
                        downloadSingle(response);
                    } else {
                        totalLength = length;
                        // Download in chunks using multiple threads
                        body.close();
                        downloadInChunks(length);
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                    // Notify listener of failure
                    timer.cancel();
                    notifyFailure();
                }
            }
        }.start();
    }

    // Cancels the progress timer and interrupts the worker threads
    public void stop() {
        if (timer != null) timer.cancel();
        if (workers != null) {
            // Interrupt all worker threads
            for (RangeWorker worker : workers) {
                if (worker == null) return;
                worker.stopped = true;
                worker.interrupt();
            }
        }
    }

    // Downloads the file in a single thread (without range requests)
    public void downloadSingle(Response response) throws IOException {
        // Create file and prepare for download
        File file = new File(saveDir + File.separator + fileName);
        try (InputStream is = response.body().byteStream();
             FileOutputStream fos = new FileOutputStream(file)) {
            // Use a buffer for downloading data
            byte[] buf = new byte[1024 * 1024];
            int len;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len); // Write data to file
                downloadedBytes += len; // Update downloaded bytes
            }
            // The streams are closed by the try; the file is flushed first
            fos.flush();
        }
        if (listener != null) {
            listener.onFinished(true);
        }
        timer.cancel();
    }

    // Applies custom headers to the request
    public void applyHeaders(Request.Builder builder) {
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
    }

    // Downloads the file in multiple chunks using threads
    public void downloadInChunks(long length) throws IOException {
        // Create a file of the desired size
        File file = new File(saveDir + File.separator + fileName);
        RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rwd");
        randomAccessFile.setLength(length);
        randomAccessFile.close();
        long blockSize = length / threadCount;
        workers = new RangeWorker[threadCount];
        // Create and start worker threads for each file chunk
        for (int i = 0; i < threadCount; i++) {
            long startOffset = i * blockSize;
            long endOffset = (i + 1) * blockSize - 1;
            if (i == threadCount - 1) {
                endOffset = length - 1; // Last thread takes the remaining bytes
            }
            workers[i] = new RangeWorker(startOffset, endOffset, i);
            workers[i].start();
        }
    }

    // Pauses the download
    public void pause() {
        paused = true;
    }

    // Adds to the shared downloaded byte count
    private synchronized void addDownloaded(long bytes) {
        downloadedBytes += bytes;
    }

    class RangeWorker extends Thread {
        private RandomAccessFile progressFile; // File to store download progress
        long startOffset, endOffset; // Start and end offsets for the range to download
        public boolean stopped = false; // Flag to indicate if the worker should stop
        int index; // Worker index for file naming
        private int chunkDownloaded; // Downloaded bytes for the chunk
        public RangeWorker(long startIndex, long endIndex, int i) {
            this.startOffset = startIndex;
            this.endOffset = endIndex;
            this.index = i;
        }

        @Override
        public void run() {
            Response response = null;
            RandomAccessFile randomAccessFile = null;
            try {
                File file = new File(saveDir + File.separator + index + ".son");
                // Check if a progress file exists to resume download
                if (file.exists()) {
                    progressFile = new RandomAccessFile(file, "rwd");
                    int downloadLength = progressFile.readInt();
                    chunkDownloaded += downloadLength;
                    addDownloaded(downloadLength);
                    startOffset += downloadLength;
                }
                System.out.println("线程" + index + "的下载区间是：" + startOffset + "---" + endOffset);
                // Prepare the range request
                Request.Builder builder = new Request.Builder().get().url(url);
                builder.addHeader("Range", "bytes=" + startOffset + "-" + endOffset);
                // Execute the request
                applyHeaders(builder);
                // A chunk that is already complete needs no request
                if (startOffset <= endOffset) response = client.newCall(builder.build()).execute();
                if (response == null || response.isSuccessful()) {
                    InputStream is = response == null ? new ByteArrayInputStream(new byte[0]) : response.body().byteStream();
                    byte[] buf = new byte[1024];
                    int len;
                    File partlyFile = new File(saveDir + File.separator + fileName);
                    randomAccessFile = new RandomAccessFile(partlyFile, "rwd");
                    if (progressFile == null) {
                        progressFile = new RandomAccessFile(file, "rwd");
                    }
                    // Seek to the start offset
                    randomAccessFile.seek(startOffset);
                    while ((len = is.read(buf)) != -1) {
                        if (stopped) break;
                        // Pause if requested
                        while (Downloader.this.paused && !stopped) {
                        }
                        // Write data to file
                        randomAccessFile.write(buf, 0, len);
                        // Update progress
                        chunkDownloaded += len;
                        progressFile.seek(0);
                        progressFile.writeInt(chunkDownloaded);
                        addDownloaded(len);
                    }
                    progressFile.close();
                    randomAccessFile.close();
                    // A stopped worker leaves without counting as finished.
                    if (stopped) return;
                    System.out.println("线程" + index + "下载完毕");
                    // Check if all threads have finished
                    synchronized (Downloader.this.url) {
                        finishedCount++;
                        if (finishedCount == Downloader.this.threadCount) {
                            // Clean up progress files
                            for (int i = 0; i < Downloader.this.threadCount; i++) {
                                File f = new File(saveDir + File.separator + i + ".son");
                                f.delete();
                            }
                            finishedCount = 0;
                            if (Downloader.this.listener != null) {
                                Downloader.this.listener.onFinished(true); // Notify completion
                            }
                            Downloader.this.timer.cancel();
                        }
                    }
                } else {
                    // Handle failure
                    notifyFailure();
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Notify failure
                notifyFailure();
            } finally {
                FileUtils.closeQuietly(progressFile);
                FileUtils.closeQuietly(randomAccessFile);
                if (response != null) response.close();
            }
        }
    }

    // Hostname check using the platform default verifier
    private static boolean verifyHost(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }

    // Constructor to initialize Downloader with minimal parameters
    public Downloader( String url, File saveDir, String fileName) {
        this.url = url;
        // Ensure save directory exists
        if (!saveDir.exists()) {
            saveDir.mkdirs();
        }
        this.fileName = fileName;
        this.saveDir = saveDir;
        // Configure custom SSL context that checks server certificates against the system trust store
        X509TrustManager xtm = HttpRequestHelper.platformTrustManager();
        // Configure SSL context with custom trust manager
        SSLContext sslContext =null;
        try {
            sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, new TrustManager[]{xtm}, new SecureRandom());
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            throw new RuntimeException(e);
        }
        // Initialize OkHttpClient with specific configurations
        client = new OkHttpClient.Builder()
                .protocols(Collections.singletonList(Protocol.HTTP_1_1)) // Use HTTP/1.1
                .retryOnConnectionFailure(true) // Retry on connection failure
                .proxy(Proxy.NO_PROXY) // Bypass system proxy settings
                .connectTimeout(10, TimeUnit.SECONDS) // Set connection timeout
                .sslSocketFactory(sslContext.getSocketFactory(), xtm) // Apply custom SSL context
                .hostnameVerifier((hostname, session) -> verifyHost(hostname,session))
                .build();
    }
}
