/*
 * Wraps an ad object held in the inherited ad field and exposes the LADI calls on it. Each getter,
 * notifier and setBidECPM has a step that passes its method name to reportCall, copies ad into a
 * local, and, depending on a null test of that local, either forwards the call or takes a fallback
 * that returns a fixed value (null, -1, false or a new empty map) or nothing. Every method runs as
 * a loop over a switch keyed by the current state string's hashCode XORed with constants, so the
 * order of steps lives in which string each case assigns next. Download confirmation is relayed in
 * two legs: setDownloadConfirmListener stores the caller's listener and registers this object on
 * the held ad, and onDownloadConfirm passes what the held ad sends on to that stored listener,
 * which must therefore be set first.
 */
package com.qq.e.ads;

import android.app.Activity;

import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.pi.LADI;

import java.util.HashMap;
import java.util.Map;

/**
 * Base for lite ads: each call is reported and then forwarded to the underlying ad when one is present.
 */
public abstract class LiteAbstractAD<T extends LADI> extends AbstractAD<T> implements LADI, DownloadConfirmListener {
    /**
     * The only state this class adds: written by setDownloadConfirmListener and read by
     * onDownloadConfirm. It stays null until the setter runs, a later call replaces it, and the
     * setter stores whatever it is given, null included; onDownloadConfirm tests it for null
     * before calling it.
     */
    private DownloadConfirmListener downloadConfirmListener;

    /**
     * Returns either the held ad's getApkInfoUrl value or null. These are the only two outcomes,
     * because result is assigned in just one case, which then breaks straight to the return.
     */
    @Override
    public String getApkInfoUrl() {
        // Starts as null because one breaking case leaves it untouched, and that case's return
        // value is then this initial null.
        String result = null;
        // Entry state. Only its hashCode matters, since that picks the first case, so changing
        // even one character of any state string reroutes the method.
        String state = "\u06e2\u06e0\u06d8\u06d8\u06d8\u06e6\u06d8\u06d8\u06da\u06e4\u06db\u06e4\u06e5\u06e0\u06dc\u06df\u06d9\u06e5\u06e0\u06e7";
        // Local copy of the inherited ad, filled by one case before the null test reads it.
        T delegate = null;
    outer:
        while (true) {
            // The key is state.hashCode() XOR two constants. A key with no matching label falls to
            // default, which loops again with the state unchanged, so each state string assigned
            // below has to land on one of these labels.
            switch (state.hashCode() ^ 0x56 ^ 0x110c27e1) {
                case -531668393:
                    // delegate is dereferenced here, so reaching this case while delegate is still
                    // null would throw a NullPointerException rather than return null.
                    result = delegate.getApkInfoUrl();
                    break;
                case 160295521:
                    // Reads ad once, so the null test and the forwarded call both see the same
                    // reference even if the inherited field is reassigned between them.
                    delegate = ad;
                    state = "\u06db\u06ec\u06d6\u06d8\u06e6\u06e7\u06e1\u06e8\u06db\u06e8\u06db\u06e5\u06d7\u06d7\u06e6\u06e8\u06d8\u06e4\u06eb\u06e7\u06db\u06db\u06e7\u06ec\u06db\u06e6";
                    continue;
                case 801508214:
                    // Hands the method name to reportCall. This step does not touch result or
                    // delegate.
                    reportCall("getApkInfoUrl");
                    state = "\u06ec\u06ec\u06e5\u06d8\u06d7\u06d7\u06d8\u06e6\u06da\u06d8\u06da\u06e5\u06e8\u06d6\u06e7\u06e1\u06e5\u06e7\u06dc";
                    continue;
                case 1417882279:
                    state = "\u06d6\u06eb\u06e5\u06e6\u06e4\u06da\u06d9\u06e2\u06d9\u06e6\u06dc\u06db\u06dc\u06e0\u06e5\u06d8\u06d9\u06e7\u06da\u06e5\u06dc\u06e1\u06ec\u06e6\u06e6";
                    continue;
                case 1614049631:
                    // Breaks with result still null, giving the null answer for the path that
                    // skips the held ad.
                    break;
                case 1968484635:
                    {
                        // This inner loop only chooses the next outer state. It leaves solely
                        // through continue outer, so control never falls through into the default
                        // label below it.
                        String branch = "\u06e4\u06e8\u06e8\u06df\u06ec\u06e7\u06ec\u06ec\u06d6\u06e5\u06eb\u06e7\u06e7\u06d9\u06df\u06da\u06d6\u06eb\u06e8\u06e7\u06e5\u06d8\u06dc\u06e1\u06d7\u06e4\u06da\u06e8\u06d8";
                        while (true) {
                            // A second state string with its own XOR constant. Its cases only
                            // reassign branch or set state and jump back to the outer loop.
                            switch (branch.hashCode() ^ 0x82ef57f6) {
                                case -226274684:
                                    branch = "\u06d6\u06e7\u06e2\u06da\u06e0\u06d8\u06dc\u06ec\u06e1\u06d8\u06d7\u06e0\u06df\u06ec\u06e2\u06d6\u06d8\u06d6\u06e8\u06e5\u06e1\u06e2\u06e5\u06ec\u06e2\u06e8";
                                    continue;
                                case 342431373:
                                    state = "\u06e5\u06dc\u06e5\u06d8\u06e4\u06e4\u06e0\u06db\u06d7\u06dc\u06d8\u06e0\u06db\u06e1\u06dc\u06e7\u06e8\u06d8\u06d6\u06d9\u06d6";
                                    continue outer;
                                case 582460779:
                                    state = "\u06df\u06e5\u06e2\u06df\u06e1\u06d8\u06d8\u06d8\u06e5\u06ec\u06e4\u06e7\u06e4\u06d7\u06dc\u06e5\u06df\u06e6\u06e0\u06db\u06e8\u06e7";
                                    continue outer;
                                case 1215315637:
                                    // The one data-dependent decision in the method: whether
                                    // delegate is null selects the branch string, and through it
                                    // which outer state runs next.
                                    branch = delegate != null ?
                                            "\u06e2\u06ec\u06e8\u06e4\u06e4\u06d6\u06ec\u06d9\u06e8\u06d8\u06dc\u06e1\u06e1\u06d6\u06e7\u06e5\u06d7\u06eb\u06e2\u06e8\u06d7\u06d6\u06d8\u06d6\u06d8\u06e2\u06df\u06da\u06db" :
                                            "\u06ec\u06e5\u06eb\u06d7\u06eb\u06e6\u06d8\u06d8\u06e4\u06e5\u06e0\u06e6\u06dc\u06e4\u06e8\u06d8\u06d8\u06e8\u06ec";
                                    continue;
                                default:
                                    continue;
                            }
                        }
                    }
                default:
                    continue;
            }
            // Reached only by a break, and the only breaking cases either assign result from the
            // held ad or leave it null.
            return result;
        }
    }

