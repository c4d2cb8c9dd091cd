package app.subscribe2;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import app.subscribe.SubscribeManager;
import config.ConfigManager;
import util.PrefsUtil;

public class HomeActivity extends AppCompatActivity implements View.OnClickListener {
    private SubscribeManager subscribeManager;
    private ViewPager viewPager;
    private ArrayList<Fragment> fragments;
    private ArrayList<GuideItem> guideItems;
    private int currentPage;
    private boolean initialized;
    private LinearLayout indicatorLayout;
    private SharedPreferences appPrefs;
    private SharedPreferences userPrefs;
    private SharedPreferences adPrefs;
    private ConfigManager configManager;

    // Stores "notice_<id>" as false in the "dialog" preferences, then calls loadAdSwitch().
    private void onNoticeDismissed(String id, DialogInterface dialog, int which) {
    	String state = "\u06ec\u06d8\u06dc\u06d8\u06db\u06e2\u06e5\u06df\u06eb\u06d6\u06d8\u06db\u06e2\u06e5\u06da\u06eb\u06d6\u06d9\u06d9\u06dc\u06d8\u06dc\u06db\u06d9\u06e1\u06e7\u06da\u06d6\u06e4\u06e2";
    	// key and editor stay null until their own cases assign them; the append, putBoolean and
    	// apply cases depend on those cases running first, or they throw NullPointerException.
    	StringBuilder key = null;
    	SharedPreferences.Editor editor = null;
    	while (true) {
    		// The switch key is the hash of the state string mixed with two constants, so each
    		// case label is reached only through the exact state string written by the case before
    		// it.
    		switch (state.hashCode() ^ 0x2c8 ^ 0xf82c1694) {
    		case -1330222857:
    			// The flag is written as false, not removed, so a later read of "notice_<id>"
    			// finds an explicit value rather than the reader's default.
    			editor.putBoolean(key.toString(), false);
    			state = "\u06d9\u06d6\u06d6\u06d6\u06d7\u06d8\u06d8\u06dc\u06eb\u06d6\u06e0\u06d7\u06df\u06e2\u06d9\u06e0";
    			continue;
    		case -1209590531:
    			state = "\u06d9\u06e4\u06e6\u06e6\u06eb\u06ec\u06e7\u06e2\u06df\u06d8\u06e8\u06e8\u06e7\u06e4\u06e8\u06d8\u06df\u06df\u06dc\u06e4\u06d7\u06df\u06dc\u06e6\u06d6\u06d8";
    			continue;
    		case -931847214:
    			// apply() writes to disk asynchronously; the in-memory value is visible at once,
    			// so loadAdSwitch() after it already sees the updated flag.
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
    			// The key is the prefix followed by the id, with no separator; an id of "42" gives
    			// "notice_42", and an empty id gives just "notice_".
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
    			// The editor comes from the preferences file named "dialog", the same file
    			// suppressUpdateFor() writes "update_<id>" keys to.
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
    			// Ads are loaded only after the notice flag has been queued, so the notice and the
    			// ad request never both start from this handler before the flag is stored.
    			loadAdSwitch();
    			state = "\u06e1\u06e6\u06e5\u06e4\u06e6\u06da\u06db\u06d8\u06d6\u06d8\u06d8\u06df\u06dc\u06d8\u06eb\u06d9\u06e4\u06e5\u06e1\u06dc\u06e0\u06e1\u06d8\u06eb\u06e4\u06dc\u06d8\u06e0\u06d7\u06e8\u06d8";
    			continue;
    		default:
    			continue;
    		}
    	}
    }

