/*
 * Runs an Android Service that hands its lifecycle and binding callbacks to an SVSD delegate,
 * which SdkManager's plugin manager builds for APK downloads. A static helper starts the service
 * with a download-list action and the SDK app id. The delegate sits in one field shared by every
 * callback. Only hasDelegate creates it, and only onBind and onStartCommand call hasDelegate, so
 * the delegate's own onCreate runs on the first bind or start, not in this service's onCreate. The
 * other callbacks copy the field into a local, test it for null and call the method of the same
 * name on it, but never create it. Each method is a loop over a string state: its hashCode, XORed
 * with a constant for that method, picks the switch case to run, and each case stores the next
 * state.
 */
package com.qq.e.comm;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;
import android.text.TextUtils;

import com.qq.e.comm.managers.SdkManager;
import com.qq.e.comm.pi.SVSD;
import com.qq.e.comm.util.GDTLogger;

/**
 * Extends android.app.Service, so the app must declare it in its manifest before startService or
 * bindService can reach it, and the system calls every override below on the service's main
 * thread.
 */
public class DownloadService extends Service {
    /**
     * One delegate per service object, read by every callback below. It stays null until
     * hasDelegate builds one, and no code in this class sets it back to null, so once it is set,
     * later calls reuse the same object.
     */
    private SVSD delegate;

    // Creates the download service delegate on first use once the SDK is initialized.
    private boolean hasDelegate() {
        // Start state of the first phase, which may create the delegate. The second loop further
        // down computes the boolean this method returns.
        String state = "\u06e1\u06e7\u06e0\u06d6\u06ec\u06e8\u06d7\u06d9\u06e6\u06eb\u06da\u06dc\u06d8\u06e5\u06df\u06e1\u06d8\u06e6\u06d9\u06e0\u06eb\u06eb\u06dc\u06e6\u06e0\u06df";
        while (true) {
            // The switch key is the state string's hashCode XORed with a fixed constant. A case
            // either stores a new state and continues, or breaks out. A key that matches no case
            // goes to default, which loops again with the state unchanged.
            switch (state.hashCode() ^ 0x276c795d) {
                case -1686346477:
                    // The null test on the field decides which state comes next. Creation can only
                    // be reached through this check, so a delegate built on an earlier call does
                    // not need to be built again.
                    state = this.delegate == null
                            ? "\u06ec\u06e2\u06e0\u06e7\u06ec\u06e6\u06eb\u06dc\u06e1\u06e1\u06d7\u06ec\u06db\u06db"
                            : "\u06df\u06e1\u06d8\u06d8\u06d7\u06e0\u06eb\u06e8\u06df\u06d8\u06d8\u06d8\u06da\u06e4\u06ec\u06dc\u06d7";
                    continue;
                // Breaks out of the dispatch switch and falls straight into the result phase
                // below, without attempting creation.
                case -80807647:
                    break;
                case 588393888:
                    state = "\u06e1\u06d8\u06df\u06da\u06df\u06da\u06e1\u06df\u06e4\u06e4\u06d7\u06d8\u06ec\u06d9\u06dc\u06d9\u06e6\u06e5\u06db\u06d7\u06e6\u06da\u06d9\u06e6\u06d8\u06e0\u06e6";
                    continue;
                // The creation attempt is wrapped so that any Throwable, from the SdkManager
                // lookup, the plugin manager, the factory or the delegate's onCreate, is logged.
                // The method then still reports the field's state instead of throwing out of a
                // system callback.
                case 1196757681:
                    try {
                        String branch = "\u06db\u06dc\u06e6\u06d8\u06e8\u06dc\u06e6\u06d8\u06ec\u06d9\u06d7\u06e1\u06dc\u06e2\u06e4\u06e0\u06e5\u06d8\u06e4\u06eb\u06dc\u06e4\u06d6";
                        while (true) {
                            // Inner branch loop with its own XOR constant. The breaks inside it
                            // leave only this inner loop, and the break after the loop leaves the
                            // outer switch.
                            switch (branch.hashCode() ^ 0x40b4ab32) {
                                case -1455093839:
                                    branch = "\u06db\u06e0\u06e5\u06d8\u06e1\u06ec\u06e7\u06dc\u06e1\u06dc\u06d8\u06db\u06e1\u06e4\u06e5\u06e5\u06e7\u06d8\u06ec\u06e2\u06dc\u06dc\u06eb\u06e1\u06d8";
                                    continue;
                                case -287784880:
                                    // Creation is gated on SdkManager reporting that it is
                                    // initialized. The result of isInitialized picks which branch
                                    // string is used next.
                                    branch = SdkManager.getInstance().isInitialized()
                                            ? "\u06d6\u06e6\u06df\u06d8\u06df\u06d6\u06d8\u06dc\u06e7\u06e1\u06d8\u06e5\u06e6\u06e2\u06e2\u06d6\u06e7\u06eb\u06e6\u06eb\u06e7\u06e1\u06e1"
                                            : "\u06db\u06e1\u06d7\u06db\u06da\u06da\u06d7\u06dc\u06ec\u06df\u06e4\u06d8\u06d6\u06e6\u06d8\u06eb\u06e8\u06ec\u06d7\u06e1\u06ec\u06e1\u06db";
                                    continue;
                                case 1004382160:
                                    // Builds the delegate through the plugin manager's factory and
                                    // passes this service as its host. The field is assigned
                                    // before onCreate runs, so if onCreate throws, the field
                                    // already holds the object and the result phase sees it as
                                    // set.
                                    this.delegate = SdkManager.getInstance().getPluginManager().getPOFactory().getAPKDownloadServiceDelegate(this);
                                    // The delegate's onCreate is forwarded here, at creation time,
                                    // because this service's own onCreate only calls the
                                    // superclass.
                                    this.delegate.onCreate();
                                    break;
                                // Leaves the inner loop without touching the field. Control then
                                // reaches the break below and the result phase.
                                case 1182767757:
                                    break;
                                default:
                                    continue;
                            }
                            break;
                        }
                        // Exits the outer switch once the inner loop has finished, so control
                        // continues at the result phase.
                        break;
                    } catch (Throwable e) {
                        // Logs the failure together with the Throwable, then breaks to the result
                        // phase. The field may still be null here, or may hold a delegate whose
                        // onCreate threw.
                        GDTLogger.e("\u521d\u59cb\u5316Service\u53d1\u751f\u5f02\u5e38", e);
                        break;
                    }
                // Unmatched keys in the creation phase loop again with the same state.
                default:
                    continue;
            }
            // Second phase. It re-reads the field after any creation attempt, so the result
            // reflects a delegate built a moment ago as well as one from an earlier call.
            String branch = "\u06e5\u06e1\u06d6\u06dc\u06dc\u06e1\u06dc\u06e4\u06d8\u06e1\u06d6\u06d9\u06e7\u06e8\u06e5\u06e6\u06e1\u06dc\u06e6\u06e0\u06d7\u06da\u06e4\u06e2\u06d9\u06e5\u06dc\u06d8";
            while (true) {
                boolean result;
                // Separate XOR constant for the result loop. Only the two cases that assign result
                // break out to the return.
                switch (branch.hashCode() ^ 0x62a27446) {
                    case -612931442:
                        result = false;
                        break;
                    case -180084707:
                        // The answer comes from a fresh null test on the field, not from which
                        // creation path ran. An exception during creation therefore does not
                        // decide the result by itself.
                        branch = this.delegate != null
                                ? "\u06df\u06e2\u06d8\u06e7\u06e5\u06e1\u06e2\u06d6\u06d9\u06da\u06e7\u06d8\u06e7\u06e4\u06df"
                                : "\u06df\u06dc\u06e1\u06d9\u06df\u06d6\u06d8\u06eb\u06d6\u06e6\u06d8\u06d7\u06ec\u06e1\u06e7\u06ec\u06d8\u06d8";
                        continue;
                    case 830511383:
                        result = true;
                        break;
                    case 902235944:
                        branch = "\u06e4\u06e0\u06e6\u06ec\u06e5\u06d8\u06e0\u06e0\u06db\u06e5\u06ec\u06e8\u06e6\u06d6\u06dc";
                        continue;
                    default:
                        continue;
                }
                // Only cases that assign result reach this return. Every other case continues the
                // inner loop with a new branch string.
                return result;
            }
        }
    }

