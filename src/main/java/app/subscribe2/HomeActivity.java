/*
 * Runs the app's home screen: it lays out tab pages and a matching bottom bar from saved settings,
 * then reacts to remote configuration, code scans, permission answers and key presses. init fills
 * fragments and guideItems in the same order, so index i names the same tab in the pager, in the
 * bar's children and in updateTabs, and both the pager listener and onClick go through updateTabs
 * to keep the highlighted icon in step. ConfigManager requests keyed "notice", "update",
 * "adSwitch" and "subscribeManager" hand their JSON to applyJsonConfig, applyJsonState, the ad
 * callback and applyUpdate, which show dialogs or store subscription rules. The "dialog"
 * preferences hold per-notice and per-version "don't show again" flags, and currentPage picks the
 * theme row that tints the bar and the dialog buttons. A scan needs camera and storage permission,
 * requested with code 1313, and its result returns under code 1122 to handleScanResult.
 */
package app.subscribe2;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.fennotro.pro.APPApplication;
import com.fennotro.pro.R;
import com.fennotro.pro.Utils.AppInfoUtil;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.common.Constant;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.config.ThemeColors;
import app.main.MainFragment;
import app.main.ShortVideoFragment;
import app.main.TvFragment;
import app.main.UserFragment;
import app.prefs.PrefsUtil;
import app.search.TabPagerAdapter;
import app.subscribe.SubscribeJson;
import app.subscribe.SubscribeManager;
import app.textutil.ScreenUtils;
import app.theme.ThemeUtil;

import app.callback.AdCallback;
import app.callback.ArrayCallback;
import config.ConfigManager;

