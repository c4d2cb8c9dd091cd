package com.fennotro.pro.Activity;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.fennotro.pro.R;
import com.fennotro.pro.StringDecoder;
import com.fennotro.pro.Widget.theme.ThemeHelper;
import com.fennotro.pro.util.DensityUtils;

import app.config.ThemeColors;
import app.rennotro.WebCodeGetter;
import app.subscribe2.CustomJsonActivity;
import app.subscribe2.SubscribeEditorActivity;
import app.textutil.ScreenUtils;
import app.textutil.StatusBarUtil;
import html.HtmlUtil;

import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeIndexActivity extends AppCompatActivity implements View.OnClickListener, View.OnLongClickListener {

    // Preferences
    private SharedPreferences settingsPrefs;
    private SharedPreferences subscribePrefs;
    private int themeIndex;

    // Intent extras
    private String configKey;         // 当前项的key
    private String rawConfig;         // 完整订阅源json内容
    private String prefsKey;          // SP中存储key
    private String indexType;         // 类型名称
    private boolean localMode;        // 本地模式

    // 订阅源状态
    private JSONObject indexJson;     // 配置内容转json
    private JSONObject subscribeConfig;  // 订阅源状态转json

    // UI
    private LayoutInflater inflater;
    private GridLayout itemGrid;

    /**
     * 订阅项列表 - 每项包含:
     * subscribeItems[i][0] 唯一名称
     * subscribeItems[i][1] 显示名称
     * subscribeItems[i][2] 描述
     * subscribeItems[i][3] 图标资源ID
     *
     */
    private Object[][] subscribeItems = {
            {StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), R.drawable.ic_subscribe_search_config},
            {StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), R.drawable.ic_subscribe_api},
            {StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), R.drawable.ic_subscribe_search_manager},
            {StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), R.drawable.ic_subscribe_skip},
            {StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), R.drawable.ic_subscribe_tv},
            {StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), R.drawable.ic_subscribe_sv}
    };
    /**
     * 返回订阅源是否已订阅
     *
     * @param key 订阅项名称
     * @return 是否已订阅
     */
    public boolean isSubscribed(String key) {
        try {
            JSONArray allJson = subscribeConfig.getJSONArray(StringDecoder.decode(""));
            for (int i = 0; i < allJson.length(); i++) {
                if (key.equals(allJson.getString(i))) {
                    return true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 订阅或取消订阅源
     * 先从订阅列表中移除当前项
     * enable为true时再加入订阅列表
     *
     * @param key 订阅项名称
     */
    public void updateSubscription(String key, boolean enable) {
        try {
            JSONArray allJson = subscribeConfig.getJSONArray(StringDecoder.decode(""));

            for (int i = 0; i < allJson.length(); i++) { // 删除订阅项
                if (key.equals(allJson.getString(i))) {
                    allJson.remove(i);
                }
            }

            if (enable) { // 如果true则加入订阅列表
                allJson.put(key);
            }

            subscribeConfig.putOpt(StringDecoder.decode(""), allJson);

            // 更新SP中订阅设置
            JSONObject parseData = new JSONObject(subscribePrefs.getString(prefsKey, rawConfig));
            parseData.putOpt(configKey, subscribeConfig);

            // 存入SP
            SharedPreferences.Editor configEditor = subscribePrefs.edit();
            configEditor.putString(prefsKey, parseData.toString());
            configEditor.apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开自定义JSON编辑器
     */
    public void openCustomJson(String name) {
        Intent jsonIntent = new Intent(this, CustomJsonActivity.class);
        jsonIntent.putExtra(StringDecoder.decode(""), name);
        startActivity(jsonIntent);
    }

    /**
     * 打开当前订阅项编辑界面
     * 配置中没有该项时只显示提示
     */
    public void openSubscribeEditor(String subscribeConfigName) throws JSONException {
        if (indexJson.has(subscribeConfigName)) {
            // 查询修改后设定
            if (localMode) {
                String configStr = subscribePrefs.getString(StringDecoder.decode(""), null); //读取配置
                indexJson = new JSONObject(configStr);
            }

            String configResult = indexJson.getString(subscribeConfigName);
            Intent editorIntent = new Intent(this, SubscribeEditorActivity.class);
            editorIntent.putExtra(StringDecoder.decode(""), indexType);
            editorIntent.putExtra(StringDecoder.decode(""), subscribeConfigName);
            editorIntent.putExtra(StringDecoder.decode(""), configResult);

            editorIntent.putExtra(StringDecoder.decode(""), localMode);
            startActivity(editorIntent);
        } else {
            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        int itemId = v.getId();
        if (itemId == R.id.back) {
            finish();
        } else if (itemId == R.id.action_bar_shared) {
            if (indexType.equals(StringDecoder.decode(""))) {
                return;
            }

            try {
                if (!indexJson.has(StringDecoder.decode(""))) {
                    indexJson.put(StringDecoder.decode(""), StringDecoder.decode(""));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // 排版
            String shareStr = JSON.toJSONString(JSON.parseObject(indexJson.toString(), new TypeReference<LinkedHashMap<String, Object>>() {
            }), SerializerFeature.PrettyFormat, SerializerFeature.WriteMapNullValue, SerializerFeature.WriteDateUseDateFormat);

            // 复制到剪贴板
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(StringDecoder.decode(""));
            ClipData clipData = ClipData.newPlainText(StringDecoder.decode(""), shareStr);
            clipboardManager.setPrimaryClip(clipData);
            Toast.makeText(SubscribeIndexActivity.this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();

            // 分享
            try {
                Intent shareIntent = new Intent();
                shareIntent.setAction(StringDecoder.decode(""));
                shareIntent.setType(StringDecoder.decode(""));
                shareIntent.putExtra(StringDecoder.decode(""), shareStr);
                shareIntent = Intent.createChooser(shareIntent, StringDecoder.decode(""));
                startActivity(shareIntent);
            } catch (android.content.ActivityNotFoundException ex) {
                ex.printStackTrace();
            }
        } else if (itemId == R.id.subscribe_index_view) {
            if (indexType.equals(StringDecoder.decode(""))) {
                return;
            }

            // 订阅项名称
            String subscribeItemName = (String) v.findViewById(R.id.item_subscribe_index_switch).getTag();
            try {
                openSubscribeEditor(subscribeItemName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (v.getId() == R.id.subscribe_index_view) {
            if (!localMode) { // 远程配置无法被编辑
                return false;
            }

            // 订阅项名称
            String subscribeItemName = (String) v.findViewById(R.id.item_subscribe_index_switch).getTag();
            // 进入编辑
            openCustomJson(subscribeItemName);
            return true;
        }

        return false;
    }

    // 创建活动
    // 1. 初始化
    // 2. 获取订阅项
    // 3. 获取全局设置
    // 4. 初始化订阅列表
    // 5. 生成UI
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe_index);

        /* 配置路径参数 */
        Intent intent = getIntent();
        indexType = intent.getStringExtra(StringDecoder.decode("")); // 当前类型名
        configKey = intent.getStringExtra(StringDecoder.decode(""));
        rawConfig = intent.getStringExtra(StringDecoder.decode(""));
        prefsKey = intent.getStringExtra(StringDecoder.decode(""));
        try {
            subscribeConfig = new JSONObject(rawConfig); // 读取json
        } catch (JSONException e) {
            e.printStackTrace();
        }
        localMode = prefsKey.equals(StringDecoder.decode(""));

        ThemeHelper.setupStatusBar(this);
        ThemeHelper.setupNavigationBar(this);

        /* 初始化设置 */
        settingsPrefs = getSharedPreferences(StringDecoder.decode(""), MODE_PRIVATE);
        themeIndex = settingsPrefs.getInt(StringDecoder.decode(""), 0);
        subscribePrefs = getSharedPreferences(StringDecoder.decode(""), MODE_PRIVATE);

        inflater = getLayoutInflater();

        /* 初始化ActionBar */
        LinearLayout actionBarLayout = findViewById(R.id.subscribe_index_actionbar_container);

        int statusBarPadding = (int) StatusBarUtil.getStatusBarHeight(this);
        actionBarLayout.setPadding(0, statusBarPadding, 0, 0);
        actionBarLayout.setBackgroundColor(Color.parseColor(StringDecoder.decode("")));

        TextView actionBarTitle = actionBarLayout.findViewById(R.id.action_bar_title);
        actionBarTitle.setText(indexType);

        /* 获取subscribeItems */
        itemGrid = findViewById(R.id.activity_subscribe_index_grid);
        int deviceWidth = ScreenUtils.getScreenWidth(this);
        int columnWidth = DensityUtils.dpToPx(this, 180.0F);
        itemGrid.setColumnCount(deviceWidth / columnWidth); // 计算列数（屏幕宽 / 每项宽度）

        itemGrid.post(() -> {
            loadSubscribeItems();
        });
    }

    /**
     * 读取订阅项
     */
    private void loadSubscribeItems() {
        String config;
        if (localMode) {
            config = subscribePrefs.getString(StringDecoder.decode(""), null); // 当配置为null时返回默认值为null
        } else {
            config = WebCodeGetter.readCachedPage(this, configKey);
        }
        if (TextUtils.isEmpty(config)) {
            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        try {
            if (localMode) {
                indexJson = new JSONObject(config);
            } else {
                indexJson = new JSONObject(HtmlUtil.extractContent(config, configKey));
            }

            // 遍历subscribeItems生成
            Iterator<String> keys = indexJson.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                for (Object[] item : subscribeItems) {
                    String itemName = (String) item[0]; // 唯一ID
                    if (key.equals(itemName)) {
                        View view = inflater.inflate(R.layout.item_subscribe_index, itemGrid, false);

                        ViewGroup.LayoutParams params = view.getLayoutParams();
                        params.width = itemGrid.getWidth() / itemGrid.getColumnCount();
                        view.setLayoutParams(params);

                        TextView nameText = view.findViewById(R.id.item_subscribe_index_name);
                        TextView infoText = view.findViewById(R.id.item_subscribe_index_info);
                        ImageView iconImage = view.findViewById(R.id.item_subscribe_index_logo);

                        nameText.setText((String) item[1]);
                        infoText.setText((String) item[2]);
                        iconImage.setImageResource((Integer) item[3]);

                        SwitchCompat switchCompat = view.findViewById(R.id.item_subscribe_index_switch); // "开关"
                        switchCompat.setChecked(isSubscribed(itemName)); // 设置状态
                        switchCompat.setTag(itemName);
                        switchCompat.setOnCheckedChangeListener((buttonView, isChecked) -> onSwitchToggled(switchCompat, buttonView, isChecked));
                        switchCompat.setThumbTintList(ColorStateList.valueOf((int) ThemeColors.themes[themeIndex][2]));
                        switchCompat.setTrackTintList(ColorStateList.valueOf(Color.parseColor(StringDecoder.decode(""))));

                        view.setOnClickListener(this);
                        view.setOnLongClickListener(this);
                        itemGrid.addView(view);
                    }
                }
            }

            // 配置文档簡介
            TextView intro = findViewById(R.id.activity_subscribe_index_detail);
            intro.append(buildHighlightedText(StringDecoder.decode("") + indexJson.optInt(StringDecoder.decode(""), 1) + "\n"));
            intro.append(buildHighlightedText(StringDecoder.decode("") + indexJson.getString(StringDecoder.decode("")) + "\n"));
            intro.append(buildHighlightedText(StringDecoder.decode("") + indexJson.getString(StringDecoder.decode("")) + "\n"));
            intro.append(buildHighlightedText(StringDecoder.decode("") + indexJson.getString(StringDecoder.decode("")))
            );
        } catch (JSONException e) {
            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    // 开关切换逻辑处理
    private void onSwitchToggled(SwitchCompat switchCompat, CompoundButton buttonView, boolean isChecked){
        // 订阅项名称
        String subscribeItemName = (String) switchCompat.getTag();
        updateSubscription(subscribeItemName, isChecked); // true则加入订阅列表
    }

    // 文档简介字体颜色
    public SpannableString buildHighlightedText(String text) {
        SpannableString ss = new SpannableString(text);

        ForegroundColorSpan span = new ForegroundColorSpan((int) ThemeColors.themes[themeIndex][1]);
        ss.setSpan(span, 0, text.indexOf(StringDecoder.decode("")) + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ss;
    }
}
