/*
 * Hosts an ad screen whose behaviour comes from a plugin-supplied ACTD delegate. onCreate reads a
 * delegate name and an app id from the launching Intent's extras and asks the plugin POFactory for
 * a matching delegate. It stores that delegate in activityDelegate. The result, back-press,
 * configuration, pause, resume, stop and destroy callbacks each copy that field into a local,
 * null-check it and forward to it. The setContentView overrides place all content in a FrameLayout
 * that buildLayout creates next to a separately tagged notch container. Each method steps through
 * its work with a string state whose hashCode, XORed with constants, selects the next switch case.
 */
package com.qq.e.ads;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.qq.e.comm.managers.SdkManager;
import com.qq.e.comm.managers.plugin.SearchTask;
import com.qq.e.comm.pi.ACTD;
import com.qq.e.comm.pi.POFactory;
import com.qq.e.comm.util.GDTLogger;

/**
 * One instance owns at most one delegate. Within this class activityDelegate is written only in
 * onCreate, and every later callback reads it through a method-local copy.
 */
public class ADActivity extends Activity {

    /**
     * Tag that buildLayout puts on the notch container, so code holding the root view can find
     * that container with findViewWithTag without keeping its own reference.
     */
    public static final String NOTCH_CONTAINER_TAG = "NOTCH_CONTAINER";
    /**
     * Set in onCreate from POFactory.getActivityDelegate, which may return null (that case is
     * logged there). If anything in onCreate throws before that call returns, the field keeps its
     * default null. Protected, so subclasses can read the delegate directly.
     */
    protected ACTD activityDelegate;
    /**
     * FrameLayout that receives whatever is passed to setContentView. buildLayout replaces it with
     * a new instance on every call, so it only ever refers to the container in the most recently
     * installed root.
     */
    private FrameLayout contentContainer;

    /**
     * Builds a vertical root layout holding the notch container and the content container,
     * and installs it as the activity's content view.
     */
    private void buildLayout() {
        String state = "\u06da\u06da\u06e7\u06d6\u06da\u06da\u06d6\u06e2\u06e5\u06d8\u06d9\u06d9\u06e2\u06db\u06e8\u06e6\u06e0\u06df\u06e8";
        // These locals start as null because each is assigned in one switch case and read in a
        // later loop iteration. Java's definite-assignment rule cannot follow values across
        // iterations, so they need a value before the loop.
        LinearLayout.LayoutParams containerParams = null;
        FrameLayout notchContainer = null;
        LinearLayout rootLayout = null;
        while (true) {
            // The switch value is the state string's hashCode XORed with two constants. Each state
            // literal is paired with one case number through this formula, so a literal, a
            // constant or a case label cannot be changed alone without breaking the step sequence.
            switch (state.hashCode() ^ 0xb2 ^ 0xbd8ac8f9) {
                case -2059029304:
                    // The tag lets other code locate this container by value rather than by field,
                    // since buildLayout keeps only contentContainer in a field.
                    notchContainer.setTag(NOTCH_CONTAINER_TAG);
                    state = "\u06e0\u06e0\u06e6\u06e1\u06e0\u06e8\u06d8\u06e5\u06df\u06df\u06dc\u06e7\u06e5\u06e7\u06da\u06d7";
                    continue;
                case -1545961062:
                    // Calls super rather than this.setContentView. All three overrides in this
                    // class call buildLayout, so going through them would re-enter this method
                    // endlessly.
                    super.setContentView(rootLayout);
                    state = "\u06e2\u06d9\u06e1\u06e0\u06dc\u06e6\u06e2\u06db\u06eb\u06d9\u06eb\u06da\u06e6\u06db\u06e0\u06e8\u06db\u06e5\u06e7\u06e7\u06db\u06d8\u06e7\u06d7\u06e0\u06e0\u06e8\u06d8";
                    continue;
                case -1053550353:
                    state = "\u06e7\u06d6\u06e6\u06e4\u06d7\u06d7\u06e0\u06e1\u06e0\u06db\u06e0\u06e0\u06e8\u06d8\u06ec\u06d8\u06dc\u06da\u06e5\u06e4\u06d7\u06d7\u06ec\u06e6\u06d8\u06da\u06e0\u06e2";
                    continue;
                case -525555353:
                    // The notch container becomes a direct child of the vertical root, just like
                    // contentContainer, so the two share the root's height.
                    rootLayout.addView(notchContainer);
                    state = "\u06e8\u06eb\u06d6\u06d8\u06db\u06d6\u06df\u06e0\u06d8\u06e1\u06d8\u06df\u06e6\u06d9\u06e6\u06da\u06e0";
                    continue;
                case -25521885:
                    // A fresh container is made on each call. The old one stays inside the old
                    // root, which super.setContentView replaces, so earlier content is dropped
                    // rather than carried over.
                    contentContainer = new FrameLayout(this);
                    state = "\u06dc\u06da\u06d8\u06d7\u06e8\u06e7\u06d8\u06eb\u06e6\u06d6\u06d8\u06e2\u06e1\u06d6\u06d6\u06ec\u06d6\u06e0\u06df\u06d9\u06e5\u06e5\u06d6\u06d8\u06d9\u06e6\u06e6\u06d8";
                    continue;
                case 34866034:
                    // 1 is LinearLayout.VERTICAL, so the two containers are stacked top to bottom
                    // rather than side by side.
                    rootLayout.setOrientation(1);
                    state = "\u06d9\u06e2\u06e5\u06d8\u06d7\u06e6\u06e5\u06db\u06e7\u06d7\u06e8\u06e6\u06d6\u06d8\u06ec\u06ec\u06e8\u06d8\u06e5\u06d8\u06eb\u06d6\u06ec\u06d9\u06e7\u06db\u06ec\u06dc\u06e1";
                    continue;
                case 786329611:
                    // The root is built in code rather than inflated, so this method depends on no
                    // layout resource of its own.
                    rootLayout = new LinearLayout(this);
                    state = "\u06dc\u06d7\u06d8\u06d8\u06e6\u06db\u06da\u06e5\u06db\u06ec\u06e1\u06da\u06e1\u06d8\u06d8\u06d7\u06ec\u06d6\u06db";
                    continue;
                case 1098504657:
                    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. The notch container spans the
                    // full width but is only as tall as its children, so with no children and no
                    // padding it takes no height.
                    notchContainer.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                    state = "\u06da\u06e2\u06d9\u06eb\u06e7\u06ec\u06e0\u06d6\u06df\u06d8\u06db\u06e4\u06e4\u06e2\u06e1";
                    continue;
                case 1153741561:
                    // Attaching contentContainer to the root is what makes content added by the
                    // setContentView overrides appear. Without this step those views would sit in
                    // a FrameLayout that is never part of the window.
                    rootLayout.addView(contentContainer);
                    state = "\u06e6\u06db\u06d6\u06e4\u06df\u06e6\u06e7\u06da\u06d8\u06da\u06d6\u06d8\u06eb\u06d6\u06e2\u06e7\u06eb\u06e6";
                    continue;
                case 1637327634:
                    // MATCH_PARENT in both directions, so the content area spans the root's width
                    // and asks for all the height the vertical root can give it.
                    containerParams = new LinearLayout.LayoutParams(-1, -1);
                    state = "\u06eb\u06dc\u06d7\u06e7\u06d9\u06eb\u06e8\u06df\u06e6\u06d8\u06d8\u06da\u06e8\u06d8\u06e1\u06e2\u06df\u06e6\u06e6\u06df";
                    continue;
                case 1831983997:
                    // A plain ViewGroup.LayoutParams with MATCH_PARENT for both sizes, so the root
                    // fills the window's content area once super.setContentView installs it.
                    rootLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                    state = "\u06e5\u06e8\u06e6\u06d8\u06dc\u06ec\u06eb\u06e7\u06d8\u06e7\u06d8\u06d9\u06dc\u06e7\u06db\u06e2\u06ec\u06e0\u06ec\u06e1\u06d8\u06e1\u06dc\u06e0";
                    continue;
                case 1960498897:
                    // The container starts empty. The only thing buildLayout does to it besides
                    // sizing and attaching is tagging it.
                    notchContainer = new FrameLayout(this);
                    state = "\u06da\u06d6\u06e2\u06e0\u06df\u06ec\u06ec\u06db\u06e5\u06da\u06dc\u06d6\u06e7\u06ec\u06d6\u06eb\u06ec\u06e7\u06e2\u06e7\u06d9\u06e8\u06d8\u06e8\u06e1\u06e6";
                    continue;
                case 2036385191:
                    return;
                case 2146714244:
                    // Applies the params built in another case. Both that creation and this
                    // assignment must run for the content area to get its MATCH_PARENT size.
                    contentContainer.setLayoutParams(containerParams);
                    state = "\u06dc\u06e1\u06db\u06d9\u06dc\u06e7\u06dc\u06d6\u06e5\u06d8\u06db\u06e1\u06dc\u06d8\u06d6\u06eb\u06e4";
                    continue;
                default:
                    continue;
            }
        }
    }