    /**
     * Returns the held ad's eCPM or -1. Those are the two values assigned to ecpm before a break,
     * so -1 is what callers get on the path that does not call the held ad.
     */
    @Override
    public int getECPM() {
        // Starts null and is set from ad by a single case; the null test further down reads this
        // copy, not the field.
        T delegate = null;
        String state = "\u06e6\u06e0\u06e6\u06d8\u06e7\u06e5\u06e7\u06dc\u06e2\u06d9\u06ec\u06dc\u06e6\u06d8\u06eb\u06e5\u06e8\u06d8\u06e6\u06e1\u06dc\u06d8";
    outer:
        while (true) {
            // Declared inside the loop with no initial value. It still compiles because every
            // break that reaches the return is preceded by an assignment to it.
            int ecpm;
            // Different XOR constants from the other methods, so case labels cannot be copied
            // between methods; each label matches only this method's state strings.
            switch (state.hashCode() ^ 0x79 ^ 0xd107632a) {
                case -832209494:
                    state = "\u06d9\u06e8\u06e7\u06d8\u06e5\u06dc\u06d8\u06e5\u06dc\u06e6\u06e5\u06ec\u06e5\u06d6\u06e4\u06dc\u06d8\u06d6\u06d7\u06d8\u06e6\u06df\u06db\u06e4\u06e1\u06eb";
                    continue;
                case 537239451:
                    reportCall("getECPM");
                    state = "\u06ec\u06d9\u06da\u06eb\u06d6\u06dc\u06d8\u06e4\u06e4\u06ec\u06e4\u06e0\u06d7\u06ec\u06e6\u06e5";
                    continue;
                case 667434010:
                    delegate = ad;
                    state = "\u06e4\u06e2\u06e4\u06e0\u06d8\u06ec\u06d7\u06dc\u06d8\u06da\u06ec\u06e1\u06d8\u06da\u06e6\u06dc\u06d8";
                    continue;
                case 1827582235:
                    // Fallback eCPM of -1 for the path without a held ad; a caller cannot tell it
                    // apart from a -1 the held ad itself reports.
                    ecpm = -1;
                    break;
                case 1829021250:
                    // Forwards to the held ad and returns its value unchanged; this would throw a
                    // NullPointerException if delegate were still null here.
                    ecpm = delegate.getECPM();
                    break;
                case 1878548389:
                    {
                        // Inner chooser; its only exits are continue outer after setting state, so
                        // the case below is never entered by fall-through.
                        String branch = "\u06d6\u06e5\u06d6\u06e2\u06e8\u06e1\u06d8\u06e5\u06df\u06e8\u06d8\u06e8\u06e5\u06e0\u06e6\u06e1\u06dc\u06d8\u06e8\u06dc\u06d6";
                        while (true) {
                            switch (branch.hashCode() ^ 0xfc326b2d) {
                                case -1960678821:
                                    // Null check on the local copy decides which of the two outer
                                    // states follows: the one for the forwarded call or the one
                                    // for the -1 fallback.
                                    branch = delegate != null ?
                                            "\u06dc\u06e2\u06e0\u06e5\u06ec\u06d6\u06e5\u06e4\u06df\u06e1\u06e7\u06e5\u06e4\u06e0\u06e5\u06e8\u06eb\u06e1" :
                                            "\u06d7\u06ec\u06e8\u06eb\u06d6\u06e1\u06d8\u06e1\u06e4\u06e1\u06d6\u06e2\u06d6\u06d8\u06e5\u06d9\u06e8\u06d8\u06db\u06e4\u06da\u06ec\u06df\u06d8\u06d8\u06e4\u06e4\u06e5\u06d8\u06e2\u06e4\u06d7";
                                    continue;
                                case -599235739:
                                    state = "\u06df\u06e6\u06e1\u06e2\u06e5\u06e8\u06d8\u06e2\u06d9\u06d6\u06d8\u06ec\u06e6\u06e4\u06db\u06d6\u06db\u06df\u06d7\u06e5";
                                    continue outer;
                                case -250017756:
                                    branch = "\u06e8\u06db\u06e5\u06df\u06e0\u06da\u06e6\u06df\u06dc\u06d8\u06dc\u06d7\u06d7\u06d9\u06d8\u06d9\u06da\u06e4\u06ec";
                                    continue;
                                case 1232954516:
                                    state = "\u06e8\u06e1\u06e0\u06e1\u06dc\u06eb\u06dc\u06df\u06e7\u06eb\u06db\u06e5\u06d8\u06e8\u06e1\u06e2\u06e4\u06eb\u06e5\u06dc\u06e5\u06e4";
                                    continue outer;
                                default:
                                    continue;
                            }
                        }
                    }
                default:
                    continue;
            }
            // Reached only after one of the two assigning cases breaks.
            return ecpm;
        }
    }

    /**
     * Returns the held ad's eCPM level string, or null when the non-forwarding case breaks without
     * assigning result.
     */
    @Override
    public String getECPMLevel() {
        // Starts null, and that initial value is what the breaking case without an assignment
        // returns.
        String result = null;
        String state = "\u06d9\u06dc\u06e1\u06e5\u06e2\u06d8\u06d7\u06e8\u06e6\u06ec\u06e1\u06ec\u06e7\u06e5\u06da\u06e2\u06d6";
        T delegate = null;
    outer:
        while (true) {
            // Dispatch on the state string's hashCode XOR two constants; unmatched keys loop
            // through default with no change.
            switch (state.hashCode() ^ 0x257 ^ 0x295cb2d5) {
                case -1789282893:
                    state = "\u06e7\u06d6\u06e6\u06e5\u06e1\u06e8\u06d8\u06eb\u06da\u06e1\u06d8\u06dc\u06db\u06e5\u06d9\u06da\u06e2\u06e1\u06e5\u06d8\u06ec\u06d8\u06dc\u06d8\u06e8\u06dc\u06da\u06e5\u06d8\u06e8\u06d8";
                    continue;
                case -1672461453:
                    reportCall("getECPMLevel");
                    state = "\u06eb\u06d7\u06df\u06e5\u06e8\u06d9\u06dc\u06d9\u06e8\u06eb\u06dc\u06ec\u06d7\u06e8\u06e2\u06d9\u06e0\u06e4";
                    continue;
                case 309445598:
                    {
                        // Inner chooser placed above other cases in source order; because it exits
                        // only through continue outer, its position in the switch does not matter.
                        String branch = "\u06da\u06e2\u06e4\u06db\u06e5\u06e7\u06d8\u06e1\u06eb\u06d9\u06e1\u06dc\u06eb\u06da\u06e5\u06d8\u06d8\u06d6\u06df\u06e5\u06d9\u06da\u06e6\u06d8\u06e4\u06d6\u06d9\u06db\u06db\u06e7";
                        while (true) {
                            switch (branch.hashCode() ^ 0x6d1a603f) {
                                case 491312603:
                                    branch = "\u06e5\u06e5\u06db\u06e4\u06eb\u06e8\u06e2\u06df\u06eb\u06d8\u06da\u06d7\u06db\u06e4\u06e6\u06d9\u06dc";
                                    continue;
                                case 1041791692:
                                    state = "\u06d9\u06e0\u06e0\u06e0\u06e0\u06d7\u06da\u06e2\u06df\u06e5\u06e8\u06e6\u06e7\u06d7\u06d8\u06dc\u06e7\u06ec\u06db\u06e7\u06e7";
                                    continue outer;
                                case 1325014660:
                                    state = "\u06d9\u06e4\u06d6\u06d9\u06d8\u06e7\u06ec\u06e0\u06d8\u06d8\u06d8\u06e6\u06e2\u06e5\u06ec\u06db";
                                    continue outer;
                                case 1357976403:
                                    // Picks the next branch string from whether delegate is null,
                                    // the only input that changes the route through this method.
                                    branch = delegate != null ?
                                            "\u06eb\u06e6\u06e2\u06db\u06e7\u06d8\u06e5\u06e8\u06e2\u06db\u06e6\u06db\u06d9\u06d8\u06d8\u06d7\u06e0\u06e8\u06e4\u06e7\u06dc\u06e2\u06e5\u06d8\u06dc\u06e6\u06e6" :
                                            "\u06e4\u06e4\u06e0\u06dc\u06db\u06d7\u06e4\u06e7\u06e0\u06dc\u06e7\u06e1\u06eb\u06e8\u06d9\u06d6\u06e5\u06ec\u06e5\u06e0\u06da\u06e8\u06d8\u06d8";
                                    continue;
                                default:
                                    continue;
                            }
                        }
                    }
                case 441123482:
                    // Takes the level string from the held ad as is, including null if the held ad
                    // returns null.
                    result = delegate.getECPMLevel();
                    break;
                case 832864093:
                    // Breaks with result untouched, so this path returns null.
                    break;
                case 1772073811:
                    // Copies ad into the local once, so the null test and the later call share one
                    // reference.
                    delegate = ad;
                    state = "\u06ec\u06e7\u06e0\u06e6\u06dc\u06dc\u06d8\u06e1\u06dc\u06e7\u06d7\u06da\u06e7\u06e8\u06da\u06dc\u06d8\u06df\u06da\u06df\u06e2\u06e6\u06e7";
                    continue;
                default:
                    continue;
            }
            // The result is only assigned right before a break, so what is returned is either the
            // held ad's value or the initial null.
            return result;
        }
    }

