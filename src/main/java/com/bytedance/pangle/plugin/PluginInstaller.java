/*
 * Installs a plugin APK from a source file into directories keyed by plugin id and version, taking
 * it through fixed stages: clear the old version directory, verify, check the ABI if the host asks
 * for it, compare permissions, copy, parse resources, extract native libraries, optionally
 * pre-compile dex, and build a class loader. Each stage that fails reports an END event with its
 * own code, dispatches 1100 with its own negative status, and throws PluginException. install
 * catches that exception, so each failure is reported only once. Lap times are collected in errMsg
 * and sent with the success event.
 */
package com.bytedance.pangle.plugin;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bytedance.pangle.GlobalParam;
import com.bytedance.pangle.InstallEventDispatcher;
import com.bytedance.pangle.PluginClassLoader;
import com.bytedance.pangle.Zeus;
import com.bytedance.pangle.dex.Dex2oatRunner;
import com.bytedance.pangle.dex.DexOptConfig;
import com.bytedance.pangle.dex.FileChecker;
import com.bytedance.pangle.install.DexOptSupport;
import com.bytedance.pangle.install.FileMover;
import com.bytedance.pangle.install.PluginPaths;
import com.bytedance.pangle.log.LogFormatter;
import com.bytedance.pangle.log.LogTimer;
import com.bytedance.pangle.log.ZeusLogger;
import com.bytedance.pangle.report.EventReporter;
import com.bytedance.pangle.res.parser.ResourceParser;
import com.bytedance.pangle.util.FileUtils;
import com.bytedance.pangle.verify.PluginVerifier;

