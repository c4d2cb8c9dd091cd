/*
 * Installs a plugin APK as a Runnable: run calls installPlugin, which reads package info from the
 * APK file, looks up the matching Plugin through PluginManager by that info's a value, and calls
 * the plugin's install method. Both methods move through their steps by switching on the hash of a
 * state string; each case does one action and then assigns the next string. installPlugin declares
 * its intermediate values up front, so a value set in one case can be read in a later one.
 * Unreadable package info and an absent plugin are reported to ZeusPluginStateListener with code 7
 * and a message, and are also logged as warnings under "Zeus/install".
 */
package com.bytedance.pangle.plugin;

import com.bytedance.pangle.ZeusPluginStateListener;
import com.bytedance.pangle.e.a.e_2;
import com.bytedance.pangle.log.ZeusLogger;

import java.io.File;

/**
 * Package-private and final, so it can only be created from this package; each instance carries
 * one package name and one APK file for a single install attempt.
 */
final class PluginInstallRunnable implements Runnable {
    /**
     * Source APK passed to the package-info reader and to Plugin.install; its exists() result is
     * also written into one of the failure texts.
     */
    private final File apkFile;
    /**
     * Name used in the failure and missing-plugin texts. The lookup itself uses the a value read
     * from the APK, not this name.
     */
    private final String packageName;

    /**
     * The package name comes first and the file second, which is the reverse of the field order;
     * callers must pass them in that order.
     */
    PluginInstallRunnable(String packageName, File apkFile) {
        this.apkFile = apkFile;
        this.packageName = packageName;
    }

    /**
     * Runs installPlugin and drops its boolean result, so a caller of run learns the outcome only
     * through the state listener and the log.
     */
    @Override // java.lang.Runnable
    public final void run() {
        // the next step is chosen by the hash of the state string
        String str = "\u06e2\u06eb\u06dc\u06d8\u06e1\u06d9\u06d7\u06df\u06d6\u06df\u06da\u06e1\u06d7\u06d6\u06d7\u06e4";
        // Loops until the case for -1509507198 returns; a hash matching no case hits default and
        // retries with the same string.
        while (true) {
            // Because XOR can be undone, a hash h selects case c only when h equals c ^ 0x19e ^
            // 0xe8ce5565.
            switch (str.hashCode() ^ 0x19e ^ 0xe8ce5565) {
                case -1509507198:
                    return;
                case -337855576:
                    // The step that does the work; after it, str gets a new value so the loop
                    // moves on.
                    installPlugin();
                    str = "\u06db\u06d8\u06e7\u06d9\u06e8\u06e5\u06eb\u06e8\u06db\u06e4\u06e1\u06d8\u06ec\u06e5\u06e2\u06eb\u06d7\u06e1\u06d8\u06da\u06d8\u06da";
                    continue;
                case 1949868058:
                    str = "\u06e8\u06e5\u06e5\u06d6\u06d8\u06e0\u06d7\u06d7\u06dc\u06d8\u06d8\u06da\u06da\u06e1\u06e1\u06d9";
                    continue;
                default:
                    continue;
            }
        }
    }