    /**
     * Returns the held ad's extra-info map or, on the other path, a new empty HashMap built on
     * each call.
     */
    @Override
    public Map<String, Object> getExtraInfo() {
        T delegate = null;
        String state = "\u06d8\u06db\u06db\u06eb\u06d6\u06db\u06d8\u06d8\u06dc\u06e7\u06e7\u06e0\u06e2\u06e8\u06db\u06d6\u06e6\u06e7\u06e8\u06e7\u06dc\u06d8";
    outer:
        while (true) {
            // Left unassigned until one of the two breaking cases sets it, which satisfies Java's
            // definite-assignment check for the return below.
            Map<String, Object> extraInfo;
            switch (state.hashCode() ^ 0x34 ^ 0x6a2e2902) {
                case -1381385073:
                    state = "\u06e2\u06e0\u06ec\u06e1\u06da\u06e5\u06d8\u06d7\u06ec\u06d6\u06da\u06e7\u06d6\u06e4\u06e6\u06d8\u06d8\u06e1\u06da\u06e6\u06d8\u06e6\u06eb\u06ec";
                    continue;
                case -647334197:
                    // Reports under the method's own name before the map is produced.
                    reportCall("getExtraInfo");
                    state = "\u06d8\u06e2\u06d8\u06e1\u06d6\u06d7\u06d6\u06e7\u06d6\u06e6\u06eb\u06d9\u06df\u06e5\u06e5\u06d8";
                    continue;
                case -504206250:
                    // Returns the held ad's map reference directly; this class makes no copy, so
                    // changes by the caller go to whatever object the held ad returned.
                    extraInfo = delegate.getExtraInfo();
                    break;
                case 1396902222:
                    // Single read of the inherited field into the local that the null test checks.
                    delegate = ad;
                    state = "\u06ec\u06e0\u06d8\u06d9\u06d8\u06dc\u06df\u06da\u06d8\u06d8\u06df\u06e7\u06e7\u06e1\u06ec\u06d8\u06db\u06d9\u06d9\u06dc\u06e4\u06d8\u06e8\u06d8\u06eb\u06e5\u06d9\u06d9";
                    continue;
                case 1412391754:
                    // Fallback: a fresh mutable HashMap per call, so callers get an empty map on
                    // this path rather than null, and changing it has no effect elsewhere.
                    extraInfo = new HashMap<>();
                    break;
                case 1971759575:
                    {
                        String branch = "\u06ec\u06d9\u06d9\u06df\u06dc\u06eb\u06e6\u06dc\u06e5\u06db\u06e6\u06e1\u06d8\u06e8\u06ec\u06d8\u06d8\u06d9\u06dc\u06d8\u06e7\u06e6\u06db\u06eb\u06e1\u06e6\u06d8\u06e2\u06d6\u06e6\u06d8";
                        while (true) {
                            switch (branch.hashCode() ^ 0xe8bb18f6) {
                                case -614514895:
                                    state = "\u06d9\u06ec\u06dc\u06e7\u06d8\u06e1\u06dc\u06d9\u06e5\u06d8\u06df\u06d8\u06d6\u06d8\u06d8\u06da\u06d7\u06e0\u06d6\u06e5\u06ec\u06d8\u06d7\u06e6\u06ec\u06e8\u06e6\u06e2\u06dc";
                                    continue outer;
                                case -383583679:
                                    branch = "\u06d7\u06e4\u06df\u06e4\u06db\u06d8\u06e4\u06e7\u06e1\u06d8\u06eb\u06db\u06df\u06e2\u06e8\u06dc\u06d8\u06dc\u06e2\u06e1\u06d8\u06e0\u06e7\u06df\u06d8\u06e2";
                                    continue;
                                case 10157534:
                                    // Null test on delegate, selecting either the outer state that
                                    // calls the held ad or the one that builds the empty map.
                                    branch = delegate != null ?
                                            "\u06e1\u06e4\u06dc\u06d8\u06e0\u06e2\u06e1\u06e2\u06dc\u06d8\u06db\u06e8\u06d6\u06d8\u06d9\u06e8\u06d7\u06e8\u06e4" :
                                            "\u06da\u06eb\u06eb\u06e2\u06dc\u06e5\u06e6\u06d9\u06d6\u06d6\u06e2\u06e1\u06d8\u06df\u06df\u06d7\u06e0\u06d9\u06e2";
                                    continue;
                                case 488941227:
                                    state = "\u06db\u06e8\u06d8\u06d6\u06e2\u06d8\u06ec\u06ec\u06e1\u06d8\u06ec\u06d8\u06dc\u06d8\u06dc\u06dc\u06e6\u06eb\u06e5\u06d8\u06d8\u06e4\u06e2\u06d6\u06d8\u06e4\u06e8\u06dc\u06d8";
                                    continue outer;
                                default:
                                    continue;
                            }
                        }
                    }
                default:
                    continue;
            }
            // Reached only through the two assigning cases' breaks.
            return extraInfo;
        }
    }

    /**
     * Returns the held ad's validity flag, or false on the path that does not consult it.
     */
    @Override
    public boolean isValid() {
        // Local copy of ad used for both the null test and the call.
        T delegate = null;
        String state = "\u06e6\u06db\u06d7\u06e4\u06ec\u06e2\u06e7\u06e2\u06df\u06df\u06e5\u06d8\u06eb\u06d6\u06e6\u06d8\u06e7\u06d6\u06e4\u06da\u06d8\u06d6\u06d8\u06db\u06d7\u06e8\u06d8";
    outer:
        while (true) {
            // Unassigned until one of the two breaking cases sets it to false or to the held ad's
            // answer.
            boolean valid;
            // Key is state.hashCode() XOR 7 XOR a second constant; the labels below are the
            // results for this method's state strings.
            switch (state.hashCode() ^ 7 ^ 0xa9311825) {
                case -1125864881:
                    reportCall("isValid");
                    state = "\u06d9\u06d8\u06e1\u06e6\u06ec\u06db\u06d9\u06d8\u06dc\u06e2\u06da\u06da\u06e4\u06e5\u06e7\u06e1\u06d6\u06e5\u06d8";
                    continue;
                case -840560616:
                    // Forwards to the held ad; a null delegate here would throw instead of
                    // yielding false.
                    valid = delegate.isValid();
                    break;
                case -316440944:
                    {
                        // Inner chooser; it only leaves through continue outer, so no case below
                        // is entered by fall-through.
                        String branch = "\u06e6\u06db\u06e8\u06d8\u06e4\u06ec\u06dc\u06d8\u06e4\u06e4\u06e1\u06e6\u06e7\u06e7\u06df\u06db\u06e7\u06db\u06eb\u06df\u06d9\u06d9\u06e8\u06d6\u06db\u06d9\u06e1";
                        while (true) {
                            switch (branch.hashCode() ^ 0x5731db9b) {
                                case -1775704615:
                                    branch = "\u06eb\u06e7\u06e2\u06d9\u06d7\u06ec\u06d6\u06e0\u06d7\u06df\u06e8\u06e0\u06db\u06d8\u06df\u06e1\u06e7\u06e0\u06d9\u06dc\u06e7\u06d8";
                                    continue;
                                case -1244794828:
                                    state = "\u06d8\u06e7\u06db\u06da\u06eb\u06d8\u06d8\u06ec\u06d7\u06e4\u06e4\u06d9\u06e8\u06e2\u06d8\u06da";
                                    continue outer;
                                case -748502107:
                                    state = "\u06da\u06e0\u06e1\u06dc\u06e1\u06e1\u06e4\u06d8\u06df\u06e4\u06e8\u06e5\u06d8\u06da\u06e7\u06e5\u06d8\u06e4\u06d8\u06d7\u06e5\u06e1\u06d8\u06e7\u06eb\u06d8";
                                    continue outer;
                                case 69998040:
                                    // The null test that routes either to the forwarding case or
                                    // to the case that answers false.
                                    branch = delegate != null ?
                                            "\u06d6\u06e0\u06e1\u06df\u06e7\u06da\u06ec\u06e6\u06e4\u06e4\u06e1\u06eb\u06d6\u06d9\u06d9\u06eb\u06e1\u06e5\u06da\u06e4" :
                                            "\u06e6\u06db\u06e1\u06d8\u06db\u06dc\u06e5\u06df\u06e6\u06d8\u06e8\u06e1\u06d7\u06e6\u06d9\u06e1\u06d8";
                                    continue;
                                default:
                                    continue;
                            }
                        }
                    }
                case -211406729:
                    delegate = ad;
                    state = "\u06d6\u06dc\u06e0\u06eb\u06e6\u06d6\u06d6\u06d8\u06e8\u06eb\u06d6\u06e6\u06d8\u06e4\u06ec\u06e1\u06d8\u06d6\u06e2\u06e6\u06d8\u06eb\u06e6\u06d8\u06e1\u06d6\u06ec\u06e5\u06dc\u06d6\u06d8";
                    continue;
                case 2072790388:
                    // Default answer: without consulting the held ad, the object is reported as
                    // not valid.
                    valid = false;
                    break;
                case 2088642908:
                    state = "\u06dc\u06df\u06e8\u06ec\u06e7\u06d7\u06d6\u06db\u06d8\u06d8\u06e7\u06e8\u06d8\u06d8\u06e8\u06d6\u06e8\u06da\u06e4\u06dc\u06d8\u06d8";
                    continue;
                default:
                    continue;
            }
            // Returns whichever of the two assignments ran before the break.
            return valid;
        }
    }