    /**
     * Passes an activity result both to the framework and, when present, to the delegate, without
     * altering requestCode, resultCode or data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A local snapshot of activityDelegate, so the null test and the forwarded call use one
        // and the same reference.
        ACTD delegate = null;
        String state = "\u06ec\u06e1\u06dc\u06d6\u06d7\u06e8\u06e5\u06d6\u06d6\u06d8\u06ec\u06e7\u06e7\u06d9\u06e6\u06d8\u06df\u06e1\u06e5\u06e1\u06e1\u06d9";
        loop: while (true) {
            // Same dispatch scheme as the other methods: the string's hash, mixed with two
            // constants, picks the case. Only the cases that call methods, copy the field or
            // return have visible effects.
            switch (state.hashCode() ^ 0x53 ^ 0x1b9a4cc8) {
                case -1983331172:
                    state = "\u06ec\u06d6\u06d8\u06ec\u06dc\u06d7\u06e4\u06e0\u06e5\u06d8\u06e0\u06e2\u06e6\u06ec\u06d7\u06e5\u06e2\u06d7\u06d8\u06ec\u06ec\u06e6\u06d8\u06e5\u06d9\u06d9\u06e5\u06da\u06e1\u06d8";
                    continue;
                case -1717931143:
                    return;
                case -1655239800:
                    {
                        // This inner loop turns the null test on delegate into the next outer
                        // state. Its continue loop statements jump back to the outer switch with
                        // that state.
                        String branchState = "\u06e5\u06e4\u06e1\u06dc\u06d9\u06ec\u06e1\u06e0\u06e2\u06e4\u06e7\u06e6\u06d8\u06e4\u06dc\u06e6\u06ec\u06dc\u06d7\u06e7\u06e6\u06dc";
                        while (true) {
                            switch (branchState.hashCode() ^ 0xcc01dab5) {
                                case -1806238946:
                                    state = "\u06d6\u06d7\u06e7\u06e0\u06e6\u06d8\u06eb\u06d8\u06d7\u06eb\u06e8\u06e8\u06da\u06e4\u06e0\u06e0\u06e1\u06e1\u06e6\u06e7\u06da";
                                    continue loop;
                                case -1001437059:
                                    branchState = "\u06d8\u06da\u06db\u06e8\u06e2\u06e0\u06d6\u06d9\u06e2\u06dc\u06e4\u06da\u06d7\u06e5\u06da";
                                    continue;
                                case -612288711:
                                    state = "\u06e4\u06e6\u06e7\u06d9\u06db\u06e6\u06d8\u06d6\u06e1\u06df\u06db\u06da\u06d8\u06e8\u06eb\u06d6";
                                    continue loop;
                                case 2037494700:
                                    // This null test is the method's only data-dependent branch.
                                    // Each of the two literals leads the outer loop to a different
                                    // state.
                                    branchState = delegate != null
                                            ? "\u06df\u06d8\u06e7\u06d8\u06e5\u06e6\u06e1\u06e2\u06da\u06e6\u06e1\u06ec\u06d8\u06e6\u06d6\u06e1\u06eb\u06e2\u06da\u06d7\u06d8"
                                            : "\u06e2\u06d6\u06e4\u06eb\u06d6\u06e2\u06db\u06e5\u06d9\u06db\u06e6\u06d6\u06d8\u06e2\u06e4\u06d8\u06d8\u06d8\u06db\u06e5";
                                    continue;
                                default:
                                    continue;
                            }
                        }
                    }
                case -1029002290:
                    // The delegate gets the three values unchanged, so it can handle results of
                    // activities that were started from this one.
                    delegate.onActivityResult(requestCode, resultCode, data);
                    state = "\u06d6\u06d7\u06e7\u06e0\u06e6\u06d8\u06eb\u06d8\u06d7\u06eb\u06e8\u06e8\u06da\u06e4\u06e0\u06e0\u06e1\u06e1\u06e6\u06e7\u06da";
                    continue;
                case -539406692:
                    // Keeps Activity's own handling of the result, including the dispatch to
                    // fragments that the framework performs there.
                    super.onActivityResult(requestCode, resultCode, data);
                    state = "\u06e0\u06e7\u06d6\u06e6\u06df\u06e5\u06e1\u06e2\u06e8\u06d8\u06e1\u06e4\u06db\u06e7\u06e8\u06e6\u06d8";
                    continue;
                case 34131795:
                    state = "\u06e4\u06dc\u06e1\u06d8\u06ec\u06e7\u06e7\u06d8\u06e1\u06e7\u06e6\u06e1\u06e8\u06df\u06da\u06d8\u06d8";
                    continue;
                case 140437738:
                    state = "\u06e0\u06d8\u06dc\u06e2\u06e1\u06dc\u06e5\u06e5\u06e0\u06e7\u06e0\u06e5\u06d8\u06d6\u06da\u06d9\u06e4\u06df\u06e1\u06d6\u06e1\u06dc\u06e7\u06d7\u06e4";
                    continue;
                case 1210996614:
                    // Copies the field into the local that the inner null test inspects.
                    delegate = activityDelegate;
                    state = "\u06e6\u06db\u06e1\u06eb\u06d6\u06e1\u06d8\u06e5\u06e4\u06e6\u06ec\u06d6\u06d7\u06e6\u06d8\u06e6\u06e7\u06e7\u06dc\u06d6\u06e4\u06d7\u06e7\u06dc\u06dc\u06e1\u06e0\u06ec";
                    continue;
                case 1670517953:
                    state = "\u06d9\u06e2\u06dc\u06eb\u06d7\u06e6\u06e2\u06e2\u06e8\u06e1\u06df\u06dc\u06db\u06e0\u06e8\u06d8\u06e2\u06ec\u06d6\u06eb\u06dc\u06d7\u06d6\u06df\u06dc\u06d8";
                    continue;
                default:
                    continue;
            }
        }
    }

    /**
     * Back presses are routed only to the delegate. Activity.onBackPressed is never called
     * anywhere in this method, so whether back closes the screen is decided by the delegate alone.
     */
    @Override
    public void onBackPressed() {
        // A local copy of the field, tested for null by the inner loop before it is used for the
        // call.
        ACTD delegate = null;
        String state = "\u06dc\u06db\u06d9\u06eb\u06d9\u06df\u06dc\u06e6\u06e8\u06d8\u06db\u06e4\u06e1\u06e7\u06e6\u06e5\u06ec\u06d9\u06e1\u06d8\u06d7\u06eb\u06e0";
        loop: while (true) {
            // The constants here differ from those in every other method, so state literals cannot
            // be moved from one method to another.
            switch (state.hashCode() ^ 0x8f ^ 0x3d711210) {
                case -1755150131:
                    {
                        String branchState = "\u06e5\u06e1\u06dc\u06e0\u06d7\u06d6\u06d8\u06e0\u06e2\u06e4\u06e7\u06e4\u06d7\u06eb\u06d7\u06db\u06da\u06e8\u06dc\u06eb\u06dc\u06d7";
                        while (true) {
                            switch (branchState.hashCode() ^ 0x2ae824e6) {
                                case -1634532504:
                                    branchState = "\u06e7\u06e8\u06e8\u06db\u06da\u06e8\u06e6\u06e0\u06d8\u06e4\u06e8\u06dc\u06e6\u06d8\u06ec\u06d7\u06e4";
                                    continue;
                                case 1582539693:
                                    state = "\u06e7\u06e0\u06eb\u06e1\u06ec\u06e4\u06d6\u06d9\u06d8\u06d8\u06eb\u06d8\u06e5\u06e7\u06e7\u06db";
                                    continue loop;
                                case 1951799216:
                                    // Picks the next outer state from whether delegate is null.
                                    // The two literals lead to different cases of the outer
                                    // switch.
                                    branchState = delegate != null
                                            ? "\u06da\u06e1\u06e5\u06d6\u06d7\u06e6\u06e7\u06da\u06dc\u06d8\u06db\u06d8\u06e0\u06d9\u06e6\u06d8\u06e0\u06db\u06ec\u06db\u06e0\u06e6"
                                            : "\u06d6\u06d8\u06df\u06e2\u06e4\u06df\u06da\u06e2\u06e2\u06eb\u06e6\u06e0\u06e4\u06e5\u06d6\u06d9\u06e7\u06e6\u06d8\u06e0\u06e2\u06d6\u06d8";
                                    continue;
                                case 2105611048:
                                    state = "\u06da\u06e0\u06da\u06e2\u06dc\u06eb\u06df\u06e1\u06e1\u06d8\u06d8\u06d9\u06e2\u06d8\u06dc\u06e7\u06d8";
                                    continue loop;
                                default:
                                    continue;
                            }
                        }
                    }
                case -1325499918:
                    // Because no super call exists in this method, the default back behaviour of
                    // finishing the activity happens only if the delegate performs it.
                    delegate.onBackPressed();
                    state = "\u06da\u06e0\u06da\u06e2\u06dc\u06eb\u06df\u06e1\u06e1\u06d8\u06d8\u06d9\u06e2\u06d8\u06dc\u06e7\u06d8";
                    continue;
                case -1050850980:
                    // Reads the field at call time, so the value set during onCreate is what gets
                    // used.
                    delegate = activityDelegate;
                    state = "\u06df\u06dc\u06e1\u06ec\u06d7\u06e7\u06d6\u06eb\u06d8\u06d8\u06e7\u06e4\u06da\u06e8\u06dc\u06e5\u06d8\u06e6\u06eb\u06e7\u06db\u06e8\u06e8\u06da\u06e5\u06e6\u06dc\u06d6\u06d7";
                    continue;
                case 1370395935:
                    return;
                case 1972482166:
                    state = "\u06da\u06dc\u06d8\u06d8\u06e2\u06e8\u06e4\u06d9\u06d8\u06d6\u06d8\u06ec\u06d6\u06d8\u06df\u06e4\u06d6\u06d8\u06dc\u06e7\u06d8\u06d8";
                    continue;
                default:
                    continue;
            }
        }
    }