    /**
     * Starts this service with an explicit Intent that carries the download-list action and the
     * SDK app id under GDT_APPID, which onStartCommand checks before handing the Intent to the
     * delegate. A null context is logged instead, because both the Intent constructor and
     * startService need a context.
     */
    public static void enterAPPDownloadListPage(Context context) {
        // Stays null until the construction case runs. The cases that add the extra, set the
        // action and start the service all dereference it, so construction has to come before them
        // in the state chain.
        Intent intent = null;
        String state = "\u06e7\u06db\u06e8\u06e0\u06e6\u06d6\u06d8\u06e7\u06ec\u06e2\u06d6\u06e1\u06e4\u06db\u06d6\u06e4\u06eb\u06e1\u06e6\u06d9\u06d9\u06e6\u06d8\u06e7\u06eb\u06df\u06d7\u06d7\u06d8\u06d8";
        loop:
        while (true) {
            // The dispatch key folds two constants into the state hash. The resulting key values
            // match the case labels below.
            switch (state.hashCode() ^ 0x146 ^ 0x92a90147) {
                case -2018785205:
                    // Hands the Intent to the system. The service is created if it is not running,
                    // and onStartCommand then receives this Intent with its action and extra.
                    context.startService(intent);
                    state = "\u06d7\u06e5\u06d8\u06d8\u06dc\u06e6\u06d6\u06d8\u06da\u06d9\u06da\u06da\u06e4";
                    continue;
                case -1974816201:
                    // Explicit component Intent naming this class, so delivery does not rely on
                    // intent filters, and startService accepts it.
                    intent = new Intent(context, DownloadService.class);
                    state = "\u06eb\u06e1\u06d9\u06db\u06e8\u06e7\u06d9\u06dc\u06db\u06e2\u06e4\u06dc\u06ec\u06d6\u06e1";
                    continue;
                // Both labels are exit states that end the helper. Nothing is returned, so the
                // caller gets no sign of whether the start succeeded.
                case -578031304:
                case 56895754:
                    return;
                case -197548129:
                    // Stores the app id from SdkManager under GDT_APPID. onBind logs this key and
                    // onStartCommand requires it to be non-empty. If getAppId gives null, the
                    // extra is stored as null and onStartCommand's isEmpty check treats it like a
                    // missing extra.
                    intent.putExtra("GDT_APPID", SdkManager.getInstance().getAppId());
                    state = "\u06db\u06d9\u06d6\u06dc\u06e4\u06df\u06e4\u06eb\u06db\u06d9\u06e8\u06e5\u06e4\u06d6\u06e8\u06d8\u06e4\u06df\u06e1\u06d8";
                    continue;
                case 223168011:
                    state = "\u06e0\u06d7\u06df\u06e2\u06db\u06ec\u06e7\u06df\u06da\u06d7\u06df\u06db\u06d8\u06e7\u06d7\u06d6\u06e1\u06db\u06d6\u06db\u06e4";
                    continue;
                // Branch group for the null-context guard. Each outcome leaves it with continue
                // loop, so the outer dispatch resumes from the newly stored state.
                case 737245434: {
                    String branch = "\u06db\u06e6\u06e5\u06d9\u06e8\u06d9\u06e7\u06d8\u06d6\u06d8\u06e1\u06d8\u06da\u06da\u06ec\u06d6\u06d8";
                    while (true) {
                        switch (branch.hashCode() ^ 0x1fb4554e) {
                            case -1004781960:
                                branch = "\u06d6\u06d8\u06eb\u06e2\u06e4\u06db\u06e4\u06ec\u06da\u06e4\u06dc\u06e7\u06d8\u06e0\u06eb\u06e6";
                                continue;
                            case -662798370:
                                state = "\u06dc\u06e8\u06e0\u06d6\u06d8\u06e8\u06e1\u06d6\u06ec\u06e0\u06d9\u06d6\u06d8\u06eb\u06e6\u06e2";
                                continue loop;
                            case 1046769626:
                                // Tests the context before any Intent work, since the constructor
                                // and startService both need it. The outcome chooses which outer
                                // state is stored next.
                                branch = context == null
                                        ? "\u06d6\u06d7\u06dc\u06e7\u06dc\u06ec\u06d9\u06e6\u06dc\u06d8\u06dc\u06da\u06eb\u06e7\u06e1\u06d8"
                                        : "\u06db\u06d6\u06d8\u06d7\u06d6\u06e4\u06e5\u06e7\u06e1\u06e5\u06ec\u06e8\u06e2\u06db\u06d6\u06d8";
                                continue;
                            case 1614686379:
                                state = "\u06ec\u06d7\u06d7\u06ec\u06e0\u06d6\u06d8\u06e4\u06eb\u06e8\u06dc\u06e5\u06e0\u06d7\u06e2\u06d9";
                                continue loop;
                            default:
                                continue;
                        }
                    }
                }
                case 967162228:
                    // Sets the download-list action on the Intent. This class never reads the
                    // action itself; the Intent reaches the delegate unchanged through
                    // onStartCommand.
                    intent.setAction("com.qq.e.comm.ACTION_DOWNLOAD_LIST");
                    state = "\u06ec\u06d7\u06db\u06e4\u06dc\u06d7\u06dc\u06e6\u06e2\u06e6\u06dc\u06e5\u06db\u06e5\u06da";
                    continue;
                case 1246808518:
                    // Error log for a null context. The state then moves on toward an exit without
                    // creating or starting anything.
                    GDTLogger.e("enterAPPDownloadListPage \u8c03\u7528\u5f02\u5e38\uff0ccontext\u4e3a\u7a7a");
                    state = "\u06e0\u06e5\u06ec\u06df\u06db\u06d7\u06e7\u06e4\u06e4\u06e1\u06dc\u06d8\u06d8\u06e5\u06e6\u06e8";
                    continue;
                // An unmatched key loops again with the same state.
                default:
                    continue;
            }
        }
    }