    // Passes the confirmation on to the listener registered through setDownloadConfirmListener, if any.
    @Override
    public void onDownloadConfirm(Activity activity, int scenes, String infoUrl, DownloadConfirmCallBack callBack) {
        // Copy of the stored listener, filled by one case; the null test and the call both use
        // this copy.
        DownloadConfirmListener listener = null;
        // Entry state; this method has no reportCall step and returns only from its dedicated
        // return case.
        String state = "\u06eb\u06e1\u06e7\u06d8\u06df\u06da\u06d8\u06d8\u06eb\u06d6\u06e8\u06e8\u06d7\u06e0\u06d9\u06d9\u06e1\u06d8\u06d7\u06d7\u06d8\u06e1\u06da\u06e0\u06e7\u06e0\u06e2\u06db\u06e6\u06d8";
    outer:
        while (true) {
            // Dispatch on the state string's hashCode XOR two constants, with unmatched keys
            // looping through default unchanged.
            switch (state.hashCode() ^ 0x15f ^ 0x5449fe1e) {
                case -987170513:
                    state = "\u06da\u06dc\u06d9\u06da\u06e2\u06e1\u06d8\u06ec\u06eb\u06e5\u06d8\u06d9\u06d8\u06e7\u06e7\u06e6\u06eb\u06dc\u06e0\u06e1\u06e0\u06eb\u06d8";
                    continue;
                case -833285827:
                    // Single read of the field, so a listener swapped in by a concurrent
                    // setDownloadConfirmListener call is not seen halfway through.
                    listener = downloadConfirmListener;
                    state = "\u06e6\u06db\u06d6\u06d8\u06e1\u06d7\u06d9\u06e7\u06e8\u06d8\u06e8\u06dc\u06d8\u06d8\u06e2\u06e6\u06d7\u06e7\u06e6\u06e0\u06e0\u06db\u06e5\u06d8\u06e5\u06d8\u06df\u06d9\u06db\u06e6\u06d8";
                    continue;
                case 619578624:
                    // Passes all four arguments through unchanged. If no listener is stored, this
                    // method itself does not call callBack.
                    listener.onDownloadConfirm(activity, scenes, infoUrl, callBack);
                    // Same state string as one exit of the inner chooser, so the step after the
                    // listener call is also reachable straight from that branch.
                    state = "\u06e4\u06e7\u06d8\u06d8\u06e7\u06df\u06e2\u06e2\u06ec\u06d7\u06e4\u06db\u06d7\u06e1\u06e0\u06e8\u06d8\u06eb\u06d9\u06dc\u06d8\u06e5\u06e8\u06d9\u06dc\u06e8\u06e4\u06eb\u06d9\u06e5";
                    continue;
                case 878981537:
                    state = "\u06d7\u06d6\u06e0\u06e4\u06e6\u06d8\u06e7\u06d6\u06d8\u06db\u06ec\u06e0\u06e8\u06e7\u06d6\u06ec\u06e8\u06e6";
                    continue;
                case 983045503:
                    state = "\u06d7\u06e5\u06d8\u06d8\u06d9\u06e5\u06dc\u06d8\u06db\u06dc\u06df\u06da\u06e2\u06d7\u06eb\u06d7\u06d8\u06db\u06ec\u06e5\u06d8\u06d8\u06ec\u06e2\u06d9\u06e6\u06dc\u06d8";
                    continue;
                case 1005041839:
                    state = "\u06db\u06e0\u06e5\u06eb\u06d6\u06d6\u06eb\u06e2\u06d6\u06d8\u06e5\u06db\u06e1\u06df\u06df\u06e4\u06e8\u06e1\u06e6\u06d8";
                    continue;
                case 1149727267:
                    // The only exit from the loop in this method.
                    return;
                case 1344707780:
                    {
                        String branch = "\u06d7\u06e2\u06d8\u06d9\u06eb\u06e5\u06ec\u06dc\u06e7\u06eb\u06dc\u06e1\u06d8\u06d6\u06e2\u06dc\u06d8\u06db\u06dc\u06e8\u06e0\u06d8";
                        while (true) {
                            switch (branch.hashCode() ^ 0x31d7b628) {
                                case 674724186:
                                    state = "\u06d8\u06d8\u06dc\u06d8\u06e5\u06e6\u06d8\u06e0\u06d8\u06db\u06db\u06ec\u06d6\u06e2\u06dc\u06d8\u06eb\u06eb\u06dc\u06dc";
                                    continue outer;
                                case 1048880487:
                                    branch = "\u06eb\u06da\u06eb\u06e1\u06e4\u06e8\u06e8\u06e7\u06d9\u06df\u06e5\u06d6\u06e0\u06da\u06e7\u06e7\u06e2\u06d9\u06e8\u06d9\u06e6\u06ec\u06db\u06ec\u06d8\u06e6\u06d8";
                                    continue;
                                case 1549139299:
                                    state = "\u06e4\u06e7\u06d8\u06d8\u06e7\u06df\u06e2\u06e2\u06ec\u06d7\u06e4\u06db\u06d7\u06e1\u06e0\u06e8\u06d8\u06eb\u06d9\u06dc\u06d8\u06e5\u06e8\u06d9\u06dc\u06e8\u06e4\u06eb\u06d9\u06e5";
                                    continue outer;
                                case 1563915510:
                                    // Whether a listener was stored decides which branch string,
                                    // and so which outer state, comes next.
                                    branch = listener != null ?
                                            "\u06d7\u06e1\u06da\u06e0\u06e5\u06e1\u06d8\u06d8\u06e2\u06e6\u06d6\u06d7\u06e4\u06e8\u06e0\u06da" :
                                            "\u06e2\u06e5\u06dc\u06ec\u06e6\u06eb\u06e1\u06d9\u06e1\u06d8\u06d7\u06e8\u06e7\u06d8\u06e8\u06e0\u06e7\u06e1\u06d6\u06d8\u06d8\u06d7\u06da\u06e4\u06e7\u06e0\u06d8\u06d8\u06ec\u06d8\u06d6";
                                    continue;
                                default:
                                    continue;
                            }
                        }
                    }
                case 1402052841:
                    state = "\u06d9\u06dc\u06e6\u06d8\u06e8\u06ec\u06d7\u06df\u06e5\u06da\u06e6\u06e8\u06e7\u06d8\u06da\u06e0\u06e7\u06e6\u06da\u06e6\u06d8";
                    continue;
                default:
                    continue;
            }
        }
    }

