/*
 * Scans the plugin directory and a secondary directory taken from
 * PluginPaths.getSecondaryPluginDir. A TextUtils.isEmpty check is applied to the secondary path.
 * Each directory's entries go through a FileFilter whose accept method does the real work: it
 * tests each entry for null, for the .jar, .apk and .temp suffixes and for how long ago it was
 * modified, then logs it and either passes it to PluginManager.asyncInstall or to
 * FileUtils.delete. run, installPluginDir and the filter are all built as state machines: a String
 * state's hashCode, XORed with fixed constants, selects a switch case, and each case does one step
 * and assigns the next state. The enclosing while loop repeats until a case returns, and the class
 * has no fields, so each method's locals are the only shared state.
 */
package com.bytedance.pangle.plugin;

import android.text.TextUtils;

import com.bytedance.pangle.install.PluginPaths;
import com.bytedance.pangle.log.ZeusLogger;
import com.bytedance.pangle.util.FileUtils;

import java.io.File;
import java.io.FileFilter;

/**
 * Runnable with no state of its own; each run asks PluginPaths for both directory paths again, so
 * running it a second time rescans whatever the directories then hold.
 */
final class PluginDirScanner implements Runnable {

    // Walks the entries of the given directory; each entry is checked by name and age
    // and is either handed to PluginManager for installation or deleted.
    private void installPluginDir(File dir) {
        // installdir holds the current state, not a path; only its hashCode matters, and each case
        // below replaces it to choose the step taken on the next pass of the loop.
        String installdir = "\u06e8\u06ec\u06da\u06e0\u06dc\u06eb\u06e2\u06e7\u06ec\u06e4\u06d7\u06e5\u06d8\u06d9\u06da\u06e2\u06d9\u06e1\u06e1\u06d8";
        while (true) {
            // Both XOR constants are applied to every hash, so a case label matches only the hash
            // of one particular state string combined with both constants; changing a state string
            // or a constant without changing the matching label sends control to default instead.
            switch (installdir.hashCode() ^ 0xba ^ 0x1c430b95) {
                case -422051422:
                    // The only normal exit from the method; nothing is returned, and the array
                    // built by listFiles is never kept.
                    return;
                case 263200325:
                    installdir = "\u06d9\u06da\u06e1\u06d8\u06d6\u06e7\u06e8\u06d6\u06e0\u06e1\u06d9\u06d7\u06e5\u06d8\u06d6\u06d8\u06e6\u06e2\u06e7\u06d6";
                    continue;
                case 386932643:
                    installdir = "\u06e4\u06dc\u06e1\u06d8\u06d7\u06d8\u06d6\u06d8\u06e6\u06eb\u06dc\u06e4\u06df\u06e1\u06e4\u06df\u06ec\u06e4\u06e4\u06e1\u06d8\u06e8\u06e2\u06e5\u06eb\u06d7\u06ec\u06e6";
                    continue;
                case 407371100: {
                    // listFiles is called for the filter's side effects: accept logs, installs or
                    // deletes entries as it visits them, and the returned array is ignored. If dir
                    // does not exist or is not a directory, listFiles returns null without calling
                    // accept, so nothing is scanned.
                    dir.listFiles(new FileFilter() {
                        @Override
                        public final boolean accept(File file) {
                            // acceptFlag is the filter's own state; it restarts from this value
                            // for every entry, so no decision carries over from one file to the
                            // next.
                            String acceptFlag = "\u06d6\u06eb\u06e8\u06d6\u06db\u06d7\u06e1\u06df\u06eb\u06e1\u06e6\u06e2\u06d6\u06e2\u06e8\u06d8\u06e5\u06ec\u06ec\u06eb\u06e8\u06dc\u06d8\u06d7\u06ec\u06e2\u06e0\u06d6";
                            l1: while (true) {
                                l2: {
                                    // Three labels shape the flow: continue l1 re-enters this
                                    // switch with a new acceptFlag, break l3 leaves the switch and
                                    // reaches the assignment right after it, and break l2 skips
                                    // that assignment and reaches the one at the end of the loop
                                    // body.
                                    l3: switch (acceptFlag.hashCode() ^ 0x132 ^ 0x42d70c8a) {
                                        case -2105858299:
                                            // Logged at warning level with the entry's path;
                                            // String.valueOf turns a null entry into the text null
                                            // rather than throwing.
                                            ZeusLogger.w("Zeus/init",
                                                    "ZeusScanRunnable installPluginDir deleted : "
                                                    .concat(String.valueOf(file)));
                                            acceptFlag = "\u06d6\u06e2\u06d8\u06df\u06e6\u06e1\u06da\u06eb\u06e4\u06df\u06e7\u06d9\u06dc\u06d6\u06db\u06e0\u06e4\u06da";
                                            continue;
                                        case -1759602264:
                                            acceptFlag = "\u06dc\u06e4\u06d9\u06d7\u06da\u06d6\u06db\u06dc\u06d7\u06da\u06df\u06db\u06eb\u06ec\u06df\u06d8\u06e4\u06d8\u06d8\u06e7\u06da\u06d6\u06e7\u06e6\u06e8\u06d8\u06e5\u06db\u06df";
                                            continue;
                                        case -809308323:
                                            // The filter neither waits on nor inspects any result
                                            // from this call; it only sets the next state.
                                            PluginManager.getInstance().asyncInstall(null, file);
                                            acceptFlag = "\u06e2\u06df\u06da\u06df\u06da\u06e2\u06d8\u06d9\u06d6\u06e2\u06da\u06dc\u06e8\u06df\u06eb\u06da\u06e1\u06d8\u06ec\u06e8\u06dc\u06d8";
                                            continue;
                                        case -406721776: {
                                            // Nested state machine for the null test on the entry;
                                            // depending on its state it leaves either with
                                            // continue l1, after setting a new acceptFlag, or
                                            // through break l2.
                                            String acceptFlag2 = "\u06e6\u06e7\u06e8\u06d8\u06db\u06dc\u06e6\u06d8\u06e8\u06e0\u06e8\u06d7\u06e6\u06e1\u06d8\u06eb\u06d9\u06da";
                                            while (true) {
                                                switch (acceptFlag2.hashCode() ^ 0x4fe0d5d5) {
                                                    case -1778606374:
                                                        acceptFlag2 = "\u06dc\u06df\u06dc\u06df\u06e7\u06da\u06e2\u06e0\u06e0\u06d7\u06d9\u06ec\u06e1\u06ec\u06e7\u06db\u06e8\u06d8";
                                                        continue;
                                                    case -1206430001:
                                                        // This is the filter's only null test on file;
                                                        // getName and getAbsolutePath in the sibling cases
                                                        // would throw NullPointerException on a null entry.
                                                        acceptFlag2 = file != null
                                                                ? "\u06ec\u06e6\u06dc\u06d8\u06e8\u06e7\u06e5\u06d8\u06d7\u06e2\u06df\u06eb\u06e6\u06d9\u06e1\u06d8\u06e7\u06dc\u06da\u06e0\u06e1\u06d7\u06e0\u06d7\u06dc\u06d7\u06df\u06dc\u06d8"
                                                                : "\u06ec\u06e4\u06dc\u06da\u06df\u06e2\u06dc\u06da\u06d9\u06d7\u06d8\u06d8\u06d6\u06e6\u06d6\u06d8\u06e6\u06d8\u06d8\u06e8\u06d8\u06e8\u06d8\u06ec\u06df\u06e1";
                                                        continue;
                                                    case 118752741:
                                                        acceptFlag = "\u06d8\u06e2\u06e5\u06e7\u06e6\u06dc\u06d8\u06d9\u06e6\u06e2\u06d7\u06da\u06dc\u06d6\u06e0\u06e7\u06d9\u06ec\u06d6\u06d8\u06df\u06da\u06e1\u06d8\u06d6\u06d7\u06e8\u06dc\u06e6\u06e8\u06d8";
                                                        // Goes back to the top of the outer machine with a
                                                        // new acceptFlag instead of breaking out, so this
                                                        // outcome skips both trailing assignments.
                                                        continue l1;
                                                    case 178768666:
                                                        // Jumps past the inner switch and the assignment at
                                                        // the end of block l2, straight to the final
                                                        // assignment of the loop body.
                                                        break l2;
                                                    default:
                                                        continue;
                                                }
                                            }
                                        }
                                        case -103244857:
                                            acceptFlag = "\u06dc\u06db\u06e1\u06d6\u06e0\u06d8\u06dc\u06e1\u06d8\u06d7\u06dc\u06e1\u06e1\u06df\u06db\u06d7\u06dc\u06eb\u06e0\u06d7\u06e5\u06d8";
                                            continue;
                                        case 330115159:
                                            ZeusLogger.w("Zeus/init",
                                                    "ZeusScanRunnable installPluginDir find : "
                                                    .concat(String.valueOf(file)));
                                            acceptFlag = "\u06d9\u06ec\u06db\u06e4\u06e5\u06e8\u06e2\u06e2\u06ec\u06d7\u06dc\u06e1\u06dc\u06e2\u06ec";
                                            continue;
                                        case 332591335: {
                                            String acceptFlag2 = "\u06e7\u06e5\u06d9\u06dc\u06e4\u06d7\u06d8\u06ec\u06d6\u06db\u06e5\u06e7\u06ec\u06eb\u06e5\u06d8\u06dc\u06df\u06db";
                                            while (true) {
                                                switch (acceptFlag2.hashCode() ^ 0x68e5e968) {
                                                    case -1883225950:
                                                        acceptFlag = "\u06e6\u06e7\u06e7\u06e1\u06e7\u06e8\u06d7\u06db\u06e6\u06d8\u06e5\u06ec\u06e8\u06db\u06eb\u06e8\u06d8\u06e4\u06eb\u06e4\u06df\u06e6\u06da";
                                                        continue l1;
                                                    case 1139462575:
                                                        acceptFlag2 = "\u06df\u06e8\u06e7\u06d8\u06d6\u06e7\u06dc\u06d7\u06e4\u06dc\u06df\u06db\u06d6\u06df\u06e5\u06eb\u06d6\u06db\u06d7\u06d6\u06e2\u06d9\u06d9\u06e7\u06dc\u06d8\u06d8\u06e6\u06e6";
                                                        continue;
                                                    case 1325488927:
                                                        break l2;
                                                    case 1345613119:
                                                        // Suffix test on the bare name, so a directory
                                                        // called x.jar matches too; endsWith is
                                                        // case-sensitive, so APP.JAR does not match.
                                                        acceptFlag2 = file.getName().endsWith(".jar")
                                                                ? "\u06e4\u06db\u06e6\u06df\u06e6\u06ec\u06d6\u06da\u06d8\u06d8\u06dc\u06e7\u06e5\u06d8\u06e8\u06e5\u06e6\u06d8"
                                                                : "\u06e6\u06d7\u06e8\u06da\u06e1\u06e8\u06d8\u06d6\u06d7\u06dc\u06d8\u06db\u06e0\u06e6\u06e0\u06d9\u06d8\u06e8\u06e7\u06dc\u06d9\u06d6\u06e7\u06e8\u06db\u06e0";
                                                        continue;
                                                    default:
                                                        continue;
                                                }
                                            }
                                        }
                                        case 843183574:
                                            // Accepting an entry only adds it to the array that
                                            // listFiles returns, which installPluginDir discards.
                                            return true;
                                        case 937526874: {
                                            String acceptFlag2 = "\u06e7\u06e1\u06e2\u06e7\u06e6\u06d8\u06d8\u06d6\u06dc\u06e4\u06db\u06e6\u06e7\u06db\u06e6\u06ec\u06dc\u06db\u06e1\u06d8\u06e1\u06e5\u06e2\u06d7\u06eb\u06e6\u06e6\u06d6\u06e4";
                                            while (true) {
                                                switch (acceptFlag2.hashCode() ^ 0x4b49683d) {
                                                    case -1566950285:
                                                        // Unlike the .jar and .apk tests, this one looks at
                                                        // the absolute path; for a suffix the outcome is the
                                                        // same as testing the name, e.g. /data/p/a.temp ends
                                                        // with .temp either way.
                                                        acceptFlag2 = file.getAbsolutePath().endsWith(".temp")
                                                                ? "\u06d8\u06d9\u06e6\u06d8\u06df\u06d9\u06e5\u06e5\u06e1\u06e6\u06d6\u06e1\u06d9\u06ec\u06e2\u06e1\u06d7\u06e1\u06df\u06d8\u06d8\u06d6"
                                                                : "\u06ec\u06db\u06ec\u06e0\u06d6\u06e1\u06da\u06ec\u06d6\u06d7\u06df\u06e6\u06df\u06d7\u06e2";
                                                        continue;
                                                    case -1094159699:
                                                        acceptFlag2 = "\u06d6\u06d9\u06e1\u06d8\u06e4\u06db\u06e6\u06d8\u06df\u06e0\u06d9\u06e0\u06da\u06d6\u06d8\u06ec\u06d7\u06e0\u06d7\u06eb\u06d9\u06dc\u06da\u06df\u06e4\u06dc\u06d6\u06d8";
                                                        continue;
                                                    case 1596451231:
                                                        // Leaves the outer switch and falls into the
                                                        // assignment after it, which sets the next
                                                        // acceptFlag.
                                                        break l3;
                                                    case 1762678951:
                                                        acceptFlag = "\u06d9\u06d6\u06eb\u06e6\u06ec\u06d9\u06e1\u06df\u06d6\u06d8\u06e5\u06eb\u06e5\u06e4\u06e0";
                                                        continue l1;
                                                    default:
                                                        continue;
                                                }
                                            }
                                        }
                                        case 1294612601:
                                            // Rejecting an entry has no effect beyond leaving it
                                            // out of the array that is discarded.
                                            return false;
                                        case 1561876924:
                                            // The outcome of the delete call is not checked; the
                                            // next state is set whether or not the entry was
                                            // removed.
                                            FileUtils.delete(file);
                                            acceptFlag = "\u06da\u06e7\u06e0\u06e0\u06df\u06e6\u06d8\u06e0\u06db\u06da\u06e7\u06d8\u06e6\u06eb\u06e4\u06e2\u06e6\u06e2\u06e4\u06dc\u06e7\u06db\u06db\u06da\u06e5\u06ec";
                                            continue;
                                        case 1889135854: {
                                            String acceptFlag2 = "\u06e0\u06d7\u06e2\u06e1\u06e2\u06d7\u06e1\u06d9\u06eb\u06e6\u06d8\u06e5\u06ec\u06e2\u06e6\u06d8\u06e0\u06e0\u06e4\u06e7\u06e6\u06e6\u06e4\u06da\u06dc\u06d8\u06d6\u06e4\u06d6";
                                            while (true) {
                                                switch (acceptFlag2.hashCode() ^ 0x58137dd3) {
                                                    case -1787027525:
                                                        acceptFlag = "\u06e0\u06eb\u06dc\u06d8\u06e8\u06e8\u06d8\u06d8\u06e6\u06e1\u06e8\u06df\u06e7\u06e8\u06d8\u06e2\u06d8\u06df\u06db\u06d7\u06da\u06ec\u06e1\u06d7";
                                                        continue l1;
                                                    case -1755886821:
                                                        acceptFlag2 = "\u06db\u06d6\u06e8\u06d9\u06e8\u06d8\u06e1\u06db\u06e5\u06df\u06d6\u06e4\u06e2\u06e8\u06d8\u06d8\u06eb\u06e6\u06eb\u06e1\u06e4\u06d7";
                                                        continue;
                                                    // Age test on the entry's last-modified time. A file
                                                    // changed two days ago gives about 172800000, which
                                                    // is below 259200000, so it takes the first string;
                                                    // one changed four days ago gives 345600000 and
                                                    // takes the second. File.lastModified returns 0 for
                                                    // a missing file, so the difference is the whole
                                                    // current time and the entry counts as old.
                                                    case -1035356013:
                                                        // 259200000 ms = 3 days
                                                        acceptFlag2 = System.currentTimeMillis() - file.lastModified()
                                                                < 259200000L
                                                                ? "\u06ec\u06e1\u06e2\u06da\u06e4\u06ec\u06eb\u06e4\u06db\u06db\u06d8\u06e6\u06d8\u06df\u06e0\u06e4\u06d8\u06da\u06e2\u06db\u06d7\u06e7\u06d8\u06d6\u06e8\u06d8\u06e5\u06d6\u06d9"
                                                                : "\u06e6\u06e5\u06d8\u06d8\u06d9\u06d8\u06db\u06e0\u06dc\u06dc\u06dc\u06dc\u06e7\u06d8\u06e7\u06eb\u06dc\u06d8\u06d9\u06e7\u06d7\u06e2\u06e5\u06e1\u06d6\u06d7\u06e7";
                                                        continue;
                                                    case -877940050:
                                                        break l3;
                                                    default:
                                                        continue;
                                                }
                                            }
                                        }
                                        case 1972960943:
                                            acceptFlag = "\u06d6\u06e2\u06d8\u06df\u06e6\u06e1\u06da\u06eb\u06e4\u06df\u06e7\u06d9\u06dc\u06d6\u06db\u06e0\u06e4\u06da";
                                            continue;
                                        case 2107911087: {
                                            String acceptFlag2 = "\u06e6\u06d9\u06d7\u06d9\u06dc\u06df\u06ec\u06e1\u06e5\u06d8\u06d8\u06db\u06e7\u06d7\u06d8\u06df";
                                            while (true) {
                                                switch (acceptFlag2.hashCode() ^ 0x674c3e01) {
                                                    case -1066642861:
                                                        acceptFlag = "\u06e7\u06d8\u06d6\u06ec\u06db\u06ec\u06e2\u06d6\u06e5\u06d8\u06db\u06d8\u06d8\u06eb\u06e7\u06e0\u06e2\u06e7\u06e6\u06d8";
                                                        continue l1;
                                                    case -403894981:
                                                        // The test is negated, so the first string is chosen
                                                        // when the name does not end in .apk, the reverse of
                                                        // the order used in the .jar test.
                                                        acceptFlag2 = !file.getName().endsWith(".apk")
                                                                ? "\u06db\u06e2\u06e4\u06d6\u06e5\u06e8\u06e6\u06dc\u06e4\u06d8\u06d8\u06e6\u06e7\u06dc\u06e2\u06d7\u06e8\u06e7"
                                                                : "\u06d7\u06e1\u06ec\u06e4\u06eb\u06e5\u06e1\u06e1\u06e6\u06eb\u06dc\u06d6\u06df\u06e5\u06e5";
                                                        continue;
                                                    case 1234798341:
                                                        acceptFlag = "\u06e6\u06e7\u06e7\u06e1\u06e7\u06e8\u06d7\u06db\u06e6\u06d8\u06e5\u06ec\u06e8\u06db\u06eb\u06e8\u06d8\u06e4\u06eb\u06e4\u06df\u06e6\u06da";
                                                        continue l1;
                                                    case 1360267516:
                                                        acceptFlag2 = "\u06eb\u06ec\u06e8\u06eb\u06d8\u06d8\u06d8\u06e5\u06e4\u06eb\u06d6\u06da\u06d7\u06db\u06da\u06df\u06db\u06dc\u06db\u06db\u06db\u06e7";
                                                        continue;
                                                    default:
                                                        continue;
                                                }
                                            }
                                        }
                                        default:
                                            continue;
                                    }
                                    // Reached only through break l3, from the .temp and age
                                    // sub-machines; it picks the state that follows them.
                                    acceptFlag = "\u06e2\u06d6\u06d8\u06d8\u06e6\u06e4\u06db\u06e4\u06eb\u06d8\u06da\u06e0\u06d9\u06e0\u06da\u06e5\u06e6\u06db\u06da\u06ec\u06e5\u06e2";
                                    continue;
                                }
                                // Reached only through break l2, from the null and .jar
                                // sub-machines; after this assignment the loop body ends and the
                                // switch runs again.
                                acceptFlag = "\u06e8\u06eb\u06e8\u06d8\u06e1\u06e0\u06df\u06e0\u06dc\u06e8\u06d8\u06d6\u06eb\u06ec\u06e8\u06df\u06e1\u06d8\u06d6\u06dc\u06dc\u06d8\u06d8\u06da\u06e6\u06d8\u06e4\u06e5\u06e5";
                            }
                        }
                    });
                    // After the listFiles scan the method moves to another state instead of
                    // returning here.
                    installdir = "\u06d6\u06d6\u06d8\u06da\u06e4\u06e1\u06d9\u06e6\u06e8\u06d7\u06d8\u06e4\u06e4\u06ec\u06dc";
                    continue;
                }
                case 1097989465:
                    // Info-level log of the directory about to be handled, separate from the
                    // per-entry warnings the filter writes.
                    ZeusLogger.i("Zeus/init",
                            "ZeusScanRunnable listPluginDownloadDir, dir = ".concat(String.valueOf(dir)));
                    installdir = "\u06e5\u06eb\u06df\u06d8\u06e5\u06dc\u06d7\u06e7\u06d9\u06eb\u06e0\u06dc\u06d8\u06dc\u06d7\u06d6\u06d8\u06d9\u06da\u06df\u06e0\u06d7\u06e1\u06d8\u06e1\u06e8\u06e4\u06d9\u06da\u06d8\u06d8";
                    continue;
                default:
                    continue;
            }
        }
    }