    /**
     * Logs the bind request and its app id, then lets hasDelegate build the delegate if needed,
     * and returns a binder from the delegate. Another exit returns the local binder, which no case
     * assigns, so that path gives the client null.
     */
    @Override
    public IBinder onBind(Intent intent) {
        // Initialised to null and never reassigned, so any return of it hands null back to
        // bindService.
        IBinder binder = null;
        String state = "\u06d6\u06e1\u06e5\u06db\u06e2\u06db\u06ec\u06dc\u06da\u06e6\u06dc\u06da\u06e2\u06e6";
        // Builder for the debug message that includes the app id. A new one is created for each
        // bind call, so text does not pile up across calls.
        StringBuilder builder = null;
        String appId = null;
        SVSD serviceDelegate = null;
        loop:
        while (true) {
            // The labelled switch lets the inner branch loops jump out with break dispatch. The
            // state reset after the switch then re-enters the loop.
            dispatch:
            switch (state.hashCode() ^ 0xfc ^ 0x10b57ab9) {
                case -1483990579:
                    // Appends the app id taken from the Intent. StringBuilder appends a null
                    // String as the four letters null, so a missing extra still produces a
                    // readable log line.
                    builder.append(appId);
                    state = "\u06ec\u06e7\u06e6\u06d8\u06d8\u06e6\u06da\u06df\u06e0\u06e4\u06e2\u06db\u06e1\u06e0\u06e6\u06e4\u06e0";
                    continue;
                case -1245367865:
                    // Debug trace written before any extra lookup or delegate work.
                    GDTLogger.d("DownloadService.onBind");
                    state = "\u06e0\u06e1\u06d6\u06d8\u06e7\u06db\u06dc\u06d8\u06ec\u06eb\u06eb\u06e7\u06ec\u06e5\u06e2\u06e4\u06d6\u06d8\u06e7\u06e2\u06e4\u06d7\u06d7\u06dc\u06d8\u06d7\u06db\u06d8\u06d8\u06e6\u06e8\u06eb";
                    continue;
                case -998351845:
                    // Returns the binder straight from the field, read at this moment rather than
                    // from the earlier local copy.
                    return this.delegate.onBind(intent);
                case -990711255:
                    // Returns the binder from the local copy of the field taken earlier, which the
                    // null test below is applied to.
                    return serviceDelegate.onBind(intent);
                case -407420530:
                    // Copies the field into a local, which the null test in the branch group below
                    // checks.
                    serviceDelegate = this.delegate;
                    state = "\u06e8\u06e2\u06dc\u06d8\u06dc\u06e2\u06e8\u06d6\u06d7\u06e4\u06da\u06e0\u06e8\u06e0\u06eb\u06d9\u06d7\u06dc\u06e7\u06ec\u06d7\u06ec\u06dc\u06d8\u06d9";
                    continue;
                case -200124890:
                    // Exit that returns the never-assigned binder, meaning null for the caller.
                    return binder;
                case -171809653:
                    // Created just before the prefix and the app id are appended to it.
                    builder = new StringBuilder();
                    state = "\u06e1\u06e4\u06d6\u06d9\u06e6\u06d7\u06e1\u06df\u06dc\u06d9\u06e6\u06e8\u06d8\u06d7\u06eb\u06e1\u06d8\u06df\u06df\u06d6\u06e5\u06dc";
                    continue;
                case 20776289:
                    state = "\u06db\u06dc\u06dc\u06dc\u06d7\u06e1\u06d8\u06e5\u06e1\u06dc\u06d8\u06df\u06d6\u06e7\u06d8\u06e8\u06df\u06da\u06df\u06df\u06d8";
                    continue;
                case 480795769: {
                    String branch = "\u06db\u06d8\u06da\u06e4\u06e2\u06e8\u06d8\u06dc\u06dc\u06e7\u06d8\u06eb\u06ec\u06d7\u06dc\u06e6\u06e8";
                    while (true) {
                        switch (branch.hashCode() ^ 0xc0096664) {
                            case -1389680192:
                                // The app id check uses TextUtils.isEmpty, which is true for both
                                // null and an empty string, so a missing extra and an empty one
                                // take the same branch.
                                branch = !TextUtils.isEmpty(appId)
                                        ? "\u06e1\u06e4\u06d9\u06dc\u06e8\u06e8\u06e0\u06da\u06d6\u06d8\u06e2\u06dc\u06e7\u06d8\u06e0\u06d6\u06e8\u06d9\u06e0\u06e1\u06d8\u06e1\u06d7\u06d8\u06d8\u06e4\u06d6\u06d6\u06d8"
                                        : "\u06e6\u06e8\u06e1\u06e6\u06e8\u06dc\u06db\u06ec\u06e6\u06e4\u06e1\u06d7\u06e0\u06da\u06d9\u06df\u06d9\u06d9\u06e1\u06df\u06e1\u06da\u06e2\u06d6\u06da\u06eb";
                                continue;
                            case -353693320:
                                // Leaves the dispatch switch. The line after the switch stores the
                                // shared re-entry state and the loop goes round again.
                                break dispatch;
                            case 1142045303:
                                state = "\u06dc\u06e4\u06d7\u06d6\u06e1\u06eb\u06e0\u06e1\u06e6\u06e0\u06e0\u06d8\u06d8\u06e7\u06d7\u06dc\u06db\u06e1\u06d8\u06e8\u06e6\u06e2";
                                continue loop;
                            case 1198898537:
                                branch = "\u06ec\u06e1\u06e6\u06d8\u06eb\u06df\u06d6\u06e8\u06e0\u06e8\u06e2\u06e7\u06da\u06d8\u06e1\u06d8\u06d9\u06e8\u06db\u06df\u06db\u06e8\u06d8\u06da\u06d8\u06e1\u06d8\u06eb\u06da\u06e0";
                                continue;
                            default:
                                continue;
                        }
                    }
                }
                case 758655611:
                    // Fixed text that comes before the appended app id in the debug message.
                    builder.append("DownloadService.onBind,appID=");
                    state = "\u06ec\u06e6\u06d6\u06e8\u06d8\u06e8\u06e6\u06e2\u06e6\u06e5\u06df\u06da\u06e0\u06e8\u06e0\u06e2\u06e4\u06db\u06d9\u06d6\u06d8";
                    continue;
                case 829135543:
                    // Reads the app id under the same key that enterAPPDownloadListPage writes. An
                    // Intent that lacks the extra gives null here.
                    appId = intent.getStringExtra("GDT_APPID");
                    state = "\u06e7\u06d8\u06db\u06e0\u06e4\u06d8\u06d8\u06e4\u06da\u06d8\u06d8\u06d7\u06e7\u06e2\u06e7\u06ec\u06e2\u06e8\u06d8\u06ec\u06db\u06eb\u06da\u06e7\u06d8";
                    continue;
                case 1144029891:
                    // Writes the assembled app id message at debug level.
                    GDTLogger.d(builder.toString());
                    state = "\u06d6\u06d9\u06da\u06d8\u06ec\u06d9\u06dc\u06d6\u06df\u06d6\u06d8\u06df\u06e2\u06e5\u06d8\u06e8\u06d8\u06dc\u06db\u06e5\u06e5\u06d8\u06ec\u06db\u06e5";
                    continue;
                case 1537288157:
                    state = "\u06e2\u06e0\u06d7\u06d6\u06eb\u06d6\u06d8\u06e5\u06e0\u06e5\u06df\u06dc\u06d7\u06ec\u06da\u06d8\u06d8\u06e8\u06e8\u06e6\u06e5\u06e4\u06e5\u06d8\u06df\u06e6\u06db\u06e4\u06e2\u06ec";
                    continue;
                case 1558691710: {
                    String branch = "\u06d7\u06ec\u06e5\u06d8\u06e0\u06e2\u06eb\u06e1\u06e8\u06e6\u06d8\u06ec\u06e1\u06dc\u06e7";
                    while (true) {
                        switch (branch.hashCode() ^ 0xc3d23e00) {
                            case -431667033:
                                branch = "\u06d6\u06e2\u06dc\u06e2\u06da\u06e5\u06d8\u06e4\u06d9\u06e1\u06e0\u06ec\u06e5\u06d8\u06e0\u06ec\u06e1";
                                continue;
                            case -287327131:
                                state = "\u06da\u06d6\u06e8\u06d6\u06e2\u06d7\u06dc\u06db\u06e6\u06d8\u06df\u06db\u06e8\u06e5\u06e0\u06d7\u06d8\u06d8\u06d6\u06d8\u06e4\u06d7\u06e1";
                                continue loop;
                            case -133464587:
                                state = "\u06d8\u06e2\u06d6\u06d9\u06df\u06e1\u06d8\u06e5\u06e4\u06e4\u06da\u06e2\u06e8\u06d8\u06da\u06e7\u06e6\u06d8\u06db\u06ec\u06d6";
                                continue loop;
                            case 693408570:
                                // Null test on the local copy. Its result picks which outer state
                                // comes next, one of which calls onBind on that copy.
                                branch = serviceDelegate != null
                                        ? "\u06e1\u06e6\u06e1\u06da\u06d6\u06df\u06e1\u06e5\u06d8\u06d8\u06da\u06d7\u06dc\u06db\u06e1\u06d8\u06d8\u06eb\u06da\u06d8\u06d8\u06ec\u06e2\u06e6"
                                        : "\u06e1\u06e0\u06e8\u06d8\u06e0\u06db\u06e5\u06d8\u06db\u06da\u06e7\u06e2\u06e0\u06e7\u06dc\u06dc\u06df\u06e6\u06e8\u06d8";
                                continue;
                            default:
                                continue;
                        }
                    }
                }
                case 1944267887: {
                    String branch = "\u06dc\u06e0\u06df\u06eb\u06d6\u06d7\u06db\u06e8\u06dc\u06d9\u06da\u06e2\u06e1\u06e0\u06e2\u06db\u06e1\u06e0\u06e0\u06da\u06dc";
                    while (true) {
                        switch (branch.hashCode() ^ 0x9112a938) {
                            case -1616688242:
                                // Breaks to the re-entry state after the switch instead of storing
                                // a state in this group.
                                break dispatch;
                            case -666157182:
                                branch = "\u06ec\u06d6\u06ec\u06e2\u06df\u06e8\u06da\u06e5\u06db\u06e8\u06da\u06d8\u06d8\u06e0\u06ec\u06e6\u06db\u06dc\u06d8\u06d8\u06d6\u06d9\u06e6\u06d8\u06da\u06e1\u06dc\u06d8";
                                continue;
                            case -43659358:
                                state = "\u06d8\u06dc\u06e2\u06e4\u06e8\u06e6\u06e0\u06ec\u06d6\u06d7\u06d9\u06db\u06dc\u06e5\u06e5\u06da\u06e7\u06e6\u06d8\u06d6\u06da\u06e2\u06d8\u06dc\u06d8";
                                continue loop;
                            case 196160432:
                                // Calls hasDelegate, which may build the delegate on this bind and
                                // run its onCreate. The binder returned can therefore come from a
                                // delegate created during this very call.
                                branch = this.hasDelegate() ? "\u06dc\u06e8\u06df\u06e8\u06db\u06da\u06ec\u06e2\u06e4\u06e1\u06db\u06e1\u06d8\u06d7\u06e4\u06d6\u06d8"
                                        : "\u06dc\u06e2\u06df\u06e8\u06e5\u06d7\u06da\u06d6\u06e7\u06e6\u06e5\u06e0\u06d8\u06e5\u06e7\u06d8\u06df\u06e4\u06d9\u06e1\u06dc\u06dc\u06d8";
                                continue;
                            default:
                                continue;
                        }
                    }
                }
                default:
                    continue;
            }
            // Shared re-entry state, stored after every break dispatch before the loop dispatches
            // again.
            state = "\u06db\u06e8\u06d7\u06d6\u06ec\u06dc\u06d8\u06dc\u06e2\u06d9\u06e0\u06e5\u06d8\u06e5\u06e4\u06da\u06e4\u06df\u06d8\u06e2\u06df\u06d6\u06d8\u06e1\u06e4\u06e6\u06e8\u06db\u06dc";
        }
    }

