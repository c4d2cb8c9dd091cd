/*
 * Runs a foreground service that queues downloads, each wrapping an M3U8 segment cacher or a plain
 * file downloader, and limits how many run at once. Tasks enter through the binder's addTask,
 * which saves them as JSON in preferences before building them with createTask, or as task objects
 * posted on EventBus. onCreate rebuilds saved tasks without starting them. runningCount is the
 * shared slot count: start and resume raise it, while pause, suspend and the first finish report
 * lower it. A finished task has its files merged or moved on a worker thread, its JSON entry
 * removed and one queued task started, and the service stops itself once the list is empty and
 * stopWhenIdle is set.
 */
package download;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.fennotro.pro.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.download.DownloadListener;
import app.download.Downloader;
import app.m3u8.M3U8Cacher;
import app.m3u8.TsSegment;
import app.prefs.PrefsUtil;
import app.textutil.CacheKeyUtils;
import app.textutil.FileUtils;
import app.textutil.NetworkUtil;
import app.subscribe2.DownloadActivity;
import app.video.VideoResult;
import app.video.VideoTypeCallback;
import app.video.VideoTypeGetter;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 为本地下载而创建
 */
public class DownloadService extends Service {

    /**
     * Used for the notification channel and for the notification's title, text and subtext built
     * in onCreate.
     */
    private final String channelId = "EkanPro";
    private final String channelName = "EkanPro";
    private final String appName = "易看Pro";
    private final String serviceTitle = "下载服务运行中";
    private final String serviceText = "点按即可进入下载管理";

    /**
     * Default only: onCreate replaces it with the "taskCount" setting. Every start path compares
     * runningCount against it.
     */
    private int maxTasks = 2; // 任务同时进行的最大数量
    /**
     * Threads per downloader, replaced in onCreate by the "singleTaskThreadCount" setting.
     * createTask and restart both read it when they build a downloader.
     */
    private int threadCount = 12;
    /**
     * start and resume add one. pause, and onFinished or suspend of a downloading task,
     * subtract one.
     */
    private int runningCount = 0; // 正在下载的任务数量
    /**
     * The one binder instance for the service. Its startId is overwritten before each EventBus
     * post, so subscribers see whichever id was set last.
     */
    private DownloadBinder taskManager = new DownloadBinder();
    /**
     * Starts as an app-specific external files dir. It is replaced by the "downloadPath" setting
     * only when write-storage permission is granted on API 23 and above.
     */
    private File downloadDir; // 默认的下载路径
    /**
     * Persisted mirror of the queue, one object per task with type, source, name, item, url and an
     * optional header. It is written to the "downloadTaskJson" preferences under "json" after
     * every add and every removal.
     */
    private JSONArray taskJson;
    private WifiReceiver wifiReceiver;
    /**
     * When set, a finished task's files are merged into MP4 instead of moved.
     */
    private boolean autoMerge;
    /**
     * Cleared while a type probe is in flight, so neither onFinished nor onStartCommand stops the
     * service before the probe calls back.
     */
    private boolean stopWhenIdle = true;
    private DownloadService instance;
    /**
     * In-memory tasks in insertion order. startWaiting and onFinished scan them in this order to
     * choose which task runs next.
     */
    private ArrayList<DownloadTask> tasks;

    /**
     * Lets other components read and add tasks. onStartCommand posts it on the EventBus after
     * setting a start id.
     */
    public class DownloadBinder{
        /**
         * Holds the id from the last onStartCommand intent that carried one, or the value set
         * after a task's files are handled. It is 0 until either happens.
         */
        private int startId = 0;

        /**
         * Returns the service's own list rather than a copy, so callers see and can change the
         * live queue.
         */
        public ArrayList<DownloadTask> getTasks() {
            return tasks;
        }

        public JSONArray getTaskJson() {
            return taskJson;
        }

        public int getStartId() {
            return startId;
        }

        public void setStartId(int startId) {
            this.startId = startId;
        }