    /**
     * Forwards configuration changes that reach this activity to the framework and, when present,
     * to the delegate.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        ACTD delegate = null;
        String state = "\u06da\u06d8\u06e6\u06df\u06d7\u06dc\u06e6\u06d8\u06e5\u06d8\u06d9\u06db\u06e1\u06da\u06d7\u06df\u06da\u06d6\u06e7\u06db\u06d8\u06e4\u06e1\u06ec\u06e8\u06d8";
        loop: while (true) {
            // The state string's hashCode is XORed with two constants to choose the case; the
            // default case only loops again.
            switch (state.hashCode() ^ 0x24c ^ 0x7739f5c0) {
                case -1669577610:
                    // Activity's onConfigurationChanged must be called from any override, or the
                    // framework raises SuperNotCalledException.
                    super.onConfigurationChanged(configuration);
                    state = "\u06e7\u06dc\u06d8\u06db\u06d6\u06e8\u06d8\u06e6\u06e5\u06d9\u06df\u06d8\u06e4\u06d9\u06e5\u06d6\u06d8";
                    continue;
                case -1253241539:
                    return;
                case -32397387:
                    {
                        String branchState = "\u06e0\u06d7\u06db\u06da\u06e2\u06e0\u06eb\u06e6\u06d9\u06df\u06e7\u06da\u06d7\u06e6\u06e2\u06e1\u06e7\u06df\u06e2\u06e6\u06d8";
                        while (true) {
                            switch (branchState.hashCode() ^ 0xcbdfb347) {
                                case -1595610280:
                                    state = "\u06d9\u06d6\u06da\u06dc\u06eb\u06e2\u06df\u06e8\u06e5\u06ec\u06db\u06eb\u06e1\u06da\u06e6\u06d8\u06d9\u06e6\u06d6\u06d8\u06e7\u06df\u06d6";
                                    continue loop;
                                case -621961845:
                                    state = "\u06d7\u06dc\u06e5\u06e4\u06dc\u06db\u06eb\u06e0\u06db\u06ec\u06dc\u06e0\u06d7\u06e0\u06d6\u06d8\u06e1\u06d8\u06e1\u06ec\u06eb";
                                    continue loop;
                                case 360311333:
                                    branchState = "\u06db\u06d8\u06d8\u06e4\u06df\u06ec\u06da\u06d7\u06d7\u06d9\u06e8\u06e5\u06d8\u06da\u06e2\u06d8\u06d8\u06d9\u06e2\u06d6";
                                    continue;
                                case 955416225:
                                    // The null test on the local copy; its outcome sets the outer
                                    // state through the continue loop branches above and below.
                                    branchState = delegate != null
                                            ? "\u06ec\u06d8\u06ec\u06e0\u06e5\u06e8\u06d8\u06db\u06db\u06eb\u06ec\u06e1\u06d8\u06d8\u06d8\u06d6\u06d7\u06e5\u06d6\u06da\u06e1\u06dc\u06d8"
                                            : "\u06e8\u06e2\u06d9\u06d9\u06e6\u06e6\u06da\u06e7\u06e6\u06d8\u06d7\u06dc\u06da\u06e2\u06e8\u06e7\u06d8\u06d9\u06d6\u06dc\u06ec\u06d8\u06d6\u06d8\u06e6\u06eb\u06eb";
                                    continue;
                                default:
                                    continue;
                            }
                        }
                    }
                case 643581086:
                    state = "\u06da\u06e7\u06e5\u06e4\u06ec\u06d8\u06d6\u06e5\u06db\u06e5\u06eb\u06dc\u06e0\u06e2\u06e4\u06d9\u06e0\u06e7\u06da\u06d8\u06d8";
                    continue;
                case 975657985:
                    // The snapshot that both the null test and the delegate call rely on.
                    delegate = activityDelegate;
                    state = "\u06eb\u06e2\u06db\u06e5\u06e8\u06d9\u06e7\u06e8\u06e1\u06db\u06dc\u06d6\u06d8\u06ec\u06e2\u06e6\u06d8";
                    continue;
                case 1941352642:
                    // This callback arrives only for changes the manifest declares the activity
                    // handles itself, in which case the activity is not recreated. Here the
                    // delegate learns the new Configuration.
                    delegate.onConfigurationChanged(configuration);
                    state = "\u06d7\u06dc\u06e5\u06e4\u06dc\u06db\u06eb\u06e0\u06db\u06ec\u06dc\u06e0\u06d7\u06e0\u06d6\u06d8\u06e1\u06d8\u06e1\u06ec\u06eb";
                    continue;
                case 2020613751:
                    state = "\u06da\u06e1\u06e6\u06d8\u06ec\u06e4\u06e2\u06e8\u06dc\u06e6\u06ec\u06eb\u06ec\u06d8\u06e1\u06e7";
                    continue;
                default:
                    continue;
            }
        }
    }

    /**
     * Creates the delegate and runs creation in three steps: onBeforeCreate on the delegate or
     * finish(), then super.onCreate, then onAfterCreate. Delegate creation is guarded by a catch
     * of Throwable, and super.onCreate has its own try/catch.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        // Declared outside the try so that the catch's log message can include it. It is still
        // null if the failure happens before the extras are read.
        String delegateName = null;
        try {
            // The factory comes from the plugin manager held by the SdkManager singleton. Any
            // exception thrown in this chain or later in the try is caught below, and onCreate
            // goes on with whatever activityDelegate then holds.
            POFactory poFactory = SdkManager.getInstance().getPluginManager().getPOFactory();
            String factoryState = "\u06df\u06e0\u06e5\u06d8\u06db\u06e0\u06e4\u06db\u06e1\u06d6\u06e0\u06e4\u06e5\u06ec\u06d6\u06e1\u06d8\u06db\u06db\u06e1\u06d8\u06dc\u06ec\u06e5\u06d8";
            loop: while (true) {
                // The blocks below are nested in this order: factory check, extras check,
                // delegate-name check, app-id check, SDK-initialization check, delegate creation.
                // Every break loop leaves the whole sequence at once and continues after the try.
                switch (factoryState.hashCode() ^ 0x39ff844f) {
                    case -840497374:
                        {
                            Intent intent = getIntent();
                            // Extras are unparcelled with the factory's class loader. Parcelable
                            // or Serializable values whose classes live in the plugin can then be
                            // rebuilt, which the app's default loader may be unable to do.
                            intent.setExtrasClassLoader(poFactory.getClass().getClassLoader());
                            // getExtras returns null when the Intent carries no extras. The null
                            // test on extras below deals with that case before any key is read.
                            Bundle extras = intent.getExtras();
                            String extrasState = "\u06d7\u06e5\u06d9\u06e7\u06e0\u06df\u06eb\u06e2\u06e4\u06d6\u06e6\u06e5\u06d8\u06db\u06d7\u06e1\u06da\u06da";
                            while (true) {
                                switch (extrasState.hashCode() ^ 0x5a319148) {
                                    case -1977878986:
                                        {
                                            // The key naming which delegate the factory should
                                            // build, so whatever starts this activity must put
                                            // this string in the Intent.
                                            delegateName = extras.getString("gdt_activity_delegate_name");
                                            // The app id is only tested for emptiness below; it is
                                            // not passed to the factory or stored anywhere.
                                            String appId = extras.getString("appid");
                                            String nameState = "\u06d7\u06e5\u06d8\u06d8\u06ec\u06dc\u06d9\u06e5\u06dc\u06d6\u06eb\u06e7\u06e5\u06e6\u06d8\u06d8\u06e1\u06e5\u06eb\u06e5\u06d9\u06da\u06e6\u06e8\u06e1\u06d8";
                                            while (true) {
                                                switch (nameState.hashCode() ^ 0x3da3a21e) {
                                                    case -681592217:
                                                        // TextUtils.isEmpty treats null and "" alike, so a
                                                        // missing key and an empty value lead to the same
                                                        // state.
                                                        nameState = !TextUtils.isEmpty(delegateName)
                                                                ? "\u06e4\u06dc\u06eb\u06ec\u06d7\u06e6\u06e2\u06da\u06e8\u06e7\u06d7\u06d8\u06d8\u06e8\u06df\u06dc"
                                                                : "\u06eb\u06da\u06da\u06e8\u06e7\u06d8\u06e0\u06e5\u06d6\u06e0\u06e1\u06e7\u06e0\u06e2\u06df\u06df\u06d9\u06e0\u06dc\u06e7\u06d6\u06e6\u06db\u06e6\u06d8\u06df\u06e2\u06d8";
                                                        continue;
                                                    case -71247917:
                                                        nameState = "\u06db\u06d8\u06d8\u06d8\u06e6\u06d6\u06d6\u06e8\u06d8\u06e2\u06d8\u06d6\u06dc\u06d8\u06e0\u06e0\u06e6\u06d6\u06e8\u06d7\u06ec\u06e1\u06e7\u06d8\u06ec\u06e5\u06d7";
                                                        continue;
                                                    case 895507313:
                                                        // Exits the factory loop, skipping the app-id check,
                                                        // the initialization check and delegate creation on
                                                        // this path.
                                                        break loop;
                                                    case 1912091688:
                                                        {
                                                            String appIdState = "\u06d6\u06e4\u06e6\u06d8\u06ec\u06db\u06dc\u06d8\u06da\u06d9\u06e5\u06e2\u06da\u06dc\u06d8\u06e4\u06e5\u06d7\u06e0\u06e5\u06d9\u06d8\u06dc\u06e6\u06d8\u06d7\u06da\u06e1\u06e6\u06d7\u06eb";
                                                            while (true) {
                                                                switch (appIdState.hashCode() ^ 0xb929e4f3) {
                                                                    case -1621288333:
                                                                        // Leaves the whole factory sequence from inside the
                                                                        // app-id block, so no delegate is requested on this
                                                                        // path.
                                                                        break loop;
                                                                    case -374927647:
                                                                        {
                                                                            String initState = "\u06d6\u06e2\u06db\u06d6\u06e4\u06db\u06e7\u06d9\u06dc\u06dc\u06eb\u06da\u06da\u06e6\u06d8\u06e1\u06d9\u06eb\u06e1\u06eb\u06d8\u06d8\u06e7\u06e0\u06d7";
                                                                            while (true) {
                                                                                switch (initState.hashCode() ^ 0x5368b552) {
                                                                                    case -1682506166:
                                                                                        // Leaves the sequence from the initialization check
                                                                                        // without calling the factory.
                                                                                        break loop;
                                                                                    case -857603572:
                                                                                        {
                                                                                            // Assigns the field and a local in one expression.
                                                                                            // The local drives the null check just below, and
                                                                                            // the field is what every later callback reads.
                                                                                            ACTD createdDelegate = this.activityDelegate = poFactory.getActivityDelegate(delegateName,
                                                                                                    this);
                                                                                            String delegateState = "\u06e6\u06e6\u06e2\u06df\u06e4\u06d6\u06d8\u06df\u06e5\u06d8\u06d8\u06eb\u06eb\u06e5\u06dc\u06d8\u06e8\u06e5\u06e2\u06d7\u06dc\u06e2\u06eb\u06e5\u06d8\u06e1\u06d8\u06eb\u06dc\u06e7\u06d8";
                                                                                            while (true) {
                                                                                                switch (delegateState.hashCode() ^ 0xfa492349) {
                                                                                                case -1900306044:
                                                                                                // getActivityDelegate may return null. That outcome
                                                                                                // is logged rather than thrown, and the field then
                                                                                                // stays null.
                                                                                                delegateState = createdDelegate == null
                                                                                                        ? "\u06d9\u06d7\u06da\u06da\u06da\u06d7\u06e7\u06da\u06da\u06ec\u06e7\u06df\u06e4\u06e7\u06d9\u06e0\u06e5\u06e1\u06d8\u06e8\u06e6\u06dc"
                                                                                                        : "\u06e5\u06d9\u06dc\u06d9\u06e2\u06e1\u06ec\u06e2\u06e0\u06e5\u06e5\u06e8\u06dc\u06e6\u06e6\u06db\u06e1\u06dc";
                                                                                                continue;
                                                                                                case -1729650922:
                                                                                                // The log message includes delegateName, so the name
                                                                                                // that failed to produce a delegate shows up in the
                                                                                                // log.
                                                                                                GDTLogger.e("\u521b\u5efa ADActivity Delegate "
                                                                                                        + delegateName + " \u5931\u8d25");
                                                                                                // This break and the one in the other terminal case
                                                                                                // both exit the switch only; the break loop after it
                                                                                                // then ends the factory sequence.
                                                                                                break;
                                                                                                case -800355731:
                                                                                                delegateState = "\u06e0\u06e0\u06d9\u06e5\u06db\u06e5\u06d8\u06ec\u06e4\u06df\u06e4\u06eb\u06e0\u06e8\u06e2\u06d8\u06dc\u06db\u06e8";
                                                                                                continue;
                                                                                                case 428806081:
                                                                                                break;
                                                                                                default:
                                                                                                continue;
                                                                                                }
                                                                                                // Reached after either terminal case of the switch
                                                                                                // above, and ends the factory loop, moving on past
                                                                                                // the try.
                                                                                                break loop;
                                                                                            }
                                                                                        }
                                                                                    case 13630595:
                                                                                        initState = "\u06d6\u06eb\u06e8\u06d7\u06e5\u06d9\u06dc\u06ec\u06e8\u06d8\u06e1\u06d7\u06e4\u06e5\u06e8\u06e8\u06d7\u06e4\u06e2\u06e4";
                                                                                        continue;
                                                                                    case 2001200700:
                                                                                        // Delegate creation is gated on SdkManager reporting
                                                                                        // that it is initialized, and this is checked fresh
                                                                                        // at this point.
                                                                                        initState = SdkManager.getInstance().isInitialized()
                                                                                                ? "\u06e6\u06e5\u06ec\u06eb\u06d9\u06da\u06e7\u06ec\u06e4\u06d6\u06e6\u06dc\u06d8\u06e5\u06d8\u06e5\u06d8\u06db\u06e2\u06e1\u06d8\u06e8\u06e6\u06dc\u06d8\u06db\u06e4\u06e4"
                                                                                                : "\u06df\u06e1\u06e6\u06eb\u06e8\u06e2\u06d9\u06e5\u06d6\u06d8\u06d8\u06df\u06dc\u06d8\u06d7\u06e0\u06da\u06e7\u06dc\u06d7\u06df\u06ec\u06e0\u06ec\u06d7\u06eb\u06d9\u06df\u06d6\u06d8";
                                                                                        continue;
                                                                                    default:
                                                                                        continue;
                                                                                }
                                                                            }
                                                                        }
                                                                    case -189342420:
                                                                        // App id emptiness, with null and "" treated the
                                                                        // same way, picks the next state of this block.
                                                                        appIdState = TextUtils.isEmpty(appId)
                                                                                ? "\u06e1\u06d8\u06e8\u06d8\u06da\u06ec\u06d6\u06d9\u06e5\u06da\u06da\u06eb\u06e8\u06e1\u06e7\u06e4\u06e8\u06db\u06e2\u06e6\u06e4\u06eb\u06e1\u06e5\u06e0\u06d9\u06eb\u06e0"
                                                                                : "\u06ec\u06d9\u06e8\u06e6\u06e6\u06e0\u06d6\u06ec\u06e8\u06e7\u06e4\u06df\u06e0\u06e2\u06d8\u06df\u06dc\u06d8\u06e7\u06e5\u06e4\u06e7\u06d9\u06dc\u06eb\u06df";
                                                                        continue;
                                                                    case 332767867:
                                                                        appIdState = "\u06e5\u06d7\u06ec\u06d7\u06d7\u06e8\u06e8\u06e7\u06d8\u06d8\u06eb\u06df\u06e8\u06da\u06e7\u06e2\u06e4\u06df\u06db\u06e0\u06db\u06e5\u06d8";
                                                                        continue;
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
                                    case -1496985151:
                                        extrasState = "\u06dc\u06e8\u06eb\u06d9\u06e8\u06e5\u06d8\u06eb\u06d8\u06e0\u06e1\u06eb\u06e5\u06d8\u06e2\u06e2\u06eb\u06e8\u06e5";
                                        continue;
                                    case 826561944:
                                        // Guards against an Intent without extras, because the
                                        // following block calls getString on extras.
                                        extrasState = extras == null
                                                ? "\u06e4\u06e4\u06e1\u06d8\u06eb\u06dc\u06e6\u06d8\u06da\u06e1\u06e5\u06d8\u06eb\u06e7\u06d8\u06d8\u06d7\u06ec\u06e0\u06dc\u06e0\u06e5\u06d8\u06e7\u06e0\u06eb\u06d6\u06d9\u06d6\u06ec\u06e7\u06d7"
                                                : "\u06e6\u06db\u06e2\u06e8\u06d6\u06db\u06e0\u06e2\u06d8\u06eb\u06e6\u06e4\u06d8\u06e2\u06e6\u06e6\u06e1\u06e1\u06d8\u06dc\u06d7\u06dc\u06e6\u06d6\u06e6\u06d8\u06d8\u06d7\u06e5";
                                        continue;
                                    case 1177416593:
                                        // One way out of the extras block that does not read any
                                        // key.
                                        break loop;
                                    default:
                                        continue;
                                }
                            }
                        }
                    case 314238237:
                        factoryState = "\u06d6\u06e0\u06dc\u06e6\u06db\u06e8\u06d8\u06eb\u06e8\u06d9\u06e0\u06d6\u06d6\u06d8\u06d7\u06db\u06d7\u06e6\u06d7\u06e5\u06d8\u06da\u06db\u06dc\u06e7\u06eb\u06e4";
                        continue;
                    case 373245616:
                        // A plain break leaves only this switch. The break after the switch then
                        // ends the factory loop, with the same effect as break loop.
                        break;
                    case 618596408:
                        // The null test on the factory picks whether the Intent and its extras are
                        // read at all.
                        factoryState = poFactory == null
                                ? "\u06e4\u06e6\u06d9\u06e7\u06dc\u06e7\u06d6\u06e1\u06e1\u06d8\u06df\u06db\u06e1\u06d8\u06eb\u06eb\u06df\u06e6\u06d7\u06e6\u06d8"
                                : "\u06d8\u06d8\u06e7\u06d8\u06d9\u06e8\u06e4\u06ec\u06d6\u06d8\u06d8\u06e1\u06e7\u06e6\u06d8\u06d6\u06e7\u06e1\u06d8\u06e4\u06db\u06e6\u06d8\u06da\u06d6\u06e5\u06e6\u06d7\u06e6\u06d8\u06e2\u06e5\u06e5";
                        continue;
                    default:
                        continue;
                }
                break;
            }
        } catch (Throwable e) {
            // Catching Throwable also covers Errors such as NoClassDefFoundError raised while
            // loading or calling plugin code, so they are logged instead of escaping onCreate.
            GDTLogger.e("\u521b\u5efaADActivity Delegate" + delegateName + "\u53d1\u751f\u5f02\u5e38", e);
        }
        // Reads the field rather than any value from the try, because the try can end at any of
        // its exits, or by throwing, with the field set or not.
        ACTD delegate = this.activityDelegate;
        String beforeState = "\u06e8\u06e7\u06e0\u06da\u06e5\u06db\u06da\u06e8\u06e2\u06e1\u06e7\u06e7\u06d8\u06e7\u06eb\u06e8\u06eb\u06e0\u06e7\u06e7\u06e4";
        while (true) {
            switch (beforeState.hashCode() ^ 0x5cd2c64b) {
                case -1241211220:
                    // This null test selects the next state. The two action cases below,
                    // onBeforeCreate and finish(), both end with break, so super.onCreate runs
                    // after whichever of them executed.
                    beforeState = delegate != null
                            ? "\u06e0\u06da\u06da\u06e2\u06e4\u06e1\u06d8\u06e1\u06ec\u06e7\u06e7\u06e7\u06e5\u06da\u06e5\u06d8\u06e1\u06d9\u06dc"
                            : "\u06d9\u06e5\u06e1\u06d8\u06e6\u06db\u06e8\u06d8\u06e4\u06e8\u06e8\u06d8\u06e5\u06e2\u06eb\u06df\u06ec\u06d9\u06d7\u06e8\u06d8\u06d7\u06d9\u06e5\u06d8\u06dc\u06e7\u06d6\u06d8\u06e6\u06d8\u06d8";
                    continue;
                case -1071679705:
                    // The delegate receives the saved-state bundle before the framework's onCreate
                    // has run for this activity.
                    delegate.onBeforeCreate(bundle);
                    break;
                case 128194556:
                    // No delegate could be created: close the activity.
                    try {
                        // finish() only requests that the activity close. super.onCreate below
                        // must still run, because Activity raises SuperNotCalledException if
                        // onCreate skips it.
                        finish();
                        break;
                    } catch (Throwable e) {
                        // Logs a failure of finish() itself; that path also breaks out to
                        // super.onCreate.
                        GDTLogger.e("ADActivity onCreate \u53d1\u751f\u5f02\u5e38", e);
                        break;
                    }
                case 1267091858:
                    beforeState = "\u06e7\u06d8\u06db\u06ec\u06eb\u06d8\u06d6\u06da\u06e6\u06e6\u06e6\u06dc\u06e0\u06d7\u06ec";
                    continue;
                default:
                    continue;
            }
            try {
                // A failure in the framework's onCreate is reported through
                // SearchTask.reportException and logged rather than rethrown, and the after-create
                // step below still runs.
                super.onCreate(bundle);
            } catch (Throwable e) {
                SearchTask.reportException(e, "ADActivity onCreate \u53d1\u751f\u5f02\u5e38");
                GDTLogger.e("ADActivity onCreate \u53d1\u751f\u5f02\u5e38", e);
            }
            // The field is read again here instead of reusing the earlier local.
            ACTD afterDelegate = this.activityDelegate;
            String afterState = "\u06e7\u06e1\u06da\u06e8\u06dc\u06d8\u06d8\u06e8\u06ec\u06d9\u06e0\u06e6\u06e8\u06d8\u06dc\u06dc\u06e5\u06d8\u06ec\u06d7\u06e1\u06d8";
            while (true) {
                switch (afterState.hashCode() ^ 0xf292de11) {
                    case -1354108675:
                        // The null test guarding onAfterCreate; both action cases below break out
                        // of the switch.
                        afterState = afterDelegate != null
                                ? "\u06e4\u06e5\u06d7\u06df\u06e0\u06d6\u06e8\u06df\u06da\u06e7\u06db\u06e6\u06e5\u06e1\u06ec\u06e5\u06db\u06e5\u06d8\u06e2\u06e0\u06d8\u06d8\u06ec\u06df\u06e7"
                                : "\u06d7\u06e1\u06e0\u06d9\u06e1\u06e5\u06d8\u06e8\u06e4\u06d9\u06e8\u06e7\u06dc\u06e2\u06d8\u06e2\u06e7\u06e8\u06d9";
                        continue;
                    case -530851878:
                        afterState = "\u06e0\u06da\u06e1\u06e8\u06e5\u06d6\u06d7\u06e5\u06da\u06d9\u06e8\u06e6\u06eb\u06eb\u06e1\u06d8";
                        continue;
                    case 1366765772:
                        break;
                    case 1969111493:
                        // The second hook, with the same bundle, runs after the framework's
                        // onCreate has returned or failed.
                        afterDelegate.onAfterCreate(bundle);
                        break;
                    default:
                        continue;
                }
                // Ends onCreate after the after-create step, so the loop around the before-create
                // switch never runs super.onCreate a second time.
                return;
            }
        }
    }

    /**
     * Forwards destruction to the framework and, when present, to the delegate.
     */
    @Override
    protected void onDestroy() {
        // Snapshot of the delegate, taken inside the state sequence and used for both the null
        // test and the call.
        ACTD delegate = null;
        String state = "\u06db\u06e2\u06d6\u06d8\u06e4\u06d6\u06eb\u06dc\u06dc\u06d9\u06da\u06e2\u06ec\u06e5\u06e5\u06db";
        loop: while (true) {
            switch (state.hashCode() ^ 0x391 ^ 0x57b64be5) {
                case -1879851208:
                    return;
                case -1227481484:
                    state = "\u06e1\u06d7\u06da\u06d8\u06e6\u06e8\u06e2\u06e5\u06eb\u06e6\u06e0\u06e6\u06d8\u06e0\u06ec\u06e1\u06d8\u06db\u06ec\u06d8";
                    continue;
                case 996494932:
                    {
                        String branchState = "\u06df\u06e6\u06e7\u06eb\u06d8\u06d8\u06e7\u06e1\u06db\u06d8\u06da\u06d7\u06e2\u06e6\u06e5\u06d8";
                        while (true) {
                            switch (branchState.hashCode() ^ 0x97b2f3fe) {
                                case -320974439:
                                    state = "\u06d8\u06da\u06eb\u06e5\u06d9\u06d6\u06d8\u06d9\u06d9\u06d6\u06e8\u06d8\u06df\u06df\u06e1\u06e6\u06d8";
                                    continue loop;
                                case 647552062:
                                    state = "\u06df\u06eb\u06df\u06e7\u06df\u06dc\u06e6\u06e6\u06d8\u06d8\u06db\u06d7\u06e2\u06e6\u06d6\u06e2";
                                    continue loop;
                                case 1307110075:
                                    branchState = "\u06df\u06e4\u06d8\u06d8\u06d7\u06dc\u06e7\u06d8\u06e7\u06e6\u06e4\u06e8\u06e5\u06da\u06e0\u06e5\u06d8";
                                    continue;
                                case 1366990184:
                                    // The null test that selects, through the continue loop
                                    // branches, which outer state follows.
                                    branchState = delegate != null
                                            ? "\u06da\u06e8\u06e4\u06d7\u06df\u06e2\u06e6\u06df\u06eb\u06e1\u06e2\u06db\u06eb\u06dc\u06d9\u06dc\u06d8\u06d7\u06ec\u06d9\u06ec\u06e8\u06d8\u06d8\u06d8\u06eb\u06db\u06e5"
                                            : "\u06d8\u06e2\u06d8\u06d7\u06e7\u06e6\u06dc\u06da\u06d6\u06e6\u06e6\u06d9\u06e4\u06e2";
                                    continue;
                                default:
                                    continue;
                            }
                        }
                    }
                case 1126911058:
                    // Activity requires overrides of onDestroy to call super; otherwise the
                    // framework raises SuperNotCalledException.
                    super.onDestroy();
                    state = "\u06e1\u06e6\u06df\u06e7\u06d9\u06dc\u06d8\u06e4\u06d9\u06e5\u06e5\u06e8\u06e6\u06d9\u06e4\u06e0\u06da\u06dc\u06eb\u06eb\u06e4\u06e8\u06d7\u06e2\u06ec";
                    continue;
                case 1410678249:
                    // The delegate is told the activity is being destroyed. activityDelegate is
                    // not cleared here, so the instance still refers to the delegate afterwards.
                    delegate.onDestroy();
                    state = "\u06d8\u06da\u06eb\u06e5\u06d9\u06d6\u06d8\u06d9\u06d9\u06d6\u06e8\u06d8\u06df\u06df\u06e1\u06e6\u06d8";
                    continue;
                case 1610714421:
                    // Copies the field for the null test in the inner loop.
                    delegate = activityDelegate;
                    state = "\u06e4\u06eb\u06e1\u06d8\u06db\u06e8\u06d7\u06e5\u06e0\u06e1\u06d8\u06e4\u06da\u06d6\u06d8\u06e7\u06dc\u06e7\u06d8\u06e5\u06e6\u06d9\u06d8\u06da\u06df\u06e1\u06e4\u06e2\u06e4\u06d6\u06e8\u06d8";
                    continue;
                default:
                    continue;
            }
        }
    }