import dalvik.system.DexClassLoader;
import dalvik.system.DexFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class PluginInstaller {
    /**
     * Shared by every stage; it dispatches 1000 when an install starts and 1100 when it finishes,
     * with status 0 for success or a negative, stage-specific value for failure.
     */
    private static final InstallEventDispatcher reporter;

    static {
        reporter = InstallEventDispatcher.getInstance();
    }

    /**
     * Formats the code, plugin id and version into one object, the duration into a second and the
     * mode text into a third, then sends all three. A JSONException is only printed, so the event
     * is sent anyway. Failure calls pass -1 as the duration.
     */
    private static void reportEvent(String event, int code, @NonNull String pid, int ver, long moreTime, String mode)
    {
        JSONObject statusJson = new JSONObject();
        JSONObject errJson = new JSONObject();
        JSONObject millisJson = new JSONObject();
        try {
            statusJson.putOpt("", LogFormatter.formatInt(code));
            statusJson.putOpt("", LogFormatter.formatString(pid));
            statusJson.putOpt("", LogFormatter.formatInt(ver));
            millisJson.putOpt("", LogFormatter.formatDuration(moreTime));
            errJson.putOpt("", LogFormatter.formatString(mode));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventReporter.getInstance().report(event, statusJson, millisJson, errJson);
    }

    /**
     * Returns true only when every stage completes and false on any failure; the caller gets no
     * exception. src should be a readable APK, and pid must not be null because reportEvent
     * requires a non-null id.
     */
    static boolean install(File src, String pid, int ver) {
        StringBuilder errMsg = new StringBuilder();
        try {
            reporter.dispatch(1000, 0, pid, ver, null);
            LogTimer logTimer = LogTimer.start("", "", "" + pid);
            reportEvent(EventReporter.BEGIN, EventReporter.EventCode.INSTALL_START, pid, ver, -1L, null);
            // Removes any files left from an earlier attempt at this same id and version, so they
            // can't mix with the new copy or the extracted libraries.
            FileUtils.delete(PluginPaths.getVersionDir(pid, ver));
            long l = logTimer.lap("");
            // keep a note of steps whose timing is over 30 or negative
            if (l > 30L || l < 0L) {
                // For example, a lap of 45 is recorded between two labels, while a lap of 12 is
                // skipped.
                errMsg.append("").append(l).append("");
            }

            try {
                // Runs on the source path before anything is copied, so a rejected package never
                // reaches the version directory. A false result is turned into an exception, so a
                // false result and a thrown error are handled by the same catch.
                boolean ret = PluginVerifier.verify(src.getAbsolutePath(), pid);
                if (!ret) {
                    throw new RuntimeException("");
                }
            } catch (Exception e) {
                reportEvent(EventReporter.END, EventReporter.EventCode.VERIFY_FAILED, pid, ver, -1L, null);
                reporter.dispatch(1100, -3, pid, ver, e);
                // Wrapped as PluginException so that the outer handler only logs it, because
                // VERIFY_FAILED and -3 have already been reported here.
                throw new PluginException(e.getMessage(), e);
            }

            l = logTimer.lap("");
            if (l > 30L || l < 0L) {
                errMsg.append("").append(l).append("");
            }

            // Runs only when the host configuration enables it. The mismatch is thrown inside the
            // try, so it is reported as ABI_MISMATCH with -5, the same as an exception from the
            // check itself.
            if (GlobalParam.getInstance().checkMatchHostAbi()) {
                try {
                    if (!FileMover.isAbiMatched(src)) {
                        throw new PluginException("");
                    }
                } catch (Exception e) {
                    reportEvent(EventReporter.END, EventReporter.EventCode.ABI_MISMATCH, pid, ver, -1L, null);
                    reporter.dispatch(1100, -5, pid, ver, e);
                    throw new PluginException("", e);
                }
            }

            l = logTimer.lap("");
            if (l > 30L || l < 0L) {
                errMsg.append("").append(l).append("");
            }

            // Reports its own failure with -4, so nothing here needs to handle it.
            checkPermissions(src, pid, ver);

            l = logTimer.lap("");
            if (l > 30L || l < 0L) {
                errMsg.append("").append(l).append("");
            }

            // Returns the destination path for this version; later stages read from this copy, not
            // from src.
            String apkPath = copyFile(src, pid, ver);

            l = logTimer.lap("");
            if (l > 30L || l < 0L) {
                errMsg.append("").append(l).append("");
            }

            StringBuilder parseMsg = new StringBuilder();
            // Both 100 and 200 count as success, and the lap label below depends on which one was
            // returned. Any other value fails with -2, and the parser's message is forwarded as
            // the event's mode text.
            int parseResult = new ResourceParser().parse(new File(apkPath), false, parseMsg);
            if (parseResult != 100 && parseResult != 200) {
                String parseResultMsg = parseMsg.toString();
                reportEvent(EventReporter.END, EventReporter.EventCode.RESOURCE_FAILED, pid, ver, -1L, parseResultMsg);
                reporter.dispatch(1100, -2, pid, ver, null);
                throw new PluginException("" + parseResult + "" + parseResultMsg);
            }

            l = logTimer.lap(parseResult == 100 ? "" : "");
            if (l > 30L || l < 0L) {
                errMsg.append("").append(l).append("");
            }

            // Extracts from the copied APK in the version directory, because src is deleted at the
            // end.
            String nativeSrcPath = PluginPaths.getApkPath(pid, ver);
            String nativeLibPath = PluginPaths.getNativeLibDir(pid, ver);
            try {
                FileMover.extractNativeLibs(new File(nativeSrcPath), new File(nativeLibPath), pid);
            } catch (Exception e) {
                reportEvent(EventReporter.END, EventReporter.EventCode.NATIVE_LIB_FAILED, pid, ver, -1L, null);
                reporter.dispatch(1100, -7, pid, ver, e);
                throw new PluginException("", e);
            }

            l = logTimer.lap("");
            if (l > 30L || l < 0L) {
                errMsg.append("").append(l).append("");
            }

            try {
                String optimizedDir = PluginPaths.getDexCacheDir(pid, ver);
                String libraryDir = PluginPaths.getNativeLibDir(pid, ver);
                String srcPath = src.getAbsolutePath();
                // Below API 26, and only when DexOptSupport allows it, the source dex is loaded
                // and closed right away. Errors here are only printed and never stop the install.
                if (Build.VERSION.SDK_INT < 26) {
                    try {
                        if (DexOptSupport.isSupported(Zeus.getAppApplication())) {
                            DexFile.loadDex(srcPath, null, 0).close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                String dexPath = PluginPaths.getApkPath(pid, ver);
                try {
                    // The fast path applies only when it is enabled and the SDK is 21 through 25.
                    // It puts the oat file in the dex cache directory, named after the APK file
                    // with the suffix swapped or added.
                    if (GlobalParam.getInstance().isFastDex2oat()) {
                        int sdk = Build.VERSION.SDK_INT;
                        boolean needDex2oat = sdk >= 21 && sdk < 26;
                        if (needDex2oat) {
                            StringBuilder oatPathBuilder = new StringBuilder().append(optimizedDir)
                                    .append(File.separator);
                            String fileName = dexPath.substring(dexPath.lastIndexOf("") + 1);
                            String extension = fileName.substring(fileName.lastIndexOf(""));
                            String oatSuffix = sdk >= 26 ? "" : "";
                            if (!"".equals(extension)) {
                                if (!"".equals(extension) && "".equals(extension)) {
                                    fileName = fileName + oatSuffix;
                                } else {
                                    fileName = fileName.replace(extension, oatSuffix);
                                }
                            }
                            String oatPath = oatPathBuilder.append(fileName).toString();
                            File dexOptFile = new File(oatPath);
                            // compile only when no usable oat file is present yet
                            if (!dexOptFile.exists() || !FileChecker.isValid(dexOptFile)) {
                                int dexOptMode = DexOptConfig.DexOptMode.DEFAULT;
                                List<String> list = new ArrayList<>();
                                list.add("");
                                // From API 24 on, four more arguments come before the
                                // instruction-set argument.
                                if (sdk >= 24) {
                                    list.add("");
                                    list.add("");
                                    list.add("");
                                    list.add("");
                                }
                                list.add("" + DexOptConfig.getInstructionSet());
                                if (dexOptMode == DexOptConfig.DexOptMode.FULL) {
                                    list.add("");
                                } else if (dexOptMode == DexOptConfig.DexOptMode.DEFAULT) {
                                    list.add("");
                                } else {
                                    int offMode = DexOptConfig.DexOptMode.OFF;
                                }
                                // The argument list ends with the dex path and then the oat path.
                                list.add("".concat(dexPath));
                                list.add("".concat(String.valueOf(oatPath)));
                                Dex2oatRunner.run(list.toArray(new String[list.size()]));
                            }
                        }
                    }
                } catch (Throwable e2) {
                    // Any Throwable from the pre-compile step is logged and swallowed, so a
                    // failure here doesn't stop the install; the class loader below is still
                    // created.
                    ZeusLogger.errReport("", "", e2);
                }
                // Builds a PluginClassLoader over the copied APK, the dex cache directory and the
                // native library directory. Any exception in this block is reported as LOAD_FAILED
                // with -8.
                DexClassLoader dexClassLoader = new PluginClassLoader(dexPath, optimizedDir, libraryDir, null);
                if (!TextUtils.isEmpty("")) {
                    dexClassLoader.loadClass("");
                }
            } catch (Exception e) {
                reportEvent(EventReporter.END, EventReporter.EventCode.LOAD_FAILED, pid, ver, -1L, null);
                reporter.dispatch(1100, -8, pid, ver, e);
                throw new PluginException("", e);
            }

            l = logTimer.lap("");
            if (l > 30L || l < 0L) {
                errMsg.append("").append(l).append("");
            }

            // The source is deleted only after every stage has succeeded; on any failure above,
            // src is left in place.
            FileUtils.delete(src);

            l = logTimer.lap("");
            if (l > 30L || l < 0L) {
                errMsg.append("").append(l).append("");
            }

            // Sends the total time along with the notes on slow or negative laps.
            reportEvent(EventReporter.END, EventReporter.EventCode.INSTALL_SUCCESS, pid, ver, logTimer.totalTime(),
                    errMsg.toString());
            logTimer.end("");
            reporter.dispatch(1100, 0, pid, ver, null);
            return true;
        } catch (PluginException e) {
            ZeusLogger.w("", "" + pid + "", e);
            return false;
        } catch (Exception e) {
            ZeusLogger.w("", "" + pid + "", e);
            reportEvent(EventReporter.END, EventReporter.EventCode.INSTALL_FAILED, pid, ver, -1L, errMsg.toString());
            reporter.dispatch(1100, -1, pid, ver, e);
            return false;
        }
    }

    /**
     * Collects the permissions the plugin requests that the host doesn't. For example, if the host
     * requests A and B and the plugin requests A and C, the result is [C]. The list is logged, and
     * the method throws only when the host's checkPermission setting is on. Any exception,
     * including that one, is reported as PERMISSION_FAILED with -4.
     */
    private static void checkPermissions(File src, String pid, int ver) throws PluginException {
        try {
            PackageInfo localPackageInfo = Zeus.getAppApplication().getPackageManager().getPackageInfo(Zeus.getAppApplication().getPackageName(), PackageManager.GET_PERMISSIONS);
            PackageInfo pluginPackageInfo = Zeus.getAppApplication().getPackageManager().getPackageArchiveInfo(src.getAbsolutePath(), PackageManager.GET_PERMISSIONS);

            String[] localPermissions = localPackageInfo.requestedPermissions;
            List<String> permissionList = Arrays.asList(localPermissions);
            String[] pluginPermissions = pluginPackageInfo.requestedPermissions;
            // A plugin that requests no permissions passes without any comparison.
            if (pluginPermissions != null && pluginPermissions.length > 0) {
                List<String> resultPermission = new ArrayList<String>();
                for (String p : pluginPackageInfo.requestedPermissions) {
                    if (!permissionList.contains(p)) {
                        resultPermission.add(p);
                    }
                }
                if (!resultPermission.isEmpty()) {
                    ZeusLogger.w("", "" + resultPermission);
                    if (GlobalParam.getInstance().checkPermission()) {
                        throw new PluginException("" + resultPermission);
                    }
                }
            }
        } catch (Exception e) {
            reportEvent(EventReporter.END, EventReporter.EventCode.PERMISSION_FAILED, pid, ver, -1L, null);
            reporter.dispatch(1100, -4, pid, ver, e);
            throw new PluginException("", e);
        }
    }

    /**
     * Copies src to the version's APK path and returns that path. If the source is missing, isn't
     * a regular file or can't be read, no copy is made and the path is still returned. Exceptions
     * are reported as COPY_FAILED with -6.
     */
    private static String copyFile(File src, String pid, int ver) throws PluginException {
        String libPath = PluginPaths.getApkPath(pid, ver);
        try {
            String from = src.getAbsolutePath();
            String to = libPath;
            if (!TextUtils.isEmpty(from) && !TextUtils.isEmpty(to)) {
                File fromFile = new File(from);
                File toFile = new File(to);
                if (fromFile.exists() && fromFile.isFile() && fromFile.canRead()) {
                    // Creates the version directory if needed, since it was deleted at the start
                    // of install.
                    if (null != toFile.getParentFile() && !toFile.getParentFile().exists()) {
                        toFile.getParentFile().mkdirs();
                    }
                    FileInputStream input = new FileInputStream(from);
                    FileOutputStream output = new FileOutputStream(to);
                    FileChannel inputChannel = input.getChannel();
                    FileChannel outputChannel = output.getChannel();
                    // Maps the whole source file read-only and writes it to the destination
                    // channel in a single write call.
                    MappedByteBuffer buffer = inputChannel.map(FileChannel.MapMode.READ_ONLY, 0L, inputChannel.size());
                    outputChannel.write(buffer);
                    inputChannel.close();
                    outputChannel.close();
                    input.close();
                    output.close();
                }
            }
            return libPath;
        } catch (Exception e) {
            reportEvent(EventReporter.END, EventReporter.EventCode.COPY_FAILED, pid, ver, -1L, null);
            reporter.dispatch(1100, -6, pid, ver, e);
            throw new PluginException("", e);
        }
    }

    /**
     * Extends IOException and has only private constructors, so only the installer creates it; it
     * marks a failure that has already been reported.
     */
    public static final class PluginException extends IOException {
        private PluginException(String msg) {
            super(msg);
        }

        private PluginException(String msg, Throwable cause) {
            super(msg, cause);
        }
    }
}