    /**
     * Passes the new configuration to the delegate. It reads the field without calling
     * hasDelegate, so it never creates a delegate, and the field's null test decides whether the
     * forwarding case runs.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SVSD serviceDelegate = null;
        String state = "\u06e5\u06da\u06d9\u06e5\u06e7\u06e5\u06d7\u06d8\u06e4\u06da\u06e1\u06d6\u06db\u06e6\u06d8\u06d6\u06e0\u06db\u06e4\u06ec\u06d6\u06d8";
        loop:
        while (true) {
            // The dispatch constant for this method. Like the other callbacks, it steps through
            // copy, null test, forward and return states.
            switch (state.hashCode() ^ 0x2c3 ^ 0x4cee8771) {
                case -1543640665:
                    return;
                case -871563747: {
                    String branch = "\u06db\u06db\u06dc\u06df\u06d7\u06db\u06df\u06e0\u06e7\u06e2\u06e5\u06e4\u06db\u06d6\u06e1\u06e1\u06e1\u06d8";
                    while (true) {
                        switch (branch.hashCode() ^ 0x8d1c94f1) {
                            case -1398865093:
                                branch = "\u06df\u06e4\u06e6\u06df\u06e2\u06ec\u06e5\u06e6\u06d8\u06dc\u06e1\u06e1\u06d8\u06da\u06d6\u06e4";
                                continue;
                            case -1187330427:
                                // Null test on the local copy. The chosen branch string decides
                                // which outer state is stored before continue loop.
                                branch = serviceDelegate != null
                                        ? "\u06eb\u06df\u06ec\u06e1\u06d9\u06e8\u06e8\u06e0\u06e4\u06eb\u06eb\u06e7\u06df\u06e4\u06e8\u06e6\u06eb\u06df"
                                        : "\u06d6\u06e2\u06e5\u06e7\u06ec\u06df\u06d7\u06d6\u06e5\u06d6\u06dc\u06e8\u06d8\u06e4\u06e1\u06d6\u06da\u06da\u06da";
                                continue;
                            case 437006284:
                                state = "\u06d8\u06df\u06e6\u06d8\u06e0\u06eb\u06e5\u06d8\u06db\u06db\u06db\u06e2\u06da\u06eb\u06d9\u06e7\u06dc\u06d8\u06d9\u06dc\u06e5\u06d8\u06eb\u06e4\u06da\u06e5\u06d6\u06e7\u06d8";
                                continue loop;
                            case 1951265965:
                                state = "\u06e0\u06df\u06db\u06da\u06e2\u06e0\u06d8\u06da\u06e5\u06e4\u06df\u06e5\u06ec\u06e2\u06dc\u06d8";
                                continue loop;
                            default:
                                continue;
                        }
                    }
                }
                case -402550682:
                    // Forwards the configuration object unchanged, then moves to the state that
                    // returns.
                    serviceDelegate.onConfigurationChanged(newConfig);
                    state = "\u06e0\u06df\u06db\u06da\u06e2\u06e0\u06d8\u06da\u06e5\u06e4\u06df\u06e5\u06ec\u06e2\u06dc\u06d8";
                    continue;
                case 1004921447:
                    state = "\u06da\u06da\u06db\u06d8\u06d6\u06db\u06e6\u06d7\u06eb\u06e7\u06e8\u06e4\u06e4\u06d9\u06d9\u06d7\u06e1\u06e1\u06d8\u06d8\u06e7\u06df\u06e0\u06da\u06e2";
                    continue;
                case 1429456448:
                    // Snapshots the field so the null test and the call use the same reference.
                    serviceDelegate = this.delegate;
                    state = "\u06d9\u06e1\u06ec\u06e2\u06d7\u06e8\u06d8\u06eb\u06e6\u06d9\u06e4\u06e4\u06e5\u06d8\u06d6\u06e1\u06dc\u06d8";
                    continue;
                case 1470180747:
                    state = "\u06e8\u06e8\u06e5\u06d8\u06db\u06ec\u06dc\u06e0\u06e2\u06d7\u06e4\u06e4\u06e6\u06da\u06e7\u06e1\u06d9\u06eb\u06e6\u06d8\u06e2\u06e2\u06d9\u06d7\u06e0\u06e2\u06e6\u06ec";
                    continue;
                default:
                    continue;
            }
        }
    }

    /**
     * Only runs the superclass onCreate. The delegate is built later by hasDelegate on the first
     * bind or start, so creating this service does not touch SdkManager at all.
     */
    @Override
    public void onCreate() {
        String state = "\u06e2\u06e5\u06e6\u06d8\u06e7\u06e2\u06e8\u06d8\u06d7\u06e7\u06e0\u06d9\u06d8\u06eb\u06d9\u06d7\u06da\u06e6\u06d8\u06ec\u06e8\u06d8\u06d6\u06ec\u06dc";
        while (true) {
            switch (state.hashCode() ^ 0xaf ^ 0x63b375f8) {
                case 297977931:
                    state = "\u06dc\u06e7\u06e6\u06eb\u06d8\u06e4\u06e0\u06e0\u06e8\u06eb\u06df\u06e6\u06d8\u06dc\u06ec\u06e2\u06e6\u06e4\u06d6\u06d8\u06e8\u06e5";
                    continue;
                case 1449581587:
                    return;
                case 2051891306:
                    // Superclass onCreate runs first, then the state moves on to the exit.
                    super.onCreate();
                    state = "\u06e8\u06e5\u06e6\u06d8\u06d6\u06dc\u06d8\u06e4\u06e2\u06dc\u06e6\u06df\u06eb\u06d9\u06e2\u06e4";
                    continue;
                default:
                    continue;
            }
        }
    }