    /**
     * Forwards pause to the framework and, when present, to the delegate.
     */
    @Override
    public void onPause() {
        ACTD delegate = null;
        String state = "\u06db\u06df\u06d6\u06d7\u06e7\u06e6\u06d8\u06ec\u06db\u06e6\u06e7\u06eb\u06eb\u06d9\u06e6\u06e1\u06d8";
        loop: while (true) {
            // Case numbers come from the state string's hashCode XORed with this method's own pair
            // of constants.
            switch (state.hashCode() ^ 0x198 ^ 0x38bab482) {
                case -1949925262:
                    state = "\u06e5\u06eb\u06db\u06d9\u06e0\u06dc\u06d8\u06df\u06d7\u06dc\u06e7\u06d6\u06e5\u06e8\u06d6\u06d8\u06d8\u06e8\u06e7\u06d9\u06dc\u06df\u06e8\u06eb\u06da\u06e0\u06dc\u06eb\u06df";
                    continue;
                case -894656766:
                    return;
                case 215289530:
                    {
                        String branchState = "\u06d7\u06da\u06e4\u06dc\u06ec\u06ec\u06d9\u06e2\u06e0\u06df\u06e0\u06e0\u06e5\u06e4\u06d9\u06e2\u06e6\u06eb\u06e0\u06ec\u06db\u06e1\u06e7\u06e5";
                        while (true) {
                            switch (branchState.hashCode() ^ 0x9da1b905) {
                                case -938971035:
                                    // The only data-dependent branch in onPause, a null test on
                                    // the local copy.
                                    branchState = delegate != null
                                            ? "\u06d7\u06e8\u06e7\u06e4\u06e4\u06e8\u06d8\u06e7\u06e5\u06d6\u06df\u06df\u06d8\u06e8\u06d7\u06d9\u06e2\u06e8\u06d9\u06e7\u06d6\u06da"
                                            : "\u06df\u06df\u06e6\u06d9\u06e1\u06e5\u06e7\u06d6\u06e7\u06d8\u06df\u06d6\u06dc\u06d8\u06e5\u06df\u06e6\u06d8";
                                    continue;
                                case 754170675:
                                    state = "\u06d8\u06e2\u06e6\u06e7\u06db\u06db\u06e6\u06eb\u06d8\u06d9\u06df\u06e6\u06dc\u06eb\u06e5\u06e6\u06ec";
                                    continue loop;
                                case 1364896667:
                                    state = "\u06db\u06da\u06dc\u06d8\u06d8\u06e1\u06e5\u06e2\u06d6\u06e7\u06e8\u06ec\u06e7\u06e8\u06e0\u06e1\u06d9\u06e1\u06e7\u06d8\u06e7\u06db\u06df";
                                    continue loop;
                                case 1878157689:
                                    branchState = "\u06e1\u06e8\u06e1\u06d6\u06eb\u06e1\u06da\u06da\u06df\u06d6\u06d9\u06d6\u06e6\u06e0\u06e6\u06d8\u06e5\u06ec\u06df\u06e0\u06e1\u06eb\u06d7\u06d9\u06e4";
                                    continue;
                                default:
                                    continue;
                            }
                        }
                    }
                case 251126816:
                    // The delegate is paused whenever the activity leaves the foreground. This can
                    // be followed by onResume again, not only by onStop.
                    delegate.onPause();
                    state = "\u06d8\u06e2\u06e6\u06e7\u06db\u06db\u06e6\u06eb\u06d8\u06d9\u06df\u06e6\u06dc\u06eb\u06e5\u06e6\u06ec";
                    continue;
                case 600651262:
                    // super.onPause is mandatory for Activity overrides; leaving it out raises
                    // SuperNotCalledException.
                    super.onPause();
                    state = "\u06e4\u06e7\u06ec\u06eb\u06dc\u06eb\u06e0\u06d6\u06e7\u06d8\u06da\u06d7\u06eb\u06db\u06e5\u06d6\u06e8\u06e1\u06dc\u06df\u06dc\u06d8\u06e6\u06e6\u06dc\u06e8\u06e0\u06e6\u06d8";
                    continue;
                case 1123300600:
                    // Reads activityDelegate into the local tested below.
                    delegate = activityDelegate;
                    state = "\u06e5\u06dc\u06d7\u06e6\u06e1\u06e8\u06d8\u06e5\u06e5\u06df\u06d9\u06e5\u06d8\u06e2\u06d6\u06d6\u06eb\u06dc\u06db";
                    continue;
                default:
                    continue;
            }
        }
    }