        /**
         * 用于其他组件调用以添加任务
         */
        public void addTask(String type, boolean autoStart, String scheduleName, String period, String seriesItem, String url, Map<String,String> headers, Response response) {
            // 前置过滤
            for (DownloadTask task : tasks) {
                // A URL already in the queue makes the call a no-op, even when the other arguments
                // differ.
                if (task.getUrl().equals(url)) {
                    return;
                }
            }

            // 如果传来的是不定类型，那么先检测类型，再调用自己的方法
            if (response == null && type.equals("undetermined")) {
                // A background type probe is about to run. Clearing the flag keeps onFinished and
                // onStartCommand from stopping the service until the probe reports back.
                stopWhenIdle = false;
                new VideoTypeGetter(url, new VideoTypeCallback() {
                    @Override
                    public void onFailure(String errMsg) {
                        // The toast is posted to the main looper instead of being shown directly
                        // from the callback's thread.
                        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(getApplication(), errMsg, Toast.LENGTH_SHORT).show());
                        stopWhenIdle = true;
                    }

                    @Override
                    public void onSuccess(VideoResult result) {
                        // Re-enters addTask with the probe's type, URL and response, so the
                        // duplicate check runs again against the URL the probe returned.
                        if (result.getResponse() == null) {
                            addTask(result.getType(), autoStart, scheduleName, period, seriesItem, result.getUrl(), headers, null);
                        } else {
                            addTask(result.getType(), autoStart, scheduleName, period, seriesItem, result.getUrl(), headers, result.getResponse());
                        }
                        // Restored only after the nested addTask has returned.
                        stopWhenIdle = true;
                    }
                }).start();
                return;
            }


            // 加入Json存储
            JSONObject taskObj = new JSONObject();
            // The task is saved before it is built, so the next onCreate can restore it. A
            // JSONException only skips saving, and the task is still created below.
            try {
                taskObj.put("type", type);
                taskObj.put("source", period);
                taskObj.put("name", scheduleName);
                taskObj.put("item", seriesItem);
                taskObj.put("url", url);
                if (headers != null) {
                    // Headers are stored as a nested object. onCreate reads that value back as a
                    // string and parses it into a map.
                    taskObj.put("header", new JSONObject(headers));
                }
                taskJson.put(taskObj);
                SharedPreferences.Editor editor = PrefsUtil.open(DownloadService.this, "downloadTaskJson").edit();
                editor.putString("json", taskJson.toString());
                // commit writes synchronously, so the JSON is stored before createTask runs.
                editor.commit();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            createTask(type, autoStart, scheduleName, period, seriesItem, url, headers, response);
        }

        public boolean isAvailable() {
            // False only while a type probe is pending.
            return stopWhenIdle;
        }

        public int getRunningCount() {
            return runningCount;
        }

        /**
         * Paused and stopped tasks are left as they are. Only prepared tasks are started.
         */
        public void startWaiting() {
            for (DownloadTask task : tasks) {
                // Starts prepared tasks in list order until runningCount reaches maxTasks.
                if (runningCount >= maxTasks) {
                    break;
                }
                // start raises runningCount. For example, with maxTasks 2 and one task already
                // downloading, the first prepared task starts, the count reaches 2 and the loop
                // breaks before the next prepared task.
                if (task.getState() == 4548489) task.start();
            }
        }
    }