    /**
     * Forwards destruction to the delegate when the field is set. It never calls hasDelegate, so a
     * service that was never bound or started has no delegate to tear down. The field is not
     * cleared afterwards.
     */
    @Override
    public void onDestroy() {
        SVSD serviceDelegate = null;
        String state = "\u06dc\u06d7\u06d6\u06e7\u06e1\u06e5\u06d6\u06e6\u06e6\u06d8\u06d8\u06e7\u06d9\u06e1\u06dc\u06d6\u06dc\u06d7\u06da\u06df\u06ec\u06d7";
        loop:
        while (true) {
            switch (state.hashCode() ^ 0x15f ^ 0x99314335) {
                case -1347852812:
                    // Delegate teardown call. After it, the state moves to the exit, which
                    // returns.
                    serviceDelegate.onDestroy();
                    state = "\u06e1\u06d8\u06da\u06d7\u06d6\u06e8\u06df\u06d6\u06e7\u06d8\u06df\u06e7\u06df\u06e5\u06d7\u06eb\u06d9\u06e0\u06dc\u06d8\u06d6\u06d9\u06e1\u06d8";
                    continue;
                case -785204761:
                    return;
                case -707669884: {
                    String branch = "\u06df\u06e0\u06e4\u06d6\u06e4\u06d8\u06da\u06e4\u06e5\u06da\u06eb\u06e1\u06d8\u06e6\u06e5\u06ec\u06d8\u06df\u06ec\u06e2\u06e1\u06e4\u06da\u06ec\u06d9\u06d9\u06e5";
                    while (true) {
                        switch (branch.hashCode() ^ 0x157f9f67) {
                            case 206496398:
                                state = "\u06e1\u06ec\u06da\u06db\u06e6\u06ec\u06df\u06dc\u06db\u06e8\u06e7\u06d8\u06df\u06e6\u06d7\u06d8\u06da\u06eb\u06d8\u06e4\u06d8\u06eb\u06e7\u06e0";
                                continue loop;
                            case 1708909721:
                                branch = "\u06d6\u06e7\u06dc\u06e8\u06d6\u06e1\u06d8\u06df\u06e5\u06da\u06e6\u06df\u06e1\u06df\u06df\u06e1\u06d8\u06e4\u06e7\u06ec\u06e6\u06df\u06d6\u06d8";
                                continue;
                            case 1734660133:
                                // The field snapshot's null test picks which outer state comes
                                // next.
                                branch = serviceDelegate != null
                                        ? "\u06da\u06d7\u06e1\u06dc\u06e4\u06dc\u06d8\u06df\u06e8\u06e8\u06db\u06e1\u06d8\u06d7\u06e6\u06ec\u06da\u06d7\u06e1\u06d6\u06eb\u06d7\u06da\u06da\u06d6\u06d8\u06d6\u06da\u06e4"
                                        : "\u06dc\u06e8\u06e5\u06e4\u06dc\u06e0\u06e1\u06e7\u06e1\u06d8\u06e8\u06d9\u06eb\u06db\u06e2\u06e6\u06d8\u06e1\u06e8\u06e2\u06d6\u06e7\u06df\u06e0\u06db";
                                continue;
                            case 2125753554:
                                state = "\u06e1\u06d8\u06da\u06d7\u06d6\u06e8\u06df\u06d6\u06e7\u06d8\u06df\u06e7\u06df\u06e5\u06d7\u06eb\u06d9\u06e0\u06dc\u06d8\u06d6\u06d9\u06e1\u06d8";
                                continue loop;
                            default:
                                continue;
                        }
                    }
                }
                case 1111858276:
                    state = "\u06e2\u06d9\u06d9\u06e1\u06d8\u06e0\u06e4\u06e7\u06e8\u06dc\u06db\u06e7\u06e2\u06e6\u06d8\u06d6\u06e7\u06df";
                    continue;
                case 1164621646:
                    // Local copy of the field, taken before the null test so both steps see the
                    // same reference.
                    serviceDelegate = this.delegate;
                    state = "\u06df\u06d7\u06e2\u06da\u06eb\u06d6\u06d8\u06e6\u06d7\u06d8\u06d8\u06df\u06e6\u06e0\u06e1\u06d8\u06da\u06e1\u06db\u06db\u06e7\u06d9\u06e5\u06d8";
                    continue;
                default:
                    continue;
            }
        }
    }

    /**
     * Passes the low-memory signal to the delegate if the field is set. Like the other forwarding
     * callbacks, it reads the field without creating it and does not call the superclass.
     */
    @Override
    public void onLowMemory() {
        SVSD serviceDelegate = null;
        String state = "\u06e2\u06e6\u06e7\u06df\u06da\u06e0\u06eb\u06e5\u06d8\u06e6\u06e7\u06e6\u06d8\u06ec\u06e1\u06e4\u06d7\u06d9\u06eb\u06df\u06df\u06dc";
        loop:
        while (true) {
            switch (state.hashCode() ^ 0x3e2 ^ 0x7dbe5595) {
                case -1205152508:
                    state = "\u06db\u06e7\u06e5\u06e5\u06df\u06e5\u06eb\u06da\u06df\u06da\u06e2\u06d6\u06d8\u06e6\u06e8\u06df\u06da\u06db\u06eb\u06dc\u06dc\u06db";
                    continue;
                case -1125671970:
                    // Forwards the low-memory callback, then goes to the state that returns.
                    serviceDelegate.onLowMemory();
                    state = "\u06eb\u06e4\u06d6\u06e1\u06d8\u06d8\u06d8\u06eb\u06eb\u06d7\u06db\u06ec\u06e5\u06db\u06e2\u06e1\u06eb\u06e8\u06e2\u06e5\u06d6\u06e2\u06d8\u06d9\u06dc\u06e6\u06da\u06e1\u06d8";
                    continue;
                case -456046127:
                    // Snapshot that the following null test and the forwarding call share.
                    serviceDelegate = this.delegate;
                    state = "\u06e1\u06eb\u06e8\u06d8\u06e7\u06d8\u06d8\u06d8\u06e4\u06d8\u06e1\u06dc\u06da\u06e6\u06d8\u06dc\u06e1\u06e1\u06d8\u06db\u06ec\u06e2\u06d6\u06e4\u06d9\u06da\u06e7\u06d6";
                    continue;
                case 83906902: {
                    String branch = "\u06e6\u06e0\u06e6\u06d8\u06e4\u06e8\u06e7\u06e6\u06ec\u06d8\u06d8\u06df\u06df\u06ec\u06eb\u06e4\u06d9";
                    while (true) {
                        switch (branch.hashCode() ^ 0x64326b7d) {
                            case -1356099348:
                                // The null test on the snapshot decides which outer state is
                                // stored next.
                                branch = serviceDelegate != null
                                        ? "\u06eb\u06d9\u06eb\u06e0\u06d8\u06d9\u06e1\u06d9\u06e7\u06da\u06da\u06d7\u06d9\u06db\u06d8\u06d8\u06d7\u06e1\u06e6"
                                        : "\u06e4\u06e7\u06e5\u06eb\u06dc\u06e1\u06d8\u06db\u06d8\u06df\u06e6\u06e7\u06df\u06dc\u06df\u06e7\u06e1\u06e8\u06d8\u06d8\u06dc\u06d9\u06da";
                                continue;
                            case -1246637453:
                                branch = "\u06ec\u06d9\u06e2\u06e8\u06d8\u06da\u06e8\u06d8\u06d8\u06dc\u06df\u06d7\u06eb\u06ec\u06d9";
                                continue;
                            case 880702661:
                                state = "\u06eb\u06e4\u06d6\u06e1\u06d8\u06d8\u06d8\u06eb\u06eb\u06d7\u06db\u06ec\u06e5\u06db\u06e2\u06e1\u06eb\u06e8\u06e2\u06e5\u06d6\u06e2\u06d8\u06d9\u06dc\u06e6\u06da\u06e1\u06d8";
                                continue loop;
                            case 1299164490:
                                state = "\u06d7\u06da\u06e5\u06e2\u06d7\u06df\u06e0\u06e4\u06da\u06e4\u06dc\u06d8\u06d6\u06d8\u06d6\u06da\u06e2\u06e2\u06db\u06ec";
                                continue loop;
                            default:
                                continue;
                        }
                    }
                }
                case 2140507846:
                    return;
                default:
                    continue;
            }
        }
    }