    /**
     * Forwards resume to the framework and, when present, to the delegate.
     */
    @Override
    protected void onResume() {
        ACTD delegate = null;
        String state = "\u06e4\u06ec\u06e1\u06e2\u06eb\u06e5\u06d8\u06d6\u06dc\u06d8\u06e8\u06db\u06d7\u06e7\u06e4\u06e2\u06e8\u06df\u06e1\u06d8\u06df\u06d8\u06d8\u06eb\u06dc\u06d9";
        loop: while (true) {
            switch (state.hashCode() ^ 0x3dd ^ 0x7872434a) {
                case -352045573:
                    // The local copy that the null test and the delegate call share.
                    delegate = activityDelegate;
                    state = "\u06e1\u06d7\u06e5\u06db\u06eb\u06eb\u06da\u06db\u06e6\u06d8\u06ec\u06db\u06d8\u06d8\u06da\u06e0\u06e7\u06e5\u06d8\u06e1\u06d6\u06d9";
                    continue;
                case -47339341:
                    // Activity requires onResume overrides to call super; the framework checks for
                    // it and throws if it is missing.
                    super.onResume();
                    state = "\u06dc\u06e0\u06d6\u06e7\u06d8\u06df\u06e7\u06d7\u06e4\u06e8\u06df\u06e7\u06e7\u06d9\u06d6\u06d8";
                    continue;
                case 388434441:
                    {
                        String branchState = "\u06e6\u06df\u06d9\u06e8\u06ec\u06d6\u06d8\u06dc\u06da\u06ec\u06e5\u06db\u06da\u06e6\u06d8\u06da\u06da\u06d6\u06d8\u06e1\u06e7\u06e5\u06d8\u06e8\u06dc\u06ec";
                        while (true) {
                            switch (branchState.hashCode() ^ 0x60622c59) {
                                case -1751983769:
                                    state = "\u06e4\u06e7\u06e5\u06e6\u06e5\u06eb\u06e0\u06e5\u06e7\u06d8\u06e1\u06d9\u06e1\u06d8\u06d8\u06e0";
                                    continue loop;
                                case -893261546:
                                    // The null test on the local copy picks which outer state
                                    // comes next.
                                    branchState = delegate != null
                                            ? "\u06df\u06e8\u06e6\u06e8\u06e2\u06e1\u06d7\u06e1\u06e6\u06e4\u06d8\u06e8\u06d8\u06e8\u06e4\u06dc\u06d8\u06e5\u06df\u06e5\u06e0\u06df\u06e4\u06e6\u06e1\u06e0\u06eb\u06e0\u06ec"
                                            : "\u06eb\u06e7\u06e8\u06ec\u06da\u06e0\u06e4\u06d8\u06e2\u06e2\u06d8\u06e1\u06e5\u06e8\u06dc\u06e4\u06e1\u06da\u06d9\u06da\u06e1\u06da\u06db\u06e1\u06d8";
                                    continue;
                                case 1547713539:
                                    branchState = "\u06e5\u06e2\u06e5\u06d8\u06da\u06dc\u06d8\u06eb\u06df\u06d9\u06d9\u06ec\u06d7\u06e1\u06e4\u06d9\u06dc\u06ec\u06e8\u06d8\u06db\u06e4\u06d8";
                                    continue;
                                case 1569289960:
                                    state = "\u06db\u06d9\u06e8\u06d8\u06e2\u06e1\u06ec\u06d7\u06e8\u06dc\u06eb\u06e6\u06da\u06e7\u06d8\u06d7\u06e2\u06e8\u06e2\u06d6\u06eb";
                                    continue loop;
                                default:
                                    continue;
                            }
                        }
                    }
                case 417576002:
                    state = "\u06e0\u06ec\u06db\u06e8\u06df\u06db\u06e6\u06ec\u06e4\u06e2\u06e1\u06e5\u06df\u06e4\u06d6\u06d8";
                    continue;
                case 1655575680:
                    // The delegate hears of every resume, including the first one after creation,
                    // so it sees each resume paired with the onPause that came before it.
                    delegate.onResume();
                    state = "\u06db\u06d9\u06e8\u06d8\u06e2\u06e1\u06ec\u06d7\u06e8\u06dc\u06eb\u06e6\u06da\u06e7\u06d8\u06d7\u06e2\u06e8\u06e2\u06d6\u06eb";
                    continue;
                case 1863481065:
                    return;
                default:
                    continue;
            }
        }
    }

