package com.fennotro.pro.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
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
import com.fennotro.pro.Widget.style.ThemeHelper;
import com.fennotro.pro.StringDecoder;
import com.fennotro.pro.util.StatusBarUtils;
import com.fennotro.pro.data.ThemeColors;

public class ThemeActivity extends Activity {

    private SharedPreferences prefs;
    private boolean colorfulTextOn, userIconOn;
    private boolean savedColorfulTextOn, savedUserIconOn;
    private int theme, savedTheme;
    private LinearLayout themeContainer;
    private SharedPreferences.Editor editor;
    private boolean hasChanges;

    private TextView colorfulTextView, userIconTextView;
    private SwipeRefreshLayout swipeRefresh;

    // 界面初始化
    public void setupViews() {
        // 沉浸式状态栏
        LinearLayout action = (LinearLayout) findViewById(R.id.theme_actionbar_container);
        int statusHigh = (int) StatusBarUtils.getStatusBarHeight(this);
        action.setPadding(0, statusHigh, 0, 0);

        ThemeHelper.setupActivity(this);
        ThemeHelper.styleActivity(this);

        themeContainer = (LinearLayout) findViewById(R.id.activity_theme_layout);

        // 刷新
        TextView refreshText = (TextView) findViewById(R.id.actionbar_refresh_title);
        refreshText.setText(StringDecoder.decode(""));

        // 主题数据保存到SP
        prefs = this.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
        editor = prefs.edit();

        loadSettings();

        savedTheme = theme;
        savedColorfulTextOn = colorfulTextOn;
        savedUserIconOn = userIconOn;

        // 刷新界面
        colorfulTextView = (TextView) findViewById(R.id.item_colorful_textview);
        colorfulTextView.setText(StringDecoder.decode(colorfulTextOn ? "" :
                ""));

        userIconTextView = (TextView) findViewById(R.id.item_colorful_user_ic);
        userIconTextView.setText(StringDecoder.decode(userIconOn ? "" : ""));

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.activity_theme_swipe);
        swipeRefresh.setMode(SwipeRefreshLayout.Mode.PULL_FROM_START);
        swipeRefresh.setColorSchemeColors((Integer) ThemeColors.themes[theme][2],
                (Integer) ThemeColors.themes[theme][1],
                (Integer) ThemeColors.themes[theme][2],
                (Integer) ThemeColors.themes[theme][1]);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadSettings();
                swipeRefresh.setRefreshing(false);
            }
        });

    }

    // 重置主题
    public void showResetDialog() {

        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setMessage(StringDecoder.decode(""));

        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, StringDecoder.decode(""), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                editor.clear();
                editor.commit();
                loadSettings();
                updateChangedState();
                Toast.makeText(ThemeActivity.this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            }
        });

        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, StringDecoder.decode(""), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });

        alertDialog.show();

        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(
                (Integer) ThemeColors.themes[theme][1]);

        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(
                (Integer) ThemeColors.themes[theme][2]);
    }

    // 读取SP，获取当前配置
    public void loadSettings() {

        theme = prefs.getInt(StringDecoder.decode(""), 0);
        colorfulTextOn = prefs.getBoolean(StringDecoder.decode(""), true);
        userIconOn = prefs.getBoolean(StringDecoder.decode(""), true);

        // 刷新
        populateThemeList();
    }

    // 动态显示主题列表
    public void populateThemeList() {

        themeContainer.removeAllViews();

        for (int i = 0; i < ThemeColors.themes.length; i++) {

            final View v = getLayoutInflater().inflate(R.layout.item_theme, null);

            TextView colorName = (TextView) v.findViewById(R.id.item_theme_color_name);
            TextView colorInfo = (TextView) v.findViewById(R.id.item_theme_color_info);
            ImageView showColor = (ImageView) v.findViewById(R.id.item_theme_show_color);
            LinearLayout onClick = (LinearLayout) v.findViewById(R.id.item_theme_linearlayout_onclick);
            final ImageView selected = (ImageView) v.findViewById(R.id.item_theme_selected);

            colorName.setText((String) ThemeColors.themes[i][0]);
            colorInfo.setText((String) ThemeColors.themes[i][3]);

            GradientDrawable gradient = new GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT, new int[]{
                    (Integer) ThemeColors.themes[i][1], (Integer) ThemeColors.themes[i][2]
            });
            gradient.setCornerRadius(showColor.getLayoutParams().height / 2);
            showColor.setBackground(gradient);

            onClick.setTag(i);

            selected.setBackgroundTintList(ColorStateList.valueOf((Integer)
                    ThemeColors.themes[theme][1]));

            if (i == theme) {
                selected.setVisibility(View.VISIBLE);
            } else {
                selected.setVisibility(View.GONE);
            }

            themeContainer.addView(v);
        }
    }

    // 显示设置改变
    public void toggleSetting(TextView tv, String str) {

        // 获取SharedPreferences数据
        boolean newState = !prefs.getBoolean(str, true);

        // 保存到SP
        editor.putBoolean(str, newState);
        editor.commit();

        // 内部字符串
        String on, off;

        if (str.equals(StringDecoder.decode(""))) {
            on = StringDecoder.decode("");
            off = StringDecoder.decode("");
            colorfulTextOn = newState;
        } else if (str.equals(StringDecoder.decode(""))) {
            on = StringDecoder.decode("");
            off = StringDecoder.decode("");
            userIconOn = newState;
        } else {
            throw new IllegalStateException(StringDecoder.decode("") + str);
        }

        // 更新是否有改变
        updateChangedState();

        if (newState) {
            tv.setText(on);
            Toast.makeText(this, off, Toast.LENGTH_SHORT).show();
        } else {
            tv.setText(off);
            Toast.makeText(this, on, Toast.LENGTH_SHORT).show();
        }

    }

    // 设置是否有任何改变
    public void updateChangedState() {
        hasChanges =
                theme != savedTheme ||
                        savedColorfulTextOn != colorfulTextOn ||
                        savedUserIconOn != userIconOn;
    }

    public void onClick(View view) {

        switch (view.getId()) {
            // 返回按钮
            case R.id.back:
                finish();
                break;
            case R.id.item_theme_linearlayout_onclick:
                theme = (int) view.getTag();

                // 保存到SP
                editor.putInt(StringDecoder.decode(""), theme);
                editor.commit();

                // 更新是否有改变
                updateChangedState();

                // 刷新主题列表高亮
                for (int i = 0; i < themeContainer.getChildCount(); i++) {
                    View v = themeContainer.getChildAt(i);
                    ImageView selected = (ImageView) v.findViewById(R.id.item_theme_selected);

                    if (i == theme) {
                        selected.setVisibility(View.VISIBLE);
                        selected.setBackgroundTintList(ColorStateList.valueOf((Integer)
                                ThemeColors.themes[theme][1]));
                    } else {
                        selected.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            // 刷新按钮
            case R.id.actionbar_refresh:
                showResetDialog();
                loadSettings();
                break;
            // 显示样式按钮
            case R.id.item_colorful_textview:
                toggleSetting((TextView) view, StringDecoder.decode(""));
                break;
            // 显示头像按钮
            case R.id.item_colorful_user_ic:
                toggleSetting((TextView) view, StringDecoder.decode(""));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);

        // 初始化界面
        setupViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 若改变配置，返回主界面重建应用，应用配置，并自动关闭应用
        if (hasChanges) {
            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
            System.exit(0);
        }
    }
}