/**
 * Acts as the click listener for the bottom-bar items that init registers; onClick also handles
 * the scan and search views, telling them apart by view id.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Holds the tab pages; init gives it a TabPagerAdapter over fragments, and showLastPage and
     * onClick move it by index.
     */
    private ViewPager pager;
    /**
     * Parent of the tab buttons; when the bar is shown, child i is the button for guideItems[i].
     */
    private LinearLayout bottomBar;
    /**
     * The SubscribeManager singleton taken in onCreate, kept so onDestroy can call
     * clearAndUnregister on the same instance.
     */
    private SubscribeManager fragmentAdapter;
    /**
     * The ConfigManager singleton from onCreate that serves the keyed config requests and is
     * released in onDestroy.
     */
    private ConfigManager adHelper;
    /**
     * Pages handed to the pager adapter, in the same order as guideItems.
     */
    private ArrayList<Fragment> fragments;
    /**
     * Index-aligned with fragments and with the bar's children; updateTabs reads icons from it and
     * showLastPage uses its size.
     */
    private ArrayList<GuideItem> guideItems;
    /**
     * Theme row index read from the "theme" preference, default 0; it selects
     * ThemeColors.themes[currentPage], whose column 1 tints the selected tab and positive buttons
     * and column 2 the negative buttons.
     */
    private int currentPage;
    private boolean initialized;
    private LinearLayout indicatorLayout;
    /**
     * The "themeSetting" preferences, set in init.
     */
    private SharedPreferences appPrefs;
    private SharedPreferences userPrefs;
    private SharedPreferences adPrefs;
    /**
     * The "setting" preferences, read in init for the tab and bottom-bar switches.
     */
    private SharedPreferences appPrefs2;

    // Stores "notice_<id>" as false in the "dialog" preferences, then calls loadAdSwitch().
    private void onNoticeDismissed(String id, DialogInterface dialog, int which) {
    	// Each pass hashes this token, XORs it with the two constants and runs the matching case;
    	// a case stores the next token and continues, default repeats the switch unchanged, and
    	// only the case that returns ends the loop.
    	String state = "\u06ec\u06d8\u06dc\u06d8\u06db\u06e2\u06e5\u06df\u06eb\u06d6\u06d8\u06db\u06e2\u06e5\u06da\u06eb\u06d6\u06d9\u06d9\u06dc\u06d8\u06dc\u06db\u06d9\u06e1\u06e7\u06da\u06d6\u06e4\u06e2";
    	// Both start null and are filled by their own cases, so the cases that append to key or
    	// write through editor rely on the token sequence reaching the creating cases first.
    	StringBuilder key = null;
    	SharedPreferences.Editor editor = null;
    	while (true) {
    		switch (state.hashCode() ^ 0x2c8 ^ 0xf82c1694) {
    		case -1330222857:
    			// Writing false is what hides the notice later: applyJsonConfig reads
    			// "notice_<id>" with a default of true and returns early once it is false, so id
    			// "42" gives the key "notice_42".
    			editor.putBoolean(key.toString(), false);
    			state = "\u06d9\u06d6\u06d6\u06d6\u06d7\u06d8\u06d8\u06dc\u06eb\u06d6\u06e0\u06d7\u06df\u06e2\u06d9\u06e0";
    			continue;
    		case -1209590531:
    			state = "\u06d9\u06e4\u06e6\u06e6\u06eb\u06ec\u06e7\u06e2\u06df\u06d8\u06e8\u06e8\u06e7\u06e4\u06e8\u06d8\u06df\u06df\u06dc\u06e4\u06d7\u06df\u06dc\u06e6\u06d6\u06d8";
    			continue;
    		case -931847214:
    			// apply() updates the in-memory preferences at once and writes to disk in the
    			// background, so the flag holds for the next read without blocking the click.
    			editor.apply();
    			state = "\u06e4\u06e8\u06e6\u06db\u06e2\u06d8\u06d8\u06e0\u06eb\u06e2\u06d6\u06e0\u06e1\u06dc\u06e2\u06df\u06e8\u06e2\u06e6\u06db\u06db\u06e8\u06e7\u06e4\u06d6";
    			continue;
    		case -471027851:
    			state = "\u06e2\u06e6\u06d6\u06e6\u06e0\u06d8\u06ec\u06d7\u06df\u06e8\u06e4\u06d6\u06e1\u06d8\u06e1\u06d8\u06e1\u06df\u06ec\u06e6\u06df\u06e6\u06d8\u06dc\u06e6\u06d6";
    			continue;
    		case -24572689:
    			state = "\u06db\u06e6\u06dc\u06d8\u06ec\u06e7\u06e1\u06eb\u06e8\u06e2\u06ec\u06e0\u06da\u06e1\u06d8\u06e7\u06d8";
    			continue;
    		case 328208878:
    			// The prefix must match the "notice_" string applyJsonConfig builds, or the stored
    			// flag would never be found.
    			key.append("notice_");
    			state = "\u06db\u06d7\u06e5\u06d8\u06eb\u06e5\u06e0\u06dc\u06e0\u06d6\u06d9\u06d7\u06dc\u06e6\u06eb";
    			continue;
    		case 479013620:
    			key.append(id);
    			state = "\u06e6\u06d8\u06e5\u06d8\u06d7\u06df\u06df\u06e5\u06da\u06e8\u06e8\u06e1\u06e5\u06d6\u06d8\u06d8";
    			continue;
    		case 905035379:
    			return;
    		case 992808687:
    			// The "dialog" file is shared with applyJsonConfig and applyJsonState, which read
    			// these flags; a fresh editor is opened on each call.
    			editor = PrefsUtil.getPrefs(this, "dialog").edit();
    			state = "\u06e7\u06e4\u06d8\u06d8\u06da\u06e5\u06dc\u06d8\u06da\u06e0\u06e1\u06d8\u06ec\u06db\u06d9\u06e1\u06e4\u06e7\u06e8\u06ec\u06e1\u06e7\u06e2\u06e5\u06d8\u06e4\u06e5\u06dc\u06d8";
    			continue;
    		case 1121557841:
    			key = new StringBuilder();
    			state = "\u06db\u06e8\u06e8\u06da\u06db\u06e1\u06d8\u06e4\u06e5\u06e8\u06d8\u06d9\u06e5\u06dc\u06ec\u06e0\u06db\u06d8\u06e1\u06d8\u06d8\u06e4\u06e7\u06ec\u06ec\u06d9\u06d7\u06e4\u06e8\u06db";
    			continue;
    		case 1209255828:
    			state = "\u06ec\u06d8\u06e4\u06dc\u06e0\u06ec\u06e2\u06e1\u06e2\u06d7\u06d7\u06e0\u06e4\u06df\u06dc\u06d8\u06df\u06da\u06e0";
    			continue;
    		case 1505710353:
    			// Starts the "adSwitch" request, so the reward-ad offer can follow the notice's
    			// "don't show again" choice.
    			loadAdSwitch();
    			state = "\u06e1\u06e6\u06e5\u06e4\u06e6\u06da\u06db\u06d8\u06d6\u06d8\u06d8\u06df\u06dc\u06d8\u06eb\u06d9\u06e4\u06e5\u06e1\u06dc\u06e0\u06e1\u06d8\u06eb\u06e4\u06dc\u06d8\u06e0\u06d7\u06e8\u06d8";
    			continue;
    		default:
    			continue;
    		}
    	}
    }

    /**
     * Backs the update dialog's upgrade button: the url comes from the update config and is opened
     * with a VIEW intent.
     */
    private void openUpdateUrl(String url, DialogInterface dialog, int which) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            // Whatever app handles the URI scheme opens it; with none installed, startActivity
            // throws ActivityNotFoundException.
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Duration 0 equals Toast.LENGTH_SHORT; the text tells the user the upgrade could not
            // start.
            Toast.makeText(this, "无法升级", 0).show();
        }
        // Runs on both paths, so pressing upgrade always closes this activity, even when nothing
        // could open the link.
        finish();
    }

    // Does nothing; only steps through its states until it returns.
    private static void onIgnoreClick(DialogInterface dialog, int which) {
    	// Serves as the listener for the notice's "OK" button and the optional update's cancel
    	// button; AlertDialog dismisses itself after any button listener, so no step needs to
    	// close it.
    	String state = "\u06e8\u06d8\u06eb\u06d6\u06e5\u06d6\u06d8\u06d6\u06e4\u06df\u06e1\u06db\u06dc\u06e8\u06e8\u06e6\u06d8";
    	while (true) {
    		// Same token dispatch as the other handlers, with its own constants; none of its cases
    		// touch the dialog or the activity.
    		switch (state.hashCode() ^ 0x1ad ^ 0x1c4b5061) {
    		case -774232893:
    			state = "\u06eb\u06d6\u06d8\u06e4\u06dc\u06da\u06e1\u06dc\u06d8\u06e5\u06e1\u06e8\u06d9\u06e0\u06e2\u06da\u06da\u06e0\u06e7\u06e7\u06d6";
    			continue;
    		case 754263374:
    			return;
    		case 1063028929:
    			state = "\u06ec\u06db\u06ec\u06df\u06e4\u06e8\u06d8\u06d8\u06da\u06d6\u06ec\u06e0\u06d7\u06db\u06dc\u06e1\u06d8\u06db\u06e0\u06e0";
    			continue;
    		default:
    			continue;
    		}
    	}
    }

    // Stores "update_<id>" as false in the "dialog" preferences.
    private void suppressUpdateFor(String id, DialogInterface dialog, int which) {
    	// Backs the optional update's "don't remind for this version" button, with id being the
    	// offered version string.
    	String state = "\u06e1\u06e8\u06eb\u06e7\u06e0\u06e4\u06eb\u06e6\u06e7\u06e2\u06e5\u06e2\u06e2\u06eb\u06e4\u06e6\u06db\u06dc\u06e8\u06d6\u06e6";
    	StringBuilder key = null;
    	SharedPreferences.Editor editor = null;
    	while (true) {
    		// Token dispatch as in onNoticeDismissed: the matching case runs, sets the next token
    		// and loops until the returning case.
    		switch (state.hashCode() ^ 0xd1 ^ 0x6e49ac9c) {
    		case -807423645:
    			// applyJsonState reads "update_<version>" with default true and skips the dialog
    			// once it is false; because the key carries the version, a later version with a
    			// new string, such as "2.1" after "2.0", is offered again.
    			editor.putBoolean(key.toString(), false);
    			state = "\u06d9\u06d8\u06da\u06dc\u06e8\u06e1\u06d8\u06df\u06d6\u06e5\u06d8\u06e6\u06e0\u06ec\u06dc\u06eb\u06d7\u06d9\u06da\u06d8\u06d8\u06d7\u06e6\u06e4\u06e8\u06df\u06e1\u06d8";
    			continue;
    		case -519890497:
    			state = "\u06e2\u06e0\u06e6\u06d8\u06d9\u06ec\u06dc\u06d6\u06e1\u06eb\u06df\u06e1\u06e5\u06e6\u06e4\u06d8\u06e1\u06e1\u06e8\u06d8\u06e0\u06d6\u06da\u06e2\u06e5\u06d8\u06e6\u06e6\u06d6";
    			continue;
    		case -326979959:
    			key = new StringBuilder();
    			state = "\u06dc\u06d7\u06d6\u06ec\u06e2\u06e8\u06e0\u06e1\u06e0\u06dc\u06e0\u06e1\u06e2\u06d8\u06d9\u06d7\u06d8\u06da\u06d9\u06ec\u06e6\u06d8\u06d7\u06eb\u06d8\u06d8";
    			continue;
    		case -219263290:
    			key.append(id);
    			state = "\u06e4\u06e4\u06da\u06d7\u06db\u06e1\u06d8\u06e8\u06df\u06df\u06ec\u06d6\u06e4\u06e1\u06e4\u06d8";
    			continue;
    		case 43411087:
    			// Same "dialog" preference file that applyJsonState checks.
    			editor = PrefsUtil.getPrefs(this, "dialog").edit();
    			state = "\u06dc\u06e4\u06e4\u06da\u06db\u06df\u06df\u06d8\u06d7\u06e6\u06e8\u06e6\u06e2\u06eb\u06d9\u06db\u06df\u06e4\u06e2\u06d7\u06d8\u06db\u06e5\u06d9";
    			continue;
    		case 83923162:
    			state = "\u06e0\u06d8\u06e6\u06d8\u06e7\u06d8\u06d6\u06dc\u06da\u06df\u06e0\u06e1\u06e7\u06d8\u06d8\u06ec\u06e6\u06e4\u06e1\u06d6";
    			continue;
    		case 532698185:
    			// Commits asynchronously; the in-memory value changes at once.
    			editor.apply();
    			state = "\u06da\u06ec\u06d8\u06eb\u06d8\u06e8\u06d6\u06d9\u06ec\u06e5\u06e8\u06d9\u06da\u06e4\u06e1\u06d8\u06ec\u06dc\u06eb";
    			continue;
    		case 557689266:
    			state = "\u06ec\u06e8\u06d6\u06d6\u06e2\u06e6\u06da\u06e4\u06e6\u06d8\u06e4\u06eb\u06e8\u06d8\u06dc\u06e7\u06d8";
    			continue;
    		case 1564553673:
    			key.append("update_");
    			state = "\u06df\u06da\u06d8\u06d8\u06d8\u06d6\u06e1\u06d6\u06e6\u06e7\u06d8\u06e5\u06df\u06e7\u06d9\u06ec\u06df\u06d8\u06e5\u06d8\u06e2\u06d7\u06e5\u06d8";
    			continue;
    		case 1710349911:
    			state = "\u06e4\u06e4\u06e5\u06d8\u06d8\u06e4\u06e6\u06d8\u06e7\u06eb\u06d8\u06d8\u06e2\u06e4\u06dc\u06d8\u06e0\u06e2\u06d7";
    			continue;
    		case 1722283797:
    			return;
    		default:
    			continue;
    		}
    	}
    }

    /**
     * Reached only through onCloseClick, the exit button of a non-optional update dialog, so
     * declining a required update leaves this screen.
     */
    private void onCancelClick(DialogInterface dialog, int which) {
    	String state = "\u06df\u06dc\u06d7\u06d6\u06dc\u06e4\u06d9\u06e4\u06d9\u06df\u06e6\u06e2\u06e2\u06da\u06d8\u06ec\u06e8\u06e0\u06df\u06d8\u06e2\u06db\u06db\u06e0\u06e5\u06db\u06dc";
    	while (true) {
    		switch (state.hashCode() ^ 0x50 ^ 0x370e46b1) {
    		case -2057446001:
    			return;
    		case -1760891315:
    			// Ends this activity; onDestroy then runs its cleanup.
    			finish();
    			state = "\u06e5\u06eb\u06d6\u06df\u06dc\u06e6\u06d8\u06d8\u06e2\u06d8\u06d8\u06d7\u06dc\u06d9\u06e2\u06dc\u06e6\u06ec\u06e8\u06d6\u06e5\u06e6\u06d8\u06e5\u06e5\u06e8\u06d8";
    			continue;
    		case -549526988:
    			state = "\u06df\u06da\u06d6\u06e7\u06d6\u06da\u06d7\u06e6\u06eb\u06df\u06e2\u06ec\u06e8\u06d9\u06d8\u06db\u06e8\u06da\u06ec\u06df\u06db\u06d6\u06e6\u06d7";
    			continue;
    		case -236439013:
    			state = "\u06d6\u06e8\u06e5\u06d8\u06e6\u06d9\u06ec\u06dc\u06e1\u06e1\u06d9\u06e1\u06e0\u06dc\u06d8\u06e4\u06e4\u06e5\u06dc\u06d8";
    			continue;
    		case 1142894147:
    			state = "\u06e0\u06e6\u06e6\u06d8\u06da\u06da\u06e1\u06e7\u06e2\u06e6\u06d8\u06da\u06e8\u06da\u06dc\u06e7\u06e1\u06eb\u06d9\u06d6\u06e5\u06e2\u06d8\u06e6\u06df";
    			continue;
    		default:
    			continue;
    		}
    	}
    }

    /**
     * Static bridge that lets the update dialog's lambda call the private onCancelClick on an
     * explicit activity instance.
     */
    public static void onCloseClick(HomeActivity activity, DialogInterface dialog, int which) {
    	String state = "\u06e7\u06e2\u06d7\u06d7\u06ec\u06d6\u06e7\u06df\u06df\u06da\u06d7\u06e6\u06d8\u06d9\u06eb\u06e7\u06d9\u06d8\u06eb\u06e1\u06e2\u06dc\u06d8\u06e5\u06e8\u06d9";
    	while (true) {
    		switch (state.hashCode() ^ 0x3d1 ^ 0x6403bf2a) {
    		case 273381776:
    			state = "\u06da\u06d7\u06e5\u06df\u06e7\u06e5\u06db\u06d9\u06dc\u06dc\u06e4\u06e0\u06d7\u06ec\u06e5\u06e1\u06e0\u06e6\u06d8\u06e0\u06e1\u06da";
    			continue;
    		case 920336833:
    			return;
    		case 993887882:
    			state = "\u06db\u06e0\u06da\u06d8\u06e5\u06d8\u06df\u06dc\u06eb\u06d8\u06e0\u06e6\u06e7\u06d6\u06eb\u06ec\u06dc\u06da\u06e2\u06e7\u06db\u06d7\u06da\u06db\u06d7\u06ec";
    			continue;
    		case 1190034858:
    			state = "\u06dc\u06e8\u06dc\u06d8\u06d6\u06d9\u06d6\u06d8\u06dc\u06e7\u06e7\u06da\u06ec\u06da\u06d7\u06e1\u06da\u06e2\u06e6\u06db\u06d9\u06e7\u06d8\u06db";
    			continue;
    		case 1727635900:
    			// Forwards the click unchanged; this is its only effect besides stepping through
    			// tokens.
    			activity.onCancelClick(dialog, which);
    			state = "\u06e7\u06e5\u06e7\u06ec\u06e4\u06e5\u06da\u06da\u06db\u06df\u06e5\u06e5\u06d8\u06eb\u06d8\u06e8\u06dc\u06ec\u06da\u06e8\u06db\u06ec";
    			continue;
    		default:
    			continue;
    		}
    	}
    }

    /**
     * Static bridge used by the notice's "don't show again" lambda, which captures the notice id
     * and passes it here.
     */
    public static void onNoticeClick(HomeActivity activity, String id, DialogInterface dialog, int which) {
    	String state = "\u06e5\u06da\u06e4\u06df\u06d8\u06dc\u06db\u06d7\u06e2\u06e0\u06e5\u06e5\u06d8\u06df\u06e8\u06e7";
    	while (true) {
    		switch (state.hashCode() ^ 0x1f0 ^ 0x9100d648) {
    		case -1482760577:
    			// Stores the suppression flag for this id and, through onNoticeDismissed, also
    			// asks for the ad switch.
    			activity.onNoticeDismissed(id, dialog, which);
    			state = "\u06dc\u06d9\u06dc\u06d6\u06ec\u06eb\u06e2\u06e2\u06e8\u06d8\u06d6\u06e5\u06d8\u06df\u06d7\u06d8\u06e6\u06e1\u06df\u06d6\u06e0\u06e8\u06e8\u06e5\u06dc";
    			continue;
    		case 579270224:
    			return;
    		case 744642821:
    			state = "\u06df\u06e6\u06eb\u06e4\u06dc\u06d8\u06e0\u06d6\u06dc\u06e5\u06d8\u06ec\u06df\u06eb\u06d9\u06d6\u06da\u06db\u06e8\u06d9\u06d8\u06d8\u06e7\u06d8\u06e8\u06d8\u06d7\u06e7\u06e0";
    			continue;
    		case 1015217772:
    			state = "\u06e4\u06d6\u06e0\u06e6\u06eb\u06dc\u06d8\u06db\u06da\u06e1\u06d8\u06e1\u06ec\u06d6\u06d8\u06e0\u06ec\u06dc\u06e5\u06dc\u06da\u06eb\u06ec\u06dc\u06e5\u06ec";
    			continue;
    		case 1839349948:
    			state = "\u06d8\u06d7\u06e5\u06e8\u06e1\u06e7\u06eb\u06e6\u06d8\u06df\u06da\u06e1\u06d9\u06d6\u06eb\u06ec\u06e7\u06d8\u06e1\u06d9\u06d9\u06db\u06da\u06e7";
    			continue;
    		case 1975188221:
    			state = "\u06d9\u06dc\u06e4\u06d9\u06e1\u06d8\u06e8\u06e6\u06df\u06d9\u06e6\u06d6\u06e1\u06ec\u06e6";
    			continue;
    		default:
    			continue;
    		}
    	}
    }

    /**
     * Asks the config service for the "adSwitch" entry; the answer arrives later in the callback,
     * which may offer a reward ad.
     */
    public void loadAdSwitch() {
        // The callback runs after the response arrives, by which time init has set pager and
        // guideItems that showLastPage relies on.
        adHelper.request("adSwitch", new AdCallback() {

            public void onNegativeClick(DialogInterface dialog, int which) {
                // The cancel button needs no work of its own: the dialog closes itself after the
                // click.
                dismissDialog(dialog, which);
            }

            public void onNeutralClick(DialogInterface dialog, int which) {
                // The watch button moves to the last page.
                showLastPage(dialog, which);
            }

            // Marks the ad as shown and jumps to the last guide page.
            private void showLastPage(DialogInterface dialog, int which) {
                // Sets the static UserFragment.adShowing flag before the page change.
                UserFragment.adShowing = true;
                // init always appends the UserFragment last, so size-1 is its index: with four
                // tabs it selects page 3, and the page listener highlights it when the page
                // changes.
                pager.setCurrentItem(guideItems.size() - 1);
            }

            private void dismissDialog(DialogInterface dialog, int which) {
            }

            @Override
            public void onFailure(String e) {
                // Builds a message from the failure text; no dialog is shown when the request
                // fails.
                StringBuilder builder = new StringBuilder();
                builder.append("onFailure: 激励广告加载失败！");
                builder.append(e);
            }

            @Override
            public void onSuccess(JSONObject response) {
                // A successful response goes straight to handleResponse.
                handleResponse(response);
            }

            // With reward ads on and none watched today, offers one; watching opens the "me"
            // tab, which loads it.
            public void handleResponse(JSONObject response) {
                // optBoolean yields false when "reward" is absent or not a boolean, so a missing
                // flag shows nothing; APPApplication.sameDayLaunch being true also skips the
                // offer.
                if (!response.optBoolean("reward") || APPApplication.sameDayLaunch) return;
                // HomeActivity.this is needed because a plain this here is the callback object,
                // not a Context.
                AlertDialog dialog = new AlertDialog.Builder(HomeActivity.this).create();
                dialog.setMessage("观看一段激励广告，获得今日免广告特权？");
                // The method references bind to this callback's own onNegativeClick and
                // onNeutralClick.
                dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", this::onNegativeClick);
                dialog.setButton(AlertDialog.BUTTON_NEUTRAL, "观看", this::onNeutralClick);
                dialog.show();
            }
        });
    }

    /**
     * Its steps cover base setup, theme, status bar, layout, init, the two singletons and four
     * config requests; the hash of s picks each step, and two cases return.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Each step is picked by the hash of the current state token.
        String s = "\u06e2\u06e0\u06df\u06e1\u06ec\u06d9\u06e1\u06e4\u06ec\u06e6\u06d6\u06d7\u06df\u06db\u06dc\u06e6\u06db\u06e8\u06d8\u06df\u06dc\u06d6\u06d8\u06da\u06df\u06e4";
        // The singletons are held in locals first and copied into fragmentAdapter and adHelper by
        // separate cases.
        SubscribeManager subscribeManager = null;
        ConfigManager configManager = null;
        steps: while (true) {
            // The hash XORed with both constants selects the case; each case other than the
            // returning ones and default assigns the next token to s and continues.
            switch (s.hashCode() ^ 0xea ^ 0xe7b5e84a) {
                case -1619816438:
                    // Fetches the "notice" entry through the adHelper field, so that field must
                    // already hold the ConfigManager; a failure is ignored and the JSON goes to
                    // applyJsonConfig.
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
                case -929140212:
                    // Kept so onDestroy can call clearAndUnregister on the same instance.
                    fragmentAdapter = subscribeManager;
                    s = "\u06e7\u06e8\u06e5\u06d8\u06e7\u06d8\u06d7\u06d6\u06e5\u06d8\u06e4\u06e7\u06e0\u06e4\u06e4\u06e8\u06d8\u06d7\u06d8";
                    continue;
                case -891970287:
                    // The "notice" and "subscribeManager" requests and loadAdSwitch go through
                    // this field, and onDestroy releases it.
                    adHelper = configManager;
                    s = "\u06d8\u06eb\u06d8\u06d8\u06d9\u06db\u06e7\u06e2\u06e6\u06d8\u06d8\u06d9\u06df\u06e8\u06e4\u06e1\u06e4\u06db\u06d6\u06df";
                    continue;
                case -777315386:
                    s = "\u06d9\u06eb\u06df\u06e4\u06d8\u06e0\u06e8\u06d9\u06e2\u06eb\u06d9\u06db\u06e1\u06e7\u06d8\u06e0\u06d9\u06dc\u06d8\u06d7\u06eb\u06d7\u06d9\u06e1\u06e8\u06d8";
                    continue;
                case -399919073:
                    // Gets the shared ConfigManager, passing this activity.
                    configManager = ConfigManager.getInstance(this);
                    s = "\u06e6\u06d7\u06d9\u06dc\u06dc\u06e6\u06d8\u06e0\u06d6\u06e8\u06d8\u06e2\u06d9\u06dc\u06d8\u06e8\u06d8\u06d6\u06d8\u06e4\u06e8\u06da";
                    continue;
                case -354105207:
                    // The "update" request goes through the local configManager; its result feeds
                    // applyJsonState, and failures are dropped.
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
                    // Passes the application context, so the SubscribeManager singleton is not
                    // handed this activity.
                    subscribeManager = SubscribeManager.getInstance(getApplicationContext());
                    s = "\u06e6\u06e1\u06dc\u06df\u06ec\u06db\u06e8\u06d6\u06e7\u06e6\u06d9\u06db\u06e6\u06d7\u06ec\u06e4\u06e1\u06e8";
                    continue;
                case 43244751:
                    s = "\u06dc\u06d6\u06db\u06d6\u06df\u06e4\u06d7\u06d6\u06e5\u06e1\u06e1\u06d8\u06e0\u06df\u06e0\u06d9\u06d6\u06e7\u06d6\u06e4\u06db\u06d8\u06d9\u06e8\u06d8";
                    continue;
                case 80495069:
                    // This entry carries subscription rules that applyUpdate merges into the
                    // stored subscription info.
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
                    // Loads "searchConfig" as a JSON array through SubscribeManager; loadConfigs
                    // receives it and does nothing further.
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
                    // Applies the status bar setup for this activity.
                    ThemeUtil.setupStatusBar(this);
                    s = "\u06e4\u06e2\u06d6\u06d8\u06e4\u06ec\u06ec\u06e1\u06dc\u06e5\u06d8\u06e7\u06e2\u06d6\u06e4\u06db\u06df\u06e8\u06e1\u06eb\u06da\u06e8\u06d8\u06d8\u06e7\u06da\u06d6\u06d8";
                    continue;
                case 975446020:
                    // The layout must be set before init, which looks up home_viewpager and
                    // home_bottombar_parent with findViewById.
                    setContentView(R.layout.activity_home);
                    s = "\u06dc\u06da\u06d7\u06e0\u06d6\u06d6\u06d9\u06da\u06d8\u06e5\u06e1\u06e7\u06e4\u06e5\u06e8\u06e5\u06d6\u06e5\u06d8\u06e5\u06df\u06e5\u06d8";
                    continue;
                // Either of these two tokens ends onCreate.
                case 1032636928:
                case 2105328247:
                    return;
                case 1033434217:
                    // Activity requires super.onCreate to be called; without it the framework
                    // throws SuperNotCalledException.
                    super.onCreate(savedInstanceState);
                    s = "\u06da\u06e6\u06ec\u06e2\u06ec\u06d6\u06d8\u06e5\u06e0\u06ec\u06df\u06eb\u06df\u06df\u06e7\u06d6\u06d8\u06df\u06dc\u06eb\u06df\u06ec\u06e7";
                    continue;
                case 1189835106:
                    {
                        // Inner dispatch that picks one of two outer continuations from
                        // APPApplication.ready; continue steps returns to the outer loop with the
                        // chosen s.
                        String branch = "\u06dc\u06dc\u06e1\u06eb\u06dc\u06e1\u06e6\u06e6\u06d8\u06d8\u06dc\u06ec\u06db\u06dc\u06dc\u06e2\u06e1\u06e2\u06e8\u06e5\u06dc\u06e8\u06e0\u06d7\u06e8\u06d8";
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
                                case 1598720471:
                                    // The ternary only chooses the next inner token; the flag
                                    // decides which of the two outer assignments below is taken.
                                    branch = APPApplication.ready
                                            ? "\u06e0\u06d6\u06d8\u06d8\u06da\u06e8\u06d6\u06da\u06d6\u06e7\u06d8\u06ec\u06e1\u06db\u06dc\u06d8\u06d8\u06d8\u06db\u06d9\u06e6"
                                            : "\u06e2\u06dc\u06d6\u06d6\u06e5\u06e7\u06d8\u06e5\u06e5\u06dc\u06e8\u06e7\u06e8\u06e5\u06d6\u06e1\u06d8\u06ec\u06e2\u06e2";
                                    continue;
                                default:
                                    continue;
                            }
                        }
                    }
                case 1654162448:
                    // Builds tabs, pager and bottom bar, and needs the content view already in
                    // place.
                    init();
                    s = "\u06e1\u06da\u06da\u06e5\u06dc\u06e7\u06d8\u06e8\u06d7\u06e8\u06d8\u06e0\u06e1\u06dc\u06d8\u06db\u06eb\u06d7\u06e4";
                    continue;
                case 2096667798:
                    // Applies the theme for this activity.
                    ThemeUtil.applyTheme(this);
                    s = "\u06eb\u06dc\u06e6\u06d8\u06e0\u06db\u06e5\u06d8\u06d8\u06eb\u06e6\u06e5\u06dc\u06e8\u06e4\u06e5\u06e5\u06d8\u06e8\u06d8\u06e5\u06e7\u06e5";
                    continue;
                default:
                    continue;
            }
        }
    }

    /**
     * Its token-driven cases unregister from EventBus, release adHelper, clear the
     * SubscribeManager, call super and end the process.
     */
    @Override
    protected void onDestroy() {
        String s = "\u06dc\u06e8\u06e7\u06d8\u06df\u06dc\u06dc\u06e4\u06dc\u06d8\u06e0\u06e8\u06e7\u06d8\u06d6\u06d8\u06e6\u06d8\u06d8\u06e6\u06db";
        while (true) {
            switch (s.hashCode() ^ 0x34f ^ 0xa56cbec0) {
                case -1043431554:
                    // Stops delivery of EventBus events to this activity.
                    EventBus.getDefault().unregister(this);
                    s = "\u06d9\u06e1\u06e7\u06d8\u06dc\u06d8\u06e0\u06db\u06df\u06e2\u06d9\u06d6\u06d9\u06d6\u06e0\u06d8\u06d8\u06d7\u06df\u06ec\u06da\u06df\u06eb\u06d8\u06d8\u06e2\u06d7\u06d6\u06d8";
                    continue;
                case -917741194:
                    // Releases the ConfigManager kept in adHelper.
                    adHelper.release();
                    s = "\u06e7\u06eb\u06eb\u06e5\u06df\u06da\u06e2\u06e4\u06dc\u06e6\u06d8\u06db\u06d9\u06e0\u06e5\u06eb\u06e8\u06dc";
                    continue;
                case 232329709:
                    s = "\u06d7\u06e4\u06e0\u06e7\u06da\u06e2\u06e8\u06e6\u06d9\u06e6\u06e0\u06e1\u06e7\u06e4\u06eb\u06ec\u06e0\u06dc\u06d8\u06dc\u06e5\u06e2";
                    continue;
                case 794800012:
                    // The framework requires super.onDestroy; skipping it makes Activity throw
                    // SuperNotCalledException.
                    super.onDestroy();
                    s = "\u06e4\u06dc\u06d7\u06eb\u06dc\u06d6\u06ec\u06dc\u06e8\u06db\u06e5\u06d7\u06d9\u06df\u06d6\u06d8\u06d9\u06e8\u06db\u06db\u06eb\u06e4\u06e6\u06d6\u06d8\u06e0\u06d6\u06ec";
                    continue;
                case 1518944870:
                    // Clears and unregisters the SubscribeManager instance saved in onCreate.
                    fragmentAdapter.clearAndUnregister();
                    s = "\u06db\u06ec\u06db\u06d9\u06dc\u06d8\u06e4\u06e1\u06d6\u06e0\u06df\u06e0\u06ec\u06d7\u06d6\u06eb\u06dc\u06da";
                    continue;
                case 1568122864:
                    return;
                case 1621861219:
                    // Ends the whole process, not just this activity, and never returns, so
                    // nothing after it in this method runs.
                    System.exit(0);
                    s = "\u06ec\u06e8\u06e1\u06d8\u06ec\u06d6\u06d6\u06d8\u06e7\u06ec\u06df\u06d8\u06ec\u06d6\u06db\u06e6\u06e8\u06d8\u06e6\u06df\u06e7\u06e7\u06e7\u06e5\u06d8";
                    continue;
                default:
                    continue;
            }
        }
    }

    /**
     * True between the first Back press and the timer reset 2000 ms later; written by both the UI
     * thread and the Timer's background thread.
     */
    private boolean backPressedOnce;

    // Back has to be pressed twice within two seconds to leave the activity.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Token-driven like the other handlers; the labelled dispatch switch can be left by break,
        // which falls through to the reset at the loop's end.
        String state = "\u06e1\u06e1\u06e5\u06d6\u06d7\u06e4\u06e6\u06dc\u06d8\u06d8\u06db\u06d9\u06df\u06e0\u06dc\u06d6\u06d8";

        loop: while (true) {
            dispatch: switch (state.hashCode() ^ 0x310 ^ 0x88b9995e) {
                case -1727409231:
                    // Returns true to mark the key as consumed.
                    return true;

                case -1345357735: {
                    state = "\u06e2\u06e8\u06e8\u06d8\u06ec\u06ec\u06dc\u06df\u06e0\u06da\u06e2\u06e1\u06d9\u06d8\u06e8\u06e6\u06d8\u06e4\u06e1\u06ec";
                    continue;
                }

                // Leaves the switch; the token is then reset after it.
                case -666064744:
                    break;

                case -559882371: {
                    // First Back press: tells the user to press again to exit.
                    Toast.makeText(this, "再按一次退出！", Toast.LENGTH_SHORT).show();

                    state = "\u06eb\u06df\u06d6\u06e4\u06e1\u06d6\u06df\u06db\u06d6\u06d8\u06dc\u06d8\u06ec\u06e8\u06e2\u06e1\u06d8\u06e0\u06da\u06e8\u06d8\u06e7\u06e0\u06e8\u06d8";
                    continue;
                }

                case 386947877: {
                    state = "\u06e5\u06dc\u06e8\u06e0\u06db\u06eb\u06ec\u06e1\u06dc\u06da\u06df\u06e7\u06dc\u06e0\u06e8\u06db";
                    continue;
                }

                case 578144827: {
                    // Each first press starts a new Timer; its task clears the flag after 2000 ms
                    // and cancels the timer so its thread ends. A second Back within that window
                    // finishes the activity instead.
                    final Timer resetTimer = new Timer();
                    resetTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            backPressedOnce = false;
                            resetTimer.cancel();
                        }
                    }, 2000);

                    state = "\u06e8\u06e8\u06eb\u06d9\u06e4\u06e0\u06ec\u06e8\u06dc\u06d8\u06d8\u06dc\u06d6\u06d8\u06e4\u06e0\u06e6\u06e8\u06d6\u06d8\u06e6\u06db\u06e5\u06d8\u06e8\u06e4\u06e8\u06d6\u06d9\u06e1\u06d8";
                    continue;
                }

                case 698083656: {
                    String innerState = "\u06dc\u06e0\u06d8\u06d8\u06e4\u06e7\u06df\u06e2\u06d6\u06e8\u06d8\u06ec\u06da\u06eb\u06d8\u06e5\u06e7";

                    while (true) {
                        switch (innerState.hashCode() ^ 0xe1caad1d) {
                            case -245809180: {
                                // Branches on whether the key is Back; the chosen token decides
                                // whether the press counts toward exit.
                                innerState = keyCode == KeyEvent.KEYCODE_BACK
                                        ? "\u06dc\u06e2\u06d7\u06ec\u06e7\u06e6\u06d8\u06e1\u06e8\u06e1\u06d8\u06e6\u06da\u06e5\u06d8\u06ec\u06df\u06e2"
                                        : "\u06df\u06e5\u06e1\u06df\u06e4\u06e7\u06db\u06dc\u06d9\u06ec\u06db\u06e5\u06e2\u06e6\u06d8\u06eb\u06dc\u06e1\u06d8\u06e0\u06d6\u06dc\u06e1\u06e8\u06e1";

                                continue;
                            }

                            case 1456354582: {
                                // break dispatch leaves the outer switch from inside the inner
                                // loop.
                                break dispatch;
                            }

                            case 1711992456: {
                                state = "\u06eb\u06dc\u06e4\u06df\u06e6\u06e6\u06d8\u06da\u06df\u06e5\u06d8\u06e8\u06df\u06d6\u06d8\u06da\u06e0\u06e7\u06df\u06e4\u06e2";
                                continue loop;
                            }

                            case 1969659185: {
                                innerState = "\u06e1\u06e7\u06e8\u06d8\u06ec\u06eb\u06d8\u06d8\u06e2\u06e1\u06d6\u06d7\u06d8\u06d7\u06e7\u06e2\u06d9\u06db\u06e8\u06dc\u06d8\u06e5\u06dc\u06e4\u06e6\u06e6\u06e2\u06e2\u06ec\u06e7";

                                continue;
                            }

                            default: {
                                continue;
                            }
                        }
                    }
                }

                case 726890121: {
                    // Passes the event to the superclass and returns its result.
                    return super.onKeyDown(keyCode, event);
                }

                case 905732536: {
                    // Marks the first press so the next Back within the window is seen.
                    backPressedOnce = true;
                    state = "\u06e6\u06df\u06db\u06d6\u06e8\u06e1\u06d8\u06d7\u06da\u06df\u06e5\u06d9\u06dc\u06d8\u06d6\u06df\u06d6\u06db\u06e6\u06e1\u06d8\u06d8\u06e6\u06eb\u06d7\u06ec\u06d7";
                    continue;
                }

                case 1174818103: {
                    String innerState = "\u06e6\u06df\u06d9\u06e7\u06eb\u06d7\u06d8\u06e7\u06e1\u06d8\u06e7\u06e1\u06d8\u06eb\u06d7\u06eb";

                    while (true) {
                        switch (innerState.hashCode() ^ 0x3aa5574e) {
                            case -763268920: {
                                state = "\u06eb\u06eb\u06e8\u06d8\u06e7\u06e4\u06df\u06dc\u06d6\u06e7\u06e1\u06e5\u06e7\u06e5\u06e2\u06d9\u06e2\u06e0\u06eb\u06d9";
                                continue loop;
                            }

                            case -20565469: {
                                innerState = "\u06e5\u06ec\u06e6\u06d8\u06df\u06e2\u06d6\u06d8\u06dc\u06e1\u06d6\u06e7\u06e8\u06db\u06e6\u06d8\u06d8\u06d7\u06d6\u06e4";
                                continue;
                            }

                            case 797693492: {
                                // Chooses between the two paths depending on backPressedOnce.
                                innerState = backPressedOnce
                                        ? "\u06e4\u06e0\u06eb\u06e6\u06da\u06e6\u06d8\u06e1\u06da\u06df\u06ec\u06ec\u06da\u06d8\u06eb\u06e5\u06e5\u06e6\u06d6\u06d8\u06eb\u06e6\u06e8\u06db\u06d9\u06eb\u06e1\u06eb\u06e1\u06d8"
                                        : "\u06ec\u06e5\u06e0\u06e6\u06e6\u06dc\u06d8\u06e2\u06e5\u06dc\u06e4\u06d9\u06d8\u06e0\u06d7\u06da\u06e1\u06e0\u06dc\u06e1\u06dc\u06d8\u06eb\u06e2\u06d8\u06dc\u06e7\u06d8";

                                continue;
                            }

                            case 1298356492: {
                                state = "\u06dc\u06e4\u06e5\u06d8\u06e0\u06e7\u06db\u06db\u06da\u06e1\u06d6\u06e0\u06da\u06db\u06df\u06da\u06e6\u06dc\u06e1\u06df\u06d8";
                                continue loop;
                            }

                            default: {
                                continue;
                            }
                        }
                    }
                }

                case 1275970030: {
                    // Closes the activity, which leads to onDestroy and System.exit.
                    finish();

                    state = "\u06e4\u06df\u06db\u06dc\u06e5\u06d7\u06e7\u06e0\u06db\u06d8\u06e4\u06eb\u06d9\u06e6\u06e8\u06d8\u06e2\u06db\u06e4\u06e6\u06da\u06dc\u06e6\u06d7\u06e6\u06e5\u06eb\u06d8\u06d8";
                    continue;
                }

                case 2094430175: {
                    state = "\u06e1\u06e6\u06d8\u06d8\u06e0\u06e8\u06dc\u06ec\u06e8\u06e1\u06d9\u06e6\u06d9\u06e4\u06d6\u06df";
                    continue;
                }

                default:
                    continue;
            }
            // Reached only after a break; reassigns state and the loop dispatches again.
            state = "\u06e5\u06ec\u06d6\u06d8\u06d6\u06e5\u06dc\u06d8\u06df\u06e4\u06d6\u06e5\u06df\u06e5\u06da\u06e0\u06e6\u06d8\u06d9\u06d6\u06db\u06df";
        }
    }

    /**
     * Its steps cover a request code test, a fresh permission check, either startScan or a toast,
     * and the super call.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        String state = "\u06dc\u06d6\u06d9\u06e0\u06eb\u06ec\u06df\u06df\u06db\u06ec\u06e7\u06e7\u06d8\u06d6\u06d9";
        loop: while (true) {
            switch (state.hashCode() ^ 0x2d0 ^ 0x770ab8b3) {
                case -1754995065: {
                    state = "\u06e1\u06da\u06e8\u06d8\u06e5\u06da\u06dc\u06ec\u06e6\u06dc\u06d6\u06e1\u06e0\u06e7\u06e8\u06d8\u06eb\u06df\u06dc\u06d8\u06df\u06e7\u06dc\u06d6\u06e0\u06d8\u06e1\u06e5\u06db";
                    continue;
                }

                case -1404410517: {
                    state = "\u06d7\u06e8\u06e6\u06d8\u06e5\u06ec\u06df\u06e5\u06ec\u06e4\u06df\u06d7\u06e8\u06d8\u06d8\u06e7\u06d8\u06e8\u06e1\u06da";
                    continue;
                }

                case -1049656885: {
                    state = "\u06e6\u06e0\u06df\u06d9\u06eb\u06d7\u06e1\u06d8\u06e1\u06d8\u06ec\u06e1\u06dc\u06d9\u06e5\u06da\u06d9\u06ec\u06db\u06e0\u06e0\u06e6\u06e2\u06db\u06df";
                    continue;
                }

                case -1030738004: {
                    String innerState = "\u06e1\u06df\u06ec\u06e2\u06e2\u06db\u06d7\u06e1\u06d8\u06d8\u06e1\u06dc\u06e2\u06dc\u06d7\u06d8\u06d8\u06db\u06ec\u06d6\u06e0\u06d8\u06e0\u06eb\u06d6\u06d9";

                    while (true) {
                        switch (innerState.hashCode() ^ 0x53474c30) {
                            case -1638794350: {
                                innerState = "\u06e5\u06e8\u06e1\u06d6\u06e7\u06e5\u06d8\u06d8\u06e1\u06e0\u06e8\u06e2\u06dc\u06d8\u06e1\u06d8\u06e2\u06eb\u06d8\u06d8\u06e2\u06e2\u06e0\u06d7\u06e6\u06d8";

                                continue;
                            }

                            case 451290756: {
                                state = "\u06dc\u06e8\u06df\u06d8\u06df\u06d9\u06d9\u06df\u06db\u06d6\u06eb\u06e8\u06d8\u06e6\u06d7\u06dc\u06e8\u06e1\u06e1\u06e5\u06da\u06da\u06dc\u06e1\u06e6\u06e8\u06d8\u06e4";
                                continue loop;
                            }

                            case 784597306: {
                                state = "\u06d6\u06da\u06d8\u06d8\u06ec\u06ec\u06ec\u06e2\u06db\u06e8\u06d8\u06dc\u06d9\u06dc\u06e4\u06d7\u06dc\u06d8\u06e4\u06eb\u06dc\u06d8\u06d6\u06dc\u06e8\u06dc\u06d7\u06db\u06e7\u06e7\u06e1";
                                continue loop;
                            }

                            case 1465396688: {
                                // 1313 is the code onClick passes to requestPermissions, so this
                                // test separates the scan request from any other.
                                innerState = requestCode != 1313
                                        ? "\u06e8\u06dc\u06db\u06e2\u06da\u06e5\u06d8\u06d6\u06e7\u06d6\u06e2\u06d6\u06d8\u06d7\u06df\u06dc\u06d8\u06eb\u06dc\u06e1\u06d8\u06e6\u06e8\u06e1"
                                        : "\u06eb\u06d6\u06d8\u06df\u06e1\u06e6\u06d8\u06df\u06e1\u06dc\u06d8\u06e5\u06e8\u06e8\u06d9\u06e1\u06dc\u06d8";

                                continue;
                            }

                            default: {
                                continue;
                            }
                        }
                    }
                }

                case -390298304: {
                    // Permissions are now in place, so the scanner can start.
                    startScan();
                    state = "\u06db\u06e5\u06db\u06e1\u06e2\u06e6\u06d8\u06d7\u06eb\u06e1\u06d8\u06e8\u06eb\u06e2\u06ec\u06e1\u06d7\u06dc\u06e7\u06dc\u06d8";
                    continue;
                }

                case -380052390:
                case 2058798371: {
                    state = "\u06d9\u06d7\u06d8\u06e4\u06e1\u06db\u06d6\u06df\u06e6\u06d7\u06e6\u06e0\u06df\u06e7\u06e6\u06d8";
                    continue;
                }

                case 103114033: {
                    return;
                }

                case 575930576: {
                    state = "\u06da\u06d7\u06ec\u06eb\u06e0\u06e4\u06eb\u06d8\u06d7\u06e7\u06e0\u06e8\u06e2\u06dc\u06eb\u06ec\u06e6\u06d8\u06d8\u06d8\u06e5\u06db\u06e1\u06db\u06e6";
                    continue;
                }

                case 1497396804: {
                    // FragmentActivity's implementation forwards results to fragments that made
                    // requests.
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

                    state = "\u06e6\u06dc\u06e5\u06db\u06df\u06e2\u06dc\u06da\u06ec\u06d7\u06e6\u06d6\u06d8\u06d8\u06dc\u06e5\u06db\u06eb\u06eb\u06e5\u06e4\u06d8";
                    continue;
                }

                case 2060372992: {
                    String innerState = "\u06e4\u06e5\u06d7\u06e2\u06dc\u06dc\u06d8\u06e7\u06da\u06e1\u06d8\u06e1\u06e8\u06e1\u06e7\u06e4\u06dc\u06d8";

                    while (true) {
                        switch (innerState.hashCode() ^ 0x192793cc) {
                            case -1488656773: {
                                innerState = "\u06d7\u06df\u06e6\u06d8\u06d6\u06da\u06eb\u06dc\u06d8\u06e4\u06d7\u06d7\u06df\u06e0\u06d8\u06e1\u06d8\u06e0\u06dc\u06eb\u06e5\u06ec\u06e7";
                                continue;
                            }

                            case -1020157561: {
                                state = "\u06e2\u06e4\u06d8\u06e4\u06dc\u06d8\u06e7\u06eb\u06e2\u06e7\u06eb\u06d6\u06d8\u06e8\u06e2\u06e1\u06d8\u06e5\u06df";
                                continue loop;
                            }

                            case 660016264: {
                                state = "\u06ec\u06e4\u06e4\u06dc\u06e0\u06e1\u06d6\u06d7\u06e0\u06eb\u06dc\u06e8\u06df\u06d7\u06e4";
                                continue loop;
                            }

                            case 1252803537: {
                                // Rechecks the permissions through checkPermissions instead of
                                // reading grantResults, so the current grant state decides.
                                innerState = checkPermissions()
                                        ? "\u06d8\u06ec\u06e8\u06e6\u06dc\u06d8\u06db\u06e8\u06d6\u06d8\u06e2\u06e2\u06d7\u06d9\u06e1\u06e7\u06dc\u06d8\u06d8"
                                        : "\u06d6\u06d6\u06d9\u06da\u06e8\u06e4\u06ec\u06eb\u06ec\u06e5\u06e5\u06e7\u06d8\u06da\u06dc\u06db\u06e2\u06e1\u06e2";

                                continue;
                            }

                            default: {
                                continue;
                            }
                        }
                    }
                }

                case 2086099430: {
                    // Shown when the scan lacks permission; no scan starts.
                    Toast.makeText(this, "扫码功能权限不足！", Toast.LENGTH_SHORT).show();
                    state = "\u06d9\u06d7\u06d8\u06e4\u06e1\u06db\u06d6\u06df\u06e6\u06d7\u06e6\u06e0\u06df\u06e7\u06e6\u06d8";
                    continue;
                }

                default:
                    continue;
            }
        }
    }

    // Only the selected tab shows its second icon, tinted with the theme colour.
    public void updateTabs(int targetIndex) {
        // Precondition: bottomBar holds one child per guideItems entry in the same order, as init
        // builds it, so child o and guideItems[o] name the same tab.
        for (int o = 0; o < bottomBar.getChildCount(); o++) {
            ImageView bottomBarIcon = (ImageView) bottomBar.getChildAt(o).findViewById(R.id.item_buttombar_image);
            if (o != targetIndex) {
                // getCode is the "off" drawable from init, such as bottombar_home_off; clearing
                // the tint removes any colour left from an earlier selection.
                bottomBarIcon.setBackgroundResource(guideItems.get(o).getCode());
                bottomBarIcon.setBackgroundTintList(null);
            } else {
                // getExtra is the "on" drawable, tinted with column 1 of the current theme row.
                bottomBarIcon.setBackgroundResource(guideItems.get(o).getExtra());
                // The cast to Integer takes the colour from the theme table entry.
                bottomBarIcon.setBackgroundTintList(ColorStateList.valueOf((Integer) ThemeColors.themes[currentPage][1]));
            }
        }
    }

    // The notice: shown until "don't show again" stores notice_<id>; a "post" of n ms keeps it
    // open with a countdown on its button.
    public void applyJsonConfig(JSONObject config) {
        try {
            // getString throws JSONException when "id" is missing, which the catch below turns
            // into no dialog.
            String id = config.getString("id");
            // A missing "visible" reads as false; the flag lookup defaults to true, so a notice is
            // shown until onNoticeDismissed stores false for its id.
            if (!config.optBoolean("visible") || !PrefsUtil.getPrefs(this, "dialog").getBoolean("notice_" + id, true)) {
                return;
            }
            AlertDialog dialog = new AlertDialog.Builder(this).create();
            dialog.setTitle(config.getString("title"));
            // Html.fromHtml renders the HTML markup of the "info" string in the message.
            dialog.setMessage(Html.fromHtml(config.getString("info")));
            // The "OK" button only closes the dialog.
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, "好的", HomeActivity::onIgnoreClick);
            // The lambda captures id so the stored flag belongs to this notice.
            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "不再提示", (d, which) -> onNoticeClick(this, id, d, which));
            // show() must come first: AlertDialog creates its buttons only then, and getButton
            // would return null before.
            dialog.show();
            Button positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            Button negative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            // Button text colours come from the current theme row, column 1 for positive and
            // column 2 for negative.
            positive.setTextColor((int) ThemeColors.themes[currentPage][1]);
            negative.setTextColor((int) ThemeColors.themes[currentPage][2]);
            // optInt gives 0 when "post" is absent, which skips the countdown.
            int post = config.optInt("post");
            if (post != 0) {
                // During the countdown the "don't show again" button is hidden, the OK button
                // disabled, and Back and outside touches cannot close the dialog.
                negative.setVisibility(View.GONE);
                positive.setEnabled(false);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                // ButtonCountdown gets post as its span and 1000 as its step, with both buttons
                // and the dialog; post 5000 is five one-second steps.
                new ButtonCountdown(this, post, 1000, positive, dialog, negative).start();
            }
        } catch (JSONException e) {
            // A malformed config prints the trace and shows nothing.
            e.printStackTrace();
        }
    }

    // The update: shown when the config names another version, unless that version was waved
    // away; without "optional" the only other choice is to leave.
    public void applyJsonState(JSONObject state) {
        try {
            // version is required; without it JSONException ends the method with no dialog.
            String version = state.getString("version");
            // Skips when not visible, when the offered version equals the installed version name,
            // or when "update_<version>" was stored false; offered "1.3" with "1.2" installed and
            // no flag shows the dialog.
            if (!state.optBoolean("visible") || version.equals(AppInfoUtil.getVersionName(this))
                    || !PrefsUtil.getPrefs(this, "dialog").getBoolean("update_" + version, true)) {
                return;
            }
            // Read before building the dialog, so a missing url also aborts before anything shows.
            String url = state.getString("url");
            AlertDialog dialog = new AlertDialog.Builder(this).create();
            dialog.setTitle(state.getString("title"));
            dialog.setMessage(Html.fromHtml(state.getString("info")));
            // Upgrade opens the url and then finishes this activity.
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, "升级", (d, which) -> openUpdateUrl(url, d, which));
            if (state.optBoolean("optional")) {
                // Optional update: cancel just closes, and the neutral button stores the
                // per-version suppression.
                dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", HomeActivity::onIgnoreClick);
                dialog.setButton(AlertDialog.BUTTON_NEUTRAL, "此版本不再提示", (d, which) -> suppressUpdateFor(version, d, which));
            } else {
                // Required update: the dialog cannot be dismissed, so the choices are upgrade or
                // exit, and exit finishes the activity through onCloseClick.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "退出", (d, which) -> onCloseClick(this, d, which));
            }
            dialog.show();
            // Buttons exist only after show(); in the optional case the neutral button keeps its
            // default colour.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor((int) ThemeColors.themes[currentPage][1]);
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor((int) ThemeColors.themes[currentPage][2]);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取扫码结果
     * @param result 结果
     */
    public void handleScanResult(String result) {
        //result如果是URL则在浏览器中打开链接
        String UrlStep = "\u06d7\u06e5\u06d8\u06d6\u06df\u06ec\u06df\u06e7\u06e5\u06d8\u06e8\u06db\u06d9\u06d7\u06e6\u06e6\u06d8";
        while (true) {
            // break urlSwitch ends both inner loops and reaches the return below.
            urlSwitch: switch (UrlStep.hashCode() ^ 0x9b044dab) {
                case -2106886559: {
                    String httpStep = "\u06d9\u06eb\u06db\u06e7\u06e5\u06e0\u06d6\u06e1\u06e8\u06d8\u06d9\u06e7\u06e5\u06e8\u06e0\u06e6\u06d8\u06e6\u06e0\u06e5\u06d8";
                    while (true) {
                        httpSwitch: switch (httpStep.hashCode() ^ 0xbe84c71e) {
                            case -676804444:
                                httpStep = !result.startsWith("http://") ? "\u06ec\u06d6\u06e8\u06d8\u06e2\u06ec\u06d8\u06da\u06ec\u06df\u06e0\u06e5\u06d9\u06e7\u06e7\u06e4\u06ec\u06e4\u06e5\u06dc\u06e5\u06e8\u06e4\u06d7" : "\u06e7\u06da\u06d7\u06e2\u06d8\u06e1\u06d8\u06e0\u06d6\u06e6\u06d7\u06d7\u06e8\u06e2\u06e1\u06e7";
                                continue;
                            case -224361983:
                                break;
                            case -103193032: {
                                String httpsStep = "\u06ec\u06e7\u06e6\u06dc\u06df\u06d8\u06d8\u06e2\u06dc\u06e8\u06e5\u06d9\u06dc\u06da\u06e6\u06e5\u06df\u06d7\u06db";
                                while (true) {
                                    switch (httpsStep.hashCode() ^ 0xdd0d94aa) {
                                        case -1559252392: //"https://"
                                            // startsWith is case-sensitive, so only a lower-case
                                            // scheme matches here.
                                            httpsStep = result.startsWith("https://") ? "\u06d8\u06eb\u06da\u06e2\u06db\u06e7\u06e7\u06d9\u06e5\u06e2\u06e6\u06eb\u06d6\u06ec\u06e6\u06e2\u06d8\u06e5\u06d8\u06e6\u06e4\u06d8\u06e6\u06dc\u06e7\u06d8\u06e2\u06d9\u06dc" : "\u06db\u06d6\u06e1\u06d8\u06e8\u06d6\u06e6\u06d8\u06da\u06d9\u06d8\u06e4\u06e2\u06e6\u06d8\u06e0\u06e5\u06d8\u06d8\u06e5\u06e5\u06dc\u06d8";
                                            continue;
                                        case -349752600:
                                            httpsStep = "\u06d6\u06df\u06df\u06e6\u06e6\u06d7\u06db\u06d6\u06ec\u06e2\u06ec\u06d6\u06d8\u06e4\u06db\u06d6\u06d8\u06eb\u06db\u06d8\u06d8\u06e2\u06eb\u06e0";
                                            continue;
                                        case 7612728:
                                            break httpSwitch;
                                        case 1721821778: {
                                            //显示扫码结果，并提供复制按钮
                                            AlertDialog dialog = new AlertDialog.Builder(this).create();
                                            dialog.setTitle("扫码结果");
                                            dialog.setMessage(result);
                                            // The lambda passes the scanned text to
                                            // copyToClipboard; the dialog closes itself after the
                                            // click.
                                            dialog.setButton(AlertDialog.BUTTON_POSITIVE, "复制", (DialogInterface clickDialog, int clickWhich) -> {
                                                copyToClipboard(result, clickDialog, clickWhich);
                                            });
                                            dialog.show();
                                            // Tinted after show(), when the button exists.
                                            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor((int) ThemeColors.themes[currentPage][1]);
                                            break urlSwitch;
                                        }
                                        default:
                                            continue;
                                    }
                                }
                            }
                            case 804455888:
                                httpStep = "\u06e0\u06d9\u06d6\u06e6\u06e2\u06e1\u06e2\u06dc\u06d9\u06e1\u06e1\u06d6\u06e8\u06ec\u06e2\u06e4\u06e5\u06e6";
                                continue;
                            default:
                                continue;
                        }
                        //在浏览器中打开链接
                        try {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            intent.setData(Uri.parse(result));
                            startActivity(intent);
                            break;
                        } catch (ActivityNotFoundException e) {
                            break;
                        }
                    }
                    break;
                }
                case 299065: { //EkanPro
                    // The whole scanned text, prefix included, goes to SubscribeActivity under the
                    // "subscribe" extra.
                    Intent intent = new Intent(this, SubscribeActivity.class);
                    intent.putExtra("subscribe", result);
                    startActivity(intent);
                    break;
                }
                case 331515907:
                    UrlStep = "\u06e7\u06e7\u06e8\u06dc\u06d7\u06e1\u06dc\u06e8\u06e7\u06e2\u06e7\u06d8\u06eb\u06e7";
                    continue;
                case 1559631096: //"EkanPro://"
                    // The app's own scheme prefix is tested case-sensitively against the raw scan
                    // text.
                    UrlStep = result.startsWith("EkanPro://") ? "\u06e8\u06db\u06e6\u06d8\u06e1\u06d9\u06e6\u06eb\u06da\u06ec\u06db\u06e0\u06e8\u06d8\u06df\u06da\u06df\u06da\u06dc\u06db\u06d8\u06e4\u06dc\u06d8\u06e4\u06db\u06e5" : "\u06e8\u06e4\u06e4\u06db\u06df\u06d8\u06d6\u06df\u06eb\u06df\u06e6\u06e1\u06d8\u06d9\u06e4\u06eb\u06e7\u06eb\u06e0\u06da\u06e2\u06e6\u06d8";
                    continue;
                default:
                    continue;
            }
            // Reached after any break out of the switch; the method ends here.
            return;
        }
    }

    /**
     * 检查权限
     */
    public boolean checkPermissions() {
        String state = "\u06e0\u06d6\u06ec\u06e0\u06e0\u06e6\u06e0\u06df\u06d6\u06e6\u06db\u06e1\u06e6\u06db\u06e2";
        stateLoop: while (true) {
            // break stateSwitch, taken from the inner loops, drops to the token reset after the
            // switch.
            stateSwitch: switch (state.hashCode() ^ 2 ^ 0x202209f5) {
                case -1946127505:
                    return true;
                case -1364558969: { //检查摄像头权限
                    String cameraStep = "\u06e0\u06df\u06e0\u06db\u06e8\u06dc\u06e0\u06d6\u06df\u06db\u06e4\u06d8\u06df\u06dc\u06eb\u06df\u06eb\u06da\u06e0\u06e1\u06e7\u06d8\u06e8\u06db\u06d8\u06d8";
                    while (true) {
                        switch (cameraStep.hashCode() ^ 0x863e2636) {
                            case -2103799381:
                                cameraStep = "\u06df\u06e7\u06da\u06eb\u06db\u06d8\u06e5\u06e2\u06d6\u06d8\u06dc\u06eb\u06db\u06db\u06d7\u06eb";
                                continue;
                            case -989226225:
                                // Checks CAMERA, which the scanner activity needs.
                                cameraStep = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED ? "\u06d8\u06d8\u06d8\u06d8\u06db\u06e1\u06dc\u06e0\u06d9\u06e6\u06d8\u06e2\u06e4\u06d8\u06d8\u06e1\u06e1\u06d8\u06da\u06e8\u06e1\u06d8\u06d6\u06e7\u06e6\u06d8" : "\u06e5\u06e8\u06e7\u06d8\u06d6\u06d8\u06e6\u06d8\u06d8\u06d7\u06e4\u06e5\u06ec\u06d6\u06d8\u06dc\u06ec\u06ec\u06e1\u06e8\u06e5";
                                continue;
                            case -293650386:
                                state = "\u06eb\u06e6\u06da\u06da\u06dc\u06e4\u06db\u06e6\u06ec\u06eb\u06df\u06dc\u06ec\u06db\u06db\u06da\u06e2\u06dc\u06e8\u06df\u06da\u06d7\u06e2\u06dc\u06d8\u06d6\u06dc\u06d8";
                                continue stateLoop;
                            case 1672659646:
                                state = "\u06d7\u06d6\u06da\u06e6\u06ec\u06d8\u06d8\u06d9\u06e5\u06dc\u06df\u06ec\u06e4\u06d6\u06e6\u06e1\u06d8\u06da\u06e2\u06d9\u06dc\u06eb\u06e2\u06e0\u06da\u06e4\u06e5\u06db\u06d6";
                                continue stateLoop;
                            default:
                                continue;
                        }
                    }
                }
                case -1341559635: { //读写权限
                    String storageStep = "\u06d6\u06d7\u06e2\u06e1\u06e4\u06e0\u06e6\u06e2\u06eb\u06d6\u06dc\u06e7\u06e6\u06e8\u06dc\u06d7\u06dc\u06e1\u06d8\u06df\u06e1\u06ec";
                    while (true) {
                        switch (storageStep.hashCode() ^ 0x98163c5a) {
                            case -1909554636:
                                state = "\u06d7\u06d6\u06da\u06e6\u06ec\u06d8\u06d8\u06d9\u06e5\u06dc\u06df\u06ec\u06e4\u06d6\u06e6\u06e1\u06d8\u06da\u06e2\u06d9\u06dc\u06eb\u06e2\u06e0\u06da\u06e4\u06e5\u06db\u06d6";
                                continue stateLoop;
                            case -1385298421:
                                break stateSwitch;
                            case 406224472:
                                // This test is for not granted, the opposite sense of the camera
                                // check, so the tokens it picks follow that reversed sense.
                                storageStep = ContextCompat.checkSelfPermission(this,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ?
                                        "\u06da\u06ec\u06db\u06d8\u06d6\u06e5\u06e1\u06e0\u06e7\u06dc\u06df\u06d6\u06d8\u06e0\u06e8\u06d6\u06e6\u06db\u06d6\u06df\u06d7\u06e5\u06d8\u06e5\u06e6\u06e1\u06e8\u06d9\u06da" : "\u06e8\u06e0\u06db\u06d7\u06d6\u06e1\u06e1\u06d8\u06d7\u06df\u06eb\u06e6\u06d8\u06eb\u06e6\u06e8\u06d8\u06db\u06db\u06e5\u06e0\u06e5\u06e1\u06d8\u06dc\u06e6\u06d8\u06d8\u06ec\u06e0\u06dc\u06d8";
                                continue;
                            case 1941646636:
                                storageStep = "\u06e4\u06d8\u06e7\u06e8\u06db\u06e2\u06d9\u06e8\u06db\u06d7\u06d8\u06d7\u06ec\u06da\u06d8\u06d8\u06e7\u06e4\u06d8\u06d8\u06da\u06e0\u06e1\u06d8";
                                continue;
                            default:
                                continue;
                        }
                    }
                }
                case -1050653076: { //检查系统版本
                    String sdkStep = "\u06dc\u06db\u06d8\u06df\u06e8\u06dc\u06e6\u06d6\u06da\u06e2\u06e6\u06e5\u06d8\u06dc\u06e1\u06d6\u06d8\u06e6\u06e7\u06d7\u06eb\u06db\u06e8\u06d8";
                    while (true) {
                        switch (sdkStep.hashCode() ^ 0x67140cf2) {
                            case -1578206198:
                                state = "\u06d8\u06e7\u06d7\u06d7\u06d8\u06e1\u06e4\u06da\u06e5\u06d6\u06e7\u06e0\u06da\u06d9\u06e7";
                                continue stateLoop;
                            case -1450478901:
                                sdkStep = "\u06e1\u06d6\u06ec\u06e4\u06d9\u06dc\u06d8\u06e5\u06e1\u06da\u06e2\u06e5\u06e2\u06e0\u06df\u06df\u06e0\u06da\u06eb\u06da\u06e8\u06e6\u06d8\u06e4\u06dc\u06db\u06e2\u06d8\u06d7";
                                continue;
                            case -1432899494:
                                // Runtime permissions exist from API 23 (M); below it, permissions
                                // listed in the manifest are granted at install.
                                sdkStep = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? "\u06d6\u06dc\u06e2\u06eb\u06e4\u06e7\u06e5\u06e0\u06e1\u06d8\u06ec\u06d8\u06e5\u06d8\u06d6\u06d8\u06dc\u06d7\u06df\u06e5\u06d8\u06e5\u06da\u06e6\u06d8" : "\u06e2\u06e7\u06d7\u06e8\u06db\u06e5\u06d6\u06e4\u06da\u06e4\u06e7\u06e2\u06d8\u06e6\u06e8\u06d8\u06e6\u06d6\u06d8\u06d8\u06d9\u06db\u06d9\u06df\u06e5\u06e4\u06da";
                                continue;
                            case 1769897024:
                                break stateSwitch;
                            default:
                                continue;
                        }
                    }
                }
                case 333281328:
                    // Reports that a needed permission is not granted, which sends onClick to
                    // requestPermissions.
                    return false;
                case 2006600575:
                    state = "\u06d7\u06d8\u06e4\u06e4\u06e4\u06e4\u06e1\u06d6\u06d8\u06d8\u06d9\u06da\u06df\u06e0\u06d6\u06dc\u06e6\u06df\u06e5\u06d8\u06e2\u06d6\u06d9";
                    continue;
                default:
                    continue;
            }
            // Reset token after a break, so the outer loop dispatches again.
            state = "\u06df\u06d8\u06e7\u06d8\u06da\u06ec\u06e1\u06e1\u06e8\u06dc\u06e6\u06e5\u06e4\u06d7\u06e8\u06e6\u06d8";
        }
    }

    /**
     * Builds the pages and the bottom bar from the settings: the short-video and live-TV tabs can
     * be hidden, "homeToFirst" puts the home tab first, and the "me" tab is always last.
     */
    private void init() {
        appPrefs = PrefsUtil.getPrefs(this, "themeSetting");
        appPrefs2 = PrefsUtil.getPrefs(this, "setting");
        // currentPage holds the theme row that updateTabs and the dialogs tint with.
        currentPage = appPrefs.getInt("theme", 0);
        pager = findViewById(R.id.home_viewpager);
        // Clears any views already in the pager before a new adapter is set.
        pager.removeAllViews();
        // Swiping calls updateTabs, so the bar follows the pager; taps go through onClick.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabs(position);
            }
        });
        guideItems = new ArrayList<>();
        fragments = new ArrayList<>();
        // The three switches default to false, so by default the bar and both optional tabs are
        // shown.
        boolean hideHotTab = appPrefs2.getBoolean("closeSpeedPlay", false);
        boolean hideTvTab = appPrefs2.getBoolean("closeTV", false);
        boolean hideBottomBar = appPrefs2.getBoolean("closeBottomBar", false);
        // Starts at 1, which after the swap below is the home page when nothing is hidden; cases
        // that remove a tab or put home first reset it to 0.
        int selectIndex = 1;
        Fragment hotFragment = new ShortVideoFragment();
        GuideItem hotTab = new GuideItem("速看", R.drawable.bottombar_hot_off, R.drawable.bottombar_hot_on);
        Fragment homeFragment = new MainFragment();
        GuideItem homeTab = new GuideItem("首页", R.drawable.bottombar_home_off, R.drawable.bottombar_home_on);
        Fragment tvFragment = new TvFragment();
        GuideItem tvTab = new GuideItem("直播", R.drawable.bottombar_tv_off, R.drawable.bottombar_tv_on);

        // Debug builds drop the home tab and select the first page.
        if (APPApplication.isDebug) {
            homeFragment = null;
            homeTab = null;
            selectIndex = 0;
        }
        // Hiding short video selects page 0, which then holds the home tab.
        if (hideHotTab) {
            hotFragment = null;
            hotTab = null;
            selectIndex = 0;
        }
        if (hideTvTab) {
            tvFragment = null;
            tvTab = null;
        }
        // Home goes first only when asked and both pages exist. Otherwise the two variables swap,
        // so homeFragment, added first, holds short video: with nothing hidden the order is short
        // video, home, live TV, me, and selectIndex 1 lands on home.
        if (appPrefs2.getBoolean("homeToFirst", false) && hotFragment != null && homeFragment != null) {
            selectIndex = 0;
        } else {
            // With hideHotTab the swap moves home into hotFragment and leaves homeFragment null,
            // giving home, live TV, me with page 0 selected; in debug it leaves short video first.
            Fragment tempFragment = hotFragment;
            hotFragment = homeFragment;
            homeFragment = tempFragment;
            GuideItem tempTab = hotTab;
            hotTab = homeTab;
            homeTab = tempTab;
        }
        // Null entries are skipped, so fragments and guideItems stay index-aligned with no gaps.
        if (homeFragment != null) {
            fragments.add(homeFragment);
            guideItems.add(homeTab);
        }
        if (hotFragment != null) {
            fragments.add(hotFragment);
            guideItems.add(hotTab);
        }
        if (tvFragment != null) {
            fragments.add(tvFragment);
            guideItems.add(tvTab);
        }
        fragments.add(new UserFragment());
        guideItems.add(new GuideItem("我的", R.drawable.bottombar_user_off, R.drawable.bottombar_user_on));
        // The adapter receives the fragment list in this final order.
        pager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments));

        bottomBar = findViewById(R.id.home_bottombar_parent);
        // A hidden bar gets no items and updateTabs is not called here; the pager still works by
        // swiping.
        if (hideBottomBar) {
            bottomBar.setVisibility(View.GONE);
        } else {
            bottomBar.removeAllViews();
            for (int i = 0; i < guideItems.size(); i++) {
                // Inflated with the bar as parent but not attached, so layout params exist for the
                // width change before the view is added.
                View itemView = getLayoutInflater().inflate(R.layout.item_bottombar, bottomBar, false);
                // Each item gets an equal share of the screen width by integer division: 1080 px
                // over 4 tabs gives 270 px.
                itemView.getLayoutParams().width = ScreenUtils.getScreenWidth(this) / guideItems.size();
                View tabLayout = itemView.findViewById(R.id.item_buttombar_layout);
                // The tag holds the tab index that onClick reads back to select the page.
                tabLayout.setTag(i);
                tabLayout.setOnClickListener(this);
                ((TextView) itemView.findViewById(R.id.item_buttombar_text)).setText(guideItems.get(i).getTitle());
                bottomBar.addView(itemView);
            }
            // Highlights the starting tab before the pager moves to it.
            updateTabs(selectIndex);
        }
        // selectIndex is 1 only when both home and short video exist, so it is always within the
        // list.
        pager.setCurrentItem(selectIndex);
    }

    // The server's subscription rules: "forbid" always, "close", "open" and "sort" once per new
    // "update" stamp, as the subscription screen applies them.
    public void applyUpdate(JSONObject updateInfo) {
        try {
            // Subscription state lives in the "subscribe" preferences as a JSON string plus the
            // last applied update stamp.
            SharedPreferences subscribePrefs = PrefsUtil.getPrefs(this, "subscribe");
            // "update" is required; a missing stamp ends in the catch with nothing written.
            String update = updateInfo.getString("update");
            // Absent info starts as an empty object.
            JSONObject subscribeInfo = new JSONObject(subscribePrefs.getString("subscribeInfo", "{}"));
            // Runs on every response, whatever the stamp.
            subscribeInfo = SubscribeJson.applyAction(this, "forbid", updateInfo, subscribeInfo);
            // The stored stamp defaults to "", so a first response, or any new stamp, applies
            // close, open and sort once; a repeated stamp applies only forbid.
            if (!subscribePrefs.getString("update", "").equals(update)) {
                subscribeInfo = SubscribeJson.applyAction(this, "close", updateInfo, subscribeInfo);
                subscribeInfo = SubscribeJson.applyAction(this, "open", updateInfo, subscribeInfo);
                subscribeInfo = SubscribeJson.applyAction(this, "sort", updateInfo, subscribeInfo);
            }
            // Stamp and merged info are written in one edit so they stay paired; any JSONException
            // earlier leaves both unchanged.
            subscribePrefs.edit().putString("update", update).putString("subscribeInfo", subscribeInfo.toString()).apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // The request only starts the subscriptions' load at launch; the search screen reads the list.
    public void loadConfigs(JSONArray configs) {
    }

    /**
     * Opens the scanner library's CaptureActivity; 1122 ties its answer to onActivityResult.
     */
    public void startScan() {
        startActivityForResult(new Intent(this, CaptureActivity.class), 1122);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful scan with data is handled; a cancelled scan does nothing.
        if (requestCode == 1122 && resultCode == RESULT_OK && data != null) {
            // CODED_CONTENT is the scanner library's extra key for the decoded text.
            handleScanResult(data.getStringExtra(Constant.CODED_CONTENT));
        }
    }

    private void copyToClipboard(String text, DialogInterface dialog, int which) {
        // Puts the text on the system clipboard labelled as a scan result and confirms with a
        // toast.
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("扫码结果", text));
        Toast.makeText(this, "已复制！", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        // Every bottom-bar item shares one id, so the tab index comes from the view tag set in
        // init.
        switch (v.getId()) {
            case R.id.item_buttombar_layout:
                // Unboxes the Integer tag set by init.
                int index = (Integer) v.getTag();
                // Highlights right away; if the page actually changes, the pager listener calls
                // updateTabs again with the same index.
                updateTabs(index);
                pager.setCurrentItem(index);
                break;
            case R.id.action_bar_scan:
                // Scans at once when permissions are in place, otherwise asks for camera and
                // storage with code 1313 and lets onRequestPermissionsResult continue.
                if (checkPermissions()) {
                    startScan();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1313);
                }
                break;
            case R.id.actionbar_search_bar:
                startActivity(new Intent(this, SearchActivity.class));
                // Replaces the default transition with a fade for the search screen.
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
        }
    }

    /**
     * Inner class holding a tab's title and its two icon drawables; being non-static, it keeps a
     * reference to the activity.
     */
    class GuideItem {
    	private int code;
    	private String title;
    	private int extra;
    	/**
    	 * Parameter order is title, off icon, on icon, as init passes them.
    	 */
    	public GuideItem(String title, int code, int extra) {
    		this.title = title;
    		this.code = code;
    		this.extra = extra; }
    	public String getTitle() { return this.title; }
    	public int getCode() { return this.code; }
    	public int getExtra() { return this.extra; }

    }

}
