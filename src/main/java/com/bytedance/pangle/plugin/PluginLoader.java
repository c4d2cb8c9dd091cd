/*
 * Loads an installed plugin's apk into the running host app and reports how the load went.
 * loadPlugin looks the plugin up and locks on it, so loads of the same plugin run one at a time.
 * It then emits start events and a state change, and hands a StringBuilder to doLoadPlugin.
 * doLoadPlugin builds the class loader, a patched application info, resources, component tables,
 * content providers and the plugin's application object, writing slow-step timings and errors into
 * that builder. The outcome picks the lifecycle update and finish events, and reportEvent packs
 * plugin identity, cost and detail text into JSON for the monitor.
 */
package com.bytedance.pangle.plugin;

import android.content.ComponentCallbacks;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bytedance.pangle.EventReporter;
import com.bytedance.pangle.PluginClassLoader;
import com.bytedance.pangle.Zeus;
import com.bytedance.pangle.ZeusApplication;
import com.bytedance.pangle.ZeusPluginStateListener;
import com.bytedance.pangle.common.PluginExecutors;
import com.bytedance.pangle.common.PluginPaths;
import com.bytedance.pangle.log.LogFormatter;
import com.bytedance.pangle.log.LogTimer;
import com.bytedance.pangle.log.ZeusLogger;
import com.bytedance.pangle.provider.ContentProviderManager;
import com.bytedance.pangle.report.PluginMonitor;
import com.bytedance.pangle.res.PluginResources;
import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.bytedance.pangle.util.MethodUtils;
import com.bytedance.pangle.wrapper.PluginApplicationWrapper;

import dalvik.system.BaseDexClassLoader;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

// loads an installed plugin apk: class loader, resources, components and its application
public final class PluginLoader {

    /**
     * Shared reporter for the numeric start and finish codes sent by loadPlugin; it is static, so
     * every instance reports through the same object.
     */
    private static final EventReporter sFramework = EventReporter.getInstance();

    /**
     * Package-private, so only code in this package can create a loader.
     */
    PluginLoader() {
    }

    /**
     * Builds three JSON payloads and passes them to PluginMonitor in the order first, third,
     * second. The first holds i, str1 and i2, the second holds str2, and the third holds j2.
     * loadPlugin passes -1 for j2 when no cost is known, as on the start event and on failure.
     */
    private static void reportEvent(String str, int i, @NonNull String str1, int i2, long j2,
                                    String str2) {
        JSONObject jSONObject = new JSONObject();
        JSONObject jSONObject2 = new JSONObject();
        JSONObject jSONObject3 = new JSONObject();
        try {
            jSONObject.putOpt("", LogFormatter.formatInt(i));
            jSONObject.putOpt("", LogFormatter.formatString(str1));
            jSONObject.putOpt("", LogFormatter.formatInt(i2));
            jSONObject3
                    .putOpt("", LogFormatter.formatLong(j2));
            jSONObject2
                    .putOpt("", LogFormatter.formatString(str2));
        } catch (JSONException e2) {
            // If a put throws, the trace is printed and the report is still sent with whatever was
            // already filled in.
            e2.printStackTrace();
        }
        PluginMonitor.getInstance()
                .report(str, jSONObject, jSONObject3, jSONObject2);
    }