    /**
     * Builds an M3U8Cacher for type "m3u8" or a Downloader for any other type, wraps it in a
     * DownloadTask and appends it to tasks. Nothing is saved here; the caller does that.
     */
    private void createTask(String type, boolean autoStart, String scheduleName, String period, String seriesItem, String url, Map<String,String> headers, Response response) {
        // Per-task work dir under the external ".downloading" files dir, nested by name, source
        // and item. mkdirs creates the whole chain, which is what keeps this tree from being
        // deleted by the cleanup at the end of onCreate.
        File taskCacheDir = new File(getExternalFilesDir(".downloading"), "." + scheduleName + "临时文件/" + period + "/" + seriesItem);
        if (!taskCacheDir.exists()) {
            taskCacheDir.mkdirs();
        }

        // Anything already cached under a hash of the URL in the external cache dir is copied in
        // first, so the downloader starts with those files present.
        File randomCacheDir = new File(getExternalCacheDir(), ".video" + File.separator + CacheKeyUtils.hashSegment(url));
        if (randomCacheDir.exists()) {
            FileUtils.copyFiles(randomCacheDir, taskCacheDir);
        }

        new StringBuilder().append("addDownloadTask: ").append(taskCacheDir.getAbsolutePath());
        DownloadTask task;

        int threadCount = this.threadCount;
        if (type.equals("m3u8")) { // M3U8

            M3U8Cacher task1;
            if (response == null) {
                task1 = new M3U8Cacher(url, taskCacheDir);
            } else {
                task1 = new M3U8Cacher(response, taskCacheDir);
            }
            if (headers != null) {
                task1.setHeaders(headers);
            }
            task1.setThreadCount(threadCount);
            // Integrity checking is switched on here and again in restart. Separately, onFinished
            // checks that every segment file exists.
            task1.setCheckIntegrity(true);

            task = new DownloadTask(task1, period, scheduleName, seriesItem, url, type, taskCacheDir);
            tasks.add(task);
            
        } else { // 普通文件

            Downloader task2;
            if (response == null) {
                // The output file name is "local." followed by the type, so the type string also
                // serves as the file extension.
                task2 = new Downloader(url, taskCacheDir, "local." + type);
            } else {
                task2 = new Downloader(response, url, taskCacheDir, "local." + type);
            }
            if (headers != null) {
                task2.setHeaders(headers);
            }
            task2.setThreadCount(threadCount);
            task = new DownloadTask(task2, period, scheduleName, seriesItem, url, type, taskCacheDir);
            tasks.add(task);
        }
        // Kept on the task so restart can give a fresh downloader the same headers.
        task.headers = headers;

        // Tasks restored by onCreate pass autoStart false. They stay prepared until startWaiting,
        // a click or another task's finish starts them.
        if (autoStart && runningCount < maxTasks) {
            task.start();
        }
    }