    /**
     * Forwards a rebind to the delegate. The system calls onRebind only after an earlier onUnbind
     * returned true, and here that value came from the delegate or from the superclass.
     */
    @Override
    public void onRebind(Intent intent) {
        SVSD serviceDelegate = null;
        String state = "\u06e1\u06d8\u06e8\u06da\u06eb\u06dc\u06d7\u06e8\u06d8\u06d7\u06da\u06e0\u06df\u06e7\u06db\u06d9\u06e1\u06e7\u06d8\u06d9\u06e8\u06eb\u06e8\u06dc\u06ec\u06d8\u06e2\u06d7";
        loop:
        while (true) {
            switch (state.hashCode() ^ 0x9b ^ 0xe77ab98) {
                case -2041548363:
                    // Hands the rebinding Intent to the delegate unchanged.
                    serviceDelegate.onRebind(intent);
                    state = "\u06eb\u06e1\u06d8\u06d8\u06df\u06db\u06d6\u06d8\u06dc\u06ec\u06e8\u06d8\u06e8\u06df\u06d8\u06d8\u06ec\u06e0\u06e0\u06d7\u06d8\u06d6\u06d8\u06e6\u06e2\u06d8\u06eb\u06db\u06df\u06e8\u06db\u06d6\u06d8";
                    continue;
                case -197504491:
                    state = "\u06eb\u06d8\u06e6\u06dc\u06e7\u06db\u06e5\u06e1\u06e1\u06d8\u06ec\u06d6\u06dc\u06e6\u06d8\u06e4\u06e8\u06e5\u06d8";
                    continue;
                case 782432278:
                    state = "\u06e5\u06e2\u06e4\u06e4\u06e1\u06dc\u06d8\u06d9\u06e2\u06dc\u06d9\u06da\u06dc\u06e5\u06eb\u06e7\u06df\u06eb\u06db";
                    continue;
                case 1034713263:
                    return;
                case 1228064825: {
                    String branch = "\u06da\u06e7\u06e7\u06eb\u06d7\u06e7\u06e8\u06eb\u06d7\u06e1\u06e5\u06d8\u06ec\u06e1\u06ec\u06d7\u06d9\u06d8\u06d8\u06e1\u06e7\u06d6\u06d8\u06e0\u06d7\u06e1\u06db\u06e5\u06e6";
                    while (true) {
                        switch (branch.hashCode() ^ 0xecf8143e) {
                            case -1923982934:
                                state = "\u06eb\u06e1\u06d8\u06d8\u06df\u06db\u06d6\u06d8\u06dc\u06ec\u06e8\u06d8\u06e8\u06df\u06d8\u06d8\u06ec\u06e0\u06e0\u06d7\u06d8\u06d6\u06d8\u06e6\u06e2\u06d8\u06eb\u06db\u06df\u06e8\u06db\u06d6\u06d8";
                                continue loop;
                            case 99845036:
                                // The null test on the local copy picks the next outer state.
                                branch = serviceDelegate != null
                                        ? "\u06dc\u06d7\u06e8\u06eb\u06df\u06da\u06e1\u06e8\u06e1\u06d8\u06e5\u06e0\u06da\u06e7\u06e0\u06e8"
                                        : "\u06df\u06d7\u06e1\u06d8\u06db\u06e2\u06e8\u06e7\u06d6\u06e1\u06e0\u06d7\u06d9\u06d8\u06da\u06e8\u06d8";
                                continue;
                            case 445666873:
                                branch = "\u06e4\u06d8\u06e5\u06d7\u06e2\u06d9\u06eb\u06d8\u06e5\u06d8\u06d8\u06d6\u06dc\u06e5\u06d9\u06d7\u06e5\u06dc\u06da\u06d7\u06e6\u06d6\u06d8\u06eb\u06e1\u06e5";
                                continue;
                            case 1629610243:
                                state = "\u06d9\u06e1\u06d8\u06dc\u06ec\u06d7\u06d9\u06d7\u06e1\u06d8\u06e4\u06ec\u06ec\u06db\u06e2\u06df\u06df\u06e2\u06dc\u06d8\u06e2\u06e4\u06ec\u06e0\u06db\u06dc";
                                continue loop;
                            default:
                                continue;
                        }
                    }
                }
                case 1299313714:
                    // Copies the field into the local that the null test and the forwarding call
                    // use.
                    serviceDelegate = this.delegate;
                    state = "\u06e8\u06e2\u06e0\u06e1\u06df\u06e0\u06da\u06db\u06e5\u06e5\u06e8\u06d8\u06e2\u06d7\u06dc";
                    continue;
                default:
                    continue;
            }
        }
    }