    /**
     * Forwards stop to the framework and, when present, to the delegate.
     */
    @Override
    protected void onStop() {
        ACTD delegate = null;
        String state = "\u06d9\u06d6\u06e8\u06e2\u06e7\u06d7\u06e7\u06d6\u06e8\u06d8\u06d6\u06dc\u06e0\u06e7\u06ec\u06e7\u06da\u06e4\u06e8\u06d8\u06d7\u06da\u06eb\u06dc\u06eb\u06e6\u06d8\u06d7\u06e6\u06e1\u06d8";
        loop: while (true) {
            switch (state.hashCode() ^ 0x2ea ^ 0xb126d428) {
                case -1552693449:
                    // The delegate is told the activity is no longer visible. A later onStart or
                    // onResume can still follow, so this is not teardown.
                    delegate.onStop();
                    state = "\u06e8\u06d7\u06df\u06e6\u06e2\u06d7\u06db\u06db\u06e4\u06d8\u06d6\u06d7\u06e1\u06e6\u06ec\u06d9\u06da\u06d9\u06df\u06e1\u06d8";
                    continue;
                case -1241031423:
                    // Copies the field so that the null test and the call see the same reference.
                    delegate = activityDelegate;
                    state = "\u06d9\u06eb\u06e8\u06eb\u06eb\u06e6\u06d8\u06e8\u06d8\u06d6\u06d8\u06e5\u06db\u06db\u06e7\u06d8\u06df\u06d7\u06ec\u06da";
                    continue;
                case -1026896827:
                    state = "\u06dc\u06e6\u06da\u06e2\u06d8\u06e7\u06db\u06d8\u06e1\u06d8\u06e5\u06d7\u06e2\u06dc\u06d7\u06d7\u06e7\u06e1\u06da\u06d6\u06ec\u06d8";
                    continue;
                case -793947232:
                    {
                        String branchState = "\u06e8\u06e1\u06e0\u06e8\u06df\u06da\u06e0\u06ec\u06d6\u06d8\u06e1\u06d9\u06e1\u06e6\u06df\u06db";
                        while (true) {
                            switch (branchState.hashCode() ^ 0xbadc0d58) {
                                case -1453812440:
                                    state = "\u06e8\u06d7\u06df\u06e6\u06e2\u06d7\u06db\u06db\u06e4\u06d8\u06d6\u06d7\u06e1\u06e6\u06ec\u06d9\u06da\u06d9\u06df\u06e1\u06d8";
                                    continue loop;
                                case -1432493349:
                                    // The null test whose result steers the outer loop through the
                                    // continue loop branches.
                                    branchState = delegate != null
                                            ? "\u06d6\u06d6\u06eb\u06dc\u06e7\u06db\u06ec\u06d8\u06e2\u06d8\u06db\u06e5\u06e1\u06d9\u06e7\u06ec\u06da\u06d8\u06d6\u06d6\u06d6\u06e4\u06ec\u06e7\u06e8\u06e2\u06d7"
                                            : "\u06df\u06db\u06da\u06d6\u06d9\u06da\u06dc\u06df\u06e8\u06d8\u06df\u06d6\u06e4\u06e7\u06e7\u06d8\u06d8\u06d6\u06d9\u06d8\u06d8\u06d6\u06eb\u06eb\u06db\u06d7\u06d6\u06d8";
                                    continue;
                                case -1321460592:
                                    branchState = "\u06df\u06db\u06e1\u06e8\u06e2\u06e6\u06d6\u06e5\u06da\u06eb\u06d6\u06ec\u06d9\u06d7\u06db\u06d6\u06d8";
                                    continue;
                                case 116072954:
                                    state = "\u06da\u06eb\u06e0\u06dc\u06dc\u06e8\u06d8\u06d8\u06d7\u06dc\u06d8\u06e0\u06e0\u06d7\u06ec\u06e8\u06dc\u06da\u06da\u06e5\u06d6\u06df\u06e0\u06e8\u06e8";
                                    continue loop;
                                default:
                                    continue;
                            }
                        }
                    }
                case 759115687:
                    // super.onStop is required for Activity overrides, or the framework raises
                    // SuperNotCalledException.
                    super.onStop();
                    state = "\u06e5\u06d6\u06d8\u06e6\u06da\u06d6\u06d8\u06e0\u06e5\u06e0\u06e8\u06d8\u06e1\u06d8\u06e1\u06d9\u06dc\u06d7\u06d7\u06e8\u06d8";
                    continue;
                case 958136365:
                    return;
                default:
                    continue;
            }
        }
    }

