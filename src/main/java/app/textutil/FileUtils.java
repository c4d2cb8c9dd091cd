/*
 * File helpers for downloaded video folders: finding a saved copy, copying, moving, deleting, and
 * merging an m3u8 download into one mp4. Copy, move and delete first try an sh command through
 * ShellUtils, with paths wrapped by shellQuote. They fall back to java.io recursion when the exit
 * code is not 0. Folder operations act on a folder's contents, creating the destination first.
 * mergeToMp4 hands the conversion to VideoProcessManager and reports the outcome only through
 * OnResultListener.
 */
package app.textutil;

import android.content.Context;

import app.prefs.PrefsUtil;
import app.storage.StorageDirs;

import com.jeffmony.m3u8library.VideoProcessManager;
import com.jeffmony.m3u8library.listener.IVideoTransformListener;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class FileUtils {
    public static String getLocalVideoPath(Context context, String uniqueFileDir1, String uniqueFileDir2, String videoUrl) {
        String downloadPath = PrefsUtil.getPrefs(context, "setting").getString(
                "downloadPath",
                StorageDirs.getDownloadDir(context).getAbsolutePath()
        );

        File dirFile = new File(
                downloadPath,
                uniqueFileDir1 + File.separator + uniqueFileDir2 + File.separator + videoUrl
        );

        if (dirFile.exists()) {
            File m3u8 = new File(dirFile, "local.m3u8");

            if (m3u8.exists()) {
                return "file://" + m3u8.getAbsolutePath();
            }

            File mp4 = new File(dirFile, "local.mp4");

            if (mp4.exists()) {
                return "file://" + mp4.getAbsolutePath();
            }
        }

        return null;
    }


    //拷贝文件夹
    public static boolean copyFiles(File srcFile, File dstFile) {
        if (srcFile.getAbsolutePath().equals(dstFile.getAbsolutePath())) {
            return true;
        }

        String[] commands;
        String srcPath = srcFile.getAbsolutePath();
        String dstPath = dstFile.getAbsolutePath();

        if (srcFile.isDirectory()) {
            srcPath += "/";
            dstPath += "/";

            if (!dstFile.exists()) {
                dstFile.mkdirs();
            }

            // Both lines go to one sh process, so the cd applies to the cp. The folder's contents,
            // not the folder itself, land inside dstFile, which was created just above.
            commands = new String[]{"cd " + shellQuote(srcPath), "cp -rf * " + shellQuote(dstPath)};
        } else {
            commands = new String[]{"cp -rf " + shellQuote(srcPath) + " " + shellQuote(dstPath)};
        }

        int exitCode = ShellUtils.runCommands(commands).exitCode;

        if (exitCode == 0) {
            return true;
        }

        // Any non-zero exit falls back to the java.io copy. This includes -1, which is returned
        // when sh could not be run.
        return copyRecursive(srcFile, dstFile);
    }

    public static void deleteExcept(File srcFile, String... names) {
        if (!srcFile.exists()) return;

        String srcPath = srcFile.getAbsolutePath();

        if (srcFile.isDirectory()) {
            srcPath += "/";

            StringBuilder files = new StringBuilder();
            for (String name : names) {
                files.append(name).append("|");
            }

            // The !(a|b) pattern asks the shell to remove every entry except the listed names. At
            // least one name is expected: with none, lastIndexOf returns -1 and substring throws.
            String[] commands = new String[]{"cd " + shellQuote(srcPath),
                    "rm -rf " + "!(" + files.substring(0, files.lastIndexOf("|")) + ")"};

            int exitCode = ShellUtils.runCommands(commands).exitCode;

            if (exitCode == 0) {
                return;
            }

            deleteUnmatched(true, srcFile, names);
        } else {
            deleteUnmatched(false, srcFile, names);
        }
    }

    //删除缓存文件（含m3u8、key或sp文件的文件夹整体删除）
    public static boolean deleteCacheFiles(File srcFile) {
        // Every entry visited is deleted, and srcFile itself is deleted after the scan in all
        // cases. A folder holding a .m3u8, .key or .sp entry is removed in one delete call without
        // visiting the remaining children.
        if (!srcFile.exists()) return true;

        if (srcFile.isDirectory()) {
            File[] files = srcFile.listFiles();

            if (files != null) {
                boolean isDir = false;
                for (File file : files) {
                    String filename = file.getName();

                    if (filename.endsWith(".m3u8") ||
                            filename.endsWith(".key") ||
                            filename.endsWith(".sp")) {
                        isDir = true;
                        break;
                    } else {
                        deleteCacheFiles(file);
                    }
                }

                if (isDir) return delete(srcFile);
            }
        }

        // Entries named local.* are first moved to a sibling named forHuaweiDelete and deleted
        // under that name. If the move fails, they are deleted in place.
        if (srcFile.getName().startsWith("local.")) {
            File forHuaweiDelete = new File(srcFile.getParent(), "forHuaweiDelete");

            if (moveFiles(srcFile, forHuaweiDelete)) return delete(forHuaweiDelete);
        }

        return delete(srcFile);
    }

    //删除文件夹
    public static boolean delete(File srcFile) {
        if (!srcFile.exists()) return true;

        String srcPath = srcFile.getAbsolutePath();

        // Quoting keeps spaces and quotes in the path from splitting the command. A non-zero exit
        // falls back to deleteRecursive.
        String command = "rm -rf " + shellQuote(srcPath);
        int exitCode = ShellUtils.runCommand(command).exitCode;

        if (exitCode == 0) {
            return true;
        }

        return deleteRecursive(srcFile);
    }

    //不使用shell命令，递归拷贝
    public static boolean copyRecursive(File srcFile, File dstFile) {
        if (srcFile.getAbsolutePath().equals(dstFile.getAbsolutePath())) {
            return true;
        }

        boolean success = true;

        // Folders are created at the destination and filled child by child. success turns false if
        // any child fails or the listing returns null, but the remaining children are still
        // copied.
        if (srcFile.isDirectory()) {
            if (!dstFile.exists()) {
                dstFile.mkdirs();
            }

            File[] files = srcFile.listFiles();

            if (files != null) {
                for (File file : files) {
                    File newFile = new File(dstFile, file.getName());

                    if (!copyRecursive(file, newFile)) {
                        success = false;
                    }
                }
            } else {
                success = false;
            }
        } else {
            // The channels, and with them the streams, are closed even if the transfer throws.
            try (FileChannel srcChannel = new FileInputStream(srcFile).getChannel();
                 FileChannel dstChannel = new FileOutputStream(dstFile).getChannel()) {
                dstChannel.transferFrom(srcChannel, 0, srcChannel.size());
            } catch (IOException e) {
                e.printStackTrace();
                success = false;
            }
        }

        return success;
    }

    //不使用shell命令，递归删除
    public static boolean deleteRecursive(File srcFile) {
        if (!srcFile.exists()) return true;

        // Children go first because File.delete fails on a non-empty folder. The return value
        // reflects only the deletion of srcFile itself.
        if (srcFile.isDirectory()) {
            File[] files = srcFile.listFiles();

            if (files != null) {
                for (File file : files) {
                    deleteRecursive(file);
                }
            }
        }

        return srcFile.delete();
    }

    //删除文件夹中不符合条件的文件或文件夹
    public static void deleteUnmatched(boolean isDir, File srcFile, String... names) {
        // Walks the tree post-order, matching names against exact file names at any depth. A
        // folder not in names is removed only if it is empty once its children are processed, so a
        // folder holding a kept file survives. For example, with names "local.mp4", dir/sub/a.ts
        // is deleted, while dir/sub stays because it still holds local.mp4.
        if (!srcFile.exists()) return;

        if (srcFile.isDirectory()) {
            File[] files = srcFile.listFiles();

            if (files != null) {
                for (File file : files) {
                    deleteUnmatched(isDir, file, names);
                }
            }
        }

        boolean isDelete = true;
        for (String name : names) {
            if (srcFile.getName().equals(name)) {
                isDelete = false;
                break;
            }
        }

        if (isDelete) {
            if (srcFile.isDirectory()) {
                File[] files = srcFile.listFiles();

                if (files != null && files.length != 0) {
                    return;
                }
            }

            // isDir selects the java.io delete, which is used after the shell pattern has already
            // failed. A lone file goes through the shell-based delete instead.
            if (isDir) {
                deleteRecursive(srcFile);
            } else {
                delete(srcFile);
            }
        }
    }

    //不使用shell命令，移动文件
    public static boolean moveFile(File srcFile, File dstFile) {
        if (srcFile.getAbsolutePath().equals(dstFile.getAbsolutePath())) {
            return true;
        }

        // A plain rename is tried only when the target does not exist. Otherwise the source is
        // copied and then deleted; if the copy fails, the source is kept and false is returned.
        if (!dstFile.exists() && srcFile.renameTo(dstFile)) return true;

        if (copyRecursive(srcFile, dstFile)) {
            return deleteRecursive(srcFile);
        }

        return false;
    }

    //合并ts分片文件
    public static void mergeToMp4(File dirFile, File dstFile, OnResultListener listener) {
        File m3u8File = new File(dirFile, "local.m3u8");

        // Without local.m3u8 there is nothing to convert, so the folder contents are simply moved.
        if (!m3u8File.exists()) {
            moveFiles(dirFile, dstFile);

            if (listener != null) listener.onResult("无需合并！");
            return;
        }

        if (!dstFile.exists()) dstFile.mkdirs();

        File mp4File = new File(dstFile, "local.mp4");

        VideoProcessManager.getInstance().transformM3U8ToMp4(
                m3u8File.getAbsolutePath(),
                mp4File.getAbsolutePath(),
                new IVideoTransformListener() {
                    @Override
                    public void onTransformProgress(float progress) {

                    }

                    @Override
                    public void onTransformFinished() {
                        // When converting in place, everything but the new local.mp4 is removed
                        // from the folder. When dstFile differs, the source folder is left as it
                        // is.
                        if (dirFile.equals(dstFile)) deleteExcept(dirFile, "local.mp4");

                        if (listener != null) listener.onResult("合并完成！");
                    }

                    @Override
                    public void onTransformFailed(Exception e) {
                        if (listener != null) listener.onResult("合并失败！");

                        // On failure the original files are moved to dstFile unconverted.
                        moveFiles(dirFile, dstFile);
                    }
                }
        );
    }

    //移动文件夹
    public static boolean moveFiles(File srcFile, File dstFile) {
        if (srcFile.getAbsolutePath().equals(dstFile.getAbsolutePath())) {
            return true;
        }

        String[] commands;
        String srcPath = srcFile.getAbsolutePath();
        String dstPath = dstFile.getAbsolutePath();

        if (srcFile.isDirectory()) {
            srcPath += "/";
            dstPath += "/";

            // Creating dstFile here means the moveFile fallback sees an existing target for
            // folders, so it copies and then deletes srcFile itself. The shell mv, by contrast,
            // leaves the emptied srcFile behind.
            if (!dstFile.exists()) dstFile.mkdirs();

            commands = new String[]{"cd " + shellQuote(srcPath), "mv -f * " + shellQuote(dstPath)};
        } else {
            commands = new String[]{"mv -f " + shellQuote(srcPath) + " " + shellQuote(dstPath)};
        }

        int exitCode = ShellUtils.runCommands(commands).exitCode;

        if (exitCode == 0) {
            return true;
        }

        return moveFile(srcFile, dstFile);
    }

    //为shell命令用单引号包裹路径，防止路径中的特殊字符被解释
    private static String shellQuote(String path) {
        // Each ' becomes '\'' (close the quote, an escaped quote, reopen), e.g. a'b becomes
        // 'a'\''b'.
        return "'" + path.replace("'", "'\\''") + "'";
    }

    /**
     * Receives a short status message from mergeToMp4.
     */
    public interface OnResultListener {
        void onResult(String result);
    }

    // Closes a resource, ignoring close errors.
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
