package com.fennotro.pro.Utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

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
}