    /**
     * Runs the load steps in order and returns true only when every required step finishes. Any
     * Throwable along the way is caught at the end, its message is appended to sb, and false is
     * returned, so callers never see an exception. sb collects per-step timing notes and failure
     * notes that loadPlugin forwards in its finish event.
     */
    private boolean doLoadPlugin(String str, Plugin plugin, StringBuilder sb) {
        try {
            LogTimer timer = LogTimer.start("", "", "".concat(String.valueOf(str)));
            // A null or uninstalled plugin fails before any file or loader work.
            if (plugin == null) {
                sb.append("");
                ZeusLogger.w("", "" + str + "");
                return false;
            }
            if (!plugin.isInstalled()) {
                sb.append("");
                ZeusLogger.w("", "" + str + "");
                return false;
            }
            // each step's cost is noted in the detail message when it is over 20 ms or negative
            long prepareCost = timer.lap("");
            // Example: a lap of 35 ms is written with its value, a lap of 12 ms is not, and a
            // negative lap is also written.
            if (prepareCost > 20 || prepareCost < 0) {
                sb.append("");
                sb.append(prepareCost);
                sb.append("");
            }
            // The apk and native lib paths both take package name and version, so each version
            // resolves to its own location.
            String apkPath = PluginPaths.getApkPath(plugin.mPkgName, plugin.getVersion());
            File apkFile = new File(apkPath);
            // A missing apk fails the load before any class loader is created.
            if (!apkFile.exists()) {
                sb.append("");
                ZeusLogger.w("", "" + str + "");
                return false;
            }
            long apkCheckCost = timer.lap("");
            if (apkCheckCost > 20 || apkCheckCost < 0) {
                sb.append("");
                sb.append(apkCheckCost);
                sb.append("");
            }
            File libDir = new File(PluginPaths.getNativeLibDir(plugin.mPkgName, plugin.getVersion()));
            long libDirCost = timer.lap("");
            if (libDirCost > 20 || libDirCost < 0) {
                sb.append("");
                sb.append(libDirCost);
                sb.append("");
            }
            // The optimized-dex directory sits next to the native lib dir under the same parent;
            // the mkdirs result is not checked here.
            File odexDir = new File(libDir.getParentFile(), "");
            if (!odexDir.exists()) {
                odexDir.mkdirs();
            }
            long odexDirCost = timer.lap("");
            if (odexDirCost > 20 || odexDirCost < 0) {
                sb.append("");
                sb.append(odexDirCost);
                sb.append("");
            }
            int sdkInt = Build.VERSION.SDK_INT;
            // True on API 31 and above, and on API 30 builds with a positive preview number.
            // Example: SDK 30 with PREVIEW_SDK_INT 1 takes the reflective path; SDK 30 with 0 does
            // not.
            boolean isAndroidS = sdkInt >= 31 || (sdkInt == 30 && Build.VERSION.PREVIEW_SDK_INT > 0);
            if (!isAndroidS) {
                plugin.mClassLoader = new PluginClassLoader(apkPath, odexDir.getPath(), libDir.getAbsolutePath(), null);
            } else {
                // from API 31 (or its preview) the apk path is added to an empty loader through BaseDexClassLoader by reflection
                PluginClassLoader pluginClassLoader = new PluginClassLoader("", odexDir.getPath(), libDir.getAbsolutePath(), null);
                plugin.mClassLoader = pluginClassLoader;
                // If the reflective lookup or call fails, the loader never receives the apk, so
                // the load is reported as failed instead of continuing with an empty loader.
                try {
                    Method accessibleMethod = MethodUtils.getAccessibleMethod(BaseDexClassLoader.class, "", String.class);
                    accessibleMethod.invoke(pluginClassLoader, apkPath);
                    ZeusLogger.i("", "".concat(String.valueOf(apkPath)));
                } catch (Throwable th2) {
                    ZeusLogger.errReport("", "".concat(String.valueOf(apkPath)), th2);
                    return false;
                }
            }
            // With this option on, a background task fetches a HashSet from a static method of a
            // plugin class and stores it through setAllPluginClasses. It runs concurrently with
            // the remaining steps, so nothing below can rely on the set being present, and any
            // failure in it is swallowed.
            if (plugin.mOpenLoadClassOpt) {
                PluginExecutors.executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            PluginClassLoader classLoader = plugin.mClassLoader;
                            classLoader.setAllPluginClasses((HashSet) MethodUtils.invokeStaticMethod(classLoader.loadClass(""), ""));
                        } catch (Throwable unused) {
                        }
                    }
                });
            }
            long classLoaderCost = timer.lap("");
            if (classLoaderCost > 20 || classLoaderCost < 0) {
                sb.append("");
                sb.append(classLoaderCost);
                sb.append("");
            }
            // The entries read later are activities, services, receivers and providers. If the
            // archive cannot be parsed, the result is null; the dereference below then throws, and
            // the outer catch turns that into a false return.
            PackageInfo packageArchiveInfo = Zeus.getAppApplication().getPackageManager().getPackageArchiveInfo(apkPath, 15);
            long packageInfoCost = timer.lap("");
            if (packageInfoCost > 20 || packageInfoCost < 0) {
                sb.append("");
                sb.append(packageInfoCost);
                sb.append("");
            }
            plugin.mHostApplication = (PluginApplicationWrapper) ZeusTransformUtils.wrapperContext2Application(Zeus.getAppApplication(), plugin.mPkgName);
            // Working on a copy lets nativeLibraryDir, dataDir and sourceDir point at the plugin
            // without changing the host's own ApplicationInfo.
            ApplicationInfo applicationInfo = new ApplicationInfo(Zeus.getAppApplication().getApplicationInfo());
            plugin.mHostApplicationInfoHookSomeField = applicationInfo;
            applicationInfo.nativeLibraryDir = libDir.getAbsolutePath();
            plugin.mHostApplicationInfoHookSomeField.dataDir = plugin.mHostApplication.getDataDir().getAbsolutePath();
            plugin.mHostApplicationInfoHookSomeField.sourceDir = apkPath;
            // Filled in only when empty, so the Resources built below from this archive
            // ApplicationInfo can locate the apk.
            if (TextUtils.isEmpty(packageArchiveInfo.applicationInfo.sourceDir)) {
                packageArchiveInfo.applicationInfo.sourceDir = apkPath;
            }
            if (TextUtils.isEmpty(packageArchiveInfo.applicationInfo.publicSourceDir)) {
                packageArchiveInfo.applicationInfo.publicSourceDir = apkPath;
            }
            long appInfoCost = timer.lap("");
            if (appInfoCost > 20 || appInfoCost < 0) {
                sb.append("");
                sb.append(appInfoCost);
                sb.append("");
            }
            // Must come after the sourceDir fixes above. The package manager's Resources for the
            // archive are wrapped together with the plugin name.
            plugin.mResources =
                    new PluginResources(Zeus.getAppApplication().getPackageManager().getResourcesForApplication(packageArchiveInfo.applicationInfo), str);
            long resourcesCost = timer.lap("");
            if (resourcesCost > 20 || resourcesCost < 0) {
                sb.append("");
                sb.append(resourcesCost);
                sb.append("");
            }
            // Keeps plugin resources in step with the host's configuration changes, using the
            // host's display metrics; low-memory callbacks do nothing.
            Zeus.getAppApplication().registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public final void onConfigurationChanged(Configuration configuration) {
                    plugin.mResources.updateConfiguration(configuration, Zeus.getAppApplication().getResources().getDisplayMetrics());
                }

                @Override
                public final void onLowMemory() {
                }
            });
            // Each activity's process name is rewritten. A non-empty name that passes the contains
            // check takes the second element of the split; if the split yields fewer than two
            // parts, the index throws and the outer catch fails the load. Null or empty names get
            // a fixed value. The entry is then stored under the activity's class name.
            ActivityInfo[] activityInfoArr = packageArchiveInfo.activities;
            if (activityInfoArr != null) {
                for (ActivityInfo activityInfo : activityInfoArr) {
                    if (!TextUtils.isEmpty(activityInfo.processName)) {
                        if (activityInfo.processName.contains("")) {
                            activityInfo.processName = activityInfo.processName.split("")[1];
                        } else {
                            activityInfo.processName = "";
                        }
                    } else {
                        activityInfo.processName = "";
                    }
                    plugin.pluginActivities.put(activityInfo.name, activityInfo);
                }
            }
            // Services get the same process-name rewrite as activities before being stored by
            // class name.
            ServiceInfo[] serviceInfoArr = packageArchiveInfo.services;
            if (serviceInfoArr != null) {
                for (ServiceInfo serviceInfo : serviceInfoArr) {
                    if (!TextUtils.isEmpty(serviceInfo.processName)) {
                        if (serviceInfo.processName.contains("")) {
                            serviceInfo.processName = serviceInfo.processName.split("")[1];
                        } else {
                            serviceInfo.processName = "";
                        }
                    } else {
                        serviceInfo.processName = "";
                    }
                    plugin.pluginServices.put(serviceInfo.name, serviceInfo);
                }
            }
            long componentsCost = timer.lap("");
            if (componentsCost > 20 || componentsCost < 0) {
                sb.append("");
                sb.append(componentsCost);
                sb.append("");
            }
            // The archive reports receivers as ActivityInfo entries, so they share the activity
            // type and the same process-name rewrite.
            ActivityInfo[] activityInfoArr2 = packageArchiveInfo.receivers;
            if (activityInfoArr2 != null) {
                for (ActivityInfo activityInfo2 : activityInfoArr2) {
                    if (!TextUtils.isEmpty(activityInfo2.processName)) {
                        if (activityInfo2.processName.contains("")) {
                            activityInfo2.processName = activityInfo2.processName.split("")[1];
                        } else {
                            activityInfo2.processName = "";
                        }
                    } else {
                        activityInfo2.processName = "";
                    }
                    plugin.pluginReceiver.put(activityInfo2.name, activityInfo2);
                }
            }
            long receiversCost = timer.lap("");
            if (receiversCost > 20 || receiversCost < 0) {
                sb.append("");
                sb.append(receiversCost);
                sb.append("");
            }
            // Providers get the same rewrite; their map is what the install step below consumes.
            ProviderInfo[] providerInfoArr = packageArchiveInfo.providers;
            if (providerInfoArr != null) {
                for (ProviderInfo providerInfo : providerInfoArr) {
                    if (!TextUtils.isEmpty(providerInfo.processName)) {
                        if (providerInfo.processName.contains("")) {
                            providerInfo.processName = providerInfo.processName.split("")[1];
                        } else {
                            providerInfo.processName = "";
                        }
                    } else {
                        providerInfo.processName = "";
                    }
                    plugin.pluginProvider.put(providerInfo.name, providerInfo);
                }
            }
            long providersCost = timer.lap("");
            if (providersCost > 20 || providersCost < 0) {
                sb.append("");
                sb.append(providersCost);
                sb.append("");
            }
            // Providers are installed only after the whole provider map is built and only when it
            // has entries, and this happens before the plugin's application object is created.
            if (plugin.pluginProvider != null) {
                if (plugin.pluginProvider.size() > 0) {
                    ContentProviderManager.getInstance().installContentProviders(plugin.pluginProvider.values(), plugin);
                }
            }
            long providerInstallCost = timer.lap("");
            if (providerInstallCost > 20 || providerInstallCost < 0) {
                sb.append("");
                sb.append(providerInstallCost);
                sb.append("");
            }
            // When the manifest names no application class, mApplication is left untouched. The
            // class is loaded through the plugin's own loader; a class that is not a
            // ZeusApplication makes the cast throw, and the outer catch fails the load.
            if (!TextUtils.isEmpty(packageArchiveInfo.applicationInfo.className)) {
                plugin.mApplication = (ZeusApplication) plugin.mClassLoader.loadClass(packageArchiveInfo.applicationInfo.className).newInstance();
                plugin.mApplication.attach(plugin, Zeus.getAppApplication());
            }
            long applicationCost = timer.lap("");
            if (applicationCost > 20 || applicationCost < 0) {
                sb.append("");
                sb.append(applicationCost);
                sb.append("");
            }
            // Optional final static call into a plugin class; any failure is ignored and does not
            // change the result.
            try {
                MethodUtils.invokeStaticMethod(plugin.mClassLoader.loadClass(""), "");
            } catch (Throwable unused) {
            }
            return true;
        } catch (Throwable th) {
            sb.append("");
            sb.append(th.getMessage());
            sb.append("");
            ZeusLogger.w("", "" + str + "", th);
            return false;
        }
    }

    /**
     * Entry point. Returns true at once when the plugin is already loaded, and false when it is
     * unknown or not installed.
     */
    final boolean loadPlugin(String str) {
        Plugin plugin = PluginManager.getInstance().getPlugin(str);
        if (plugin == null) {
            ZeusLogger.w("", "".concat(String.valueOf(str)));
            return false;
        }
        // A thread that waited here while another loaded the same plugin finds isLoaded() true and
        // returns without loading it again.
        synchronized (plugin) {
            if (plugin.isInstalled()) {
                if (plugin.isLoaded()) {
                    return true;
                }
                sFramework.report(2000, 0, plugin.mPkgName, plugin.getVersion(), null);
                LogTimer timer = LogTimer.start("", "", "".concat(String.valueOf(str)));
                // The start event carries no cost or detail text, hence -1 and null.
                reportEvent(PluginMonitor.EVENT_LOAD_START, PluginMonitor.EventCode.LOAD_START, plugin.mPkgName, plugin.getVersion(), -1L, null);
                ZeusPluginStateListener.postStateChange(str, 8);
                // Filled by doLoadPlugin with step timings and failure notes, then sent as the
                // finish event's detail text.
                StringBuilder sb = new StringBuilder();
                boolean loadPlugin = doLoadPlugin(str, plugin, sb);
                // Closing the timer here makes getTotalCost below cover the whole doLoadPlugin
                // call.
                timer.finish("" + loadPlugin);
                if (loadPlugin) {
                    plugin.setLifeCycle(3);
                    reportEvent(PluginMonitor.EVENT_LOAD_FINISH, PluginMonitor.EventCode.LOAD_SUCCESS, plugin.mPkgName, plugin.getVersion(), timer.getTotalCost(), sb.toString());
                    ZeusPluginStateListener.postStateChange(str, 9);
                    sFramework.report(2100, 0, plugin.mPkgName, plugin.getVersion(), null);
                } else {
                    // On failure the package name and version are appended after the step notes,
                    // so the detail text identifies the plugin even when doLoadPlugin wrote
                    // nothing.
                    StringBuilder sb2 = sb.append("")
                            .append(plugin.mPkgName)
                            .append("")
                            .append(plugin.getVersion())
                            .append("");
                    reportEvent(PluginMonitor.EVENT_LOAD_FINISH, PluginMonitor.EventCode.LOAD_FAILED, plugin.mPkgName, plugin.getVersion(), -1L, sb2.toString());
                    ZeusPluginStateListener.postStateChange(str, 10);
                    sFramework.report(2100, -1, plugin.mPkgName, plugin.getVersion(), null);
                }
                ZeusLogger.i("", "".concat(String.valueOf(plugin)));
                // The result comes from isLoaded() after the attempt, not from doLoadPlugin's
                // return, so success depends on the lifecycle set above marking the plugin as
                // loaded.
                if (plugin.isLoaded()) {
                    ZeusLogger.d("", "" + plugin.mPkgName);
                    return true;
                }
                return false;
            }
            // An uninstalled plugin only logs a warning and returns false; no start or finish
            // events are sent.
            ZeusLogger.w("", "".concat(String.valueOf(str)));
            return false;
        }
    }
}