    /**
     * Inflates a layout resource into the content container of a freshly built root, instead of
     * making it the window's root.
     */
    @Override
    public void setContentView(int layoutResId) {
        String state = "\u06dc\u06e1\u06dc\u06e6\u06e2\u06dc\u06d9\u06db\u06e0\u06ec\u06e1\u06e7\u06d8\u06e4\u06e2\u06e7\u06d6\u06da\u06e6";
        while (true) {
            switch (state.hashCode() ^ 0x94 ^ 0x3b72d90e) {
                case -2036726610:
                    state = "\u06db\u06e4\u06db\u06d6\u06d8\u06e6\u06da\u06e7\u06e7\u06ec\u06d9\u06e8\u06ec\u06e2\u06da\u06e5\u06e5\u06da\u06df\u06d7\u06df";
                    continue;
                case -1486167056:
                    // Builds a new root on each call, so a second setContentView replaces the
                    // previous content rather than adding to it.
                    buildLayout();
                    state = "\u06d9\u06e1\u06dc\u06d8\u06e8\u06d6\u06e4\u06e2\u06d6\u06e0\u06eb\u06e5\u06d6\u06e8\u06e7\u06d8\u06d8\u06e8\u06e2\u06df\u06d8\u06e7\u06d8\u06db\u06d9\u06e5\u06d8";
                    continue;
                case -646268820:
                    // With attachToRoot true, the inflated hierarchy is added to contentContainer
                    // and its root gets FrameLayout params from the XML. This relies on
                    // buildLayout having set contentContainer.
                    LayoutInflater.from(this).inflate(layoutResId, contentContainer, true);
                    state = "\u06e0\u06e6\u06d6\u06d8\u06d6\u06e5\u06d8\u06e7\u06e8\u06e4\u06e7\u06e6\u06d8\u06e4\u06da\u06e5\u06d7\u06e5\u06ec\u06d8\u06e7\u06dc\u06e6\u06d7\u06e7\u06db\u06df";
                    continue;
                case 466497225:
                    return;
                case 972156612:
                    state = "\u06e7\u06e1\u06e7\u06d8\u06ec\u06e0\u06d6\u06d8\u06e6\u06d7\u06e5\u06d8\u06e2\u06e4\u06e1\u06d8\u06d9\u06eb\u06da";
                    continue;
                default:
                    continue;
            }
        }
    }