    /**
     * EventBus delivers this on the main thread. Unlike addTask, it neither checks for a duplicate
     * URL nor saves the task to JSON.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addDownloadTask(DownloadTask task) {
        tasks.add(task);
        // Starts the posted task only while a slot is free.
        if (runningCount < maxTasks) {
            task.start();
        }
    }

    /**
     * Registered in onCreate for connectivity changes unless the "closeWifiTips" setting is true,
     * and unregistered in onDestroy.
     */
    public class WifiReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An empty queue skips both the pausing and the toast.
            if (tasks.size() == 0) return;
            // 如果手机没有wifi或者wifi未打开、且进行到的任务没有暂停的，就要停止正在运行的任务
            if (! NetworkUtil.isWifiConnected(DownloadService.this)) {
                for (DownloadTask task : tasks) {
                    // Each downloading task is paused, and every pause gives its slot back through
                    // runningCount.
                    if (task.getState() == 1193046) {
                        task.pause();
                    }
                }
                Toast.makeText(DownloadService.this, "下载等待WiFi！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // 是对Downloader的包装
    // 作用是通过Button的监听，触发Downloader操作
    public class DownloadTask implements DownloadListener, View.OnClickListener {

        /**
         * Exactly one of m3u8Task and localTask is set, chosen at construction and recorded in
         * isM3u8. Each control method branches on that flag.
         */
        private M3U8Cacher m3u8Task;
        private Downloader localTask;
        private File dir;
        private String url;
        private String type;
        /**
         * Last value reported while downloading and while a row is bound. bindView and the button
         * labels reuse it.
         */
        private float progress = 0;
        /**
         * Row view currently bound, and null until bindView runs. While it is null, progress and
         * label updates are skipped.
         */
        private View itemView;
        private boolean isM3u8;
        /**
         * A new task starts in the prepared state. The meaning of each state code follows the
         * comments on the switch cases in bindView and onProgress.
         */
        private int state = 4548489;
        private String name;
        private String source;
        private String item;
        private Map<String, String> headers;

        /**
         * Registers this task as the cacher's listener, so progress and finish reports come back
         * to this object.
         */
        public DownloadTask(M3U8Cacher task, String source, String name, String item, String url, String type, File dir) {
            this.m3u8Task = task;
            this.name = name;
            this.item = item;
            this.source = source;
            this.url = url;
            this.type = type;
            this.dir = dir;
            isM3u8 = true;
            task.setListener(this);
        }

        public DownloadTask(Downloader task, String source, String name, String item, String url, String type, File dir) {
            this.localTask = task;
            this.name = name;
            this.item = item;
            this.source = source;
            this.url = url;
            this.type = type;
            this.dir = dir;
            isM3u8 = false;
            task.setListener(this);
        }

        private void setProgressValue(ProgressBar progressBar, int progress) {
            progressBar.setProgress(progress);
        }

        /**
         * Tags the view with this task and refreshes the bar and button from the saved state. A
         * stopped task leaves the button text unchanged.
         */
        public void bindView(View view) {
            this.itemView = view;
            view.setTag(this);
            Button btn = (Button) view.findViewById(R.id.item_download_button);
            btn.setOnClickListener(this);
            switch (state) {
                case 1193046: // 下载中
                    ProgressBar bar = (ProgressBar) view.findViewById(R.id.item_download_progressbar);
                    postProgress(bar, (int) progress);
                    // The button shows the raw float; a progress of 42.5 appears as "42.5".
                    updateButton(btn, progress + "");
                    break;
                case 1193865: // 暂停中
                    updateButton(btn, "继续");
                    break;
                case 4548489: // 准备运行
                    updateButton(btn, "开始");
                    break;
            }
        }

        /**
         * Posting through the button puts the text change on its UI thread even when a downloader
         * thread calls this. A null button is ignored.
         */
        public void updateButton(final Button button, final String str) {
            if (button == null) {
                return;
            }
            button.post(() -> setButtonText(button, str));
        }

        private void setButtonText(Button button, String str) {
            button.setText(str);
        }

        /**
         * Called only for M3U8 tasks. It returns false at the first segment whose path under dir
         * is missing, and an empty segment list counts as complete.
         */
        public boolean checkFilesExist() {
            if (itemView != null) {
                updateButton((Button) itemView.findViewById(R.id.item_download_button), "检测");
            }
            boolean exists = true;
            ArrayList<TsSegment> tsItems = m3u8Task.getTsList();
            for (int i = 0; i < tsItems.size(); i++) {
                File ts = new File(dir, tsItems.get(i).getPath());
                if (!ts.exists()) {
                    exists = false;
                    break;
                }
            }
            return exists;
        }

        @Override
        public synchronized void onFinished(boolean isRunning) {
            // Downloaders report from their own threads; the list and the slot count are changed
            // on the main thread only.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                new Handler(Looper.getMainLooper()).post(() -> onFinished(isRunning));
                return;
            }
            // Each failing range worker reports once, so only the first report gives the slot back.
            if (state == 1193046) runningCount--;
            // Marked stopped before any branch. Later onProgress reports are then dropped, and a
            // repeated report skips the decrement above.
            state = 4546851;
            // A false isRunning, or a true one while NetworkUtil.isNetworkAllowed returns false,
            // counts as a failure. The downloader is rebuilt in the prepared state, the task stays
            // queued, and no other task is started.
            if (isRunning == false || (isRunning == true && !NetworkUtil.isNetworkAllowed(getApplicationContext()))) {
                restart();
                if (itemView != null) {
                    updateButton((Button) itemView.findViewById(R.id.item_download_button), "异常");
                }
                return;
            }

            // A completed M3U8 run with any segment file missing is handled like a failure, but
            // with a different label.
            if (isM3u8 && !checkFilesExist()) { // 下载出错了
                restart();
                if (itemView != null) {
                    updateButton((Button) itemView.findViewById(R.id.item_download_button), "缺失");
                }
                return;
            }



            if (itemView != null) {
                updateButton((Button) itemView.findViewById(R.id.item_download_button), "移动");
            }

            // The destination mirrors the cache layout: downloadDir/name/source/item.
            File downloadPath = new File(downloadDir, name + "/" + source + "/" + item);
            // Merging or moving runs on its own thread, and the rest of this method carries on
            // without waiting for the files to arrive.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    if (autoMerge) {
                        FileUtils.mergeToMp4(dir, downloadPath, null);
                    } else {
                        FileUtils.moveFiles(dir, downloadPath);
                    }
                    // The binder is posted, with startId set to 7903113, only when something is
                    // subscribed to its class. onStartCommand checks for the same value before it
                    // stops the service.
                    if (EventBus.getDefault().hasSubscriberForEvent(taskManager.getClass())) {
                        taskManager.setStartId(7903113);
                        EventBus.getDefault().post(taskManager);
                    }
                }
            }.start();