    /**
     * Forwards a loss result, with price, reason and adnId passed unchanged; nothing is returned
     * either way.
     */
    @Override
    public void sendLossNotification(int price, int reason, String adnId) {
        // Local copy of ad, set once before the null test.
        T delegate = null;
        String state = "\u06ec\u06e7\u06eb\u06e2\u06da\u06dc\u06e4\u06d6\u06e5\u06d8\u06e6\u06dc\u06e1\u06e8\u06e0\u06d6\u06e8\u06db\u06e2\u06d6\u06db\u06e6\u06d7\u06e7";
    outer:
        while (true) {
            switch (state.hashCode() ^ 0x3c7 ^ 0x1b878bd4) {
                case -2132937465:
                    state = "\u06d7\u06e7\u06e4\u06d6\u06e7\u06d6\u06d8\u06db\u06e5\u06e6\u06d8\u06e7\u06e0\u06e6\u06d8\u06e4\u06da\u06e8";
                    continue;
                case -2011032623:
                    // Assigns the same state string as the reportCall case, so this step and the
                    // report both lead to the same next step.
                    state = "\u06da\u06d6\u06e1\u06d8\u06e4\u06eb\u06e6\u06d9\u06e7\u06d8\u06d8\u06d7\u06d7\u06d9\u06df\u06e6\u06da\u06d8\u06e1\u06d9\u06db\u06d9\u06e5\u06d8";
                    continue;
                case -1800863841:
                    // Hands the three arguments straight to the held ad; no range or null checks
                    // are done on them here.
                    delegate.sendLossNotification(price, reason, adnId);
                    state = "\u06ec\u06db\u06e0\u06dc\u06e2\u06e7\u06d9\u06ec\u06d6\u06db\u06e0\u06e1\u06e8\u06e0\u06d8\u06d8\u06e1\u06e2";
                    continue;
                case -1402221981:
                    // Reports under the same name that the map overload uses, so reportCall cannot
                    // tell the two overloads apart.
                    reportCall("sendLossNotification");
                    state = "\u06da\u06d6\u06e1\u06d8\u06e4\u06eb\u06e6\u06d9\u06e7\u06d8\u06d8\u06d7\u06d7\u06d9\u06df\u06e6\u06da\u06d8\u06e1\u06d9\u06db\u06d9\u06e5\u06d8";
                    continue;
                case -1263219124:
                    {
                        String branch = "\u06e4\u06e2\u06e5\u06d6\u06dc\u06d6\u06d8\u06ec\u06e7\u06e6\u06d8\u06e7\u06db\u06e7\u06dc\u06e4\u06e7\u06e5\u06d8\u06e1\u06e5\u06e4\u06e5\u06d8\u06eb\u06d6\u06e1";
                        while (true) {
                            switch (branch.hashCode() ^ 0x25f87f62) {
                                case -1277999812:
                                    // Null test on delegate, choosing between the forwarding case
                                    // and a path that skips it.
                                    branch = delegate != null ?
                                            "\u06eb\u06e4\u06da\u06e0\u06da\u06df\u06d7\u06ec\u06dc\u06d8\u06e5\u06da\u06dc\u06dc\u06db\u06e0\u06eb\u06e4\u06d7" :
                                            "\u06e2\u06d8\u06d8\u06e8\u06e1\u06e7\u06d8\u06ec\u06da\u06e5\u06e7\u06db\u06df\u06d9\u06e4\u06e6\u06d8\u06df\u06e1\u06e7\u06e1\u06da\u06e4\u06d7\u06e5\u06dc\u06d8\u06eb\u06db\u06e5";
                                    continue;
                                case 885440653:
                                    branch = "\u06da\u06d8\u06e1\u06e8\u06db\u06e2\u06e7\u06d8\u06e0\u06d7\u06da\u06d6\u06e1\u06e7\u06e7";
                                    continue;
                                case 1458800938:
                                    state = "\u06e6\u06d6\u06da\u06e8\u06ec\u06db\u06e4\u06d7\u06e8\u06ec\u06d6\u06da\u06e4\u06e6\u06e7\u06e8\u06eb\u06e8\u06d8";
                                    continue outer;
                                case 1465860563:
                                    state = "\u06db\u06df\u06d7\u06e0\u06e4\u06d8\u06dc\u06e6\u06e0\u06ec\u06d8\u06dc\u06d7\u06e6\u06d6";
                                    continue outer;
                                default:
                                    continue;
                            }
                        }
                    }
                case -179810985:
                    state = "\u06e2\u06db\u06e1\u06e7\u06e6\u06e0\u06e2\u06eb\u06e7\u06e6\u06e5\u06d8\u06e6\u06df\u06e4\u06e1\u06e4\u06d6\u06d8\u06e6\u06e1\u06e7\u06d8";
                    continue;
                case 255472251:
                    // Reads ad into the local the null test checks.
                    delegate = ad;
                    state = "\u06e7\u06dc\u06dc\u06da\u06d8\u06e6\u06d8\u06eb\u06dc\u06d7\u06e4\u06eb\u06e8\u06d8\u06d8\u06e1\u06d8\u06e1\u06e0\u06e7\u06d6\u06dc\u06e1\u06d9\u06da\u06d6\u06d8";
                    continue;
                case 295967766:
                    state = "\u06e6\u06db\u06e8\u06e4\u06ec\u06e7\u06e6\u06e1\u06d7\u06db\u06da\u06da\u06df\u06d7\u06d7";
                    continue;
                case 662193981:
                    state = "\u06e7\u06e6\u06ec\u06da\u06eb\u06d9\u06e2\u06e7\u06db\u06d6\u06e0\u06e4\u06e4";
                    continue;
                case 870769278:
                    // The method's only return; a switch key with no label keeps looping instead.
                    return;
                default:
                    continue;
            }
        }
    }

