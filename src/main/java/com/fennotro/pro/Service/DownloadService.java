package com.fennotro.pro.Service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.fennotro.pro.Activity.DownloadActivity;
import com.fennotro.pro.R;
import com.fennotro.pro.StringDecoder;
import com.fennotro.pro.Widget.resolver.ResolveCallback;
import com.fennotro.pro.Widget.resolver.ResolveResult;
import com.fennotro.pro.Widget.resolver.UrlResolver;
import com.fennotro.pro.download.DownloadListener;
import com.fennotro.pro.download.SingleDownloadTask;
import com.fennotro.pro.download.segment.DownloadSource;
import com.fennotro.pro.download.segment.Segment;
import com.fennotro.pro.utils.FileUtils;
import com.fennotro.pro.utils.HashUtils;
import com.fennotro.pro.utils.NetworkUtils;

import i.f0;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadService extends Service {

    private static final String logTag = StringDecoder.decode("");
    private final String channelId = StringDecoder.decode("");
    private final String subText = StringDecoder.decode("");
    private final String title = StringDecoder.decode("");
    private final String contentText = StringDecoder.decode("");
    private int maxConcurrent = 2;
    private int threadCount = 12;
    private boolean stopWhenIdle = true, moveOnFinish;

    private File downloadDir;

    private ArrayList<DownloadTask> tasks;

    private JSONArray pendingTasks;

    private int activeCount = 0;

    private DownloadBinder binder = new DownloadBinder();

    private DownloadService instance;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        if (instance != null) {
            return;
        }

        super.onCreate();
        instance = this;
        StringDecoder.decode("");
        //将服务注册到EventBus
        EventBus.getDefault().register(this);
        //状态栏显示图标
        Intent notificationIntent = new Intent(this, DownloadActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this,
                1, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationManager notificationManager;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager = (NotificationManager) getSystemService(StringDecoder.decode(""));
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
            Notification notification = new Notification.Builder(this, channelId)
                    .setSmallIcon(R.drawable.logo_ekan_pro)
                    .setContentText(contentText)
                    .setSubText(subText)
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(),R.drawable.logo_ekan_pro))
                    .setContentTitle(title)
                    .setContentIntent(pendingIntent).build();
            startForeground(123, notification);
        } else {
            notificationManager = (NotificationManager) getSystemService(StringDecoder.decode(""));
            Notification notification = new Notification.Builder(this)
                    .setSmallIcon(R.drawable.logo_ekan_pro)
                    .setContentText(contentText)
                    .setSubText(subText)
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(),R.drawable.logo_ekan_pro))
                    .setContentTitle(title)
                    .setContentIntent(pendingIntent).build();
            notification.flags = Notification.FLAG_ONGOING_EVENT;
            notificationManager.notify(R.string.app_name, notification);
        }
        //读取下载配置
        SharedPreferences downloadConfig = getSharedPreferences(StringDecoder.decode(""), MODE_PRIVATE);
        threadCount = downloadConfig.getInt(StringDecoder.decode(""), threadCount);
        maxConcurrent = downloadConfig.getInt(StringDecoder.decode(""), maxConcurrent);
        moveOnFinish = downloadConfig.getBoolean(StringDecoder.decode(""), false);
        downloadDir = getExternalFilesDir(StringDecoder.decode(""));
        //验证读写权限
        if((Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)) {
            if (d.f.d.a_2.a(this, StringDecoder.decode(""))
                    == PackageManager.PERMISSION_GRANTED) {
                downloadDir = new File(downloadConfig.getString(StringDecoder.decode(""), downloadDir.getAbsolutePath()));
                if (!downloadDir.exists())
                    downloadDir.mkdirs();
            }
        }
        //获取下载列表
        SharedPreferences pendingSettings = getSharedPreferences(StringDecoder.decode(""), MODE_PRIVATE);
        String pendingTasksString = pendingSettings.getString(StringDecoder.decode(""), null);
        if (pendingTasksString != null) {
            try {
                pendingTasks = new JSONArray(pendingTasksString);//取出下载列表
            } catch (JSONException e) {
                e.printStackTrace();
                pendingTasks = new JSONArray();
            }
        } else {
            pendingTasks = new JSONArray();
        }
        //创建下载任务
        tasks = new ArrayList<DownloadTask>();//下载任务列表
        if(pendingTasks.length()>0) { //检测是否有任务列表记录
            //遍历任务列表
            for (int i = 0; i < pendingTasks.length(); i++) {
                try {
                    JSONObject data = pendingTasks.getJSONObject(i);
                    Map<String, String> headers = null;
                    if (data.has(StringDecoder.decode(""))){
                        String headersString = data.getString(StringDecoder.decode(""));
                        try {
                            JSONObject returnValue = new JSONObject(headersString);
                            Iterator<String> keys = returnValue.keys();
                            HashMap<String, String> values = new HashMap<String, String>();
                            headers = values;
                            while (keys.hasNext()) {
                                String key = keys.next();
                                String value = returnValue.getString(key);
                                values.put(key, value);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    createTask(data.getString(StringDecoder.decode("")), false,
                            data.getString(StringDecoder.decode("")),
                            data.getString(StringDecoder.decode("")),
                            data.getString(StringDecoder.decode("")),
                            data.getString(StringDecoder.decode("")),
                            headers, null);//传入头部及其值
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        //删除空的任务文件夹
        for (File file : getExternalFilesDir(StringDecoder.decode("")).listFiles()) {
            int fileCount = 0;
            for (File subFile : file.listFiles()) {
                fileCount += subFile.list().length;
            }
            if (fileCount <= 0)
                FileUtils.deleteDirectory(file);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);//销毁注册到EventBus的服务
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(StringDecoder.decode(""));
            notificationManager.cancel(R.string.app_name);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra(StringDecoder.decode(""))) {
            int what = intent.getIntExtra(StringDecoder.decode(""), 0);
            switch (what) {
                case 7903113:
                    binder.setState(7903113);
                    EventBus.getDefault().post(binder);
                    if (tasks.size() == 0 && stopWhenIdle)
                        stopSelf();
                    break;
                case 4547670:
                    int newWhat = 4547670;
                    binder.setState(newWhat);
                    EventBus.getDefault().post(binder);
                    break;
                case 1192227:
                    newWhat = 1192227;
                    binder.setState(newWhat);
                    EventBus.getDefault().post(binder);
                    break;
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    //创建单文件或者分区下载任务
    private void createTask(String taskType,
                            boolean start,
                            String fileName,
                            String category,
                            String suffix,
                            String taskKey,
                            Map<String, String> headers,
                            f0 returnValue) {
        File distFile = new File(getExternalFilesDir(StringDecoder.decode("")),
                StringDecoder.decode("") + category + StringDecoder.decode("") + fileName + StringDecoder.decode("") + suffix);
        if (!distFile.exists())
            distFile.mkdirs();

        File item = new File(getExternalCacheDir(), StringDecoder.decode("") + File.separator + HashUtils.hash(taskKey));
        if (item.exists())
            FileUtils.copyDirectory(item, distFile);

        int threadCount = this.threadCount;
        String startMessage = StringDecoder.decode("") + distFile.getAbsolutePath();

        DownloadTask task;
        if (taskType.equals(StringDecoder.decode(""))) {
            DownloadSource multiTask;
            if (returnValue == null)
                multiTask = new DownloadSource(taskKey, distFile);
            else
                multiTask = new DownloadSource(returnValue, distFile);
            if (headers != null) {
                multiTask.setHeaders(headers);
            }
            multiTask.setThreadCount(threadCount);
            multiTask.setResumable(true);
            task = new DownloadTask(multiTask, fileName, category, suffix, taskKey, taskType, distFile);
            tasks.add(task);
        } else {
            SingleDownloadTask singleTask;
            if (returnValue == null)
                singleTask = new SingleDownloadTask(taskKey, distFile, StringDecoder.decode("") + taskType);
            else
                singleTask = new SingleDownloadTask(returnValue, taskKey, distFile, StringDecoder.decode("") + taskType);
            if (headers != null) {
                singleTask.setHeaders(headers);
            }
            singleTask.setThreadCount(threadCount);
            task = new DownloadTask(singleTask, fileName, category, suffix, taskKey, taskType, distFile);
            tasks.add(task);
        }
        task.headers = headers;
        if (start) {
            if (activeCount < maxConcurrent)
                task.start();
        }
    }

    //添加下载任务
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addDownloadTask(DownloadTask task) {
        tasks.add(task);
        if (activeCount < maxConcurrent) {
            StringDecoder.decode("");
            task.start();
        }
    }

    public class DownloadBinder extends Binder {
        private int state = 0;

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getActiveCount() {
            return activeCount;
        }

        public ArrayList<DownloadTask> getTasks() {
            return tasks;
        }

        public void startTasks() {
            for (DownloadTask task : tasks) {
                if (activeCount >= maxConcurrent)
                    break;
                if (task.getState() == 4548489) task.start();
            }
        }

        public JSONArray getPendingTasks() {
            return pendingTasks;
        }

        public boolean isStopWhenIdle() {
            return stopWhenIdle;
        }

        public void addTask(String taskType,
                      boolean start,
                      String fileName,
                      String category,
                      String suffix,
                      String url,
                      Map<String, String> headers,
                      f0 returnValue) {
            for (DownloadTask task : tasks) {
                if (task.getTaskKey().equals(url)) {
                    return;
                }
            }

            if (returnValue == null && taskType.equals(StringDecoder.decode(""))) {
                stopWhenIdle = false;
                new UrlResolver(url, new ResolveCallback() {
                    @Override
                    public void onError(String klerror) {
                        new Handler(Looper.getMainLooper()).post(() ->
                                Toast.makeText(getApplication(), klerror, Toast.LENGTH_SHORT).show());
                        stopWhenIdle = true;
                    }

                    @Override
                    public void onResult(ResolveResult result) {
                        if (result.getResponse() == null) {
                            addTask(result.getType(), start, fileName, category, suffix, result.getUrl(), headers, null);
                        } else {
                            addTask(result.getType(), start, fileName, category, suffix, result.getUrl(), headers, result.getResponse());
                        }
                        stopWhenIdle = true;
                    }
                }).start();
                return;
            }
            //创建任务记录文件json
            JSONObject data = new JSONObject();
            try {
                data.put(StringDecoder.decode(""), taskType);
                data.put(StringDecoder.decode(""), fileName);
                data.put(StringDecoder.decode(""), category);
                data.put(StringDecoder.decode(""), suffix);
                data.put(StringDecoder.decode(""), url);

                // 添加Headers（如果有）
                if (headers != null) {
                    JSONObject headersObj = new JSONObject(headers);
                    data.put(StringDecoder.decode(""), headersObj);
                }

                pendingTasks.put(data);
                SharedPreferences.Editor pendingSettings = getSharedPreferences(StringDecoder.decode(""), MODE_PRIVATE).edit();
                pendingSettings.putString(StringDecoder.decode(""), pendingTasks.toString());
                pendingSettings.commit();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            createTask(taskType, start, fileName, category, suffix, url, headers, returnValue);
        }

        public void copyToDownloads(File subtitleFile, String fileName, String videoFileFsource, String videoFileName) {
            FileUtils.copy(subtitleFile, new File(getExternalFilesDir(StringDecoder.decode("")), videoFileFsource + StringDecoder.decode("") + fileName + StringDecoder.decode("") + videoFileName));
        }
    }

    public class DownloadTask implements DownloadListener, View.OnClickListener {

        private DownloadSource multiTask;
        private SingleDownloadTask singleTask;
        private String category;
        private String fileName;
        private String suffix;
        private String taskKey;
        private String taskType;
        private View view;
        private File targetFile;
        private float progress = 0;
        private boolean isMultiPart;
        // 状态：4548489 等待，1193046 下载中，1193865 已暂停，4546851 已停止
        private int stateCode = 4548489;
        private Map<String, String> headers;

        public DownloadTask(DownloadSource multiTask, String fileName, String category, String suffix, String taskKey, String taskType, File targetFile) {
            this.multiTask = multiTask;
            this.category = category;
            this.suffix = suffix;
            this.fileName = fileName;
            this.taskKey = taskKey;
            this.taskType = taskType;
            this.targetFile = targetFile;
            isMultiPart = true;
            multiTask.setListener(this);
        }

        public DownloadTask(SingleDownloadTask singleTask, String fileName, String category, String suffix, String taskKey, String taskType, File targetFile) {
            this.singleTask = singleTask;
            this.category = category;
            this.suffix = suffix;
            this.fileName = fileName;
            this.taskKey = taskKey;
            this.taskType = taskType;
            this.targetFile = targetFile;
            isMultiPart = false;
            singleTask.setListener(this);
        }

        public void setListener(DownloadTask task) {
            if (isMultiPart)
                multiTask.setListener(task);
            else
                singleTask.setListener(task);
        }

        public DownloadSource getDownloadSource() {
            return multiTask;
        }

        public int getState() {
            return stateCode;
        }

        public void start() {
            stateCode = 1193046;
            activeCount++;
            if (isMultiPart)
                multiTask.start();
            else
                singleTask.start();
        }

        public void resume() {
            stateCode = 1193046;
            activeCount++;
            if (isMultiPart)
                multiTask.resume();
            else
                singleTask.resume();
        }

        @Override
        public synchronized void onFinish(boolean success) {
            // Downloaders report from their own threads; the list and the count change on the main thread only.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                new Handler(Looper.getMainLooper()).post(() -> onFinish(success));
                return;
            }
            activeCount--;
            stateCode = 4546851;
            if (success && (!success || NetworkUtils.isNetworkAvailable(getApplicationContext()))) {
                if (isMultiPart && !checkSegments()) {
                    reset();
                    if (view != null) {
                        setButtonText((Button) view.findViewById(R.id.item_download_button), StringDecoder.decode(""));
                    }
                    return;
                }
                if (view != null) {
                    setButtonText((Button) view.findViewById(R.id.item_download_button), StringDecoder.decode(""));
                }
                final File target = new File(downloadDir, category + StringDecoder.decode("") + fileName + StringDecoder.decode("") + suffix);
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        if (moveOnFinish)
                            FileUtils.move(targetFile, target, null);
                        else
                            FileUtils.copy(targetFile, target);
                        if (EventBus.getDefault().hasSubscriberForEvent(binder.getClass())) {
                            binder.setState(7903113);
                            EventBus.getDefault().post(binder);
                        }
                    }
                }.start();

                // stop() 会再次减少计数
                activeCount++;
                stop();

                //移除已完成任务，并更新任务列表
                for (int i = 0; i < pendingTasks.length(); i++) {
                    try {
                        if (pendingTasks.getJSONObject(i).getString(StringDecoder.decode("")).equals(taskKey)) {
                            pendingTasks.remove(i);
                            SharedPreferences.Editor pendingSettings = getSharedPreferences(StringDecoder.decode(""), MODE_PRIVATE).edit();
                            pendingSettings.putString(StringDecoder.decode(""), pendingTasks.toString());
                            pendingSettings.commit();
                            break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                tasks.remove(this);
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
                if (tasks.size() == 0 && stopWhenIdle)
                    stopSelf();
            } else {
                reset();
                if (view != null)
                    setButtonText((Button) view.findViewById(R.id.item_download_button), StringDecoder.decode(""));
            }
        }

        @Override
        public void onProgress(float progress) {
            if (view == null)
                return;
            if (stateCode != 1193046)
                return;
            this.progress = progress;
            setProgress((ProgressBar) view.findViewById(R.id.item_download_progressbar), (int) progress);
            setButtonText((Button) view.findViewById(R.id.item_download_button), String.valueOf(progress));
        }

        @Override
        public void onMessage(String message) {
        }

        @Override
        public void onClick(View v) {
            Button action = (Button) v;
            switch (stateCode) {
                case 4548489:
                    if (activeCount == maxConcurrent) {
                        Toast.makeText(getApplication(), StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    start();
                    setButtonText(action, String.valueOf(progress));
                    break;
                case 1193046:
                    pause();
                    setButtonText(action, StringDecoder.decode(""));
                    break;
                case 1193865:
                    if (activeCount == maxConcurrent) {
                        Toast.makeText(getApplication(), StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    resume();
                    setButtonText(action, String.valueOf(progress));
                    break;
            }
        }

        public String getCategory() {
            return category;
        }

        public String getFileName() {
            return fileName;
        }

        public String getTaskKey() {
            return taskKey;
        }

        public File getTargetFile() {
            return targetFile;
        }

        public String getSuffix() {
            return suffix;
        }

        // 检查所有分片文件是否都已存在
        public boolean checkSegments() {
            if (view != null)
                setButtonText((Button) view.findViewById(R.id.item_download_button), StringDecoder.decode(""));

            ArrayList<Segment> parts = multiTask.getSegments();
            for (int i = 0; i < parts.size(); i++) {
                if (!new File(targetFile, parts.get(i).getFileName()).exists()) {
                    return false;
                }
            }
            return true;
        }

        public void bindView(View view) {
            this.view = view;
            view.setTag(this);

            Button action = (Button) view.findViewById(R.id.item_download_button);
            action.setOnClickListener(this);

            switch (stateCode) {
                case 4548489:
                    setButtonText(action, StringDecoder.decode(""));
                    break;
                case 1193046:
                    setProgress((ProgressBar) view.findViewById(R.id.item_download_progressbar), (int) progress);
                    setButtonText(action, String.valueOf(progress));
                    break;
                case 1193865:
                    setButtonText(action, StringDecoder.decode(""));
                    break;
                case 4546851:
                    break;
            }
        }

        public void pause() {
            stateCode = 1193865;
            activeCount--;
            if (isMultiPart)
                multiTask.pause();
            else
                singleTask.pause();
        }

        public void stop() {
            stateCode = 4546851;
            activeCount--;
            if (isMultiPart)
                multiTask.stop();
            else
                singleTask.stop();
        }

        // 停止当前下载并重新创建任务，回到等待状态
        public void reset() {
            if (isMultiPart) {
                if (multiTask != null)
                    multiTask.stop();
                multiTask = new DownloadSource(getTaskKey(), getTargetFile());
                if (headers != null)
                    multiTask.setHeaders(headers);
                multiTask.setThreadCount(threadCount);
                multiTask.setResumable(true);
                multiTask.setListener(this);
            } else {
                if (singleTask != null)
                    singleTask.stop();
                singleTask = new SingleDownloadTask(getTaskKey(), getTargetFile(), StringDecoder.decode("") + taskType);
                if (headers != null)
                    singleTask.setHeaders(headers);
                singleTask.setThreadCount(threadCount);
                singleTask.setListener(this);
            }
            stateCode = 4548489;
        }

        public void setButtonText(Button button, String content) {
            if (button == null)
                return;
            button.post(() -> button.setText(content));
        }

        public void setProgress(ProgressBar progressBar, int progress) {
            if (progressBar == null)
                return;
            progressBar.post(() -> progressBar.setProgress(progress));
        }
    }
}