            // The state is already stopped, so suspend only stops the downloader and does not
            // decrement runningCount a second time.
            suspend();

            // 从Json文件中移除任务
            int position = -1;
            // Finds the first JSON entry with this URL. A malformed entry ends the search early
            // and leaves the entry saved.
            for (int i = 0; i < taskJson.length(); i++) {
                try {
                    if (taskJson.getJSONObject(i).getString("url").equals(url)) {
                        position = i;
                        break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    break;
                }
            }
            if (position != -1) {
                taskJson.remove(position);
                SharedPreferences.Editor editor = PrefsUtil.open(DownloadService.this, "downloadTaskJson").edit();
                editor.putString("json", taskJson.toString());
                editor.commit();
            }

            // Removed before a successor is chosen, so neither scan below can pick this task.
            tasks.remove(this);

            // One task at most is started per finish: the first prepared one, or else the first
            // paused one. maxTasks is not consulted here.
            for (DownloadTask task : tasks) {
                if (task.getState() == 4548489) {
                    task.start();
                    return;
                }
            }

            for (DownloadTask task : tasks) {
                if (task.getState() == 1193865) {
                    task.resume();
                    return;
                }
            }

            // 完成全部任务后
            if (tasks.size() == 0 && stopWhenIdle) {
                // Reached only when no task was started or resumed. The service stops once the
                // list is empty and no type probe is pending.
                stopSelf();
            }
        }

        @Override
        public void onMessage(String str) {
        }



        /**
         * Progress is stored and shown only in the downloading state and only while a row is
         * bound. Reports in any other case are dropped.
         */
        @Override
        public void onProgress(float progress) {
            if (itemView == null) {
                return;
            }
            switch (state) {
                case 4546851: // 已停止

                    break;
                case 1193046: // 下载中
                    this.progress = progress;
                    postProgress((ProgressBar) itemView.findViewById(R.id.item_download_progressbar), (int) progress);
                    Button btn = (Button) itemView.findViewById(R.id.item_download_button);
                    updateButton(btn, progress + "");
                    break;
                case 1193865: // 暂停中
                    break;
                case 4548489: // 准备运行
                    break;
            }
        }

        public int getState() {
            return state;
        }

        public File getDir() {
            return dir;
        }

        public String getItem() {
            return item;
        }

        public M3U8Cacher getM3u8Task() {
            return m3u8Task;
        }

        public String getName() {
            return name;
        }

        public String getSource() {
            return source;
        }