    /**
     * Decides what to do with a start request. The outer cases include a null-Intent test, a check
     * for a non-empty GDT_APPID extra, lazy creation via hasDelegate, forwarding to the delegate,
     * stopSelf(startId), a warning log, and two exits that return 2.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String state = "\u06e0\u06da\u06d6\u06e1\u06db\u06d8\u06d8\u06da\u06e8\u06eb\u06eb\u06dc\u06d6\u06e4\u06e8\u06d6\u06da\u06e5\u06e1\u06d8\u06d8\u06df\u06db\u06df\u06e2\u06e5";
        loop:
        while (true) {
            dispatch:
            switch (state.hashCode() ^ 0x3ae ^ 0xf8b28a59) {
                case -1385000518:
                    // Warning log written in the path that does not forward to the delegate.
                    GDTLogger.w("Service onStartCommand 出现异常");
                    state = "\u06dc\u06dc\u06d6\u06e5\u06d7\u06df\u06d6\u06e1\u06d8\u06e0\u06e7\u06d9\u06e6\u06d7\u06eb\u06eb\u06db\u06e8\u06d8\u06db\u06e4\u06d6\u06d8\u06e5\u06ec";
                    continue;
                case -394574260:
                    // stopSelf(startId) stops the service only if startId is still the most recent
                    // start request. A start that arrives in the meantime keeps the service
                    // running.
                    this.stopSelf(startId);
                    state = "\u06e7\u06d8\u06db\u06d7\u06d9\u06d8\u06d8\u06e6\u06ec\u06e5\u06d8\u06e4\u06db\u06e6\u06d8\u06d6\u06e7\u06e1\u06d8\u06e8\u06da\u06e4";
                    continue;
                case 239220998:
                    state = "\u06e8\u06e6\u06dc\u06e1\u06ec\u06df\u06e0\u06d8\u06e8\u06d6\u06d6\u06e7\u06d8\u06e7\u06eb\u06d7\u06dc\u06e8";
                    continue;
                case 745677043:
                    state = "\u06d7\u06dc\u06ec\u06da\u06d7\u06e5\u06d7\u06df\u06db\u06df\u06e7\u06e2\u06e8\u06e4\u06da\u06e5\u06d6\u06d9\u06db\u06e8\u06eb\u06e8\u06e8\u06dc\u06d8";
                    continue;
                case 819433052: {
                    String branch = "\u06e1\u06d9\u06e8\u06e7\u06d9\u06d6\u06d8\u06e1\u06e0\u06e5\u06d7\u06d8\u06e2\u06da\u06d9\u06e1\u06d8";
                    while (true) {
                        switch (branch.hashCode() ^ 0x438d6440) {
                            case -2145258627:
                                state = "\u06d6\u06eb\u06d7\u06e0\u06d6\u06e8\u06d8\u06e8\u06e4\u06e4\u06e6\u06dc\u06d8\u06d8\u06d9\u06db\u06dc\u06dc\u06e8\u06eb";
                                continue loop;
                            case -2053306891:
                                // Android can pass a null Intent when it recreates a sticky
                                // service. The null test runs in its own branch group, separate
                                // from the extra lookup, which calls getStringExtra on the Intent.
                                branch = intent == null
                                        ? "\u06e2\u06d8\u06df\u06db\u06e7\u06e5\u06e0\u06d8\u06e6\u06e5\u06e0\u06eb\u06d8\u06d7\u06e8\u06e5\u06dc\u06e7\u06d8\u06e8\u06e1\u06e5"
                                        : "\u06e7\u06e4\u06d7\u06d9\u06e8\u06e6\u06dc\u06e7\u06d7\u06da\u06d6\u06e5\u06d8\u06d8\u06db\u06e2\u06e8\u06db\u06d6\u06d8";
                                continue;
                            case -1152552531:
                                branch = "\u06d9\u06db\u06e4\u06e8\u06e1\u06d9\u06d9\u06d6\u06d7\u06e6\u06eb\u06e6\u06e7\u06e5\u06e0";
                                continue;
                            case 1675955862:
                                state = "\u06da\u06eb\u06e8\u06d9\u06df\u06dc\u06df\u06e6\u06df\u06dc\u06dc\u06e5\u06d9\u06e1\u06d8";
                                continue loop;
                            default:
                                continue;
                        }
                    }
                }
                case 882153611:
                    // 2 is the value of Service.START_NOT_STICKY. If the process is killed, the
                    // system does not recreate the service unless start requests are still
                    // pending.
                    return 2;
                case 984038771: {
                    String branch = "\u06e4\u06e2\u06d8\u06db\u06e7\u06e7\u06e0\u06e2\u06df\u06e5\u06e6\u06d8\u06ec\u06e0\u06e5\u06db\u06d7\u06ec\u06d9\u06ec\u06e0";
                    while (true) {
                        switch (branch.hashCode() ^ 0xf677884f) {
                            case -1824441124:
                                // Checks for a non-empty GDT_APPID extra, the one
                                // enterAPPDownloadListPage sets. isEmpty treats a missing extra
                                // and an empty string alike.
                                branch = !TextUtils.isEmpty(intent.getStringExtra("GDT_APPID"))
                                        ? "\u06e4\u06e0\u06e4\u06e1\u06e8\u06e4\u06e6\u06dc\u06dc\u06d8\u06d8\u06e1\u06d6\u06dc\u06e5\u06e1\u06d6\u06eb\u06d8\u06d8\u06df\u06e8\u06dc\u06d8\u06d9\u06d8\u06d9\u06eb\u06d9\u06d6"
                                        : "\u06df\u06df\u06d6\u06d9\u06e0\u06d7\u06d7\u06db\u06df\u06e5\u06e0\u06e1\u06d8\u06ec\u06df\u06dc\u06dc\u06e7\u06d8\u06e8\u06da\u06eb";
                                continue;
                            case -1733691915:
                                branch = "\u06da\u06e7\u06dc\u06d8\u06df\u06dc\u06df\u06d8\u06d6\u06e6\u06ec\u06e8\u06d8\u06d8\u06eb\u06df\u06db\u06d9\u06df\u06e4\u06e1\u06e6\u06d6\u06e0\u06e1\u06d8\u06db\u06d7";
                                continue;
                            case 174778701:
                                break dispatch;
                            case 203635979:
                                state = "\u06ec\u06e7\u06e4\u06e8\u06df\u06e7\u06e2\u06e2\u06e2\u06e5\u06e4\u06e5\u06d8\u06d9\u06e0\u06d8\u06d8\u06d6\u06da\u06e1\u06d8";
                                continue loop;
                            default:
                                continue;
                        }
                    }
                }
                case 1441200760: {
                    String branch = "\u06da\u06d7\u06d8\u06e4\u06e5\u06eb\u06e0\u06d7\u06dc\u06e7\u06e5\u06d8\u06db\u06d7\u06e4\u06e4\u06d9\u06eb\u06e6\u06e1\u06d8\u06e8\u06eb\u06e5";
                    while (true) {
                        switch (branch.hashCode() ^ 0x493be7ab) {
                            case -1122557939:
                                break dispatch;
                            case -981680036:
                                state = "\u06df\u06d9\u06e2\u06e6\u06e1\u06da\u06e8\u06e2\u06d6\u06d6\u06dc\u06e6\u06ec\u06eb\u06d8\u06dc\u06db\u06e5\u06d8\u06ec\u06e7\u06e5\u06d8\u06e2\u06d8\u06e2\u06df\u06db\u06e0";
                                continue loop;
                            case 1516284828:
                                // Builds the delegate through hasDelegate on a start request, the
                                // same way onBind does.
                                branch = this.hasDelegate() ? "\u06eb\u06e8\u06df\u06d6\u06d8\u06e1\u06d8\u06da\u06ec\u06dc\u06d8\u06d9\u06df\u06e7\u06e1\u06df\u06e8\u06d8\u06dc\u06e8\u06d8\u06d9\u06ec\u06d6"
                                        : "\u06d6\u06da\u06d6\u06d8\u06da\u06d7\u06df\u06e2\u06e2\u06e7\u06ec\u06db\u06e6\u06d8\u06ec\u06e2\u06e8";
                                continue;
                            case 2028791030:
                                branch = "\u06da\u06e1\u06df\u06db\u06d7\u06e5\u06e8\u06d9\u06ec\u06e2\u06e6\u06dc\u06d8\u06eb\u06e6\u06dc";
                                continue;
                            default:
                                continue;
                        }
                    }
                }
                case 1628874273:
                    // On this path the delegate's own return value sets the restart policy,
                    // instead of the fixed 2 used by the other exits.
                    return this.delegate.onStartCommand(intent, flags, startId);
                case 1871199903:
                    state = "\u06e6\u06e1\u06e2\u06dc\u06dc\u06dc\u06d8\u06d7\u06e5\u06e6\u06d6\u06d9\u06d7\u06d9\u06e5\u06d8\u06d8\u06da\u06e4\u06dc\u06d8";
                    continue;
                case 2037649635:
                    state = "\u06d9\u06e0\u06e4\u06e5\u06eb\u06e8\u06d8\u06d7\u06e8\u06d8\u06e5\u06e5\u06e6\u06d8\u06dc\u06e0\u06da\u06df\u06da";
                    continue;
                case 2055484391:
                    // Second exit that returns 2, the START_NOT_STICKY value.
                    return 2;
                default:
                    continue;
            }
            // Re-entry state stored after each break dispatch, before the loop dispatches again.
            state = "\u06e2\u06e8\u06e2\u06e0\u06e1\u06e2\u06e8\u06eb\u06da\u06da\u06e5\u06e4\u06e2\u06dc\u06d8\u06e0\u06dc\u06e0";
        }
    }

    /**
     * Forwards onTaskRemoved to the delegate if the field is set. rootIntent is the Intent that
     * started the root of the task the user removed.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        SVSD serviceDelegate = null;
        String state = "\u06eb\u06d6\u06df\u06e1\u06d7\u06e1\u06d8\u06e5\u06d6\u06d8\u06eb\u06df\u06dc\u06e4\u06e4\u06e7\u06df\u06df\u06e6\u06d8\u06d9\u06d8";
        loop:
        while (true) {
            switch (state.hashCode() ^ 0x7f ^ 0xeb52750b) {
                case -2081363954:
                    state = "\u06e2\u06e0\u06d8\u06e5\u06ec\u06e1\u06d8\u06e7\u06e5\u06e0\u06d9\u06db\u06dc\u06d8\u06eb\u06da\u06e8\u06d8\u06e0\u06e7\u06dc\u06d9\u06d8\u06e5\u06d8\u06dc\u06df\u06e4";
                    continue;
                case -918526761: {
                    String branch = "\u06e0\u06df\u06db\u06eb\u06e2\u06e4\u06e1\u06dc\u06d6\u06e8\u06df\u06eb\u06e7\u06dc\u06d8\u06dc\u06d9\u06df\u06d6\u06d6\u06e7";
                    while (true) {
                        switch (branch.hashCode() ^ 0x8155db1b) {
                            case -1811518475:
                                state = "\u06d7\u06db\u06e8\u06ec\u06d6\u06df\u06e5\u06e7\u06e4\u06e5\u06d8\u06d9\u06d7\u06d8\u06df\u06d9\u06e8\u06da\u06e6\u06d8\u06d8";
                                continue loop;
                            case 155422511:
                                state = "\u06e7\u06e6\u06db\u06d8\u06eb\u06e5\u06e0\u06da\u06da\u06e7\u06d8\u06e7\u06d7\u06e7\u06dc\u06d8\u06ec\u06db\u06e6\u06eb\u06e2\u06e1\u06d8";
                                continue loop;
                            case 348262437:
                                // The null test on the local copy chooses which outer state comes
                                // next.
                                branch = serviceDelegate != null
                                        ? "\u06e7\u06e5\u06eb\u06e4\u06d8\u06e7\u06e2\u06e2\u06d8\u06d8\u06db\u06d9\u06db\u06e0\u06db\u06e2\u06d7\u06da\u06e4\u06e2\u06e4\u06e1\u06d8"
                                        : "\u06e4\u06e1\u06dc\u06ec\u06df\u06d9\u06dc\u06d9\u06e4\u06dc\u06e6\u06e1\u06d8\u06e6\u06e7\u06d8\u06e5\u06db\u06dc\u06d8\u06e6\u06e5\u06db";
                                continue;
                            case 1938545425:
                                branch = "\u06e0\u06e0\u06d9\u06dc\u06e5\u06e7\u06d8\u06db\u06d7\u06d8\u06d6\u06da\u06e1\u06d8\u06d9\u06db\u06d8\u06e1\u06d9\u06e8\u06dc\u06e7\u06e8\u06d8\u06db\u06e0\u06d9\u06d9\u06d6\u06e6";
                                continue;
                            default:
                                continue;
                        }
                    }
                }
                case 230289168:
                    // Passes the root Intent to the delegate unchanged, then moves to the state
                    // that returns.
                    serviceDelegate.onTaskRemoved(rootIntent);
                    state = "\u06e7\u06e6\u06db\u06d8\u06eb\u06e5\u06e0\u06da\u06da\u06e7\u06d8\u06e7\u06d7\u06e7\u06dc\u06d8\u06ec\u06db\u06e6\u06eb\u06e2\u06e1\u06d8";
                    continue;
                case 1078112258:
                    state = "\u06e1\u06ec\u06d8\u06d9\u06d8\u06d8\u06d8\u06d8\u06d8\u06e8\u06e1\u06e1\u06d8\u06db\u06e6\u06d8\u06ec\u06e4\u06e5\u06e1\u06e5\u06da";
                    continue;
                case 1110623961:
                    return;
                case 1137618933:
                    // Local copy of the field, shared by the null test and the call.
                    serviceDelegate = this.delegate;
                    state = "\u06eb\u06e1\u06e6\u06d8\u06e2\u06eb\u06d6\u06d8\u06e2\u06e4\u06e6\u06d8\u06e4\u06e4\u06e5\u06d8\u06e7\u06e5\u06ec\u06e8\u06d7";
                    continue;
                default:
                    continue;
            }
        }
    }

    /**
     * Passes the memory trim level through to the delegate unchanged, without creating a delegate
     * and without calling the superclass.
     */
    @Override
    public void onTrimMemory(int level) {
        SVSD serviceDelegate = null;
        String state = "\u06df\u06e0\u06e6\u06e4\u06d9\u06dc\u06d8\u06da\u06e4\u06d7\u06eb\u06e4\u06e0\u06dc\u06db\u06e2\u06eb\u06d6\u06d8\u06d8\u06e4\u06d6";
        loop:
        while (true) {
            switch (state.hashCode() ^ 0xa0 ^ 0x4e7f6165) {
                case -1949873888:
                    return;
                case -733551755:
                    state = "\u06e2\u06d9\u06df\u06e8\u06da\u06e1\u06d8\u06e2\u06dc\u06df\u06e0\u06e4\u06e6\u06d8\u06e6\u06e2\u06e1\u06da\u06e2\u06da\u06e6\u06d9\u06d8\u06d8\u06dc\u06d9\u06dc\u06d8";
                    continue;
                case -10222910:
                    serviceDelegate = this.delegate;
                    state = "\u06e4\u06d8\u06e8\u06d6\u06e8\u06e1\u06e5\u06e2\u06df\u06d6\u06e5\u06e5\u06d9\u06d9\u06e8\u06e2\u06db\u06dc";
                    continue;
                case 1848445679: {
                    String branch = "\u06d8\u06eb\u06d6\u06d8\u06e5\u06e6\u06db\u06e0\u06d9\u06eb\u06dc\u06ec\u06d8\u06da\u06dc\u06e1\u06eb\u06dc\u06d8\u06d8\u06d9\u06d9\u06e2\u06e6\u06d6\u06eb";
                    while (true) {
                        switch (branch.hashCode() ^ 0x3a496d16) {
                            case -1928783399:
                                state = "\u06d8\u06e8\u06da\u06d6\u06da\u06da\u06d6\u06eb\u06e1\u06d8\u06ec\u06e1\u06d8\u06ec\u06d9\u06d8\u06e2\u06d7\u06da";
                                continue loop;
                            case -1595495688:
                                branch = "\u06e5\u06e2\u06e6\u06e1\u06da\u06e1\u06e5\u06da\u06e5\u06da\u06dc\u06e4\u06d6\u06e2\u06e4";
                                continue;
                            case -93004815:
                                state = "\u06d6\u06e2\u06d7\u06e6\u06e6\u06eb\u06e6\u06df\u06d9\u06e6\u06e5\u06e1\u06d8\u06d7\u06e5\u06d8\u06e2\u06eb\u06db\u06d7\u06e4\u06e1\u06e2\u06e2\u06d6";
                                continue loop;
                            case 484303672:
                                // The null test on the local copy picks the next outer state.
                                branch = serviceDelegate != null
                                        ? "\u06df\u06e6\u06eb\u06e1\u06e1\u06e7\u06e5\u06db\u06e2\u06e1\u06e0\u06df\u06e7\u06dc\u06d8\u06e5\u06d6\u06eb"
                                        : "\u06dc\u06e0\u06e2\u06d8\u06d9\u06e5\u06d8\u06df\u06d8\u06e7\u06d8\u06db\u06d6\u06e8\u06d7\u06df\u06d8\u06db\u06e5\u06d8";
                                continue;
                            default:
                                continue;
                        }
                    }
                }
                case 1954696870:
                    state = "\u06d7\u06da\u06e8\u06d8\u06ec\u06e8\u06e2\u06e6\u06e6\u06d8\u06eb\u06d7\u06df\u06da\u06e0\u06db\u06d6\u06e0\u06d8";
                    continue;
                case 2061671717:
                    // Forwards the trim level, then stores the state that leads to the exit.
                    serviceDelegate.onTrimMemory(level);
                    state = "\u06d8\u06e8\u06da\u06d6\u06da\u06da\u06d6\u06eb\u06e1\u06d8\u06ec\u06e1\u06d8\u06ec\u06d9\u06d8\u06e2\u06d7\u06da";
                    continue;
                default:
                    continue;
            }
        }
    }