    /**
     * Map form of the loss notice; the map reference is passed to the held ad as given, without
     * copying or checks here.
     */
    @Override
    public void sendLossNotification(Map<String, Object> map) {
        T delegate = null;
        String state = "\u06e6\u06e0\u06d6\u06d8\u06e8\u06db\u06d9\u06e6\u06da\u06d6\u06df\u06e5\u06d9\u06e5\u06db\u06da\u06da\u06da\u06e6\u06e0\u06d9\u06eb\u06eb\u06e6\u06ec\u06d7\u06d6\u06e6\u06d8";
    outer:
        while (true) {
            switch (state.hashCode() ^ 0x232 ^ 0x3bc4de82) {
                case -1193203220:
                    return;
                case -557339315:
                    // Same report name as the three-argument overload, and the same successor
                    // state string as another case, so two routes meet at the next step.
                    reportCall("sendLossNotification");
                    state = "\u06df\u06e8\u06e2\u06eb\u06e1\u06e6\u06e1\u06d8\u06db\u06e0\u06d9\u06e2\u06e6\u06e6\u06e7\u06d9\u06e1\u06e5\u06e1\u06df\u06e8\u06e4\u06e8";
                    continue;
                case -84697308:
                    state = "\u06df\u06e8\u06e2\u06eb\u06e1\u06e6\u06e1\u06d8\u06db\u06e0\u06d9\u06e2\u06e6\u06e6\u06e7\u06d9\u06e1\u06e5\u06e1\u06df\u06e8\u06e4\u06e8";
                    continue;
                case 907579261:
                    state = "\u06db\u06d8\u06e2\u06db\u06dc\u06db\u06e0\u06d6\u06d8\u06d8\u06e5\u06e0\u06e1\u06e5\u06e0\u06dc\u06d8";
                    continue;
                case 1201292158:
                    // Forwards the caller's map object itself; a null map is passed on unchanged.
                    delegate.sendLossNotification(map);
                    state = "\u06e7\u06da\u06e6\u06d8\u06e1\u06e2\u06e8\u06d8\u06e5\u06e5\u06e1\u06dc\u06e0\u06e5\u06d8\u06df\u06da\u06e5\u06dc\u06e7\u06db\u06eb\u06d6\u06db\u06eb\u06d8\u06d8\u06d8\u06e7\u06e0\u06e2";
                    continue;
                case 1230926050:
                    delegate = ad;
                    state = "\u06e2\u06e5\u06e7\u06d8\u06e8\u06e8\u06e1\u06d8\u06d6\u06e4\u06e0\u06e1\u06e5\u06d8\u06d8\u06dc\u06dc\u06e8\u06d7\u06d7\u06eb\u06e6\u06e5\u06df\u06e6\u06df\u06d6\u06d8\u06eb\u06e4\u06d8\u06d8";
                    continue;
                case 1236603677:
                    state = "\u06e1\u06ec\u06db\u06df\u06d9\u06d6\u06e5\u06db\u06e5\u06d8\u06e5\u06e2\u06e1\u06dc\u06d9\u06d6\u06d8\u06dc\u06e7\u06d7\u06eb\u06d6\u06e4\u06eb\u06d6\u06d8\u06df";
                    continue;
                case 1354356278:
                    {
                        String branch = "\u06da\u06e6\u06db\u06e7\u06d7\u06d7\u06d6\u06d8\u06e0\u06d7\u06eb\u06eb\u06e2\u06e8\u06da\u06e8\u06e4\u06e8\u06d8\u06df\u06e8\u06e6";
                        while (true) {
                            switch (branch.hashCode() ^ 0x552d64a3) {
                                case -222293680:
                                    branch = "\u06d7\u06ec\u06e7\u06e6\u06d8\u06e8\u06e6\u06e2\u06db\u06e7\u06e1\u06e8\u06d8\u06ec\u06e6\u06eb";
                                    continue;
                                case 220374573:
                                    // Whether delegate is null picks the branch string and so the
                                    // next outer state.
                                    branch = delegate != null ?
                                            "\u06e1\u06ec\u06e0\u06d7\u06e1\u06eb\u06d8\u06da\u06e8\u06eb\u06d9\u06e1\u06e4\u06ec\u06e8\u06e2\u06e2\u06da" :
                                            "\u06da\u06ec\u06d6\u06d8\u06da\u06e1\u06e6\u06da\u06d6\u06d8\u06e5\u06eb\u06e5\u06db\u06da\u06d7";
                                    continue;
                                case 339927791:
                                    state = "\u06e8\u06d6\u06ec\u06e2\u06db\u06e5\u06d8\u06db\u06e0\u06e1\u06ec\u06d6\u06e5\u06d8\u06d8\u06dc\u06d9\u06db\u06d7\u06df\u06e2\u06e1\u06e5\u06d8\u06da\u06d6\u06d9";
                                    continue outer;
                                case 1232219305:
                                    state = "\u06e1\u06e8\u06e1\u06e7\u06df\u06d7\u06d8\u06eb\u06dc\u06dc\u06df\u06e0\u06e4\u06d6\u06e7\u06d6\u06db\u06d7\u06d8\u06d8\u06e1\u06d7\u06ec\u06e6\u06d8\u06d7\u06e0\u06d6\u06d8";
                                    continue outer;
                                default:
                                    continue;
                            }
                        }
                    }
                default:
                    continue;
            }
        }
    }

    /**
     * Forwards a win price to the held ad, with no validation of price in this class.
     */
    @Override
    public void sendWinNotification(int price) {
        T delegate = null;
        String state = "\u06ec\u06db\u06e8\u06db\u06eb\u06df\u06e6\u06e1\u06e5\u06ec\u06e1\u06e1\u06d8\u06d8\u06dc";
    outer:
        while (true) {
            switch (state.hashCode() ^ 0x302 ^ 0x87a15daf) {
                case -1771272446:
                    // Reports the call; the state assigned here is also assigned by another case,
                    // so both routes join at the same next step.
                    reportCall("sendWinNotification");
                    state = "\u06e2\u06e5\u06db\u06e4\u06e7\u06e5\u06d8\u06e0\u06e1\u06d7\u06e7\u06dc\u06e6\u06e6\u06dc\u06eb\u06db\u06ec\u06d7";
                    continue;
                case -1146218231:
                    state = "\u06d8\u06dc\u06e8\u06da\u06d9\u06d8\u06d8\u06d8\u06e5\u06e8\u06da\u06e2\u06e1\u06da\u06da\u06d9\u06d8\u06db\u06d6\u06d8\u06db\u06e4\u06d8\u06eb\u06e4\u06e4";
                    continue;
                case -823020620:
                    state = "\u06d6\u06da\u06d8\u06d8\u06dc\u06e6\u06e7\u06d8\u06da\u06e5\u06d9\u06db\u06e6\u06e7\u06d8\u06db\u06eb\u06d7\u06e7\u06ec\u06e7\u06e2\u06d9";
                    continue;
                case 252872617:
                    {
                        String branch = "\u06ec\u06e1\u06e4\u06e1\u06d8\u06d8\u06d8\u06e1\u06d8\u06d8\u06e8\u06df\u06dc\u06d8\u06df\u06d9\u06d8\u06e7\u06d9\u06d8\u06d8\u06da\u06d9\u06e5\u06da\u06e4\u06e1\u06db\u06e1\u06d8";
                        while (true) {
                            switch (branch.hashCode() ^ 0xd88ca894) {
                                case -1622102143:
                                    state = "\u06e4\u06e8\u06dc\u06d8\u06e8\u06e8\u06d8\u06d8\u06d8\u06df\u06dc\u06d8\u06d9\u06d8\u06e6\u06dc\u06e4\u06ec";
                                    continue outer;
                                case 374523303:
                                    state = "\u06eb\u06db\u06da\u06e6\u06e1\u06e1\u06d8\u06e7\u06d7\u06d7\u06d7\u06e1\u06e4\u06eb\u06dc\u06d9\u06e4\u06e2\u06e6";
                                    continue outer;
                                case 689985632:
                                    branch = "\u06d8\u06d6\u06e7\u06d8\u06d7\u06e8\u06dc\u06d9\u06da\u06d9\u06e0\u06e8\u06e4\u06e5\u06e7\u06d7";
                                    continue;
                                case 1733777675:
                                    // Null test on delegate that decides whether the forwarding
                                    // case follows.
                                    branch = delegate != null ?
                                            "\u06e1\u06da\u06d8\u06d8\u06dc\u06d6\u06d8\u06e1\u06eb\u06e6\u06dc\u06da\u06e1\u06dc\u06e2\u06d6\u06e0\u06e1\u06d9" :
                                            "\u06e8\u06e0\u06dc\u06d8\u06d6\u06e8\u06e5\u06d8\u06eb\u06dc\u06d6\u06d8\u06d6\u06eb\u06e5\u06e7\u06d8\u06e8";
                                    continue;
                                default:
                                    continue;
                            }
                        }
                    }
                case 612303504:
                    // Copies ad into the local before the null test.
                    delegate = ad;
                    state = "\u06eb\u06d6\u06e7\u06d8\u06e8\u06dc\u06e1\u06ec\u06ec\u06e6\u06e1\u06db\u06eb\u06e2\u06df\u06ec\u06d8\u06ec\u06d6\u06db\u06eb\u06d6\u06db\u06e8\u06e8";
                    continue;
                case 1234040397:
                    // Passes price unchanged; zero or negative values go through as given.
                    delegate.sendWinNotification(price);
                    state = "\u06da\u06e1\u06d6\u06d6\u06df\u06dc\u06d8\u06e1\u06ec\u06e0\u06d6\u06e6\u06d7\u06e1\u06d9\u06e5\u06d8";
                    continue;
                case 1742920156:
                    state = "\u06e2\u06e5\u06db\u06e4\u06e7\u06e5\u06d8\u06e0\u06e1\u06d7\u06e7\u06dc\u06e6\u06e6\u06dc\u06eb\u06db\u06ec\u06d7";
                    continue;
                case 1782876887:
                    return;
                default:
                    continue;
            }
        }
    }

