/*
 * Theme settings screen that reads and writes a theme index and two boolean options in the
 * "themeSetting" preferences, committing each change at once. initViews loads the values and keeps
 * a copy of them. checkChanged compares the live values with that copy after each change or reset,
 * and onDestroy restarts the app into HomeActivity when they differ. The theme list is rebuilt
 * from ThemeColors.themes, whose rows give a name at index 0, two int colors at 1 and 2, and a
 * description at 3.
 */
package app.subscribe2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fennotro.pro.R;
import com.fennotro.pro.Widget.SwipeView.SwipeRefreshLayout;

import app.theme.ThemeUtil;

import app.prefs.PrefsUtil;

import app.textutil.StatusBarUtil;

import app.config.ThemeColors;

public class ThemeActivity extends Activity {

    private SharedPreferences prefs;
    /**
     * One editor serves the whole screen; commit writes synchronously, so each change is stored
     * before the next line runs.
     */
    private SharedPreferences.Editor editor;

    private int themeIndex;
    /**
     * Values as loaded when the screen opened, kept for checkChanged.
     */
    private int savedThemeIndex;

    private boolean colorful;
    private boolean colorfulUserIc;
    private boolean savedColorfulUserIc;
    private boolean savedColorful;

    /**
     * Set only by checkChanged and read in onDestroy to decide whether to restart.
     */
    private boolean changed = false;


    private SwipeRefreshLayout swipeLayout;

    private LinearLayout themeListLayout;

    private TextView colorfulTextView;
    private TextView colorfulUserIcTextView;


    /**
     * Flips the stored boolean, which defaults to true, and keys other than the two handled throw
     * IllegalStateException. The label shows the option to switch to and the toast names the new
     * state: when colorful goes from true to false, the label becomes originText and the toast
     * shows afterUseMsg.
     */
    public void toggleOption(TextView textView, String key){
        boolean newValue = !prefs.getBoolean(key, true);

        editor.putBoolean(key, newValue);
        editor.commit();

        String afterUseMsg = "";
        String originText = "";

        switch (key){
            case "colorful":
                colorful = newValue;
                afterUseMsg = "使用纯色填充";
                originText = "使用彩色填充";
                break;
            case "colorfulUserIc":
                colorfulUserIc = newValue;
                afterUseMsg = "“我的”使用纯色图标";
                originText = "“我的”使用彩色图标";
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + key);
        }

        checkChanged();

