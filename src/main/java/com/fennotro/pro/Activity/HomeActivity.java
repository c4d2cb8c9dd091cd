/*
 * Hosts the main screen: a ViewPager of up to four fragment pages with a hand-built bottom tab
 * bar, plus scan, search, history and download entry points. initViews builds the page list and
 * the tab list in the same order from stored flags, so a tab's index is also its pager page, and
 * selectTab keeps the tab icons in step with the pager. Unless simple mode is on, onCreate then
 * starts remote requests whose results drive the update dialog, the notice dialog, stored config
 * flags and handleNotices. Scanning goes through a permission check (request 1313) and then
 * CaptureActivity (request 1122), whose text reaches handleScanResult.
 */
package com.fennotro.pro.Activity;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.fennotro.pro.APPAplication;
import com.fennotro.pro.R;
import com.fennotro.pro.StringDecoder;
import com.fennotro.pro.Widget.network.ApiCallback;
import com.fennotro.pro.Widget.network.ArrayCallback;
import com.fennotro.pro.Widget.network.api.ApiClient;
import com.fennotro.pro.Widget.network.request.RequestManager;
import com.fennotro.pro.Widget.style.ThemeHelper;
import com.fennotro.pro.Widget.tools.SourceLoader;
import com.fennotro.pro.Widget.tools.update.UpdateChecker;
import com.fennotro.pro.adapter.SearchPagerAdapter;
import com.fennotro.pro.fragment.HomeFragment;
import com.fennotro.pro.fragment.HotFragment;
import com.fennotro.pro.fragment.TvFragment;
import com.fennotro.pro.fragment.UserFragment;
import com.fennotro.pro.theme.ThemeColors;
import com.fennotro.pro.util.ScreenUtils;
import com.farmer.dexparser.u2c6.u2cb;
import com.yzq.zxinglibrary.android.CaptureActivity;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = StringDecoder.decode("");
    private ViewPager viewPager;
    private LinearLayout bottomBarLayout;
    private ArrayList<BottomTab> tabItems;
    private ArrayList<Fragment> fragments;
    /**
     * Set by the first back press and cleared by a timer one second later; onKeyDown finishes only
     * when a second press finds it still set.
     */
    private boolean doubleBackToExitPressed;
    /**
     * Both clients stay null in simple mode, because onCreate returns before creating them;
     * onDestroy checks for that.
     */
    private ApiClient mApiClient;
    private RequestManager mRequestManager;
    private SharedPreferences sharedPreferences;
    /**
     * Holds the tab layout flags read in initViews; the ApiClient callbacks in onCreate also write
     * into this store.
     */
    private SharedPreferences config;
    /**
     * Row index into ThemeColors.colors, read once in initViews with default 0; column 1 tints
     * selected tabs and positive buttons, column 2 colours negative buttons.
     */
    private int colorid;


    /**
     * One bottom-bar entry: its title and the drawables shown when the tab is unselected (normal)
     * or selected; tabItems keeps them in the same order as fragments.
     */
    class BottomTab {
        private String title;
        private int selectResId;
        private int normalResId;

        public BottomTab(String title, int normalResId, int selectResId) {
            this.title = title;
            this.normalResId = normalResId;
            this.selectResId = selectResId;
        }

        public int getNormalResId() {
            return normalResId;
        }

        public int getSelectResId() {
            return selectResId;
        }

        public String getTitle() {
            return title;
        }
    }


    /**
     * Builds the pages and the tabs. The selected index starts at 1 and becomes 0 when the home
     * page or the hot page is dropped, or when the stored ordering flag keeps home first. Unless
     * that flag holds with both pages present, the hot and home slots are swapped before adding.
     * With nothing hidden and the flag off, the order is Hot, Home, Tv, User and index 1 picks
     * Home. With the flag on, the order is Home, Hot, Tv, User and index 0 still picks Home.
     */
    private void initViews() {
        sharedPreferences = getSharedPreferences(StringDecoder.decode(""), MODE_PRIVATE);
        config = getSharedPreferences(StringDecoder.decode(""), MODE_PRIVATE);
        colorid = sharedPreferences.getInt(StringDecoder.decode(""), 0);
        viewPager = findViewById(R.id.home_viewpager);
        viewPager.removeAllViews();
        // Only c is handled: it passes its index to selectTab so the bar follows the pager; a and
        // b do nothing.
        viewPager.b(new ViewPager.j_2() {
            @Override
            public void a(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void b(int position) {

            }
            @Override
            public void c(int i) {
                selectTab(i);
            }
        });
        tabItems = new ArrayList<>();
        fragments = new ArrayList<>();
        // Each flag defaults to false, so an empty config shows every tab and the bar.
        boolean hideHotTab = config.getBoolean(StringDecoder.decode(""), false);
        boolean hideTvTab = config.getBoolean(StringDecoder.decode(""), false);
        boolean hideBottomBar = config.getBoolean(StringDecoder.decode(""), false);
        int selectIndex = 1;
        Fragment hotFragment = new HotFragment();
        BottomTab hotTab = new BottomTab(StringDecoder.decode(""), R.drawable.bottombar_hot_off, R.drawable.bottombar_hot_on);
        Fragment homeFragment = new HomeFragment();
        BottomTab homeTab = new BottomTab(StringDecoder.decode(""), R.drawable.bottombar_home_off, R.drawable.bottombar_home_on);
        TvFragment tvFragment = new TvFragment();
        BottomTab tvTab = new BottomTab(StringDecoder.decode(""), R.drawable.bottombar_tv_off, R.drawable.bottombar_tv_on);

        // Simple mode drops the home page; the adds below then give Hot, Tv, User, and index 0
        // selects Hot.
        if (APPAplication.simpleMode) {
            homeFragment = null;
            homeTab = null;
            selectIndex = 0;
        }
        // Hiding the hot tab also forces index 0, giving Home, Tv, User with Home selected. If
        // simple mode is on too, index 0 lands on Tv, or on User when Tv is hidden as well.
        if (hideHotTab){
            hotFragment = null;
            hotTab = null;
            selectIndex = 0;
        }
        // Hiding Tv leaves the selected index alone, since Tv always comes after home and hot.
        if(hideTvTab){
            tvFragment = null;
            tvTab = null;
        }

        if (config.getBoolean(StringDecoder.decode(""), false)&&hotFragment != null && homeFragment != null) {
            selectIndex = 0;

        } else {
            // When one of the two slots is null, the swap changes nothing visible, because only
            // the non-null page is added either way.
            Fragment tempFragment = hotFragment;
            hotFragment = homeFragment;
            homeFragment = tempFragment;

            BottomTab tempTab = hotTab;
            hotTab = homeTab;
            homeTab = tempTab;
        }

        // Pages and tabs are added together in one order, so tab index i, the click tag and pager
        // page i all refer to the same page.
        if (homeFragment != null) {
            fragments.add(homeFragment);
            tabItems.add(homeTab);
        }
        if (hotFragment != null) {
            fragments.add(hotFragment);
            tabItems.add(hotTab);
        }
        if (tvFragment != null) {
            fragments.add(tvFragment);
            tabItems.add(tvTab);
        }
        // The user page is always added last, so the list is never empty and the width division
        // below never divides by zero.
        UserFragment mineFragment = new UserFragment();
        fragments.add(mineFragment);
        tabItems.add(new BottomTab(StringDecoder.decode(""), R.drawable.bottombar_user_off, R.drawable.bottombar_user_on));

        FragmentManager fragmentManager = getSupportFragmentManager();
        SearchPagerAdapter pagerAdapter = new SearchPagerAdapter(fragmentManager, fragments);
        viewPager.setAdapter(pagerAdapter);

        bottomBarLayout = findViewById(R.id.home_bottombar_parent);
        // With the bar hidden no tab views exist, so selectTab finds no children and only the
        // pager position changes.
        if (hideBottomBar) {
            bottomBarLayout.setVisibility(View.GONE);
        }else {
            bottomBarLayout.removeAllViews();
            for (int i = 0; i < tabItems.size(); i++) {
                View itemView = getLayoutInflater().inflate(R.layout.item_bottombar, null);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Each tab gets an equal share of the screen width; for example, 1080 px over 4
                // tabs gives 270 px each.
                params.width = ScreenUtils.getScreenWidth(this) / tabItems.size();
                itemView.setLayoutParams(params);

                LinearLayout tabLayout = itemView.findViewById(R.id.item_buttombar_layout);
                ImageView tabImage = itemView.findViewById(R.id.item_buttombar_image);
                TextView tabText = itemView.findViewById(R.id.item_buttombar_text);

                // The loop index is stored as the tag so that onClick can recover which tab was
                // tapped.
                tabLayout.setTag(i);
                tabLayout.setOnClickListener(this);
                tabImage.setBackgroundResource(tabItems.get(i).getNormalResId());
                tabText.setText(tabItems.get(i).getTitle());

                // Only the starting tab gets the selected drawable and theme tint here; later
                // changes go through selectTab.
                if (i == selectIndex) {
                    tabImage.setBackgroundResource(tabItems.get(i).getSelectResId());
                    tabImage.setBackgroundTintList(ColorStateList.valueOf((Integer) ThemeColors.colors[colorid][1]));
                }

                bottomBarLayout.addView(itemView);
            }
        }

        // The pager moves to selectIndex even when the bar is hidden, so the chosen start page is
        // kept.
        viewPager.setCurrentItem(selectIndex);
    }

    /**
     * Shows a remote notice unless it was turned off for its key, or its show flag is false or
     * missing (optBoolean defaults to false). The stored flag defaults to true, so a key never
     * seen before is shown. The negative button turns the notice off through disableNotice, and
     * the positive button only closes it.
     */
    private void shownoticeDialog(JSONObject notice) {
        try {
            String noticeKey = notice.getString(StringDecoder.decode(""));
            SharedPreferences noticePref = getSharedPreferences(StringDecoder.decode(""), MODE_PRIVATE);
            if (!noticePref.getBoolean(StringDecoder.decode("") + noticeKey, true)) {
                return;
            }

            String message = notice.getString(StringDecoder.decode(""));
            String title = notice.getString(StringDecoder.decode(""));
            boolean show = notice.optBoolean(StringDecoder.decode(""));
            // A countdown length in milliseconds; 0 or a missing value means no countdown.
            int post = notice.optInt(StringDecoder.decode(""));

            if (!show) {
                return;
            }

            final AlertDialog dialog = new AlertDialog.Builder(this).create();
            dialog.setMessage(Html.fromHtml(message));
            dialog.setTitle(title);
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, StringDecoder.decode(""), (dialog1, which) -> {
            });
            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, StringDecoder.decode(""), (dialog1, which) -> disableNotice(noticeKey, dialog1, which));

            // getButton returns the buttons only after show, so the colouring below must come
            // after this call.
            dialog.show();

            Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            positiveButton.setTextColor((Integer) ThemeColors.colors[colorid][1]);

            Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            negativeButton.setTextColor((Integer) ThemeColors.colors[colorid][2]);

            // During a countdown the dialog cannot be dismissed and offers no opt-out. The
            // positive button shows the remaining seconds by integer division, so 2500 ms left
            // shows 2.
            if (post != 0) {
                negativeButton.setVisibility(View.GONE);
                positiveButton.setEnabled(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                new CountDownTimer(post, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        positiveButton.setText(StringDecoder.decode("") + millisUntilFinished / 1000 + StringDecoder.decode(""));
                    }

                    @Override
                    public void onFinish() {
                        // When the time is up, dismissal, the positive button and the opt-out
                        // button are all restored.
                        dialog.setCancelable(true);
                        dialog.setCanceledOnTouchOutside(true);
                        positiveButton.setEnabled(true);
                        positiveButton.setText(StringDecoder.decode(""));
                        negativeButton.setVisibility(View.VISIBLE);
                    }
                }.start();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Offers an update when the remote version differs from the installed version name and has not
     * been dismissed for that version. The comparison is plain string equality, so "1.2" and
     * "1.2.0" count as different. The positive button opens the download link and then finishes
     * this activity in both modes.
     */
    private void showUpdateDialog(JSONObject updateInfo) {
        try {
            String newVersion = updateInfo.getString(StringDecoder.decode(""));
            SharedPreferences pref = getSharedPreferences(StringDecoder.decode(""), MODE_PRIVATE);
            if (!pref.getBoolean(StringDecoder.decode("") + newVersion, true)) {
                return;
            }

            String currentVersion = com.fennotro.pro.util.AppUtils.getVersionName(this);
            if (newVersion.equals(currentVersion)) {
                return;
            }

            String message = updateInfo.getString(StringDecoder.decode(""));
            String downloadUrl = updateInfo.getString(StringDecoder.decode(""));
            String title = updateInfo.getString(StringDecoder.decode(""));
            // Picks between two dialogs. An optional update gets a negative button that just
            // closes the dialog and a neutral button that stores a per-version dismissal.
            // Otherwise the dialog is blocking, and its only other choice closes the activity.
            boolean optional = updateInfo.optBoolean(StringDecoder.decode(""));
            boolean show = updateInfo.optBoolean(StringDecoder.decode(""));

            if (!show) {
                return;
            }

            final AlertDialog dialog = new AlertDialog.Builder(this).create();
            dialog.setMessage(Html.fromHtml(message));
            dialog.setTitle(title);
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, StringDecoder.decode(""), (dialog1, which) -> openLink(downloadUrl, dialog1, which));

            if (optional) {
                dialog.setButton(AlertDialog.BUTTON_NEGATIVE, StringDecoder.decode(""), (dialog1, which) -> {
                });
                dialog.setButton(AlertDialog.BUTTON_NEUTRAL, StringDecoder.decode(""), (dialog1, which) -> dismissAnnouncement(newVersion, dialog1, which));

                dialog.show();
                // The neutral button exists only in this branch, so it is coloured here rather
                // than below.
                dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor((Integer) ThemeColors.colors[colorid][1]);
            } else {
                // A mandatory update cannot be dismissed by back or by outside taps; only the
                // download button or the close button ends the dialog.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.setButton(AlertDialog.BUTTON_NEGATIVE, StringDecoder.decode(""), (dialog1, which) -> closeApp(dialog1, which));

                dialog.show();
            }

            // Both branches set a negative button, so this lookup finds one after either show
            // call.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor((Integer) ThemeColors.colors[colorid][1]);
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor((Integer) ThemeColors.colors[colorid][2]);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Finishing leads to onDestroy, which ends the whole process with System.exit.
     */
    private void closeApp(DialogInterface dialog, int which) {
        finish();
    }

    /**
     * Stores false under the decoded prefix plus noticeKey, the key form that shownoticeDialog
     * checks, so this notice is skipped on later launches. apply writes in the background.
     */
    private void disableNotice(String noticeKey, DialogInterface dialog, int which) {
        SharedPreferences.Editor editor = getSharedPreferences(StringDecoder.decode(""), MODE_PRIVATE).edit();
        editor.putBoolean(StringDecoder.decode("") + noticeKey, false);
        editor.apply();
    }

    /**
     * Starts an activity for the URL with the decoded action, or shows a toast if no app can
     * handle it. The activity is finished in both cases.
     */
    private void openLink(String url, DialogInterface dialog, int which) {
        try {
            Intent intent = new Intent();
            intent.setAction(StringDecoder.decode(""));
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(HomeActivity.this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
        }
        finish();
    }

    /**
     * Records a dismissal for this version string, in the key form that showUpdateDialog checks,
     * so the same version is not offered again.
     */
    private void dismissAnnouncement(String noticeKey, DialogInterface dialog, int which) {
        SharedPreferences.Editor editor = getSharedPreferences(StringDecoder.decode(""), MODE_PRIVATE).edit();
        editor.putBoolean(StringDecoder.decode("") + noticeKey, false);
        editor.apply();
    }

    /**
     * Walks every bottom-bar child. The tab at position gets its selected drawable and the theme
     * tint. All other tabs go back to their normal drawable with a null tint, which removes any
     * earlier tint. This relies on child i matching tabItems entry i.
     */
    public void selectTab(int position) {
        for (int i = 0; i < bottomBarLayout.getChildCount(); i++) {
            View child = bottomBarLayout.getChildAt(i);
            ImageView tabImage = child.findViewById(R.id.item_buttombar_image);
            BottomTab tabItem = tabItems.get(i);
            ColorStateList colorStateList = null;
            if (i != position) {
                tabImage.setBackgroundResource(tabItem.getNormalResId());
            } else {
                tabImage.setBackgroundResource(tabItem.getSelectResId());
                colorStateList = ColorStateList.valueOf((Integer) ThemeColors.colors[colorid][1]);
            }
            tabImage.setBackgroundTintList(colorStateList);
        }
    }

    /**
     * Routes scanned text by its prefix. One prefix opens SubscribeActivity with the full text as
     * an extra. Two others are handed to another app as a URI. Anything else is shown in a dialog
     * with a copy button.
     */
    public void handleScanResult(String result) {
        if (result.startsWith(StringDecoder.decode(""))) {
            Intent intent = new Intent(HomeActivity.this, SubscribeActivity.class);
            intent.putExtra(StringDecoder.decode(""), result);
            startActivity(intent);
        } else if (result.startsWith(StringDecoder.decode("")) ||
                result.startsWith(StringDecoder.decode(""))) {
            // If no app can open the URI, the scan is dropped without any message.
            try {
                Intent intent = new Intent();
                intent.setAction(StringDecoder.decode(""));
                intent.setData(Uri.parse(result));
                startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
            }
        } else {
            AlertDialog dialog = new AlertDialog.Builder(this).create();
            dialog.setTitle(StringDecoder.decode(""));
            dialog.setMessage(result);
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, StringDecoder.decode(""), (dialog1, which) -> copyText(result, dialog1, which));
            dialog.show();
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor((Integer) ThemeColors.colors[colorid][1]);
        }
    }

    /**
     * Puts the text on the clipboard as plain text and confirms with a toast; the dialog closes
     * through its own button handling.
     */
    private void copyText(String text, DialogInterface dialog, int which) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(StringDecoder.decode(""));
        ClipData clip = ClipData.newPlainText(StringDecoder.decode(""), text);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(HomeActivity.this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns true on SDK levels below 23 without any check; otherwise only when both permission
     * checks report PERMISSION_GRANTED.
     */
    public boolean hasScanPermissions() {
        return android.os.Build.VERSION.SDK_INT < 23 ||
                d.f.d.a_2.a(this, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED &&
                        d.f.d.a_2.a(this, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED;
    }

    public void startScan() {
        // Request code 1122 is matched in onActivityResult to pick up the scanned text.
        startActivityForResult(new Intent(this, CaptureActivity.class), 1122);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled scans and results without data are ignored.
        if (requestCode == 1122 && resultCode == RESULT_OK && data != null) {
            handleScanResult(data.getStringExtra(StringDecoder.decode("")));
        }
    }

    /**
     * Handles bottom tabs and toolbar actions. A tab tap reads the index from the view tag,
     * updates the icons and moves the pager. Scan starts at once if allowed; otherwise it asks for
     * both permissions under code 1313, whose answer arrives in onRequestPermissionsResult.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.item_buttombar_layout:
                int index = (Integer) v.getTag();
                String tabTitle = StringDecoder.decode("") + index;

                selectTab(index);
                viewPager.setCurrentItem(index);
                break;
            case R.id.action_bar_scan:
                if (hasScanPermissions()) {
                    startScan();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{
                            StringDecoder.decode(""),
                            StringDecoder.decode("")
                    }, 1313);
                }

                break;
            // Search starts here with a fade transition and returns, so it skips the shared
            // startActivity below.
            case R.id.actionbar_search_bar:
                intent = new Intent(this, SearchActivity.class);
                this.startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                return;
            // History and download only set the intent, which is started after the switch. Unknown
            // ids leave it null, and nothing starts.
            case R.id.main_history:
                intent = new Intent(this, HistoryActivity.class);

                break;
            case R.id.main_download:
                intent = new Intent(this, DownloadActivity.class);
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Lays out the screen, applies the theme and status bar, builds the tabs, and in full mode
     * starts the remote requests. Every request ignores its errors, so a failed call just leaves
     * that feature out.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        u2cb.start(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        ThemeHelper.applyTheme(this);
        ThemeHelper.applyStatusBar(this);

        initViews();

        // Returning here before any client is created leaves both client fields null.
        if (APPAplication.simpleMode) {
            return;
        }

        mApiClient = ApiClient.getInstance(this);
        mApiClient.request(StringDecoder.decode(""), new ApiCallback() {
            @Override
            public void onError(String err_msg) {
            }

            @Override
            public void onSuccess(JSONObject json) {
                showUpdateDialog(json);
            }
        });
        mApiClient.request(StringDecoder.decode(""), new ApiCallback() {
            @Override
            public void onError(String err_msg) {
            }

            @Override
            public void onSuccess(JSONObject json) {
                shownoticeDialog(json);
            }
        });
        // These two requests only write flags into config, which initViews has already read. New
        // values therefore take effect the next time this activity is created.
        mApiClient.request(StringDecoder.decode(""), new ApiCallback() {
            @Override
            public void onError(String err_msg) {
            }

            @Override
            public void onSuccess(JSONObject json) {
                boolean enabled = json.optBoolean(StringDecoder.decode(""));
                SharedPreferences.Editor editor = config.edit();
                editor.putBoolean(StringDecoder.decode(""), enabled);
                editor.apply();
            }
        });

        mApiClient.request(StringDecoder.decode(""), new ApiCallback() {
            @Override
            public void onError(String err_msg) {
            }

            @Override
            public void onSuccess(JSONObject json) {
                boolean enabled = json.optBoolean(StringDecoder.decode(""));
                SharedPreferences.Editor editor = config.edit();
                editor.putBoolean(StringDecoder.decode(""), enabled);
                editor.apply();
            }
        });

        // The array result is a list of notices, each processed by handleNotices.
        mRequestManager = RequestManager.getInstance(getApplicationContext());
        mRequestManager.request(StringDecoder.decode(""), new ArrayCallback() {
            @Override
            public void onError(String err_msg) {
            }

            @Override
            public void onSuccess(JSONArray notices) {
                handleNotices(notices);
            }
        });
    }

    /**
     * Releases the network clients if they were created and calls p on the result of c_2.c() with
     * this activity. It then ends the process with System.exit(0), so finishing this activity
     * stops the app.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mApiClient != null) {
            mApiClient.release();
        }
        if (mRequestManager != null) {
            mRequestManager.release();
        }
        org.greenrobot.eventbus.c_2.c().p(this);
        System.exit(0);
    }

    /**
     * Back needs two presses within one second to exit. The first press sets the flag, shows a
     * toast, consumes the event and schedules a timer to clear the flag after 1000 ms. A press
     * while the flag is set calls finish and still passes the event to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!doubleBackToExitPressed) {
                doubleBackToExitPressed = true;
                final Timer resetTimer = new Timer();
                resetTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        doubleBackToExitPressed = false;
                        // Cancelling the timer inside its own task stops its background thread
                        // once the single reset has run.
                        resetTimer.cancel();
                    }
                }, 1000);
                Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                return true;
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The answer is judged by checking the permissions again rather than by reading
        // grantResults; a denial shows a toast.
        if (requestCode == 1313) {
            if (hasScanPermissions()) {
                startScan();
            } else {
                Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Maps each notice's type string to a kind from 0 to 3 and acts on it; an unknown type gives
     * -1, which does nothing. Kinds 1 and 2 fall through into the later cases, so one notice can
     * start several actions. The try wraps the whole loop, so a JSONException on any notice skips
     * every notice after it.
     */
    public void handleNotices(JSONArray notices) {
        try {
            for (int i = 0; i < notices.length(); i++) {
                JSONObject notice = notices.getJSONObject(i);

                String type = notice.getString(StringDecoder.decode(""));
                int kind = -1;
                if (type.equals(StringDecoder.decode(""))) {
                    kind = 0;
                } else if (type.equals(StringDecoder.decode(""))) {
                    kind = 1;
                } else if (type.equals(StringDecoder.decode(""))) {
                    kind = 2;
                } else if (type.equals(StringDecoder.decode(""))) {
                    kind = 3;
                }

                switch (kind) {
                    case 0:
                        // Kind 0 only starts a CheckTask and does not fall through.
                        new com.fennotro.pro.Widget.tools.check.CheckTask(this).start();
                        break;
                    case 1:
                        // Kind 1 runs the update check only when its flag is true, and it
                        // continues into the kind 2 test either way.
                        if (notice.optBoolean(StringDecoder.decode(""), false)) {
                            UpdateChecker updateChecker = new UpdateChecker(
                                    HomeActivity.this,
                                    ext.codec.text.TextCodec.decode(notice.getString(StringDecoder.decode(""))),
                                    false
                            );
                            updateChecker.start();
                        }
                        // falls through
                    case 2:
                        // When the field contains the decoded text, a NoticeWindow is created and
                        // this notice stops here; otherwise it continues as kind 3.
                        if (notice.optString(StringDecoder.decode("")).contains(StringDecoder.decode(""))) {
                            new com.fennotro.pro.Widget.tools.notice.NoticeWindow(this);
                            break;
                        }
                        // falls through
                    case 3:
                        StringDecoder.decode("");
                        // Without this field there is nothing to import, and the notice ends here.
                        if (!notice.has(StringDecoder.decode(""))) {
                            break;
                        }
                        String name = SourceLoader.resolve(this, notice.getString(StringDecoder.decode("")));
                        int value = notice.optInt(StringDecoder.decode(""));
                        // The first argument is true only when the field equals the decoded value.
                        // The resolved name and the integer (0 when missing) are passed along.
                        new com.fennotro.pro.Widget.tools.importer.SourceImporter(
                                notice.getString(StringDecoder.decode("")).equals(StringDecoder.decode("")),
                                this,
                                notice.getString(StringDecoder.decode("")),
                                name, value
                        );
                        break;
                    default:
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