    /**
     * Map form of the win notice; the map reference is passed on as given, without a copy.
     */
    @Override
    public void sendWinNotification(Map<String, Object> map) {
        T delegate = null;
        String state = "\u06db\u06db\u06db\u06d6\u06d7\u06e6\u06e5\u06d7\u06e5\u06d8\u06e0\u06e2\u06dc\u06e5\u06e1\u06e7\u06ec\u06e2\u06e2\u06e6\u06e8\u06d7\u06eb\u06e6\u06d8\u06df\u06d7\u06e5\u06d8";
    outer:
        while (true) {
            switch (state.hashCode() ^ 0x346 ^ 0x76825f43) {
                case -1389021474:
                    {
                        String branch = "\u06e0\u06da\u06dc\u06d8\u06e1\u06d9\u06e8\u06d8\u06ec\u06e0\u06e0\u06e1\u06ec\u06d7\u06d7\u06e0\u06e5\u06d8\u06d7\u06ec\u06e5\u06e5\u06e0\u06e2\u06d8\u06db\u06d9\u06d9\u06e5\u06d6";
                        while (true) {
                            switch (branch.hashCode() ^ 0x96f6b91a) {
                                case -1896131396:
                                    branch = "\u06da\u06e4\u06df\u06d8\u06e2\u06d7\u06d6\u06e1\u06d8\u06dc\u06ec\u06ec\u06eb\u06e8\u06d8";
                                    continue;
                                case -499908146:
                                    state = "\u06eb\u06db\u06e8\u06d7\u06df\u06d9\u06d9\u06e1\u06d8\u06d9\u06e4\u06e6\u06e4\u06e6\u06db";
                                    continue outer;
                                case -285592961:
                                    // Routes on whether delegate is null; that is the only input
                                    // that changes which outer state follows.
                                    branch = delegate != null ?
                                            "\u06e5\u06d9\u06eb\u06d9\u06d9\u06e5\u06d8\u06df\u06e2\u06e7\u06d6\u06da\u06db\u06db\u06d7\u06d7\u06e0\u06e7\u06e1\u06d8\u06db\u06e0\u06e7" :
                                            "\u06db\u06e4\u06e6\u06d8\u06ec\u06da\u06eb\u06d7\u06df\u06e1\u06d8\u06e2\u06d6\u06d8\u06d8\u06ec\u06eb\u06e5\u06ec\u06e4\u06e6\u06d6\u06dc\u06eb\u06dc\u06e4\u06da\u06dc\u06eb";
                                    continue;
                                case 487566947:
                                    state = "\u06e0\u06e5\u06df\u06d6\u06e6\u06e2\u06d6\u06e1\u06d8\u06e5\u06e0\u06da\u06e4\u06d7\u06e8\u06d8\u06eb\u06d9\u06ec";
                                    continue outer;
                                default:
                                    continue;
                            }
                        }
                    }
                case -1060951537:
                    return;
                case -1055908336:
                    // Hands over the caller's map object itself, null included.
                    delegate.sendWinNotification(map);
                    state = "\u06e2\u06da\u06d6\u06d8\u06d8\u06d7\u06d6\u06d8\u06d7\u06e8\u06d7\u06e6\u06e2\u06dc\u06d8\u06d6\u06e0\u06df";
                    continue;
                case -876623721:
                    state = "\u06e4\u06e0\u06e2\u06e1\u06df\u06e4\u06e7\u06d7\u06eb\u06da\u06e4\u06df\u06ec\u06ec\u06dc\u06d8\u06db\u06db\u06e0";
                    continue;
                case 203271669:
                    delegate = ad;
                    state = "\u06dc\u06e0\u06d7\u06d6\u06e1\u06d9\u06e8\u06e6\u06e8\u06d6\u06d7\u06d9\u06e2\u06e1\u06e0\u06d9\u06e0\u06d7\u06d7\u06d9\u06d9\u06e7\u06e7\u06da";
                    continue;
                case 385773448:
                    state = "\u06d6\u06d9\u06dc\u06e8\u06e4\u06da\u06e5\u06d7\u06dc\u06d7\u06e0\u06e6\u06e8\u06d7\u06d7";
                    continue;
                case 1552619828:
                    // Same report name as the int overload, and the same successor state as
                    // another case, so both routes reach the same next step.
                    reportCall("sendWinNotification");
                    state = "\u06e4\u06e0\u06e2\u06e1\u06df\u06e4\u06e7\u06d7\u06eb\u06da\u06e4\u06df\u06ec\u06ec\u06dc\u06d8\u06db\u06db\u06e0";
                    continue;
                case 1729773114:
                    state = "\u06db\u06d9\u06d6\u06d8\u06e1\u06e7\u06d6\u06d9\u06eb\u06dc\u06d8\u06da\u06e8\u06e7\u06e1\u06dc\u06ec\u06e2\u06df\u06e2\u06da\u06e4\u06e8\u06e2\u06df\u06da\u06df\u06ec\u06e6\u06d8";
                    continue;
                default:
                    continue;
            }
        }
    }