    /**
     * Opens the given url in whatever activity handles ACTION_VIEW, then closes this screen
     * whether or not one was found.
     */
    private void openUpdateUrl(String url, DialogInterface dialog, int which) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            // Uri.parse does not validate; a malformed or schemeless url still builds an intent
            // and fails only when no activity matches it.
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // A duration of 0 is Toast.LENGTH_SHORT.
            Toast.makeText(this, "无法升级", 0).show();
        }
        // Runs after both the started and the failed case, so the user leaves this activity either
        // way.
        finish();
    }

    // Does nothing; only steps through its states until it returns.
    private static void onIgnoreClick(DialogInterface dialog, int which) {
    	String state = "\u06e8\u06d8\u06eb\u06d6\u06e5\u06d6\u06d8\u06d6\u06e4\u06df\u06e1\u06db\u06dc\u06e8\u06e8\u06e6\u06d8";
    	while (true) {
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
    	String state = "\u06e1\u06e8\u06eb\u06e7\u06e0\u06e4\u06eb\u06e6\u06e7\u06e2\u06e5\u06e2\u06e2\u06eb\u06e4\u06e6\u06db\u06dc\u06e8\u06d6\u06e6";
    	// key and editor are null until their creating cases run; the append, putBoolean and apply
    	// cases depend on that order.
    	StringBuilder key = null;
    	SharedPreferences.Editor editor = null;
    	while (true) {
    		switch (state.hashCode() ^ 0xd1 ^ 0x6e49ac9c) {
    		case -807423645:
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
    			editor = PrefsUtil.getPrefs(this, "dialog").edit();
    			state = "\u06dc\u06e4\u06e4\u06da\u06db\u06df\u06df\u06d8\u06d7\u06e6\u06e8\u06e6\u06e2\u06eb\u06d9\u06db\u06df\u06e4\u06e2\u06d7\u06d8\u06db\u06e5\u06d9";
    			continue;
    		case 83923162:
    			state = "\u06e0\u06d8\u06e6\u06d8\u06e7\u06d8\u06d6\u06dc\u06da\u06df\u06e0\u06e1\u06e7\u06d8\u06d8\u06ec\u06e6\u06e4\u06e1\u06d6";
    			continue;
    		case 532698185:
    			// apply() returns before the write reaches disk; the value is already visible to
    			// readers of the same preferences in this process.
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
     * Closes the activity and nothing else; no preference is written, so the related dialog can
     * appear again on the next launch.
     */
    private void onCancelClick(DialogInterface dialog, int which) {
    	String state = "\u06df\u06dc\u06d7\u06d6\u06dc\u06e4\u06d9\u06e4\u06d9\u06df\u06e6\u06e2\u06e2\u06da\u06d8\u06ec\u06e8\u06e0\u06df\u06d8\u06e2\u06db\u06db\u06e0\u06e5\u06db\u06dc";
    	while (true) {
    		switch (state.hashCode() ^ 0x50 ^ 0x370e46b1) {
    		case -2057446001:
    			return;
    		case -1760891315:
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
    			// A null activity throws NullPointerException here.
    			activity.onCancelClick(dialog, which);
    			state = "\u06e7\u06e5\u06e7\u06ec\u06e4\u06e5\u06da\u06da\u06db\u06df\u06e5\u06e5\u06d8\u06eb\u06d8\u06e8\u06dc\u06ec\u06da\u06e8\u06db\u06ec";
    			continue;
    		default:
    			continue;
    		}
    	}
    }

    public static void onNoticeClick(HomeActivity activity, String id, DialogInterface dialog, int which) {
    	String state = "\u06e5\u06da\u06e4\u06df\u06d8\u06dc\u06db\u06d7\u06e2\u06e0\u06e5\u06e5\u06d8\u06df\u06e8\u06e7";
    	while (true) {
    		switch (state.hashCode() ^ 0x1f0 ^ 0x9100d648) {
    		case -1482760577:
    			// The id is passed through unchanged; a null id appends "null", giving the key
    			// "notice_null".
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
     * Inner (non-static) class, so every instance holds a reference to its HomeActivity.
     */
    class GuideItem {
    	private int code;
    	private String title;
    	private int extra;
    	/**
    	 * The constructor takes title first, then code and extra; the fields are declared in a
    	 * different order, so match by name when calling it.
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
