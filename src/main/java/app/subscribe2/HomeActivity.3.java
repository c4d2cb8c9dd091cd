package app.subscribe2;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.fennotro.pro.APPApplication;
import com.fennotro.pro.R;

import org.json.JSONArray;
import org.json.JSONObject;

import app.subscribe.SubscribeManager;

import callback.AdCallback;
import callback.ArrayCallback;

import config.ConfigManager;

import theme.ThemeUtil;

import event.EventBusHelper;

/**
 * Hosts the home screen. Its fields are assigned inside onCreate's step loop, so they are only
 * valid once the matching step has run.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener {
    private ViewPager pager;
    private LinearLayout bottomBar;
    private SubscribeManager fragmentAdapter;
    private ConfigManager adHelper;
    private SharedPreferences appPrefs;
    private SharedPreferences adPrefs;
    private SharedPreferences appPrefs2;

    /**
     * Runs its work as a loop over a string token. Each pass runs the one case whose constant
     * equals the token's hash mixed with the two XOR constants, then moves to the next token.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Each step is picked by the hash of the current state token.
        String s = "\u06e2\u06e0\u06df\u06e1\u06ec\u06d9\u06e1\u06e4\u06ec\u06e6\u06d6\u06d7\u06df\u06db\u06dc\u06e6\u06db\u06e8\u06d8\u06df\u06dc\u06d6\u06d8\u06da\u06df\u06e4";
        // These locals are filled by their own steps and copied into the fields by later steps. A
        // copy run before its fill would store null.
        SubscribeManager subscribeManager = null;
        ConfigManager configManager = null;
        // This label lets the inner branch loop jump straight back to choosing the next outer
        // step.
        steps: while (true) {
            // String.hashCode is fixed by the language, so a given token always selects the same
            // case. Editing a token or a XOR constant changes which step runs.
            switch (s.hashCode() ^ 0xea ^ 0xe7b5e84a) {
                // Reads the adHelper field rather than the local, so this step depends on the
                // field already being assigned.
                case -1619816438:
                    // Failures are ignored. On success the JSON is handed back to this activity on
                    // whatever thread the callback runs.
                    adHelper.request("notice", new AdCallback() {
                        @Override
                        public void onFailure(String msg) {
                        }

                        @Override
                        public void onSuccess(JSONObject json) {
                            HomeActivity.this.applyJsonConfig(json);
                        }
                    });
                    s = "\u06e5\u06e4\u06d8\u06e2\u06eb\u06e1\u06d7\u06e6\u06e6\u06d8\u06e8\u06e0\u06d8\u06d7\u06e4\u06e8\u06d8\u06d6\u06db\u06df";
                    continue;
                // Publishes the manager to the field that onDestroy uses for cleanup.
                case -929140212:
                    fragmentAdapter = subscribeManager;
                    s = "\u06e7\u06e8\u06e5\u06d8\u06e7\u06d8\u06d7\u06d6\u06e5\u06d8\u06e4\u06e7\u06e0\u06e4\u06e4\u06e8\u06d8\u06d7\u06d8";
                    continue;
                case -891970287:
                    adHelper = configManager;
                    s = "\u06d8\u06eb\u06d8\u06d8\u06d9\u06db\u06e7\u06e2\u06e6\u06d8\u06d8\u06d9\u06df\u06e8\u06e4\u06e1\u06e4\u06db\u06d6\u06df";
                    continue;
                // This step only advances the token and does no work.
                case -777315386:
                    s = "\u06d9\u06eb\u06df\u06e4\u06d8\u06e0\u06e8\u06d9\u06e2\u06eb\u06d9\u06db\u06e1\u06e7\u06d8\u06e0\u06d9\u06dc\u06d8\u06d7\u06eb\u06d7\u06d9\u06e1\u06e8\u06d8";
                    continue;
                case -399919073:
                    configManager = ConfigManager.getInstance(this);
                    s = "\u06e6\u06d7\u06d9\u06dc\u06dc\u06e6\u06d8\u06e0\u06d6\u06e8\u06d8\u06e2\u06d9\u06dc\u06d8\u06e8\u06d8\u06d6\u06d8\u06e4\u06e8\u06da";
                    continue;
                case -354105207:
                    // Uses the local configManager, so it depends on the getInstance step having
                    // set it.
                    configManager.request("update", new AdCallback() {
                        @Override
                        public void onFailure(String msg) {
                        }

                        @Override
                        public void onSuccess(JSONObject json) {
                            HomeActivity.this.applyJsonState(json);
                        }
                    });
                    s = "\u06db\u06df\u06da\u06d6\u06dc\u06e0\u06df\u06e4\u06da\u06e4\u06e8\u06e8\u06ec\u06eb\u06d8\u06e6\u06da\u06e8\u06d8";
                    continue;
                case -147896674:
                    subscribeManager = SubscribeManager.getInstance(getApplicationContext());
                    s = "\u06e6\u06e1\u06dc\u06df\u06ec\u06db\u06e8\u06d6\u06e7\u06e6\u06d9\u06db\u06e6\u06d7\u06ec\u06e4\u06e1\u06e8";
                    continue;
                // This step only advances the token and does no work.
                case 43244751:
                    s = "\u06dc\u06d6\u06db\u06d6\u06df\u06e4\u06d7\u06d6\u06e5\u06e1\u06e1\u06d8\u06e0\u06df\u06e0\u06d9\u06d6\u06e7\u06d6\u06e4\u06db\u06d8\u06d9\u06e8\u06d8";
                    continue;
                case 80495069:
                    adHelper.request("subscribeManager", new AdCallback() {
                        @Override
                        public void onFailure(String msg) {
                        }

                        @Override
                        public void onSuccess(JSONObject json) {
                            HomeActivity.this.applyUpdate(json);
                        }
                    });
                    s = "\u06e2\u06da\u06e1\u06d8\u06e8\u06ec\u06df\u06e2\u06db\u06e0\u06e7\u06e5\u06d7\u06d9\u06e7\u06db\u06dc\u06e5\u06d9\u06e7\u06d7\u06d6\u06d8\u06df\u06e1\u06dc\u06e0\u06db\u06e0";
                    continue;
                case 114614359:
                    // Uses the local subscribeManager, which must already be set by its
                    // getInstance step or this call fails with a NullPointerException.
                    subscribeManager.requestConfig("searchConfig", new ArrayCallback() {
                        @Override
                        public void onFailure(String msg) {
                        }

                        @Override
                        public void onSuccess(JSONArray ja) {
                            HomeActivity.this.loadConfigs(ja);
                        }
                    });
                    s = "\u06d9\u06d8\u06db\u06e6\u06eb\u06e8\u06d8\u06da\u06db\u06e6\u06d8\u06e7\u06d9\u06d6\u06d6\u06e4\u06e4\u06d9\u06eb\u06d7\u06e4\u06e0\u06e6\u06eb\u06da\u06e1";
                    continue;
                case 174414941:
                    ThemeUtil.setupStatusBar(this);
                    s = "\u06e4\u06e2\u06d6\u06d8\u06e4\u06ec\u06ec\u06e1\u06dc\u06e5\u06d8\u06e7\u06e2\u06d6\u06e4\u06db\u06df\u06e8\u06e1\u06eb\u06da\u06e8\u06d8\u06d8\u06e7\u06da\u06d6\u06d8";
                    continue;
                case 975446020:
                    setContentView(R.layout.activity_home);
                    s = "\u06dc\u06da\u06d7\u06e0\u06d6\u06d6\u06d9\u06da\u06d8\u06e5\u06e1\u06e7\u06e4\u06e5\u06e8\u06e5\u06d6\u06e5\u06d8\u06e5\u06df\u06e5\u06d8";
                    continue;
                // Both of these cases end onCreate. They are the only exits from the loop.
                case 1032636928:
                case 2105328247:
                    return;
                // AppCompatActivity requires super.onCreate before any view or theme work that
                // depends on it.
                case 1033434217:
                    super.onCreate(savedInstanceState);
                    s = "\u06da\u06e6\u06ec\u06e2\u06ec\u06d6\u06d8\u06e5\u06e0\u06ec\u06df\u06eb\u06df\u06df\u06e7\u06d6\u06d8\u06df\u06dc\u06eb\u06df\u06ec\u06e7";
                    continue;
                // Chooses between two outer continuations based on APPApplication.ready, read at
                // the moment this step runs.
                case 1189835106:
                    {
                        String branch = "\u06dc\u06dc\u06e1\u06eb\u06dc\u06e1\u06e6\u06e6\u06d8\u06d8\u06dc\u06ec\u06db\u06dc\u06dc\u06e2\u06e1\u06e2\u06e8\u06e5\u06dc\u06e8\u06e0\u06d7\u06e8\u06d8";
                        // Loops on its own token until one of the cases jumps back to the outer
                        // loop. A token that matches no case here spins forever.
                        while (true) {
                            switch (branch.hashCode() ^ 0x56a402a0) {
                                case -2114253957:
                                    s = "\u06e7\u06e5\u06d7\u06e5\u06e4\u06e6\u06d9\u06da\u06dc\u06e0\u06d6\u06da\u06ec\u06db\u06e5";
                                    continue steps;
                                case -1499764950:
                                    s = "\u06da\u06e5\u06da\u06dc\u06e0\u06e6\u06d8\u06d8\u06e1\u06d8\u06e8\u06db\u06e6\u06d8\u06eb\u06d8\u06df\u06e8\u06e1\u06d7\u06e2\u06ec\u06e5";
                                    continue steps;
                                case -1042861499:
                                    branch = "\u06e4\u06e1\u06e8\u06db\u06e5\u06e5\u06e6\u06df\u06e4\u06e6\u06dc\u06e7\u06e1\u06eb\u06d7\u06e7\u06eb\u06e5";
                                    continue;
                                // Reads the static ready flag once. Its value decides which of the
                                // two outer continuations is taken.
                                case 1598720471:
                                    branch = APPApplication.ready
                                            ? "\u06e0\u06d6\u06d8\u06d8\u06da\u06e8\u06d6\u06da\u06d6\u06e7\u06d8\u06ec\u06e1\u06db\u06dc\u06d8\u06d8\u06d8\u06db\u06d9\u06e6"
                                            : "\u06e2\u06dc\u06d6\u06d6\u06e5\u06e7\u06d8\u06e5\u06e5\u06dc\u06e8\u06e7\u06e8\u06e5\u06d6\u06e1\u06d8\u06ec\u06e2\u06e2";
                                    continue;
                                // A token that matches no case keeps looping without changing. Any
                                // token that is reached must therefore have a case.
                                default:
                                    continue;
                            }
                        }
                    }
                case 1654162448:
                    init();
                    s = "\u06e1\u06da\u06da\u06e5\u06dc\u06e7\u06d8\u06e8\u06d7\u06e8\u06d8\u06e0\u06e1\u06dc\u06d8\u06db\u06eb\u06d7\u06e4";
                    continue;
                case 2096667798:
                    ThemeUtil.applyTheme(this);
                    s = "\u06eb\u06dc\u06e6\u06d8\u06e0\u06db\u06e5\u06d8\u06d8\u06eb\u06e6\u06e5\u06dc\u06e8\u06e4\u06e5\u06e5\u06d8\u06e8\u06d8\u06e5\u06e7\u06e5";
                    continue;
                // As in the inner loop, an unmatched token loops forever and does not fall through
                // to an exit.
                default:
                    continue;
            }
        }
    }

    /**
     * Tears down in token-driven order. The same rule applies: every token reached must hash to a
     * case.
     */
    @Override
    protected void onDestroy() {
        String s = "\u06dc\u06e8\u06e7\u06d8\u06df\u06dc\u06dc\u06e4\u06dc\u06d8\u06e0\u06e8\u06e7\u06d8\u06d6\u06d8\u06e6\u06d8\u06d8\u06e6\u06db";
        while (true) {
            switch (s.hashCode() ^ 0x34f ^ 0xa56cbec0) {
                // Unregistering stops event delivery to an activity that is being destroyed.
                case -1043431554:
                    EventBusHelper.getDefault().unregister(this);
                    s = "\u06d9\u06e1\u06e7\u06d8\u06dc\u06d8\u06e0\u06db\u06df\u06e2\u06d9\u06d6\u06d9\u06d6\u06e0\u06d8\u06d8\u06d7\u06df\u06ec\u06da\u06df\u06eb\u06d8\u06d8\u06e2\u06d7\u06d6\u06d8";
                    continue;
                // Uses the field set in onCreate. If onCreate ended before that step ran, this
                // throws a NullPointerException.
                case -917741194:
                    adHelper.release();
                    s = "\u06e7\u06eb\u06eb\u06e5\u06df\u06da\u06e2\u06e4\u06dc\u06e6\u06d8\u06db\u06d9\u06e0\u06e5\u06eb\u06e8\u06dc";
                    continue;
                case 232329709:
                    s = "\u06d7\u06e4\u06e0\u06e7\u06da\u06e2\u06e8\u06e6\u06d9\u06e6\u06e0\u06e1\u06e7\u06e4\u06eb\u06ec\u06e0\u06dc\u06d8\u06dc\u06e5\u06e2";
                    continue;
                case 794800012:
                    super.onDestroy();
                    s = "\u06e4\u06dc\u06d7\u06eb\u06dc\u06d6\u06ec\u06dc\u06e8\u06db\u06e5\u06d7\u06d9\u06df\u06d6\u06d8\u06d9\u06e8\u06db\u06db\u06eb\u06e4\u06e6\u06d6\u06d8\u06e0\u06d6\u06ec";
                    continue;
                // Uses the field set in onCreate, with the same null risk if the assigning step
                // never ran.
                case 1518944870:
                    fragmentAdapter.clearAndUnregister();
                    s = "\u06db\u06ec\u06db\u06d9\u06dc\u06d8\u06e4\u06e1\u06d6\u06e0\u06df\u06e0\u06ec\u06d7\u06d6\u06eb\u06dc\u06da";
                    continue;
                case 1568122864:
                    return;
                // System.exit(0) ends the whole process. Steps that would follow it in the token
                // order never run.
                case 1621861219:
                    System.exit(0);
                    s = "\u06ec\u06e8\u06e1\u06d8\u06ec\u06d6\u06d6\u06d8\u06e7\u06ec\u06df\u06d8\u06ec\u06d6\u06db\u06e6\u06e8\u06d8\u06e6\u06df\u06e7\u06e7\u06e7\u06e5\u06d8";
                    continue;
                default:
                    continue;
            }
        }
    }

}