        /**
         * Downloading pauses, paused resumes and prepared starts; a stopped task ignores the
         * click.
         */
        @Override
        public void onClick(View v) {
            switch (state) {
                case 4546851: // 已停止

                    break;
                case 1193046: // 下载中
                    pause();
                    updateButton((Button) v, "继续");
                    break;
                case 1193865: // 暂停中
                    // Resume and start are refused with a toast when runningCount equals maxTasks.
                    if (runningCount == maxTasks) {
                        Toast.makeText(getApplication(), "已达到同时任务最大值", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    resume();
                    updateButton((Button) v, progress + "");
                    break;
                case 4548489: // 准备运行
                    if (runningCount == maxTasks) {
                        Toast.makeText(getApplication(), "已达到同时任务最大值", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    start();
                    updateButton((Button) v, progress + "");
                    break;
            }
        }

        public String getUrl() {
            return url;
        }

        /**
         * Decrements runningCount without checking the state. The callers here, WifiReceiver and
         * onClick, call it only for downloading tasks.
         */
        public void pause() {
            state = 1193865;
            runningCount--;
            if (isM3u8) {
                m3u8Task.pauseDownload();
            } else {
                localTask.pause();
            }
        }

        /**
         * Replaces the downloader with a fresh one on the same URL and dir, in the prepared state.
         * The new one keeps the headers but not the probe response, and runningCount is not
         * changed.
         */
        public void restart() {
            if (isM3u8) {
                if (m3u8Task != null) {
                    m3u8Task.stopDownload();
                }
                m3u8Task = new M3U8Cacher(getUrl(), getDir());
                if (headers != null) m3u8Task.setHeaders(headers);
                // Uses the service's current threadCount field.
                m3u8Task.setThreadCount(threadCount);
                m3u8Task.setCheckIntegrity(true);
                m3u8Task.setListener(this);

            } else {
                if (localTask != null) {
                    localTask.stop();
                }
                localTask = new Downloader(getUrl(), getDir(), "local." + type);
                if (headers != null) localTask.setHeaders(headers);
                localTask.setThreadCount(threadCount);
                localTask.setListener(this);
            }
            // Back to prepared, so startWaiting, another task's finish or a click can start it
            // again.
            this.state = 4548489;
        }

        /**
         * Like start, this raises runningCount without checking maxTasks. onClick checks the limit
         * before calling it, but onFinished does not.
         */
        public void resume() {
            state = 1193046;
            runningCount++;
            if (isM3u8) {
                m3u8Task.resumeDownload();
            } else {
                localTask.resume();
            }
        }

        /**
         * Points the downloader's reports at another task, after which this task stops receiving
         * them.
         */
        public void addListener(DownloadService.DownloadTask listener) {
            if (isM3u8) {
                m3u8Task.setListener(listener);
            } else {
                localTask.setListener(listener);
            }
        }

        /**
         * Posts the value to the bar's UI thread. A null bar is ignored.
         */
        public void postProgress(final ProgressBar progressBar, final int progress) {
            if (progressBar == null) {
                return;
            }
            progressBar.post(() -> setProgressValue(progressBar, progress));
        }

        /**
         * The state and slot are set before the downloader starts, so a report that arrives
         * immediately already sees the downloading state.
         */
        public void start() {
            state = 1193046;
            runningCount++;
            if (isM3u8) {
                m3u8Task.start();
            } else {
                localTask.start();
            }
        }

        public void suspend() {
            // Only a downloading task holds a slot to give back. Stopped is set before the
            // downloader is told to stop.
            if (state == 1193046) runningCount--;
            state = 4546851;
            if (isM3u8) {
                m3u8Task.stopDownload();
            } else {
                localTask.stop();
            }
        }

    }

    @Override
    public void onCreate() {
        if (instance != null)
            return;
        super.onCreate();
        instance = this;
        // Paired with EventBus.getDefault().unregister(this) in onDestroy.
        EventBus.getDefault().register(this);

        // 初始化通知
        // 启动程序的PendingIntent
        Intent intentForMain = new Intent(this, DownloadActivity.class);
        // SINGLE_TOP reuses the activity when it is already on top instead of stacking a new one
        // on each tap.
        intentForMain.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with request code 1.
        // FLAG_IMMUTABLE is required when targeting Android 12 and above.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, intentForMain, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager notifyManager;
        // On API 26 and above, a channel is created and the service runs in the foreground. Below
        // that, only an ongoing notification is posted, and onDestroy cancels it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // notification channel
            notifyManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel(
                    channelId,
                    channelName,
                    NotificationManager.IMPORTANCE_HIGH
            );
            notifyManager.createNotificationChannel(channel);
            // 创建通知
            Notification notification = new Notification.Builder(this, channelId)
                    .setSmallIcon(R.drawable.logo_ekan_pro)
                    .setContentText(serviceText)
                    .setSubText(appName)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(),R.drawable.logo_ekan_pro))
                    .setContentTitle(serviceTitle)
                    .setContentIntent(pendingIntent)
                    .build();
            startForeground(123, notification);
        } else {
            notifyManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            Notification notification = new Notification.Builder(this)
                    .setSmallIcon(R.drawable.logo_ekan_pro)
                    .setContentText(serviceText)
                    .setSubText(appName)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(),R.drawable.logo_ekan_pro))
                    .setContentTitle(serviceTitle)
                    .setContentIntent(pendingIntent)
                    .build();
            notification.flags = Notification.FLAG_ONGOING_EVENT;
            // A resource id doubles as the notification id, and onDestroy cancels by that same id.
            notifyManager.notify(com.qq.e.R.string.app_name, notification);
        }

        // 初始化SharedPreferences
        SharedPreferences sp = PrefsUtil.open(this, "setting");
        // Settings are read only here, so changes take effect when the service is next created.
        threadCount = sp.getInt("singleTaskThreadCount", threadCount);
        maxTasks = sp.getInt("taskCount", maxTasks);
        autoMerge = sp.getBoolean("autoMerge", false);


        // 初始化网络变化接收器
        if (! sp.getBoolean("closeWifiTips", false)) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            wifiReceiver = new WifiReceiver();
            registerReceiver(wifiReceiver, filter);
        }

        // 获取存储路径
        downloadDir = getExternalFilesDir("下载");
        // On API 23 and above, the custom path is used only when write-storage permission is
        // granted. Below 23, the app files dir is kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                downloadDir = new File(sp.getString("downloadPath", downloadDir.getAbsolutePath()));
                if (!downloadDir.exists()) {
                    downloadDir.mkdirs();
                }
            }
        }


        // 初始化任务列表
        sp = PrefsUtil.open(this, "downloadTaskJson");
        // A missing or unparseable value starts from an empty array.
        String str = sp.getString("json", null);
        if (str != null) {
            try {
                taskJson = new JSONArray(str);
            } catch (JSONException e) {
                e.printStackTrace();
                taskJson = new JSONArray();
            }
        } else {
            taskJson = new JSONArray();
        }


        // 初始化任务列表
        tasks = new ArrayList<>();
        // Each saved entry becomes a prepared task with autoStart false. An entry missing a
        // required field is skipped, and header JSON that cannot be parsed leaves the headers
        // null.
        if (taskJson.length() > 0) {
            for (int i = 0; i < taskJson.length(); i++) {
                try {
                    JSONObject task = taskJson.getJSONObject(i);
                    HashMap<String, String> header = null;
                    if (task.has("header")) {
                        String hString = task.getString("header");
                        try {
                            JSONObject headerJson = new JSONObject(hString);
                            Iterator<String> iterator = headerJson.keys();
                            header = new HashMap<String, String>();
                            while (iterator.hasNext()) {
                                String key = iterator.next();
                                String value = headerJson.getString(key);
                                header.put(key, value);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    createTask(task.getString("type"), false, task.getString("name"), task.getString("source"), task.getString("item"), task.getString("url"), header, null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // 检测缓存文件夹下没有目录的标记为残留文件，删掉
        File taskDir = getExternalFilesDir(".downloading");
        // Runs after restored tasks have recreated their name/source/item dirs, so their trees
        // have entries and are kept.
        for (File dir : taskDir.listFiles()) {
            int count = 0;
            for (File f : dir.listFiles()) {
                // Counts the entries inside each second-level dir. A top-level dir is deleted only
                // when none of its children holds anything; for example, a single source dir with
                // no item dirs gives 0.
                count += f.list().length;
            }
            if (count <= 0) {
                FileUtils.delete(dir);
            }
        }
    }

    /**
     * Undoes onCreate: drops the receiver if one was registered, and below API 26 cancels the
     * ongoing notification.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (wifiReceiver != null) {
            unregisterReceiver(wifiReceiver);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(com.qq.e.R.string.app_name);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The binder is posted with the id carried in the intent. With 7903113, an empty queue and
        // no pending probe, the service also stops itself.
        if (intent != null && intent.hasExtra("startId")) {
            int id = intent.getIntExtra("startId", 0);
            taskManager.setStartId(id);
            EventBus.getDefault().post(taskManager);
            if (id == 7903113 && tasks.size() == 0 && stopWhenIdle) {
                stopSelf();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is unsupported; taskManager is handed out only through EventBus.getDefault().post().
        return null;
    }

}
