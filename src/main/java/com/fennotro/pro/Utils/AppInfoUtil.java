package com.fennotro.pro.Utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Facts about this app at run time.
 */
public class AppInfoUtil {
    /** True when one of this app's tasks has the named activity at its bottom or top. */
    public static boolean activityIsRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningTaskInfo task : manager.getRunningTasks(100)) {
            for (ComponentName name : new ComponentName[]{task.baseActivity, task.topActivity}) {
                if (name != null && className.equals(name.getClassName())) return true;
            }
        }
        return false;
    }

    /** The installed version's name, or "" when the package manager does not know this app. */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** True for a debuggable build. */
    public static boolean isApkDebugable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
