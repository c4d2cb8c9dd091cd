/*
 * Lets the user view and edit one kind of subscription data, chosen by the "index" extra, as a
 * switchable list built from the JSON text passed in the "code" extra. Edits, enable/disable
 * toggles, additions, deletions and restores are all written into one customData JSON object,
 * which is kept as a string under "customData" in the "subscribe" preferences. In the default mode
 * that object holds per-item overrides layered over the source data. In custom mode it holds the
 * user's own items, which are added from a template asset. Every change follows the same order:
 * change customData, write it back to preferences, then reloadItems re-parses and the shared
 * adapter redraws.
 */
package app.subscribe2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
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

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.fennotro.pro.R;

import com.alibaba.fastjson.serializer.SerializerFeature;

import app.subscribe.SubscribeJson;

import app.theme.ThemeUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Pattern;

import app.config.ThemeColors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.prefs.PrefsUtil;

import app.textutil.AssetUtils;
import app.textutil.StatusBarUtil;

/**
 * Acts as the single click and long-click listener for list rows, dialog buttons and the action
 * bar, so onClick tells them apart only by view id.
 */
public class SubscribeEditorActivity extends AppCompatActivity implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Chosen once from the intent; it decides the action-bar button's role, whether rows take long
     * clicks, and how saveItem merges changes.
     */
    private boolean isCustom;
    /**
     * key selects one of five data kinds (searchConfig, analysisApi, sniffUrlSkip, searchManager,
     * televisionList, fastVideoList); sourceCode is the JSON text for that kind, an array or an
     * object depending on key.
     */
    private String title, key, sourceCode;
    private ListView listView;
    private SharedPreferences subscribePrefs, themePrefs;
    /**
     * Row index into ThemeColors.themes; column 1 colours confirm buttons and column 2 colours
     * cancel buttons and switch thumbs.
     */
    private int themeIndex;
    /**
     * In-memory copy of the persisted overrides, keyed by data kind; every mutator edits it and
     * then re-serialises the whole object to preferences.
     */
    private JSONObject customData;
    private List<SubscribeItem> items;
    private BaseAdapter adapter;
    /**
     * Set by a row long-click and read later by deleteSelectedItem and copyCustomContent when a
     * menu choice is made.
     */
    private SubscribeItem selectedItem;
    /**
     * The order matters: customItemViewOnLongClick dispatches on the chosen index, 0 delete, 1
     * copy title, 2 copy content, 3 clear all.
     */
    private static final String[] menuItems = {"删除自定义", "复制标题", "复制内容", "清空全部"};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe_editor);
        ThemeUtil.applyTheme(this);
        ThemeUtil.applyWindowStyle(this);

        Intent fromIntent = getIntent();
        // The extras are read before anything else because the title, the action-bar icon and
        // parsing all depend on them.
        isCustom = fromIntent.getBooleanExtra("isCustom", false);
        title = fromIntent.getStringExtra("name");
        key = fromIntent.getStringExtra("index");
        sourceCode = fromIntent.getStringExtra("code");

        themePrefs = PrefsUtil.open(SubscribeEditorActivity.this, "themeSetting");
        themeIndex = themePrefs.getInt("theme", 0);
        subscribePrefs = PrefsUtil.open(SubscribeEditorActivity.this, "subscribe");

        ThemeUtil.applyTheme(this);
        ThemeUtil.applyWindowStyle(this);

        LinearLayout actionBarContainerLayout = (LinearLayout) findViewById(R.id.subscribe_editor_actionbar_container);
        // Top padding equal to the status bar height keeps the action bar below the system bar.
        actionBarContainerLayout.setPadding(0, (int) StatusBarUtil.getStatusBarHeight(this), 0, 0);
        actionBarContainerLayout.setBackgroundColor(Color.parseColor("#FFFAFAFA"));

        TextView titleTextView = actionBarContainerLayout.findViewById(R.id.actionbar_refresh_title);
        titleTextView.setText(title);
        // In custom mode the same action-bar button switches from restore to add, matching the
        // branch in onClick.
        if (isCustom) ((ImageView) actionBarContainerLayout.findViewById(R.id.actionbar_refresh)).setImageResource(R.drawable.action_bar_add);

        loadCustomData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.actionbar_refresh:
                // Restore only makes sense against source data, so it is offered only in the
                // default mode; custom mode gets the add dialog instead.
                if(!isCustom) showRestoreDialog();
                else showAddItemDialog();
                break;
            // Rows are registered with this listener in the adapter's getView, and the row's tag
            // carries its SubscribeItem.
            case R.id.item_subscribe_parent:
                showEditDialog(v);
                break;
            case R.id.dialog_subscribe_editor_finish:
                customEditFinishEvent(v);
                break;
            case R.id.dialog_subscribe_editor_add_finish:
                addItemViewFinishEvent(v);
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event){
        // Lets a hardware keyboard's Escape key close the screen like the back button.
        if(keyCode==KeyEvent.KEYCODE_ESCAPE){
            finish();
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()){
            case R.id.item_subscribe_parent:
                // Rows only get this listener in custom mode, so the menu is reachable only there.
                customItemViewOnLongClick(v);
                return true;
        }
        return false;
    }

    /**
     * A missing preference yields "{}", so first use starts with no overrides. A stored string
     * that is not valid JSON shows a toast and leaves the list unbound. The first load always
     * parses the intent's code, in either mode.
     */
    public void loadCustomData(){
        try {
            customData = new JSONObject(subscribePrefs.getString("customData", "{}"));
            listView = findViewById(R.id.subscribe_edit_list);
            items = parseItems(key, sourceCode);
            refreshAdapter();
        } catch (JSONException e) {
            Toast.makeText(this, "自定义数据异常，无法完成当前操作！", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Turns the JSON text into list rows. The three array kinds take each row's name from a
     * per-kind field, and the three map kinds use each key as the name. An unknown key gives an
     * empty list. A JSON error is only logged, so rows parsed before the failure are still
     * returned.
     */
    public List<SubscribeItem> parseItems(String key, String sourceCode) {
        List<SubscribeItem> list = new ArrayList<>();
        String nameKey = null, mapName = null;
        try {
            JSONArray jsonArray = null;
            JSONObject jsonObject = null;
            switch (key) {
                case "searchConfig":
                    nameKey = "configName";
                    jsonArray = new JSONArray(sourceCode);
                    break;
                case "analysisApi":
                case "sniffUrlSkip":
                case "searchManager":
                    jsonObject = new JSONObject(sourceCode);
                    break;
                case "televisionList":
                    nameKey = "tvName";
                    // mapName is passed to SubscribeJson.subtractArray along with nameKey;
                    // searchConfig leaves it null.
                    mapName = "uiType";
                    jsonArray = new JSONArray(sourceCode);
                    break;
                case "fastVideoList":
                    nameKey = "fvName";
                    mapName = "extensions";
                    jsonArray = new JSONArray(sourceCode);
                    break;
            }
            if (jsonArray!=null) {
                // In the default mode, stored overrides for this kind are combined with the source
                // through SubscribeJson before rows are built, so the list reflects the user's
                // edits.
                if(!isCustom && customData.has(key)){
                    jsonArray = SubscribeJson.subtractArray(nameKey, mapName, customData.getJSONArray(key), jsonArray);
                }
                String name = "";
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonItem = jsonArray.getJSONObject(i);
                    name = jsonItem.optString(nameKey, "");
                    // A missing "usable" flag counts as enabled, so an item is off only when the
                    // JSON says false.
                    list.add(new SubscribeItem(name, jsonItem.optBoolean("usable", true), jsonItem));
                }
            }
            if (jsonObject!=null) {
                if(!isCustom && customData.has(key)) jsonObject = SubscribeJson.subtractKeys(customData.getJSONObject(key), jsonObject);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()){
                    String str = iterator.next();
                    JSONObject jsonItem = jsonObject.getJSONObject(str);
                    list.add(new SubscribeItem(str, jsonItem.optBoolean("usable", true), jsonItem));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Called only from the restore dialog, which is offered only in the default mode. It replaces
     * this kind's overrides with the result of SubscribeJson applied to the source data and the
     * current overrides. It then persists and reloads like every other mutator.
     */
    public void restoreFromDefault() throws JSONException {
        JSONObject mapJsonObject = getItemObject();
        JSONArray arrayJsonArray = getItemArray();

        String nameKey = getNameKey();
        JSONObject defaultMapObject = null;
        JSONArray defaultArray = null;
        String mapName = null;

        switch (key){
            case "searchConfig":
                defaultArray = new JSONArray(sourceCode);
                break;
            case "analysisApi":
            case "sniffUrlSkip":
            case "searchManager":
                defaultMapObject = new JSONObject(sourceCode);
                break;
            case "televisionList":
                mapName = "uiType";
                defaultArray = new JSONArray(sourceCode);
                break;
            case "fastVideoList":
                mapName = "extensions";
                defaultArray = new JSONArray(sourceCode);
                break;
        }

        // getNameKey is non-null exactly for the array kinds, so it picks which of defaultArray or
        // defaultMapObject was filled in the switch above.
        if (nameKey != null) {
            customData.putOpt(key, SubscribeJson.subtractArray(nameKey, mapName, defaultArray, arrayJsonArray));
        } else {
            customData.putOpt(key, SubscribeJson.subtractKeys(defaultMapObject, mapJsonObject));
        }
        SharedPreferences.Editor editor = subscribePrefs.edit();
        editor.putString("customData", customData.toString());
        editor.apply();
        reloadItems();
    }

    /**
     * In custom mode the rows come from the stored list itself; if customData has no entry for
     * key, getString throws, the exception is logged and the list keeps its old rows.
     */
    public void reloadItems(){
        try {
            if(isCustom) items = parseItems(key, customData.getString(key));
            else items = parseItems(key, sourceCode);
            refreshAdapter();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes an empty container of the right shape rather than removing the key, so reloadItems in
     * custom mode still finds an entry and shows an empty list.
     */
    public void clearCustomData(){
        try {
            if (getNameKey() != null) customData.putOpt(key, new JSONArray());
            else customData.putOpt(key, new JSONObject());
            SharedPreferences.Editor editor = subscribePrefs.edit();
            editor.putString("customData", customData.toString());
            editor.apply();
            reloadItems();
            Toast.makeText(this, "已清空！", Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the long-clicked item from this kind's stored data. For array kinds, every entry
     * whose name field equals the item's name is dropped, so duplicates go together. An entry
     * without the name field counts as having an empty name.
     */
    public void deleteSelectedItem() {
        try {
            JSONObject jsonObjectValue = getItemObject();
            JSONArray jsonArrayValue = getItemArray();
            String nameKey = getNameKey();
            if (jsonArrayValue != null) {
                JSONArray newArray = new JSONArray();
                for (int i = 0; i < jsonArrayValue.length(); i++) {
                    JSONObject jsonObject = jsonArrayValue.getJSONObject(i);
                    if (!jsonObject.optString(nameKey, "").equals(selectedItem.getName())) {
                        newArray.put(jsonObject);
                    }
                }
                customData.putOpt(key, newArray);
            }
            if (jsonObjectValue != null) {
                String name = selectedItem.getName();
                // jsonObjectValue is the live object inside customData when one exists; putOpt
                // below also covers the case where getItemObject made a new one.
                if (jsonObjectValue.has(name)) jsonObjectValue.remove(name);
                customData.putOpt(key, jsonObjectValue);
            }
            SharedPreferences.Editor editor = subscribePrefs.edit();
            editor.putString("customData", customData.toString());
            editor.apply();
            reloadItems();
            Toast.makeText(this, "已删除！", Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void customItemViewOnLongClick(View view) {
        selectedItem = (SubscribeItem) view.getTag();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择：");
        builder.setItems(menuItems, (dialog, which) -> {
            switch (which) {
                case 0:
                    deleteSelectedItem();
                    break;
                case 1:
                    // The title is read from the row's text view, which getView filled from the
                    // item name.
                    String titleText = ((TextView) view.findViewById(R.id.item_subscribe_edit_name)).getText().toString();
                    ClipboardManager clipboardTitle = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipTitle = ClipData.newPlainText("复制标题", titleText);
                    clipboardTitle.setPrimaryClip(clipTitle);
                    Toast.makeText(this, "已复制！", Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    copyCustomContent();
                    break;
                case 3:
                    clearCustomData();
                    break;
            }
        });
        builder.create().show();
    }

    public void copyCustomContent() {
        // Round-trips the item's JSON through fastjson into a LinkedHashMap and re-serialises it
        // with the listed SerializerFeature flags. This gives the same text that showEditDialog
        // displays.
        Object dataMap = JSON.parseObject(selectedItem.getJson().toString(), new TypeReference<LinkedHashMap<String, Object>>() {});
        String showContent = JSON.toJSONString((LinkedHashMap<String, Object>) dataMap, SerializerFeature.PrettyFormat, SerializerFeature.WriteMapNullValue, SerializerFeature.WriteDateUseDateFormat);
        ClipboardManager clipboard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("复制自定义内容", showContent);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(this, "已复制！", Toast.LENGTH_SHORT).show();
    }

    /**
     * Handles the add dialog's confirm button. The button's tag holds its dialog, and its
     * grandparent is taken as the dialog's root view, so the layout nesting must stay as it is.
     */
    public void addItemViewFinishEvent(final View v) {
        AlertDialog dialog = (AlertDialog) v.getTag();
        ViewGroup parentView = (ViewGroup) v.getParent().getParent();
        String string = ((TextView) parentView.findViewById(R.id.dialog_subscribe_editor_add_text)).getText().toString();

        // Text identical to the template asset means the user changed nothing, so nothing is saved
        // and the dialog stays open.
        if (string.equals(AssetUtils.readAsset(this, "init/" + key + "Item.json"))) {
            Toast.makeText(this, "内容未修改！", Toast.LENGTH_SHORT).show();
            return;
        }

        // Without MULTILINE, ^ matches only at the start of the text. So this strips a leading '#'
        // comment and the rest of that first line, plus any blank lines before it. Later lines are
        // left as written.
        string = Pattern.compile("^(\\s*#)+.*").matcher(string).replaceAll("");

        try {
            JSONObject jsonObjectValue = new JSONObject(string);
            JSONObject jsonValue = getItemObject();
            JSONArray jsonArrayValue = getItemArray();

            String nameKey = getNameKey();
            String inputName = ((TextView) parentView.findViewById(R.id.dialog_subscribe_editor_add_name)).getText().toString();
            // A name must come from somewhere. For example, with key "televisionList" and a blank
            // name field, the entry is still accepted if its JSON has a non-empty "tvName". For
            // map kinds, nameKey is null, so a blank name field always stops here.
            if ((TextUtils.isEmpty(inputName) || inputName.matches("\\s*")) && (nameKey==null || TextUtils.isEmpty(jsonObjectValue.optString(nameKey, "")))) {
                Toast.makeText(this, "请输入名称！", Toast.LENGTH_SHORT).show();
                return;
            }

            if (nameKey!=null) {
                // A name already inside the JSON wins over the typed one; inputName is used when
                // the field is missing or empty.
                jsonObjectValue.putOpt(nameKey, TextUtils.isEmpty(jsonObjectValue.optString(nameKey, "")) ? inputName : jsonObjectValue.optString(nameKey));
                // getItemArray returns the live array from customData when present, so this put
                // already changes customData; the putOpt below is needed for the freshly created
                // case.
                jsonArrayValue.put(jsonObjectValue);
            } else {
                // Map kinds are keyed by the typed name, so adding under an existing name replaces
                // that entry.
                jsonValue.putOpt(inputName, jsonObjectValue);
            }

            customData.putOpt(key, nameKey != null ? jsonArrayValue : jsonValue);

            SharedPreferences.Editor editor = subscribePrefs.edit();
            editor.putString("customData", customData.toString());
            editor.apply();

            reloadItems();

            Toast.makeText(this, "已添加！", Toast.LENGTH_SHORT).show();
            dialog.cancel();
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, "Json格式异常！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles the edit dialog's confirm button. It relies on showEditDialog's tags: the root view
     * carries the item, the text view carries the text first shown, and the button carries the
     * dialog.
     */
    public void customEditFinishEvent(final View v) {
        ViewGroup parentGroup = (ViewGroup) v.getParent().getParent();
        SubscribeItem subscribeItem = (SubscribeItem) parentGroup.getTag();
        TextView finishTextView = parentGroup.findViewById(R.id.dialog_subscribe_editor_text);
        String finishText = finishTextView.getText().toString();
        String startText = (String) finishTextView.getTag();
        AlertDialog dialog = (AlertDialog) v.getTag();

        // Comparing with the originally shown text catches the no-edit case; even whitespace-only
        // changes count as edits.
        if(finishText.equals(startText)) {
            Toast.makeText(this, "未修改！", Toast.LENGTH_SHORT).show();
            dialog.cancel();
            return;
        }

        try {
            subscribeItem.setJson(new JSONObject(finishText));
            // false tells saveItem to keep the edited JSON: as an override in the default mode, or
            // replacing the same-named entry in custom mode.
            saveItem(subscribeItem,false);
            Toast.makeText(this, "已存为自定义数据！", Toast.LENGTH_SHORT).show();
            dialog.cancel();
            reloadItems();
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, "格式异常，请检查！", Toast.LENGTH_SHORT).show();
        }
    }

    public void showRestoreDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog dialog = builder.create();
        dialog.setMessage("您将还原订阅的数据，编辑过的内容将被清空！");
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "继续", (dialog1, which) -> {
            try {
                restoreFromDefault();
                Toast.makeText(this, "已还原", Toast.LENGTH_SHORT).show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", (dialog1, which) -> {

        });
        dialog.show();
        // AlertDialog buttons exist only after show(), so they are coloured afterwards; getButton
        // before show would return null.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor((int) ThemeColors.themes[themeIndex][1]);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor((int) ThemeColors.themes[themeIndex][2]);
    }

    /**
     * Binds once and afterwards only notifies. This works because getCount, getItem and getView
     * read the items field on each call, so reloadItems can swap in a new list.
     */
    public void refreshAdapter() {
        if (adapter == null) {
            adapter = new BaseAdapter() {

                @Override
                public int getCount() {
                    return items.size();
                }

                @Override
                public Object getItem(int i) {
                    return items.get(i);
                }

                @Override
                public long getItemId(int i) {
                    return i;
                }

                @Override
                public View getView(int i, View view, ViewGroup viewGroup) {
                    SubscribeItem subscribeItem = items.get(i);
                    // A fresh row is inflated every time instead of reusing the recycled view, so
                    // the tag, switch state and listeners always match position i.
                    View subView = getLayoutInflater().inflate(R.layout.item_subscribe_edit, viewGroup, false);
                    subView.setTag(subscribeItem);
                    ((TextView) subView.findViewById(R.id.item_subscribe_edit_name)).setText(subscribeItem.getName());
                    SwitchCompat switchCompat = subView.findViewById(R.id.item_subscribe_edit_switch);
                    switchCompat.setChecked(subscribeItem.isUsable());
                    // The position stored on the switch is how setItemUsable finds the item again
                    // when it is toggled.
                    switchCompat.setTag(i);
                    switchCompat.setOnCheckedChangeListener((compoundButton, checked) -> this.setUsable(compoundButton, checked));
                    ColorStateList themeBlockColor = ColorStateList.valueOf((int) ThemeColors.themes[themeIndex][2]);
                    switchCompat.setThumbTintList(themeBlockColor);
                    switchCompat.setTrackTintList(ColorStateList.valueOf(Color.parseColor("#33000000")));
                    subView.findViewById(R.id.item_subscribe_edit_logo).setBackgroundTintList(themeBlockColor);
                    subView.setOnClickListener(SubscribeEditorActivity.this);
                    // Long-click menus are attached only in custom mode, which keeps delete and
                    // clear-all away from source-backed rows.
                    if(isCustom) subView.setOnLongClickListener(SubscribeEditorActivity.this);
                    return subView;
                }

                private void setUsable(CompoundButton compoundButton, boolean checked) {
                    setItemUsable((Integer) compoundButton.getTag(), checked);
                }
            };
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Writes the switch state into the item's JSON as "usable" and persists it through saveItem.
     * In the default mode, turning an item on removes its override and turning it off stores one,
     * which is why only that case shows the toast.
     */
    public void setItemUsable(int position, boolean checked) {
        SubscribeItem subscribeItem = items.get(position);
        subscribeItem.usable = !subscribeItem.usable;
        try {
            subscribeItem.getJson().putOpt("usable", checked);
            saveItem(subscribeItem, checked);
            if(!checked && !isCustom) Toast.makeText(this, "已存为自定义数据！", Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the JSON editor for the tapped row. The dialog, the item and the originally shown text
     * are attached as view tags so customEditFinishEvent can find them from the confirm button
     * alone.
     */
    public void showEditDialog(View sourceView) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog dialog = builder.create();
        dialog.setTitle("编辑数据");
        // Touches outside the dialog do not dismiss it, so the only ways out are the two buttons
        // or back.
        dialog.setCanceledOnTouchOutside(false);
        SubscribeItem subscribeItem = (SubscribeItem) sourceView.getTag();
        View view = getLayoutInflater().inflate(R.layout.dialog_subscribe_editor, null);
        view.setTag(subscribeItem);
        Object dataMap = JSON.parseObject(subscribeItem.getJson().toString(), new TypeReference<LinkedHashMap<String, Object>>() {
        });
        String showContent = JSON.toJSONString((LinkedHashMap<String, Object>) dataMap, SerializerFeature.PrettyFormat, SerializerFeature.WriteMapNullValue, SerializerFeature.WriteDateUseDateFormat);
        TextView editView = view.findViewById(R.id.dialog_subscribe_editor_text);
        // The tag keeps the starting text for the unchanged check in customEditFinishEvent.
        editView.setTag(showContent);
        editView.setText(showContent);
        Button finishButton = view.findViewById(R.id.dialog_subscribe_editor_finish);
        finishButton.setTextColor((int) ThemeColors.themes[themeIndex][1]);
        finishButton.setTag(dialog);
        finishButton.setOnClickListener(this);
        Button censerButton = view.findViewById(R.id.dialog_subscribe_editor_censer);
        censerButton.setTextColor((int) ThemeColors.themes[themeIndex][2]);
        censerButton.setTag(dialog);
        censerButton.setOnClickListener(SubscribeEditorActivity::dismissDialog);
        dialog.setView(view);
        dialog.show();
    }

    /**
     * Pre-fills the editor with the per-kind template asset "init/<key>Item.json".
     * addItemViewFinishEvent compares against the same asset to detect an unchanged submission.
     */
    public void showAddItemDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog dialog = builder.create();
        dialog.setTitle("添加子项目");
        dialog.setCanceledOnTouchOutside(false);
        View view = getLayoutInflater().inflate(R.layout.dialog_subscribe_editor_add, null);
        String fileText = AssetUtils.readAsset(this, "init/" + key + "Item.json");
        TextView textEditView = view.findViewById(R.id.dialog_subscribe_editor_add_text);
        textEditView.setTag(fileText);
        textEditView.setText(fileText);
        Button finishButton = view.findViewById(R.id.dialog_subscribe_editor_add_finish);
        finishButton.setTextColor((int) ThemeColors.themes[themeIndex][1]);
        finishButton.setTag(dialog);
        finishButton.setOnClickListener(this);
        Button censerButton = view.findViewById(R.id.dialog_subscribe_editor_add_censer);
        censerButton.setTextColor((int) ThemeColors.themes[themeIndex][2]);
        censerButton.setTag(dialog);
        censerButton.setOnClickListener(SubscribeEditorActivity::cancelDialog);
        dialog.setView(view);
        dialog.show();
    }

    /**
     * Static so it can serve as a method-reference click listener; the clicked button's tag must
     * be its AlertDialog.
     */
    private static void dismissDialog(View dismissView) {
        AlertDialog dialog = (AlertDialog) dismissView.getTag();
        dialog.cancel();
    }

    private static void cancelDialog(View view) {
        AlertDialog dialog = (AlertDialog) view.getTag();
        dialog.cancel();
    }

    /**
     * Non-null exactly for the three array kinds. Callers use null to choose the map-keyed branch.
     */
    public String getNameKey(){
        String nameKey;
        switch (key) {
            case "searchConfig":
                nameKey = "configName";
                break;
            case "televisionList":
                nameKey = "tvName";
                break;
            case "fastVideoList":
                nameKey = "fvName";
                break;
            default:
                nameKey = null;
        }
        return nameKey;
    }

    /**
     * For the three array kinds this returns the stored array, or a new empty one if none is
     * stored yet; any other key gives null. Exactly one of getItemArray and getItemObject is
     * non-null for a known key.
     */
    public JSONArray getItemArray() throws JSONException {
        JSONArray arrayValue;
        switch (key) {
            case "searchConfig":
            case "televisionList":
            case "fastVideoList":
                // The returned array is the same object held by customData, so callers that mutate
                // it change customData directly.
                if (customData.has(key)) arrayValue = customData.getJSONArray(key);
                else arrayValue = new JSONArray();
                break;
            default:
                arrayValue = null;
        }
        return arrayValue;
    }

    /**
     * Same contract as getItemArray for the three map kinds: the stored object, a new empty one,
     * or null for array kinds.
     */
    public JSONObject getItemObject() throws JSONException {
        JSONObject mapValue;
        switch (key) {
            case "analysisApi":
            case "sniffUrlSkip":
            case "searchManager":
                if (customData.has(key)) mapValue = customData.getJSONObject(key);
                else mapValue = new JSONObject();
                break;
            default:
                mapValue = null;
        }
        return mapValue;
    }

    /**
     * Merges one item into this kind's stored data and persists it. checked means "no override
     * needed": in the default mode a true value removes the item's entry and a false value stores
     * it. In custom mode the entry is always replaced or put.
     */
    public void saveItem(SubscribeItem subscribeItem, boolean checked) throws JSONException {
        JSONObject jsonObjectValue = getItemObject();
        JSONArray jsonArrayValue = getItemArray();

        String nameKey = getNameKey();
        if (jsonArrayValue != null) {
            JSONArray newArray = new JSONArray();
            // Rebuilds the array without same-named entries; in custom mode the edited JSON takes
            // the old entry's place, so order is kept.
            for (int i = 0; i < jsonArrayValue.length(); i++) {
                JSONObject jsonObject = jsonArrayValue.getJSONObject(i);
                if (!jsonObject.getString(nameKey).equals(subscribeItem.getName())) {
                    newArray.put(jsonObject);
                    continue;
                }
                if(isCustom) newArray.put(subscribeItem.getJson());
            }
            // Worked case: in the default mode with stored [{"configName":"A","usable":false}],
            // turning A on (checked true) drops A and appends nothing, leaving []. Turning it off
            // again appends A's JSON.
            if(!isCustom && !checked) newArray.put(subscribeItem.getJson());
            customData.putOpt(key, newArray);
        }
        if (jsonObjectValue != null) {
            // For map kinds the name is the key itself, so put replaces and remove clears the
            // override without scanning.
            if (isCustom || !checked) jsonObjectValue.putOpt(subscribeItem.getName(), subscribeItem.getJson());
            else jsonObjectValue.remove(subscribeItem.getName());
            customData.putOpt(key, jsonObjectValue);
        }

        SharedPreferences.Editor editor = subscribePrefs.edit();
        editor.putString("customData", customData.toString());
        editor.apply();
    }

    /**
     * One list row: the display name, the switch state, and the JSON object that saveItem stores.
     */
    public static class SubscribeItem {

        private final String name;
        /**
         * Not final and read directly by setItemUsable, which flips it on each toggle.
         */
        private boolean usable;
        /**
         * Replaced by customEditFinishEvent after a successful edit; in other cases it is the same
         * object taken from the parsed array or map.
         */
        private JSONObject json;

        public SubscribeItem(String name, boolean usable, JSONObject json) {
            this.name = name;
            this.usable = usable;
            this.json = json;
        }

        public JSONObject getJson() {
            return json;
        }

        public String getName() {
            return name;
        }

        public boolean isUsable() {
            return usable;
        }

        public void setJson(JSONObject json) {
            this.json = json;
        }
    }
}
