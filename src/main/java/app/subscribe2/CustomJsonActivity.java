/*
 * Edits the custom data JSON as text. The data comes from the subscribe preference customData, or
 * from the bundled init/customData.json when that is absent. init reads an optional index extra:
 * without it the whole document is edited, and with it only the value under that top-level key,
 * which saving writes back into the full document. showJson puts formatted text into the editor,
 * saveJson checks and stores it, and the refresh action asks for confirmation before putting back
 * the text loaded at start.
 */
package app.subscribe2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.pro.R;

import app.config.ThemeColors;
import app.prefs.PrefsUtil;
import app.textutil.AssetUtils;
import app.textutil.StatusBarUtil;

import com.alibaba.fastjson.serializer.SerializerFeature;

import app.theme.ThemeUtil;

import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomJsonActivity extends AppCompatActivity implements View.OnClickListener{
    private SharedPreferences themePrefs, subscribePrefs;
    private int themeIndex;
    private Button save;
    private SharedPreferences.Editor editor;
    private EditText jsonEdit;
    /**
     * originalJson is the whole stored document. currentJson is what init put in the editor: equal
     * to originalJson without an index, or the value under index with one. Restore returns to
     * currentJson.
     */
    private String currentJson, originalJson;
    /**
     * Top-level key from the intent; null means the whole document is edited.
     */
    private String index;
    private JSONObject rootJson;
    // 保存
    private void saveJson(View view) {
        // Every '#' up to the end of its line is removed first, so notes can be typed in the
        // editor. The stripped text is what gets stored. It is then parsed both as an object and
        // as an array, and the outcome picks the branch below.
        String json = jsonEdit.getText().toString();
        JSONObject jsonObject;
        JSONArray jsonArray;
        // 正则消除注释
        String regex = "#.*";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(json);
        json = m.replaceAll("");

        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            jsonObject = null;
            e.printStackTrace();
        }
        try {
            jsonArray= new JSONArray(json);
        }catch (JSONException e) {
            jsonArray=null;
            e.printStackTrace();
        }

        // Fails only when neither parse worked. Example: ' {"a":1} # note' becomes ' {"a":1} ',
        // which parses as an object. Text identical to currentJson is refused as unchanged.
        if (jsonObject == null && jsonArray == null) {
            showToast("格式不正确，请检查后重试！");
        } else if (json.equals("") || json.equals(currentJson)) {
            showToast("未修改或数据为空！");
        } else {
            // Without an index, the edited text replaces the whole stored value exactly as typed,
            // minus the '#' notes; it is not reformatted.
            if (index == null) {
                editor.putString("customData", json);
                editor.apply();
                showToast("已保存！");
            } else {
                // 读取本来的Json文件并修改
                try {
                    // 读入原本Json
                    JSONObject updatedJson = new JSONObject(originalJson);
                    // 替换index得到新的
                    if (jsonArray != null) {
                        updatedJson.putOpt(index, jsonArray);
                    }
                    if (jsonObject != null) {
                        updatedJson.putOpt(index, jsonObject);
                    }
                    editor.putString("customData", updatedJson.toString());
                    editor.apply();
                    showToast("已保存！");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    private static void ignoreClick(DialogInterface dialog, int which) {
        // do nothing
    }
    /**
     * Puts back currentJson, the text loaded in init, not the bundled asset. Nothing is written to
     * preferences until the user saves again.
     */
    private void restoreDefault(DialogInterface dialog, int which) {
        showJson(currentJson);
        showToast("已还原！");
    }

    public void init() {
        // 获取index
        Intent intent = getIntent();
        if (intent.hasExtra("index")) {
            index = intent.getStringExtra("index");
        }
        LinearLayout layout = findViewById(R.id.custom_json_actionbar_container);
        layout.setPadding(0, (int) StatusBarUtil.getStatusBarHeight(this), 0, 0);
        // 设置标题
        TextView title = findViewById(R.id.actionbar_refresh_title);
        title.setText("自定义数据");
        // 动态状态栏
        ThemeUtil.initStatusBar(this);
        ThemeUtil.applyStatusBarTheme(this);

        // 主题颜色
        themePrefs = PrefsUtil.open(this, "themeSetting");
        themeIndex = themePrefs.getInt("theme", 0);

        // json置入editText
        subscribePrefs = PrefsUtil.open(this, "subscribe");
        editor = subscribePrefs.edit();
        // The asset is read to build the default argument even when customData already exists.
        originalJson = subscribePrefs.getString("customData", AssetUtils.readAsset(this, "init/customData.json"));
        jsonEdit = findViewById(R.id.custom_json_edit);
        if (index == null) {
            currentJson = originalJson;
            showJson(currentJson);
        } else {
            // getString returns the JSON text of whatever sits under index, so an object or array
            // value arrives as serialised text that showJson can format. A missing key or an
            // unparsable stored document shows a toast and closes the screen.
            try {
                rootJson = new JSONObject(originalJson);
                if (rootJson.has(index)) {
                    currentJson = rootJson.getString(index);
                    showJson(currentJson);
                } else {
                    showToast("不存在此项！");
                    finish();
                }
            } catch (JSONException e) {
                showToast(e.getMessage());
                finish();
            }
        }

        // 保存按钮
        save = findViewById(R.id.custom_json_save);
        // The save button is tinted with column 1 of the selected theme's row.
        save.setBackgroundTintList(ColorStateList.valueOf((int) ThemeColors.themes[themeIndex][1]));
        save.setOnClickListener(this::saveJson);
    }

    public void showJson(String json) {
        // 设置数据
        if (json.matches("\\s*\\[.*")) {
            com.alibaba.fastjson.JSONArray jsonValue = JSON.parseArray(json);
            String text = JSON.toJSONString(jsonValue,
                    SerializerFeature.PrettyFormat,
                    SerializerFeature.WriteMapNullValue,
                    SerializerFeature.WriteDateUseDateFormat);
            jsonEdit.setText(text);
        } else {
            LinkedHashMap<String, Object> data;
            data = JSON.parseObject(json, new TypeReference<LinkedHashMap<String, Object>>() {
            });
            String text = JSON.toJSONString(data,
                    SerializerFeature.PrettyFormat,
                    SerializerFeature.WriteMapNullValue,
                    SerializerFeature.WriteDateUseDateFormat);
            jsonEdit.setText(text);
        }
    }

    @Override
    public void onClick(View v){
        // Back closes without saving; refresh asks for confirmation before restoring.
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.actionbar_refresh:
                confirmRestore();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_json);
        init();
    }
    public void confirmRestore(){
        // Continue restores the loaded text and Cancel does nothing. Button colours come from the
        // theme row and are set after show, because the buttons exist only then.
        AlertDialog conDialog = new AlertDialog.Builder(this).create();
        conDialog.setMessage("此次编辑的Json将被还原！");
        conDialog.setButton(AlertDialog.BUTTON_POSITIVE, "继续", (dialog, which) -> restoreDefault(dialog, which));
        conDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", (dialog, which) -> ignoreClick(dialog, which));
        conDialog.show();
        conDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor((int) ThemeColors.themes[themeIndex][1]);
        conDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor((int) ThemeColors.themes[themeIndex][2]);
    }
    public void showToast(String text){
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

}