    @Override
    public final void run() {
        // flag carries the secondary directory path between cases; it stays null until the
        // getSecondaryPluginDir case has run.
        String flag = null;
        String flag1 = "\u06eb\u06e1\u06d6\u06d6\u06e2\u06e1\u06d7\u06e6\u06e8\u06d7\u06e8\u06da\u06d9\u06e5\u06e6\u06d8\u06ec\u06e0\u06e0\u06d8\u06e2\u06e1\u06e7\u06e0\u06e8\u06d8\u06d6\u06e2\u06e8";
        l1: while (true) {
            // Same hash-and-XOR dispatch as installPluginDir, with its own constants; flag1 holds
            // the state.
            switch (flag1.hashCode() ^ 0x148 ^ 0xadc98a6) {
                case -1388924495:
                    // The only normal exit from run; an exception thrown by either scan propagates
                    // to whatever runs this Runnable.
                    return;
                case -1367432569:
                    // Only this case reads the secondary path; the primary path from getPluginDir
                    // is used directly, without an emptiness test.
                    flag = PluginPaths.getSecondaryPluginDir();
                    flag1 = "\u06e2\u06e4\u06e1\u06d8\u06e7\u06d9\u06d6\u06eb\u06d8\u06e2\u06ec\u06e6\u06db\u06ec\u06d6";
                    continue;
                case -175617749:
                    flag1 = "\u06e6\u06eb\u06e0\u06e0\u06e6\u06e6\u06e0\u06e4\u06d9\u06e5\u06d6\u06e7\u06d8\u06d7";
                    continue;
                case 6868847: {
                    String flag2 = "\u06d6\u06d7\u06e5\u06d8\u06d6\u06eb\u06e6\u06d8\u06d8\u06d7\u06e1\u06d8\u06e6\u06eb\u06d7\u06ec\u06ec\u06e4\u06e2\u06d9\u06da\u06e1\u06ec\u06e6\u06df\u06da\u06e8\u06e5\u06dc";
                    while (true) {
                        switch (flag2.hashCode() ^ 0x73779ea5) {
                            case -1062333341:
                                flag1 = "\u06e0\u06e8\u06d6\u06d8\u06d7\u06da\u06e6\u06da\u06dc\u06dc\u06d8\u06eb\u06e4\u06d6\u06e4\u06e1\u06d8\u06da\u06e2\u06dc";
                                continue l1;
                            case -940017684:
                                // TextUtils.isEmpty is true for both null and a zero-length
                                // string, so this one test covers a missing secondary path as well
                                // as a blank one.
                                flag2 = !TextUtils.isEmpty(flag)
                                        ? "\u06e1\u06e2\u06e2\u06eb\u06df\u06da\u06e0\u06dc\u06dc\u06e5\u06d6\u06d8\u06d8\u06d7\u06e5\u06dc\u06e0\u06d9\u06d8\u06d8\u06e5\u06e6\u06e8\u06d8\u06d9\u06e5\u06e1"
                                        : "\u06e7\u06e4\u06eb\u06da\u06db\u06e8\u06d8\u06e6\u06d9\u06d6\u06ec\u06dc\u06df\u06df\u06eb\u06e8\u06d8\u06d7\u06e6\u06d6\u06da\u06d8\u06e4";
                                continue;
                            case -724008022:
                                flag1 = "\u06da\u06eb\u06dc\u06e1\u06d6\u06db\u06d7\u06d8\u06eb\u06df\u06ec\u06e2\u06e4\u06e4\u06dc\u06d8";
                                continue l1;
                            case 981971500:
                                flag2 = "\u06d6\u06e7\u06d8\u06d6\u06d6\u06eb\u06ec\u06e1\u06d8\u06d7\u06e5\u06ec\u06eb\u06e4\u06e5\u06d7\u06e6\u06e5\u06d8";
                                continue;
                            default:
                                continue;
                        }
                    }
                }
                case 1414740268:
                    // new File(flag) throws NullPointerException if flag is still null, so the
                    // getSecondaryPluginDir case and the isEmpty test on flag have to steer
                    // control before this case runs.
                    installPluginDir(new File(flag));
                    flag1 = "\u06e0\u06e8\u06d6\u06d8\u06d7\u06da\u06e6\u06da\u06dc\u06dc\u06d8\u06eb\u06e4\u06d6\u06e4\u06e1\u06d8\u06da\u06e2\u06dc";
                    continue;
                case 2044710955:
                    // The primary directory goes through the same method as the secondary one, so
                    // the same install and delete rules apply to both.
                    installPluginDir(new File(PluginPaths.getPluginDir()));
                    flag1 = "\u06d8\u06e6\u06d7\u06e6\u06e6\u06d8\u06d8\u06d9\u06ec\u06d6\u06d8\u06d7\u06db\u06dc\u06e2\u06e8\u06e7\u06eb\u06e2\u06df\u06e5\u06d8\u06e8\u06d8\u06d8\u06db\u06d6\u06d8";
                    continue;
                default:
                    continue;
            }
        }
    }
}