    /**
     * Lets the delegate decide the unbind result when it is set. The other result case uses the
     * base Service implementation, which returns false.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        SVSD serviceDelegate = null;
        String state = "\u06d7\u06eb\u06ec\u06d9\u06ec\u06e5\u06dc\u06e5\u06e6\u06d8\u06d8\u06ec\u06d8\u06da\u06eb\u06eb\u06ec\u06e1\u06e6\u06d8\u06d7\u06db\u06d6\u06d8\u06e5\u06e5";
        loop:
        while (true) {
            boolean unbound;
            // Two cases assign unbound and break. Every other case continues with a new state.
            switch (state.hashCode() ^ 0xb4 ^ 0xd9a92ed5) {
                case -2039775176:
                    // A true answer from the delegate makes the system call onRebind on a later
                    // bind, instead of onBind.
                    unbound = serviceDelegate.onUnbind(intent);
                    break;
                case -1736570312:
                    serviceDelegate = this.delegate;
                    state = "\u06d7\u06e4\u06e5\u06e8\u06e0\u06e8\u06e5\u06da\u06e4\u06d7\u06ec\u06d8\u06d8\u06d9\u06d9\u06e7\u06e4\u06e5\u06e8\u06ec\u06e6\u06d8\u06e1\u06df\u06d6";
                    continue;
                case -464449327:
                    state = "\u06d7\u06e6\u06dc\u06e5\u06d9\u06e7\u06e8\u06e0\u06dc\u06d8\u06d8\u06da\u06dc\u06da\u06e2\u06d8\u06d8\u06e2\u06d8\u06e1\u06d7\u06e4\u06dc\u06d8\u06d6\u06d6\u06e8\u06d8\u06d6\u06dc\u06e1\u06d8";
                    continue;
                case -388935731:
                    // Base Service.onUnbind returns false, so on this path a later bind calls
                    // onBind again rather than onRebind.
                    unbound = super.onUnbind(intent);
                    break;
                case 46698791: {
                    String branch = "\u06e7\u06d6\u06e2\u06d7\u06eb\u06e6\u06e6\u06eb\u06d6\u06d9\u06e0\u06d8\u06d8\u06d9\u06d9\u06e1\u06d8\u06d7\u06da\u06ec\u06d8\u06e5\u06e5\u06e5\u06eb";
                    while (true) {
                        switch (branch.hashCode() ^ 0xbe165715) {
                            case -1133919440:
                                // The null test on the local copy decides which of the two result
                                // cases is reached.
                                branch = serviceDelegate != null
                                        ? "\u06e6\u06dc\u06e8\u06e6\u06e1\u06db\u06e0\u06e6\u06e7\u06d8\u06e4\u06eb\u06d7\u06e7\u06d9\u06d6\u06d8\u06eb\u06e6\u06ec"
                                        : "\u06df\u06e0\u06eb\u06e2\u06e8\u06d6\u06e2\u06e5\u06e7\u06d8\u06dc\u06ec\u06db\u06dc\u06e7\u06dc\u06ec\u06d8\u06e7";
                                continue;
                            case -374745465:
                                branch = "\u06d8\u06eb\u06e6\u06d8\u06e1\u06df\u06e8\u06e7\u06e5\u06d9\u06e7\u06e6\u06e6\u06d8\u06df\u06dc\u06d8\u06e1\u06dc\u06d9";
                                continue;
                            case 243900031:
                                state = "\u06db\u06d9\u06d8\u06dc\u06e0\u06da\u06ec\u06df\u06d8\u06d8\u06e1\u06e7\u06d6\u06d8\u06e6\u06df\u06d6\u06dc\u06e8\u06df\u06e5\u06d8\u06d9";
                                continue loop;
                            case 2071446190:
                                state = "\u06d9\u06e1\u06ec\u06e1\u06d7\u06e5\u06e1\u06e8\u06d8\u06e8\u06da\u06db\u06d6\u06d6\u06df\u06df\u06e2\u06eb";
                                continue loop;
                            default:
                                continue;
                        }
                    }
                }
                case 1009201689:
                    state = "\u06eb\u06dc\u06dc\u06e8\u06d8\u06db\u06eb\u06e4\u06e7\u06d8\u06ec\u06d7\u06e6\u06e1";
                    continue;
                default:
                    continue;
            }
            // Reached only after one of the two assigning cases breaks out of the switch.
            return unbound;
        }
    }
}