    /**
     * Puts a caller-made view into the content container of a freshly built root.
     */
    @Override
    public void setContentView(View view) {
        String state = "\u06e8\u06d7\u06e2\u06db\u06e8\u06e0\u06e4\u06e4\u06e1\u06d8\u06d8\u06e7\u06e2\u06d8\u06e8\u06df\u06db\u06e6\u06e1\u06d8\u06d8\u06e4\u06ec\u06e8\u06e1\u06e4\u06e6\u06e0\u06dc";
        while (true) {
            switch (state.hashCode() ^ 0x227 ^ 0xfe2cffa4) {
                case -1756419273:
                    return;
                case -374816469:
                    // Rebuilds the root so the view goes into a new, empty content container.
                    buildLayout();
                    state = "\u06db\u06d7\u06e7\u06df\u06e1\u06d8\u06e0\u06e1\u06e5\u06d8\u06dc\u06e4\u06db\u06eb\u06db\u06dc\u06d8";
                    continue;
                case -190546239:
                    state = "\u06e6\u06e5\u06e7\u06e6\u06ec\u06d8\u06e4\u06e8\u06dc\u06d6\u06e7\u06e4\u06d7\u06ec\u06e6\u06d8\u06d9\u06ec\u06da";
                    continue;
                case 1237441656:
                    state = "\u06d6\u06dc\u06d6\u06df\u06da\u06d6\u06d8\u06da\u06eb\u06eb\u06d8\u06d9\u06ec\u06e5\u06d6\u06d7";
                    continue;
                case 1650647587:
                    // Uses the view's own LayoutParams if it has any, otherwise FrameLayout's
                    // default of MATCH_PARENT both ways. A view that already has a parent makes
                    // addView throw IllegalStateException.
                    contentContainer.addView(view);
                    state = "\u06e0\u06e5\u06eb\u06ec\u06e7\u06e7\u06e1\u06db\u06e5\u06eb\u06d8\u06e1\u06e5\u06da\u06d8\u06e5\u06da\u06e4\u06e4\u06e5\u06e2\u06e0\u06e0\u06da";
                    continue;
                default:
                    continue;
            }
        }
    }

    /**
     * Adds a view with explicit layout params to the content container of a freshly built root.
     */
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        String state = "\u06e0\u06dc\u06e2\u06d6\u06d8\u06e5\u06d8\u06e0\u06e4\u06df\u06d6\u06e2\u06d6\u06d8\u06e6\u06eb\u06db\u06e0\u06e1\u06e6\u06d8\u06d9\u06e8\u06df";
        while (true) {
            switch (state.hashCode() ^ 0x36a ^ 0xd033aa45) {
                case -2071267270:
                    state = "\u06da\u06e0\u06db\u06ec\u06d9\u06e7\u06e2\u06d8\u06eb\u06e2\u06e6\u06dc\u06d6\u06dc\u06e2";
                    continue;
                case -1616608921:
                    // A new root is built first, so earlier content is discarded and the view
                    // lands in an empty container.
                    buildLayout();
                    state = "\u06e5\u06e5\u06e8\u06d7\u06d8\u06e1\u06e4\u06da\u06e1\u06d9\u06db\u06e5\u06d8\u06e8\u06e8\u06d6\u06d8\u06dc\u06e2\u06d9";
                    continue;
                case -925070757:
                    state = "\u06df\u06d8\u06e5\u06e1\u06d9\u06d7\u06e7\u06eb\u06d9\u06e6\u06e1\u06d6\u06e1\u06e2\u06e6\u06ec\u06d7\u06d8\u06eb\u06e6\u06da\u06e5\u06da\u06d8\u06e2\u06e0\u06d6";
                    continue;
                case 1415276582:
                    // The params apply inside the FrameLayout, not to the window root. Params that
                    // are not FrameLayout.LayoutParams are converted by FrameLayout, keeping width
                    // and height.
                    contentContainer.addView(view, params);
                    state = "\u06d9\u06d6\u06df\u06e0\u06da\u06e0\u06d7\u06d7\u06da\u06d7\u06e7\u06e5\u06d8\u06e2\u06d6\u06d7\u06dc\u06dc\u06d8\u06e4\u06e6\u06e0\u06e1\u06d8";
                    continue;
                case 1450349000:
                    return;
                case 1891171516:
                    state = "\u06e1\u06eb\u06dc\u06d8\u06e6\u06e7\u06d8\u06e6\u06ec\u06e6\u06d8\u06d9\u06d7\u06e5\u06d8\u06ec\u06df\u06db\u06e0\u06dc\u06e0\u06eb\u06eb\u06eb\u06db\u06e1\u06da\u06e0\u06e5\u06ec";
                    continue;
                default:
                    continue;
            }
        }
    }
}
