package com.fennotro.pro.Activity;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.fennotro.pro.R;
import com.fennotro.pro.StringDecoder;
import com.fennotro.pro.theme.ThemeColors;
import com.fennotro.pro.util.DefaultStringProvider;
import com.fennotro.pro.util.StatusBarUtils;
import com.fennotro.pro.Widget.data.json.JsonMerger;
import com.fennotro.pro.Widget.style.ThemeHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class SubscribeEditorActivity extends AppCompatActivity
        implements View.OnClickListener, View.OnLongClickListener {

    static {
        // Decoded at class load; the value is not kept.
        StringDecoder.decode("");
    }

    private static final String[] menuItems = {
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode("")
    };
    private boolean addMode;
    private String title;
    private String type;
    private String jsonText;
    private SharedPreferences settingsPrefs;
    private SharedPreferences dataPrefs;
    private int themeIndex;
    private JSONObject config;
    private ListView listView;
    private BaseAdapter adapter;
    private List<SubscribeItem> items;
    private SubscribeItem selectedItem;

    private void onItemMenuClick(View view, DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                // Delete this item...
                removeSelectedItem();
                break;
            case 1: {
                TextView nameView = view.findViewById(R.id.item_subscribe_edit_name);
                String name = nameView.getText().toString();
                ClipboardManager manager = (ClipboardManager) getSystemService(StringDecoder.decode(""));
                ClipData data = ClipData.newPlainText(StringDecoder.decode(""), name);
                manager.setPrimaryClip(data);
                Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_LONG).show();
                break;
            }
            case 2:
                copyJsonToClipboard();
                break;
            case 3:
                resetAll();
                break;
        }
    }

    private void onClearConfirm(DialogInterface dialog, int which) {
        try {
            saveEdited();
            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT)
                    .show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void showAddDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle(StringDecoder.decode(""));
        dialog.setCanceledOnTouchOutside(false);
        View view = getLayoutInflater().inflate(R.layout.dialog_subscribe_editor_add, null);

        // 输入框
        String hint = DefaultStringProvider.get(this, StringDecoder.decode("") + type + StringDecoder.decode(""));
        TextView text = view.findViewById(R.id.dialog_subscribe_editor_add_text);
        text.setTag(hint);
        text.setText(hint);

        // 完成按钮
        Button btnFinish = view.findViewById(R.id.dialog_subscribe_editor_add_finish);
        btnFinish.setTextColor((int) ThemeColors.colors[themeIndex][1]);
        btnFinish.setTag(dialog);
        btnFinish.setOnClickListener(this);

        // 取消按钮
        Button btnCensor = view.findViewById(R.id.dialog_subscribe_editor_add_censer);
        btnCensor.setTextColor((int) ThemeColors.colors[themeIndex][2]);
        btnCensor.setTag(dialog);
        btnCensor.setOnClickListener(v -> {
            AlertDialog d = (AlertDialog) v.getTag();
            d.cancel();
        });

        dialog.setView(view);
        dialog.show();
    }

    public void addItemViewFinishEvent(View view) {
        AlertDialog dialog = (AlertDialog) view.getTag();
        ViewGroup parent = (ViewGroup) view.getParent().getParent();

        TextView text = parent.findViewById(R.id.dialog_subscribe_editor_add_text);
        String json = text.getText().toString();
        String hint = DefaultStringProvider.get(this, StringDecoder.decode("") + type + StringDecoder.decode(""));
        if (json.equals(hint)) {
            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            return;
        }

        // 可能还有多余字符
        Pattern pattern = Pattern.compile(StringDecoder.decode(""));
        Matcher matcher = pattern.matcher(json);
        json = matcher.replaceAll("");
        try {
            JSONObject add = new JSONObject(json);
            JSONObject obj = getJsonObject();
            JSONArray array = getJsonArray();
            String keyField = getKeyField();

            // 获取名称并校验
            TextView name = parent.findViewById(R.id.dialog_subscribe_editor_add_name);
            String nameStr = name.getText().toString();
            boolean nameEmpty = TextUtils.isEmpty(nameStr) || nameStr.matches(StringDecoder.decode(""));
            if (nameEmpty && (keyField == null || !add.has(keyField))) {
                Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                return;
            }

            if (keyField != null) {
                // Array
                add.putOpt(keyField, TextUtils.isEmpty(add.optString(keyField)) ? nameStr : add.optString(keyField));
                array.put(add);
                config.putOpt(type, array);
            } else {
                // Object
                obj.putOpt(nameStr, add);
            }

            // 保存配置
            config.putOpt(type, obj);
            SharedPreferences.Editor save = dataPrefs.edit();
            save.putString(StringDecoder.decode(""), config.toString());
            save.apply();

            refreshList();

            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            dialog.cancel();
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
        }
    }

    public void saveItem(SubscribeItem item, boolean enabled) throws JSONException {
        JSONObject obj = getJsonObject();
        JSONArray array = getJsonArray();
        String keyField = getKeyField();
        if (array != null) {
            JSONArray result = new JSONArray();
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                String name = o.getString(keyField);
                if (name.equals(item.getName())) {
                    if (addMode) {
                        o = item.getJson();
                    } else {
                        continue;
                    }
                }
                result.put(o);
            }

            if (!addMode && !enabled) {
                result.put(item.getJson());
            }
            config.putOpt(type, result);
        }

        if (obj != null) {
            if (!addMode && enabled) {
                obj.remove(item.getName());
            } else {
                obj.putOpt(item.getName(), item.getJson());
            }
            config.putOpt(type, obj);
        }

        SharedPreferences.Editor save = dataPrefs.edit();
        save.putString(StringDecoder.decode(""), config.toString());
        save.apply();
    }


    // 'Copy Json' item click事件
    public void copyJsonToClipboard() {
        JSONObject json = selectedItem.getJson();
        LinkedHashMap map = JSON.parseObject(json.toString(), new TypeReference<LinkedHashMap<String, Object>>() {});
        String unicode = JSON.toJSONString(map,
                SerializerFeature.PrettyFormat,
                SerializerFeature.WriteMapNullValue,
                SerializerFeature.WriteDateUseDateFormat);

        ClipboardManager manager = (ClipboardManager) getSystemService(StringDecoder.decode(""));
        ClipData data = ClipData.newPlainText(StringDecoder.decode(""), unicode);
        manager.setPrimaryClip(data);
        Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
    }

    public void customEditFinishEvent(View btn) {
        ViewGroup container = (ViewGroup) btn.getParent().getParent();
        SubscribeItem obj = (SubscribeItem) container.getTag();

        TextView jsonView = container.findViewById(R.id.dialog_subscribe_editor_text);
        String text = jsonView.getText().toString();
        String json = (String) jsonView.getTag();
        AlertDialog dialog = (AlertDialog) btn.getTag();

        if (text.equals(json)) {
            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            dialog.cancel();
            return;
        }

        try {
            obj.setJson(new JSONObject(text));
            saveItem(obj, false);
            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            dialog.cancel();
            refreshList();
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
        }
    }

    public void customItemViewOnLongClick(View item) {
        selectedItem = (SubscribeItem) item.getTag();
        AlertDialog.Builder itemMenu = new AlertDialog.Builder(this);
        itemMenu.setTitle(StringDecoder.decode(""));
        itemMenu.setItems(menuItems, (dialog, index) -> onItemMenuClick(item, dialog, index));
        itemMenu.create().show();
    }

    public String getKeyField() {
        if (type.equals(StringDecoder.decode(""))) {
            return StringDecoder.decode("");
        } else if (type.equals(StringDecoder.decode(""))) {
            return StringDecoder.decode("");
        } else if (type.equals(StringDecoder.decode(""))) {
            return StringDecoder.decode("");
        }
        return null;
    }

    public JSONArray getJsonArray() throws JSONException {
        if (type.equals(StringDecoder.decode(""))
                || type.equals(StringDecoder.decode(""))
                || type.equals(StringDecoder.decode(""))) {
            return config.has(type)
                    ? config.getJSONArray(type)
                    : new JSONArray();
        }
        return null;
    }

    public JSONObject getJsonObject() throws JSONException {
        if (type.equals(StringDecoder.decode(""))
                || type.equals(StringDecoder.decode(""))
                || type.equals(StringDecoder.decode(""))) {
            return config.has(type)
                    ? config.getJSONObject(type)
                    : new JSONObject();
        }
        return null;
    }

    public List<SubscribeItem> parseItems(String type, String json) {
        List<SubscribeItem> items = new ArrayList<>();
        try {
            JSONObject obj = null;
            JSONArray array = null;
            String keyField = null;
            if (type.equals(StringDecoder.decode(""))) {
                keyField = StringDecoder.decode("");
                array = new JSONArray(json);
            } else if (type.equals(StringDecoder.decode(""))) {
                keyField = StringDecoder.decode("");
                array = new JSONArray(json);
            } else if (type.equals(StringDecoder.decode(""))) {
                keyField = StringDecoder.decode("");
                array = new JSONArray(json);
            } else if (type.equals(StringDecoder.decode(""))
                    || type.equals(StringDecoder.decode(""))
                    || type.equals(StringDecoder.decode(""))) {
                obj = new JSONObject(json);
            }
            if (array != null) {
                if (!addMode && config.has(type)) {
                    array = JsonMerger.mergeArray(keyField, config.getJSONArray(type), array);
                }
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    String name = "";
                    if (item.has(keyField)) {
                        name = item.getString(keyField);
                    }
                    boolean enabled = item.optBoolean(StringDecoder.decode(""), true);
                    items.add(new SubscribeItem(name, enabled, item));
                }
            }
            if (obj != null) {
                if (!addMode && config.has(type)) {
                    JsonMerger.mergeObject(config.getJSONObject(type), obj);
                }
                Iterator<String> iterator = obj.keys();
                while (iterator.hasNext()) {
                    String name = iterator.next();
                    JSONObject item = obj.getJSONObject(name);
                    boolean enabled = item.optBoolean(StringDecoder.decode(""), true);
                    items.add(new SubscribeItem(name, enabled, item));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }

    public void loadConfig() {
        try {
            String configJson = dataPrefs.getString(StringDecoder.decode(""), StringDecoder.decode(""));
            config = new JSONObject(configJson);
            listView = findViewById(R.id.subscribe_edit_list);
            items = parseItems(type, jsonText);
            refreshAdapter();
        } catch (JSONException e) {
            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_LONG).show();
        }
    }

    // 重写系统的onClick事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_subscribe_parent:
                // 点击修改
                showEditDialog(v);
                break;
            case R.id.actionbar_refresh:
                // 重置或添加
                if (addMode) {
                    showAddDialog();
                } else {
                    showResetDialog();
                }
                break;
            case R.id.back:
                finish();
                break;
            case R.id.dialog_subscribe_editor_finish:
                customEditFinishEvent(v);
                break;
            case R.id.dialog_subscribe_editor_add_finish:
                addItemViewFinishEvent(v);
                break;

        }
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.item_subscribe_parent:
                customItemViewOnLongClick(v);
                return true;
        }
        return false;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe_editor);

        // 获取Intent信息
        Intent intent = getIntent();
        addMode = intent.getBooleanExtra(StringDecoder.decode(""), false);
        title = intent.getStringExtra(StringDecoder.decode(""));
        type = intent.getStringExtra(StringDecoder.decode(""));
        jsonText = intent.getStringExtra(StringDecoder.decode(""));

        // 获取设置项信息
        String settingsName = StringDecoder.decode("");
        String themeIndexTag = StringDecoder.decode("");
        settingsPrefs = getSharedPreferences(settingsName, 0);
        themeIndex = settingsPrefs.getInt(themeIndexTag, 0);

        // 获取配置信息
        dataPrefs = getSharedPreferences(StringDecoder.decode(""), 0);

        ThemeHelper.setupStatusBar(this);
        ThemeHelper.setupSystemUi(this);

        // 设置标题栏
        LinearLayout actionbar = findViewById(R.id.subscribe_editor_actionbar_container);
        actionbar.setPadding(0, (int) StatusBarUtils.getStatusBarHeight(this), 0, 0);
        actionbar.setBackgroundColor(Color.parseColor(StringDecoder.decode("")));
        TextView textView = actionbar.findViewById(R.id.actionbar_refresh_title);
        textView.setText(title);
        if (addMode) {
            ImageView imageView = actionbar.findViewById(R.id.actionbar_refresh);
            imageView.setImageResource(R.drawable.action_bar_add);
        }
        // 初始化配置文件
        loadConfig();
    }

    class SubscribeItem {
        private final String name;
        private boolean enabled;
        private JSONObject json;

        public SubscribeItem(String name, boolean enabled, JSONObject json) {
            this.name = name;
            this.enabled = enabled;
            this.json = json;
        }

        public JSONObject getJson() {
            return json;
        }

        public void setJson(JSONObject json) {
            this.json = json;
        }

        public String getName() {
            return name;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }

    public void setItemEnabled(int position, boolean enabled) {
        SubscribeItem item = items.get(position);
        try {
            item.getJson().putOpt(StringDecoder.decode(""), enabled);
            item.enabled = enabled;
            saveItem(item, enabled);
            if (!enabled && !addMode) {
                Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void saveEdited() throws JSONException {
        JSONObject obj = getJsonObject();
        JSONArray array = getJsonArray();
        JSONObject json = null;
        JSONArray array1 = null;
        String keyField = getKeyField();
        if (type.equals(StringDecoder.decode(""))
                || type.equals(StringDecoder.decode(""))
                || type.equals(StringDecoder.decode(""))) {
            array1 = new JSONArray(jsonText);
        } else if (type.equals(StringDecoder.decode(""))
                || type.equals(StringDecoder.decode(""))
                || type.equals(StringDecoder.decode(""))) {
            json = new JSONObject(jsonText);
        }
        if (keyField != null) {
            array1 = JsonMerger.mergeArray(keyField, array1, array);
            config.putOpt(type, array1);
        } else {
            JsonMerger.mergeObject(json, obj);
            config.putOpt(type, obj);
        }

        SharedPreferences.Editor save = dataPrefs.edit();
        save.putString(StringDecoder.decode(""), config.toString());
        save.apply();
        refreshList();
    }

    public void refreshList() {
        try {
            items = addMode ?
                    parseItems(type, config.getString(type)) :
                    parseItems(type, jsonText);
            refreshAdapter();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void resetAll() {
        try {
            config.putOpt(type,
                    getKeyField() != null ?
                            new JSONArray() :
                            new JSONObject());
            SharedPreferences.Editor save = dataPrefs.edit();
            save.putString(StringDecoder.decode(""), config.toString());
            save.apply();
            refreshList();
            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void showEditDialog(View item) {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle(StringDecoder.decode(""));
        dialog.setCanceledOnTouchOutside(false);
        SubscribeItem obj = (SubscribeItem) item.getTag();
        View view = getLayoutInflater().inflate(R.layout.dialog_subscribe_editor, null);
        view.setTag(obj);

        // 输入框
        LinkedHashMap map = JSON.parseObject(obj.getJson().toString(),
                new TypeReference<LinkedHashMap<String, Object>>() {});
        String json = JSON.toJSONString(map,
                SerializerFeature.PrettyFormat,
                SerializerFeature.WriteMapNullValue,
                SerializerFeature.WriteDateUseDateFormat);
        TextView text = view.findViewById(R.id.dialog_subscribe_editor_text);
        text.setTag(json);
        text.setText(json);

        // 完成按钮
        Button btnFinish = view.findViewById(R.id.dialog_subscribe_editor_finish);
        btnFinish.setTextColor((int) ThemeColors.colors[themeIndex][1]);
        btnFinish.setTag(dialog);
        btnFinish.setOnClickListener(this);

        // 取消按钮
        Button btnCensor = view.findViewById(R.id.dialog_subscribe_editor_censer);
        btnCensor.setTextColor((int) ThemeColors.colors[themeIndex][2]);
        btnCensor.setTag(dialog);
        btnCensor.setOnClickListener(v -> {
            AlertDialog d = (AlertDialog) v.getTag();
            d.cancel();
        });

        dialog.setView(view);
        dialog.show();
    }

    public void removeSelectedItem() {
        try {
            JSONObject obj = getJsonObject();
            JSONArray array = getJsonArray();
            String keyField = getKeyField();

            // 如果是 Array
            if (array != null) {
                JSONArray result = new JSONArray();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    if (!o.getString(keyField).equals(selectedItem.getName())) {
                        result.put(o);
                    }
                }
                config.putOpt(type, result);
            }

            // 如果是 Object
            if (obj != null) {
                String name = selectedItem.getName();
                if (obj.has(name)) {
                    obj.remove(name);
                }
                config.putOpt(type, obj);
            }

            SharedPreferences.Editor save = dataPrefs.edit();
            save.putString(StringDecoder.decode(""), config.toString());
            save.apply();
            refreshList();
            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 显示确认清空对话框
    public void showResetDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setMessage(StringDecoder.decode(""));
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, StringDecoder.decode(""),
                (d, which) -> onClearConfirm(d, which));
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, StringDecoder.decode(""), (dialog1, which) -> {
        });
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setTextColor((int) ThemeColors.colors[themeIndex][1]);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                .setTextColor((int) ThemeColors.colors[themeIndex][2]);
    }

    public void refreshAdapter() {
        if (adapter == null) {
            adapter = new BaseAdapter() {

                private void onSwitchChanged(SwitchCompat switchCompat, CompoundButton buttonView, boolean isChecked) {
                    setItemEnabled((int) switchCompat.getTag(), isChecked);
                }

                @Override
                public int getCount() {
                    return items.size();
                }

                @Override
                public Object getItem(int position) {
                    return items.get(position);
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    SubscribeItem item = items.get(position);
                    View view = getLayoutInflater().inflate(R.layout.item_subscribe_edit, parent, false);
                    view.setTag(item);

                    TextView nameView = view.findViewById(R.id.item_subscribe_edit_name);
                    nameView.setText(item.getName());

                    SwitchCompat switchCompat = view.findViewById(R.id.item_subscribe_edit_switch);
                    switchCompat.setChecked(item.isEnabled());
                    switchCompat.setTag(position);
                    switchCompat.setOnCheckedChangeListener((buttonView, isChecked) ->
                            onSwitchChanged(switchCompat, buttonView, isChecked));

                    ColorStateList csl = ColorStateList.valueOf((int) ThemeColors.colors[themeIndex][2]);
                    switchCompat.setThumbTintList(csl);
                    switchCompat.setTrackTintList(ColorStateList.valueOf(Color.parseColor(StringDecoder.decode(""))));

                    View logo = view.findViewById(R.id.item_subscribe_edit_logo);
                    logo.setBackgroundTintList(csl);

                    view.setOnClickListener(SubscribeEditorActivity.this);
                    if (addMode) {
                        view.setOnLongClickListener(SubscribeEditorActivity.this);
                    }

                    return view;
                }
            };
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }
}