    /**
     * Returns the result of Plugin.install when that step is reached. The false result set in two
     * of the breaking cases covers the other exits.
     */
    final boolean installPlugin() {
        // Result of d_2.a(apkFile). It is read through packageInfo.a by the lookup, the query log
        // and the state posts, and is null-checked in case 130907130.
        e_2 packageInfo = null;
        // This name and failureMessage form the code-7 post for the unreadable-package case.
        String failedPackageName = null;
        StringBuilder failureMessage = null;
        StringBuilder failureLog = null;
        Plugin plugin = null;
        // This name and missingMessage form the code-7 post made when the plugin lookup gives
        // null.
        String missingPackageName = null;
        StringBuilder missingMessage = null;
        StringBuilder queryLog = null;
        // Stays false unless Plugin.install is reached and returns true; it is returned once a
        // case breaks out of the switch.
        boolean installed = false;
        // the next step is chosen by the hash of the state string
        String str = "\u06e2\u06d6\u06e6\u06d8\u06d6\u06d6\u06d8\u06e5\u06e7\u06e0\u06d7\u06e8\u06df\u06ec\u06da\u06eb\u06d7\u06eb\u06e0\u06e2\u06ec\u06da\u06e7\u06e5";
        // Label that lets the nested decision loops jump straight to the next outer step with
        // continue stateLoop.
        stateLoop:
        while (true) {
            // Same dispatch scheme as in run, with different XOR constants; each case ends with
            // continue to the next state or with break to the return below.
            switch (str.hashCode() ^ 0x2e6 ^ 0xde740afa) {
                case -2041610244:
                    // Posts code 6 with no message and depends on packageInfo having been read
                    // non-null.
                    ZeusPluginStateListener.postStateChange(packageInfo.a, 6);
                    str = "\u06e7\u06d6\u06e5\u06d8\u06d8\u06d6\u06dc\u06e1\u06d9\u06d9\u06e6\u06db\u06eb\u06d8\u06d7\u06eb";
                    continue;
                case -1884865270:
                    // Warning for the unreadable-package case; the text is failureLog, which holds
                    // the prefix and the package name.
                    ZeusLogger.w("Zeus/install", failureLog.toString());
                    str = "\u06e0\u06e2\u06df\u06d9\u06df\u06e8\u06d8\u06e4\u06e1\u06e6\u06e4\u06e5\u06df\u06df\u06e6\u06e6\u06d9\u06e2\u06e8\u06d8";
                    continue;
                case -1643270934:
                    failedPackageName = this.packageName;
                    str = "\u06db\u06df\u06d6\u06d6\u06e0\u06d8\u06d8\u06da\u06e7\u06e1\u06d8\u06e7\u06e6\u06e6\u06d8\u06eb\u06d8\u06e7\u06e1\u06d7\u06e6\u06d8\u06d7\u06d6\u06d8\u06d8\u06d7\u06e0\u06e6";
                    continue;
                case -1511283909:
                    // Start of the missing-plugin text; this.packageName is appended to it in a
                    // separate case.
                    missingMessage = new StringBuilder(" plugin == null !!! pluginPkg = ");
                    str = "\u06ec\u06e5\u06df\u06d6\u06da\u06e5\u06d8\u06e8\u06e5\u06dc\u06d8\u06d9\u06d8\u06e1\u06d8\u06e4\u06d7\u06e0\u06e5\u06da\u06ec";
                    continue;
                case -969862677:
                    // One of two exits that force false before returning, no matter what install
                    // produced earlier.
                    installed = false;
                    break;
                case -870932655:
                    // Start of the unreadable-package text; later cases append the package name,
                    // the " mApkFile.exists = " label and the boolean from apkFile.exists().
                    failureMessage = new StringBuilder(" read local file package info failed !!! pluginPkg = ");
                    str = "\u06d7\u06d6\u06dc\u06d8\u06d9\u06eb\u06e4\u06d7\u06e5\u06e5\u06ec\u06e5\u06e6\u06d8\u06e0\u06db\u06df\u06da\u06ec\u06d9\u06d8\u06d8\u06e8\u06d8\u06eb\u06e4\u06da\u06df\u06d8\u06d8";
                    continue;
                case -813211584:
                    // Reports code 7 with the missing-plugin text, keyed by this.packageName
                    // rather than packageInfo.a.
                    ZeusPluginStateListener.postStateChange(missingPackageName, 7, missingMessage.toString());
                    str = "\u06e5\u06e5\u06dc\u06d8\u06d9\u06da\u06d9\u06e4\u06db\u06d7\u06e4\u06e1\u06e1\u06d8\u06d9\u06dc\u06e5\u06d8\u06df\u06db\u06e8\u06da\u06df\u06e1\u06d6\u06df\u06e8\u06d8";
                    continue;
                case -673067295:
                    str = "\u06e5\u06e4\u06d6\u06df\u06dc\u06dc\u06e5\u06e1\u06e1\u06d8\u06e7\u06da\u06e5\u06e7\u06e2\u06e7\u06e2\u06e6\u06db\u06e2\u06e7\u06df\u06e2\u06e6\u06e0";
                    continue;
                case -528787702:
                    missingMessage.append(this.packageName);
                    str = "\u06d9\u06d8\u06e6\u06e2\u06ec\u06e5\u06e6\u06e1\u06df\u06df\u06dc\u06e8\u06e1\u06e4\u06e5\u06d6\u06d9\u06e6";
                    continue;
                case -52596245:
                    // Log text for an empty plugin lookup; unlike the others it is keyed by
                    // packageInfo.a, which is appended in case 1712579125.
                    queryLog = new StringBuilder("PluginInstallRunnable cannot query valid plugin !!! packageName = ");
                    str = "\u06ec\u06e0\u06d8\u06d8\u06d8\u06e5\u06e7\u06d8\u06d6\u06dc\u06d6\u06d8\u06e6\u06e1\u06e2\u06d8\u06df\u06d8\u06d8\u06e7\u06ec\u06e2";
                    continue;
                case 75712960:
                    failureMessage.append(this.packageName);
                    str = "\u06e1\u06e0\u06da\u06df\u06e5\u06e5\u06d8\u06e2\u06ec\u06da\u06ec\u06eb\u06db\u06d6\u06da\u06d9\u06e1\u06e0";
                    continue;
                // Branch point: the inner loop tests plugin for null and then sends the outer loop
                // to one of two next states.
                case 111917057: {
                    String str3 = "\u06ec\u06df\u06df\u06db\u06e2\u06d6\u06e6\u06e8\u06e8\u06d8\u06d8\u06e4\u06e5\u06ec\u06db\u06d6\u06e6\u06d9\u06df\u06df\u06e8\u06e8\u06d8";
                    while (true) {
                        // The inner state str3 is separate from str; only the continue stateLoop
                        // cases change the outer state.
                        switch (str3.hashCode() ^ 0x2534dda9) {
                            case -1959780821:
                                str3 = plugin == null
                                        ? "\u06e5\u06db\u06d7\u06d6\u06e5\u06e6\u06d8\u06e2\u06e8\u06d7\u06ec\u06e4\u06e7\u06e7\u06df\u06d8\u06e0\u06e6\u06d8"
                                        : "\u06d7\u06e7\u06e6\u06d8\u06dc\u06e6\u06e0\u06e6\u06d7\u06dc\u06d9\u06df\u06d8\u06d7\u06db\u06e5\u06da\u06e7\u06e7\u06e1\u06eb\u06eb";
                                continue;
                            case -1639131781:
                                str3 = "\u06d7\u06e2\u06eb\u06e4\u06d7\u06e7\u06db\u06d9\u06e1\u06ec\u06e1\u06d9\u06e8\u06e5\u06ec\u06da\u06d8\u06d8";
                                continue;
                            case -1439455319:
                                str = "\u06eb\u06d6\u06e6\u06e0\u06d8\u06e4\u06eb\u06d7\u06e8\u06d8\u06d9\u06df\u06e5\u06d8\u06e0\u06e0\u06df\u06e6\u06eb\u06df";
                                continue stateLoop;
                            case -1392692732:
                                str = "\u06d7\u06e2\u06e8\u06dc\u06ec\u06d6\u06d8\u06e5\u06e8\u06e5\u06e8\u06db\u06eb\u06e7\u06eb\u06dc\u06d8\u06e2\u06e4\u06d8\u06d8";
                                continue stateLoop;
                            default:
                                continue;
                        }
                    }
                }
                // Branch point on packageInfo: a null read and a non-null read lead to different
                // outer states.
                case 130907130: {
                    String str3 = "\u06e1\u06e0\u06e0\u06e4\u06d7\u06db\u06da\u06dc\u06d7\u06e2\u06d6\u06d8\u06da\u06ec\u06ec";
                    while (true) {
                        switch (str3.hashCode() ^ 0x8178e312) {
                            case -1510336254:
                                str = "\u06e6\u06e6\u06e6\u06df\u06e0\u06e1\u06d8\u06dc\u06d8\u06d6\u06d8\u06d7\u06e4\u06d6\u06d8\u06e4\u06ec\u06e4\u06e0\u06e0\u06da\u06e1\u06eb\u06e4\u06e6\u06e5\u06e4\u06e5\u06d7\u06e1\u06d8";
                                continue stateLoop;
                            case -1219539786:
                                str3 = packageInfo == null
                                        ? "\u06e1\u06e7\u06e4\u06e2\u06e0\u06d6\u06e5\u06da\u06e0\u06e1\u06df\u06d6\u06d8\u06e2\u06db\u06dc\u06ec\u06e1\u06e8\u06e0"
                                        : "\u06db\u06d9\u06df\u06e1\u06e7\u06d6\u06d8\u06d9\u06e7\u06d7\u06e6\u06eb\u06d7\u06e2\u06d8\u06d8\u06e6\u06e4\u06d6\u06d8";
                                continue;
                            case -454934579:
                                str3 = "\u06e4\u06d6\u06e7\u06d8\u06e6\u06e6\u06d7\u06d6\u06e5\u06e8\u06d8\u06e6\u06ec\u06e5\u06e4\u06da\u06dc\u06d9\u06e8\u06d6\u06df\u06db\u06eb";
                                continue;
                            case 66393936:
                                str = "\u06ec\u06ec\u06d8\u06da\u06d9\u06d6\u06d8\u06e0\u06d9\u06e7\u06d6\u06e6\u06da\u06eb\u06da\u06da\u06ec\u06e1\u06e6\u06d7\u06e1\u06e1\u06e5\u06d8\u06d9\u06e1\u06ec\u06eb";
                                continue stateLoop;
                            default:
                                continue;
                        }
                    }
                }
                case 345055901:
                    missingPackageName = this.packageName;
                    str = "\u06e0\u06eb\u06e1\u06d8\u06e0\u06e4\u06e1\u06e1\u06e0\u06e6\u06d8\u06d6\u06e2\u06e8\u06d8\u06ec\u06d6\u06d6\u06d8\u06d6\u06e7\u06dc\u06d8\u06d6\u06e0\u06e0\u06d6\u06e8\u06db\u06ec\u06d7\u06e6";
                    continue;
                case 412584044:
                    // The second forced-false exit; the return below then yields false.
                    installed = false;
                    break;
                case 540871934:
                    ZeusLogger.w("Zeus/install", queryLog.toString());
                    str = "\u06e4\u06eb\u06d8\u06ec\u06d9\u06d7\u06da\u06e2\u06e6\u06d8\u06d9\u06db\u06e6\u06d8\u06d9\u06df\u06db\u06e0\u06dc\u06e5\u06df\u06dc\u06e5\u06d8\u06d6\u06eb\u06e1\u06d8";
                    continue;
                case 758188616:
                    // Posts code 7 with "Internal error." keyed by packageInfo.a; case 1365293287
                    // moves to the same next state as this case does.
                    ZeusPluginStateListener.postStateChange(packageInfo.a, 7, "Internal error.");
                    str = "\u06d6\u06e1\u06e1\u06e0\u06eb\u06da\u06dc\u06d7\u06d6\u06ec\u06e1\u06dc\u06eb\u06e4\u06e5\u06d8\u06e0\u06da\u06df";
                    continue;
                // Exits without touching installed, so the method returns whatever install set, or
                // false if install was never reached.
                case 861436840:
                    break;
                case 882786401:
                    // Lookup by the a value read from the APK, not by this.packageName; a null
                    // result is handled through case 97's branch.
                    plugin = PluginManager.getInstance().getPlugin(packageInfo.a);
                    str = "\u06db\u06d9\u06e1\u06e7\u06e2\u06dc\u06d8\u06e7\u06df\u06e1\u06d8\u06db\u06e4\u06df\u06e1\u06e0\u06e5\u06d8\u06d7\u06ec\u06e1\u06e5\u06d6\u06d7\u06ec\u06ec\u06e5\u06df\u06d8\u06e2";
                    continue;
                case 1173465366:
                    failureLog.append(this.packageName);
                    str = "\u06e2\u06d9\u06ec\u06e5\u06db\u06d7\u06dc\u06d9\u06e7\u06d6\u06db\u06e1\u06d8\u06db\u06e1\u06e7\u06e4\u06da\u06e8\u06d8\u06e2\u06e1\u06e0\u06d9\u06e7\u06d8";
                    continue;
                case 1340770319:
                    // StringBuilder.append(boolean) writes "true" or "false", so the text records
                    // whether the file was on disk when this step ran.
                    failureMessage.append(this.apkFile.exists());
                    str = "\u06e8\u06e4\u06d6\u06d8\u06dc\u06d9\u06e5\u06d9\u06da\u06e5\u06d8\u06e1\u06dc\u06e7\u06e4\u06dc\u06d8\u06d8\u06e2\u06e5\u06e8\u06db\u06e6\u06d6";
                    continue;
                case 1365293287:
                    str = "\u06d6\u06e1\u06e1\u06e0\u06eb\u06da\u06dc\u06d7\u06d6\u06ec\u06e1\u06dc\u06eb\u06e4\u06e5\u06d8\u06e0\u06da\u06df";
                    continue;
                case 1475431640:
                    // Reads package info from the APK; a null result is handled through the null
                    // branch in case 130907130.
                    packageInfo = com.bytedance.pangle.e.a.d_2.a(this.apkFile);
                    str = "\u06da\u06ec\u06dc\u06da\u06e2\u06e7\u06e5\u06ec\u06dc\u06da\u06da\u06d8\u06e1\u06e2\u06e1\u06d9\u06e6\u06d6\u06e7\u06da\u06e6\u06d8";
                    continue;
                case 1697023387:
                    // Needs a non-null plugin and passes the same file and parsed info; its
                    // boolean becomes the method's result unless a forced-false exit runs
                    // afterwards.
                    installed = plugin.install(this.apkFile, packageInfo);
                    str = "\u06db\u06da\u06e6\u06e5\u06e1\u06e7\u06d9\u06e1\u06e0\u06e6\u06e4\u06e7\u06e2\u06e0\u06e1\u06d8\u06e6\u06e5\u06d6\u06d7\u06d6\u06e8\u06d8\u06e6\u06d9\u06d9";
                    continue;
                case 1712579125:
                    queryLog.append(packageInfo.a);
                    str = "\u06da\u06e7\u06e0\u06df\u06db\u06e6\u06d9\u06da\u06d6\u06e0\u06d7\u06e7\u06e1\u06e5\u06d8";
                    continue;
                // Branch point on the install result: true and false lead to different outer
                // states.
                case 1895431766: {
                    String str3 = "\u06df\u06e8\u06e1\u06d8\u06e8\u06e5\u06e1\u06d8\u06e8\u06e4\u06d8\u06d8\u06dc\u06e1\u06e5\u06d8\u06e0\u06e1\u06e6\u06d8";
                    while (true) {
                        switch (str3.hashCode() ^ 0x5d621b88) {
                            case -1867824557:
                                str3 = installed
                                        ? "\u06dc\u06e8\u06df\u06e1\u06d9\u06d9\u06d7\u06e2\u06e5\u06dc\u06dc\u06e8\u06da\u06d6\u06e8\u06da\u06e0\u06e7\u06e0\u06da\u06d7\u06d6\u06e4\u06eb\u06dc\u06e1\u06e1"
                                        : "\u06db\u06e2\u06e8\u06d6\u06e5\u06db\u06db\u06d6\u06e7\u06d8\u06db\u06df\u06e4\u06e5\u06e8\u06d6\u06eb\u06d8\u06d9\u06eb\u06e5\u06d8";
                                continue;
                            case 13111944:
                                str = "\u06e6\u06e2\u06df\u06e7\u06e1\u06dc\u06e1\u06dc\u06e6\u06d8\u06d6\u06ec\u06e5\u06df\u06d7\u06dc\u06e1";
                                continue stateLoop;
                            case 234304052:
                                str = "\u06e7\u06db\u06e0\u06e4\u06e5\u06e5\u06d8\u06e2\u06eb\u06e2\u06ec\u06e4\u06d7\u06d7\u06e5\u06d8\u06e7\u06d7";
                                continue stateLoop;
                            case 1748325859:
                                str3 = "\u06e2\u06db\u06d7\u06d6\u06e8\u06d8\u06db\u06db\u06d6\u06e6\u06e1\u06d6\u06e0\u06eb\u06d8";
                                continue;
                            default:
                                continue;
                        }
                    }
                }
                case 1977393896:
                    failureMessage.append(" mApkFile.exists = ");
                    str = "\u06e0\u06da\u06d6\u06d8\u06da\u06eb\u06db\u06e0\u06e8\u06d8\u06db\u06e2\u06e8\u06e7\u06d8\u06e5\u06d6\u06d8\u06da\u06e5\u06e5\u06d8\u06e4\u06dc\u06db\u06e4\u06da\u06d7";
                    continue;
                case 2071979792:
                    // Reports code 7 with the unreadable-package text; the name is
                    // this.packageName because no package info could be read.
                    ZeusPluginStateListener.postStateChange(failedPackageName, 7, failureMessage.toString());
                    str = "\u06e1\u06ec\u06db\u06df\u06ec\u06d8\u06d8\u06e6\u06e4\u06e1\u06e2\u06e0\u06d6\u06eb\u06ec\u06d8\u06e7\u06df\u06d9\u06e5\u06e2\u06e5\u06e2\u06d7\u06d6\u06e5\u06e0\u06e8";
                    continue;
                case 2101885444:
                    // Log copy of the unreadable-package case, with a class-name prefix; the
                    // package name is appended in case 1173465366.
                    failureLog = new StringBuilder("PluginInstallRunnable read local file package info failed !!! pluginPkg = ");
                    str = "\u06d6\u06e6\u06d8\u06e6\u06ec\u06db\u06df\u06e8\u06d8\u06e2\u06e7\u06dc\u06d8\u06e2\u06e4\u06e7\u06e4\u06dc\u06e5\u06d8\u06d7";
                    continue;
                // A hash with no matching case leaves str unchanged, so the loop repeats the same
                // lookup.
                default:
                    continue;
            }
            // Reached only through a break in one of the three exit cases; every other case
            // continues the loop.
            return installed;
        }
    }
}