    /**
     * Passes a bid eCPM to the held ad; this class keeps no copy of the value.
     */
    @Override
    public void setBidECPM(int ecpm) {
        T delegate = null;
        String state = "\u06e0\u06d8\u06e1\u06d8\u06e1\u06df\u06dc\u06e1\u06d7\u06dc\u06d8\u06d6\u06db\u06e8\u06d8\u06d9\u06d9\u06d8\u06d7\u06e6\u06dc";
    outer:
        while (true) {
            switch (state.hashCode() ^ 0xea ^ 0x264abd1d) {
                case -1921881707:
                    // Reports the call; the state assigned here is shared with another case, which
                    // therefore leads to the same next step.
                    reportCall("setBidECPM");
                    state = "\u06e8\u06e5\u06e5\u06d8\u06ec\u06e8\u06d7\u06e0\u06da\u06d6\u06d6\u06e8\u06d7\u06dc\u06e6\u06d8\u06da\u06e1\u06d8\u06d8\u06e0\u06d8\u06dc\u06d8\u06e5\u06ec\u06e1\u06d8\u06e6\u06ec\u06e4";
                    continue;
                case -1569831208:
                    // Forwards ecpm unchanged, with no range check, so negative or zero values
                    // reach the held ad as given.
                    delegate.setBidECPM(ecpm);
                    state = "\u06ec\u06da\u06e2\u06da\u06eb\u06e0\u06e5\u06ec\u06e6\u06d7\u06e1\u06e2\u06e2\u06da\u06db\u06db\u06e4\u06e6\u06e2\u06d8\u06e5\u06d8\u06d6\u06e4\u06e1";
                    continue;
                case -949979620:
                    return;
                case -524823332:
                    state = "\u06eb\u06ec\u06e6\u06d8\u06df\u06d8\u06df\u06d6\u06db\u06e6\u06d8\u06db\u06e0\u06e6\u06e8\u06ec\u06e6\u06d6\u06dc\u06d8\u06e1\u06dc\u06db\u06d6\u06e7\u06db";
                    continue;
                case -19284440:
                    {
                        String branch = "\u06eb\u06e6\u06eb\u06e7\u06e1\u06d8\u06db\u06e4\u06e5\u06eb\u06db\u06e2\u06e2\u06ec\u06d6\u06d8\u06db\u06e1\u06d8\u06d8\u06da\u06d8\u06dc\u06d9\u06e8\u06df";
                        while (true) {
                            switch (branch.hashCode() ^ 0x567644ad) {
                                case -1984759233:
                                    state = "\u06db\u06e8\u06db\u06e1\u06eb\u06d7\u06df\u06db\u06e7\u06e5\u06da\u06e6\u06d8\u06dc\u06d7\u06db\u06da\u06dc\u06d9\u06da\u06dc\u06d8\u06e0\u06e4\u06df";
                                    continue outer;
                                case -1695855376:
                                    state = "\u06e6\u06e2\u06db\u06dc\u06e2\u06d8\u06d8\u06eb\u06d9\u06e1\u06d8\u06e1\u06e6\u06e7\u06ec\u06eb\u06e6\u06d8\u06e8\u06d9\u06dc";
                                    continue outer;
                                case -1632270075:
                                    // Null test on delegate that decides whether the forwarding
                                    // case is reached.
                                    branch = delegate != null ?
                                            "\u06d7\u06e5\u06e7\u06e4\u06e7\u06e4\u06e6\u06e5\u06e7\u06e0\u06da\u06e6\u06d8\u06e7\u06db" :
                                            "\u06d8\u06df\u06dc\u06d9\u06eb\u06d6\u06d7\u06da\u06e7\u06d6\u06e1\u06e4\u06e4\u06d9\u06e6\u06d7\u06e5\u06d8";
                                    continue;
                                case 985533965:
                                    branch = "\u06e6\u06e1\u06e8\u06d8\u06db\u06d6\u06e1\u06d8\u06e4\u06e6\u06d6\u06d8\u06e2\u06ec\u06e4\u06df\u06df\u06eb";
                                    continue;
                                default:
                                    continue;
                            }
                        }
                    }
                case 395351430:
                    state = "\u06d9\u06dc\u06e7\u06d8\u06e6\u06e4\u06e8\u06d8\u06d9\u06e2\u06d8\u06d7\u06d6\u06e7\u06d9\u06d8\u06e4";
                    continue;
                case 1449614443:
                    state = "\u06e8\u06e5\u06e5\u06d8\u06ec\u06e8\u06d7\u06e0\u06da\u06d6\u06d6\u06e8\u06d7\u06dc\u06e6\u06d8\u06da\u06e1\u06d8\u06d8\u06e0\u06d8\u06dc\u06d8\u06e5\u06ec\u06e1\u06d8\u06e6\u06ec\u06e4";
                    continue;
                case 1526185693:
                    delegate = ad;
                    state = "\u06e4\u06e2\u06e0\u06d7\u06e7\u06e1\u06eb\u06df\u06dc\u06df\u06d8\u06e5\u06d8\u06e0\u06ec\u06d9\u06e1\u06d9\u06d8\u06d8\u06db\u06e0\u06d8\u06d8\u06da\u06ec\u06e8\u06d8\u06db\u06e0\u06eb";
                    continue;
                default:
                    continue;
            }
        }
    }

    // Keeps the caller's listener and registers this object with the underlying ad so confirmations come back here.
    @Override
    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
        // Local copy of ad; the null test decides whether this object gets registered on it.
        T delegate = null;
        String state = "\u06e7\u06d6\u06e0\u06e4\u06eb\u06d8\u06d8\u06da\u06e5\u06da\u06e7\u06d8\u06e1\u06d8\u06d9\u06e7\u06dc\u06d8\u06d9\u06d9\u06e2\u06e1\u06eb\u06e8\u06d8";
    outer:
        while (true) {
            switch (state.hashCode() ^ 0x18a ^ 0xf33ea7af) {
                case -1979394261:
                    // Registers this object, not the caller's listener, so the held ad calls
                    // onDownloadConfirm here, which then reads the stored field.
                    delegate.setDownloadConfirmListener(this);
                    // Same state string as one exit of the inner chooser, so the step after
                    // registration is also reachable straight from that branch.
                    state = "\u06eb\u06eb\u06dc\u06d6\u06e2\u06d8\u06d8\u06d8\u06e7\u06ec\u06e4\u06d9\u06e7\u06e5\u06e8\u06e0";
                    continue;
                case -1817019652:
                    {
                        String branch = "\u06eb\u06e5\u06dc\u06e7\u06df\u06d7\u06d9\u06e7\u06e2\u06e6\u06db\u06d6\u06dc\u06eb\u06e8\u06ec\u06df\u06e2\u06e0\u06e8\u06e2\u06e8\u06db\u06d8\u06df\u06e0";
                        while (true) {
                            switch (branch.hashCode() ^ 0x5cbc3a1d) {
                                case -2114708527:
                                    // Null test on delegate; its outcome picks the next outer
                                    // state, and the registration case can only be reached this
                                    // way.
                                    branch = delegate != null ?
                                            "\u06e6\u06dc\u06d6\u06d8\u06d8\u06e2\u06e4\u06d8\u06db\u06da\u06dc\u06e0\u06df\u06e4\u06eb\u06e4" :
                                            "\u06df\u06da\u06e8\u06d8\u06d8\u06e1\u06d6\u06e7\u06e0\u06e5\u06eb\u06e8\u06e8\u06e1\u06e2\u06e1\u06d8\u06e5\u06e8\u06d9\u06e2\u06e8\u06d6";
                                    continue;
                                case -1382511186:
                                    state = "\u06eb\u06eb\u06dc\u06d6\u06e2\u06d8\u06d8\u06d8\u06e7\u06ec\u06e4\u06d9\u06e7\u06e5\u06e8\u06e0";
                                    continue outer;
                                case -1147017078:
                                    branch = "\u06db\u06e6\u06dc\u06e7\u06e8\u06e0\u06d6\u06e8\u06d8\u06d8\u06df\u06da\u06e7\u06e1\u06d9";
                                    continue;
                                case 1090772889:
                                    state = "\u06da\u06db\u06dc\u06d8\u06e2\u06db\u06e4\u06da\u06e8\u06d6\u06dc\u06e6\u06d8\u06e8\u06d6\u06db\u06e1\u06e1\u06db\u06e1\u06eb\u06d8\u06d8\u06da\u06ec\u06e1\u06d8\u06e6\u06da\u06d7";
                                    continue outer;
                                default:
                                    continue;
                            }
                        }
                    }
                case -1005657239:
                    // Stores the caller's listener as given, null included, which makes
                    // onDownloadConfirm's null test skip the call.
                    this.downloadConfirmListener = listener;
                    state = "\u06e2\u06e2\u06e6\u06d8\u06dc\u06e7\u06ec\u06ec\u06d8\u06da\u06e6\u06d8\u06e7\u06eb\u06d6\u06dc\u06d8";
                    continue;
                case 660682134:
                    state = "\u06d7\u06e6\u06e1\u06e0\u06e1\u06db\u06ec\u06e0\u06e6\u06e2\u06e5\u06e6\u06e0\u06e4\u06ec";
                    continue;
                case 890362666:
                    state = "\u06d9\u06e2\u06eb\u06da\u06e2\u06e4\u06d8\u06e0\u06e4\u06da\u06d8\u06d9\u06db\u06dc\u06e6\u06d8";
                    continue;
                case 1588322597:
                    // The only exit from the loop in this method.
                    return;
                case 1984243512:
                    delegate = ad;
                    state = "\u06eb\u06d7\u06e6\u06e4\u06e7\u06e8\u06d8\u06d9\u06e5\u06df\u06d8\u06eb\u06dc\u06e4\u06d7\u06d7\u06e7\u06e0\u06e1\u06e5\u06eb\u06e6";
                    continue;
                default:
                    continue;
            }
        }
    }
}
