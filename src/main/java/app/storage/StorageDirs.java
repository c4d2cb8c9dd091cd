/*
 * Resolves the app's folders from the Android Context; only the download folder reads a saved
 * setting, and the others are fixed folders under the app's external files area.
 */
package app.storage;

import android.content.Context;

import java.io.File;

import app.prefs.PrefsUtil;

/**
 * The app's folders: downloads (the "downloadPath" setting), pictures, documents and preferences.
 */
public class StorageDirs {
    public static File getDownloadDir(Context context) {
        File dir = new File(PrefsUtil.open(context, "setting").getString("downloadPath",
                context.getExternalFilesDir("下载").getAbsolutePath()));
        // Creates the folder and any missing parents on each call, so callers can write into it at
        // once; an existing folder is left as it is.
        dir.mkdirs();
        return dir;
    }

    public static File getImageDir(Context context) {
        return context.getExternalFilesDir("图片");
    }

    public static File getDocumentsDir(Context context) {
        return context.getExternalFilesDir("文档");
    }

    public static File getSharedPrefsDir(Context context) {
        // Built as a path from the data directory, so nothing is created on disk.
        return new File(context.getApplicationInfo().dataDir, "shared_prefs");
    }
}