        if (newValue){
            textView.setText(afterUseMsg);
            Toast.makeText(ThemeActivity.this, originText, Toast.LENGTH_SHORT).show();
        }else{
            textView.setText(originText);
            Toast.makeText(ThemeActivity.this, afterUseMsg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Values are loaded and copied into the saved fields before any change can happen, so changed
     * starts false. Each label shows the text for switching away from the current state.
     */
    public void initViews() {

        // reset titlebar
        LinearLayout actionbarContainer = (LinearLayout)findViewById(R.id.theme_actionbar_container);
        actionbarContainer.setPadding(0, (int) StatusBarUtil.getStatusBarHeight(this), 0, 0);

        ThemeUtil.setupWindow(this);
        ThemeUtil.setupStatusBar(this);

        themeListLayout = (LinearLayout) findViewById(R.id.activity_theme_layout);

        TextView tv = (TextView) findViewById(R.id.actionbar_refresh_title);
        tv.setText("主题风格");

        prefs = PrefsUtil.getPreferences(this, "themeSetting");
        editor = prefs.edit();

        loadPrefs();
        savedThemeIndex = themeIndex;
        this.savedColorful = colorful;
        this.savedColorfulUserIc = colorfulUserIc;

        // setup theme switches

        colorfulTextView = (TextView)findViewById(R.id.item_colorful_textview);
        if (colorful){
            colorfulTextView.setText("使用纯色填充");
        }else{
            colorfulTextView.setText("使用彩色填充");
        }

        colorfulUserIcTextView = (TextView)findViewById(R.id.item_colorful_user_ic);
        if (colorfulUserIc){
            colorfulUserIcTextView.setText("“我的”使用纯色图标");
        }else{
            colorfulUserIcTextView.setText("“我的”使用彩色图标");
        }


        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.activity_theme_swipe);
        swipeLayout.setMode(SwipeRefreshLayout.SwipeRefreshMode.PULL_FROM_START);
        swipeLayout.setColorScheme((int) ThemeColors.themes[themeIndex][2],  (int) ThemeColors.themes[themeIndex][1],
                (int) ThemeColors.themes[themeIndex][2],  (int) ThemeColors.themes[themeIndex][1]);
        // Pull-to-refresh rereads the preferences, rebuilds the list and stops the spinner at
        // once.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.SwipeRefreshListener() {

            @Override
            public void onRefresh() {
                loadPrefs();
                swipeLayout.setRefreshing(false);
            }
        });
    }

    /**
     * editor.clear removes every key in the file, so loadPrefs falls back to theme 0 with both
     * options true; checkChanged then compares those defaults with the saved copy.
     */
    public void showResetDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setMessage("主题将还原！");
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "继续", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                editor.clear();
                editor.commit();
                loadPrefs();
                checkChanged();
                colorfulTextView.setText(colorful ? "使用纯色填充" : "使用彩色填充");
                colorfulUserIcTextView.setText(colorfulUserIc ? "“我的”使用纯色图标" : "“我的”使用彩色图标");
                Toast.makeText(ThemeActivity.this, "主题已还原", Toast.LENGTH_SHORT).show();
            }
        });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialog.show();
        // Button colors come from the theme active when the dialog opens.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor((int) ThemeColors.themes[themeIndex][1]);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor((int) ThemeColors.themes[themeIndex][2]);
    }

    /**
     * Defaults are theme 0 and true for both options; the list is rebuilt each time so the
     * selection mark follows the stored theme.
     */
    public void loadPrefs() {
        themeIndex = prefs.getInt("theme", 0);
        colorful = prefs.getBoolean("colorful", true);
        colorfulUserIc = prefs.getBoolean("colorfulUserIc", true);
        buildThemeList();
    }

    /**
     * Rows are added in the order of ThemeColors.themes, and each row's click area is tagged with
     * its index. Every row's mark is tinted with the current theme's color at index 1, and only
     * the current theme's mark is shown.
     */
    public void buildThemeList() {
        themeListLayout.removeAllViews();
        View theme;
        TextView name;
        TextView info;
        ImageView color;
        GradientDrawable drawable;
        LinearLayout onclickLayout;
        ImageView selected;
        for (int i = 0; i < ThemeColors.themes.length; i++) {
            // inflate one item_theme row per theme
            theme = getLayoutInflater().inflate(R.layout.item_theme, null);
            name = (TextView) theme.findViewById(R.id.item_theme_color_name);
            info = (TextView) theme.findViewById(R.id.item_theme_color_info);
            color = (ImageView) theme.findViewById(R.id.item_theme_show_color);
            onclickLayout = (LinearLayout) theme.findViewById(R.id.item_theme_linearlayout_onclick);
            selected = (ImageView) theme.findViewById(R.id.item_theme_selected);
            name.setText((String) ThemeColors.themes[i][0]);
            info.setText((String) ThemeColors.themes[i][3]);
            drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{
                    (int) ThemeColors.themes[i][1], (int) ThemeColors.themes[i][2]
            });
            // Half the swatch height rounds its ends fully.
            drawable.setCornerRadius( (color.getLayoutParams().height) / 2 );
            color.setBackground(drawable);
            onclickLayout.setTag(i);
            selected.setBackgroundTintList(ColorStateList.valueOf((int) ThemeColors.themes[themeIndex][1]));

            if(i == themeIndex){
                selected.setVisibility(View.VISIBLE);
            }else{
                selected.setVisibility(View.GONE);
            }
            themeListLayout.addView(theme);
        }
    }

    public void checkChanged(){
        // For example, picking another theme and then picking the saved one again sets changed
        // back to false.
        changed = themeIndex != savedThemeIndex || savedColorful != colorful || savedColorfulUserIc != colorfulUserIc;
    }

    /**
     * Routes taps by view id. For actionbar_refresh, showResetDialog returns once the dialog is
     * shown, so loadPrefs runs before the user answers. Choosing a theme relies on child i being
     * theme i, as buildThemeList adds them. Unselected marks become INVISIBLE, while
     * buildThemeList uses GONE.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.item_colorful_textview:
                toggleOption((TextView)v, "colorful");
                break;
            case R.id.item_colorful_user_ic:
                toggleOption((TextView)v, "colorfulUserIc");
                break;
            case R.id.actionbar_refresh:
                showResetDialog();
                loadPrefs();
                break;
            case R.id.item_theme_linearlayout_onclick:
                themeIndex = (int) v.getTag();
                editor.putInt("theme", themeIndex);
                editor.commit();
                checkChanged();
                for(int i=0; i<themeListLayout.getChildCount(); i++){
                    View item = themeListLayout.getChildAt(i);
                    if(i == themeIndex){
                        ImageView selected = (ImageView) item.findViewById(R.id.item_theme_selected);
                        selected.setVisibility(View.VISIBLE);
                        selected.setBackgroundTintList(ColorStateList.valueOf((int) ThemeColors.themes[themeIndex][1]));
                    }else
                        item.findViewById(R.id.item_theme_selected).setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);
        // Views and preferences are set up only after the layout is inflated.
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // On any net change the process is restarted into HomeActivity so every screen picks up the new
        // theme; System.exit ends all activities in the process.
        if (changed){
            Intent intent = new Intent(ThemeActivity.this, HomeActivity.class);
            startActivity(intent);
            System.exit(0);
        }
    }

}
