/*
 * Replaces the process-wide uncaught exception handler. On a crash it shows a toast, opens the
 * error page from ServerUrls, writes a crash log, then hands over to the handler that was
 * installed before. init must run before any crash, because it supplies the Context used by every
 * later step and saves the previous handler. The UI work runs on a new thread with its own Looper.
 * Meanwhile the crashing thread gathers package and Build details into deviceInfo, writes them
 * with the stack trace to a timestamped file, and waits three seconds before delegating.
 */
package app.textutil;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.widget.Toast;

import app.config.ServerUrls;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Single eager instance; it keeps the Context passed to init for the life of the process.
     */
    @SuppressLint("StaticFieldLeak")
    private static CrashHandler instance = new CrashHandler();
    private Context context;
    private Map<String, String> deviceInfo = new HashMap<>();
    /**
     * The pattern uses hyphens rather than colons and includes milliseconds, so log names sort by
     * time.
     */
    @SuppressLint("SimpleDateFormat")
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss SSS");
    private Thread.UncaughtExceptionHandler defaultHandler;

    @Override
    public void uncaughtException(final Thread thread, final Throwable ex) {
        new Thread() {
            @Override
            public void run() {
                // Toast needs a thread with a Looper, so this helper thread prepares one. loop()
                // then blocks the thread so the toast can be shown while the crashing thread
                // carries on.
                Looper.prepare();

                Toast.makeText(context, "页面异常，请联系开发者！", Toast.LENGTH_LONG).show();

                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    // NEW_TASK is required to start an activity from a non-activity Context. If no
                    // app handles the URL, the exception is swallowed and this step is skipped.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse(ServerUrls.getErrorUrl()));
                    context.startActivity(intent);
                } catch (ActivityNotFoundException ignored) {
                }

                Looper.loop();
            }
        }.start();

        collectDeviceInfo(context);
        saveCrashLog(ex);

        try {
            // The pause gives the toast and the error page time to appear before control passes to
            // the previous handler.
            Thread.sleep(3000);
        } catch (InterruptedException e) {
        }

        //交给默认处理器，退出程序
        defaultHandler.uncaughtException(thread, ex);
    }

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Saving the current default before replacing it is what lets uncaughtException delegate
        // to it later.
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    private void collectDeviceInfo(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);

            if (pi != null) {
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        // Fields are read with get(null). Any field whose read or toString throws is skipped
        // without stopping the loop.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                deviceInfo.put(field.getName(), field.get(null).toString());
                String log = field.getName() + " : " + field.get(null);
            } catch (Exception ignored) {
            }
        }
    }

    private void saveCrashLog(Throwable ex) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key).append("=").append(value).append("\n");
        }

        sb.append("\n");

        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);

        // After the main trace, the trace of each cause in the chain is appended in turn.
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();

        sb.append(writer.toString());

        try {
            //保存文件，设置文件名
            String time = dateFormat.format(new Date());
            String fileName = time + ".txt";
            //判断sd卡是否存在
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String path = context.getExternalFilesDir("Log").getPath();
                File dir = new File(path);

                // The Log folder is wiped and recreated before writing, so only the newest crash
                // log is kept there.
                if (dir.exists()) {
                    FileUtils.delete(dir);
                }

                dir.mkdirs();
                try (FileOutputStream fos = new FileOutputStream(new File(path, fileName))) {
                    fos.write(sb.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (Exception ignored) {
        }
    }
}
