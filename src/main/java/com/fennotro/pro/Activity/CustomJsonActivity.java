/*
 * Edits JSON text stored in preferences: either the whole stored document or, when the intent
 * names an item key, one entry inside it. initViews reads the stored text (or a default), picks
 * the part to edit, pretty-prints it into the EditText and wires the save button. saveJson removes
 * pattern matches, accepts the text only if it parses as a JSON object or array, and writes it
 * back, merging it into the full document in the item-key case. The refresh action asks for
 * confirmation, then restores the text that was first loaded.
 */
package com.fennotro.pro.Activity;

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

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.pro.R;
import com.fennotro.pro.StringDecoder;
import com.fennotro.pro.Widget.theme.ThemeHelper;
import com.fennotro.pro.data.ThemeColors;
import com.fennotro.pro.util.DefaultStringProvider;
import com.fennotro.pro.util.StatusBarUtils;

import e.a.a.JSON;
import e.a.a.TypeReference;
import e.a.a.k.SerializerFeature;

import java.util.LinkedHashMap;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomJsonActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set only when the starting intent carries the extra; null means the whole stored document is
     * edited.
     */
    private String itemKey;
    /**
     * Text loaded into the editor at start; a save equal to it is reported as unchanged, and
     * revert restores it.
     */
    private String currentJson;
    /**
     * Full stored document, or its default, kept so an edited item can be written back into it.
     */
    private String savedJson;

    private Button saveButton;
    private EditText jsonEditor;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private SharedPreferences configPrefs;
    private JSONObject savedConfig;
    private int colorIndex;

    /**
     * Both parses are attempted because the text may be an object or an array; a failed parse just
     * leaves that holder null. The two constructors reject each other's form, so normally only one
     * holder is set.
     */
    private void saveJson(View view) {
        String editJson = jsonEditor.getText().toString();
        Pattern p = Pattern.compile(StringDecoder.decode(""));
        // Every match of the pattern is deleted before parsing, so the stored text is this
        // stripped form.
        String finalJson = p.matcher(editJson).replaceAll("");
        JSONObject jsonObject = null;
        JSONArray jsonArray = null;
        String message;
        try {
            jsonObject = new JSONObject(finalJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            jsonArray = new JSONArray(finalJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Valid text that is empty or equal to the loaded text is not written, and each outcome,
        // including invalid text, gets its own toast.
        if (jsonObject != null || jsonArray != null) {
            if (!finalJson.equals("") && !finalJson.equals(currentJson)) {
                if (itemKey != null) {
                    try {
                        // Re-parsing the stored document keeps its other keys, so only the value
                        // under itemKey is replaced.
                        JSONObject temp = new JSONObject(savedJson);
                        if (jsonArray != null) temp.putOpt(itemKey, jsonArray);
                        if (jsonObject != null) temp.putOpt(itemKey, jsonObject);
                        prefsEditor.putString(StringDecoder.decode(""), temp.toString());
                        // apply queues the write to disk, so the call does not wait for storage.
                        prefsEditor.apply();
                        message = StringDecoder.decode("");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // If the stored document fails to parse, nothing is saved and no toast
                        // appears.
                        return;
                    }
                } else {
                    // Without an item key, the edited text replaces the whole stored document.
                    prefsEditor.putString(StringDecoder.decode(""), finalJson);
                    prefsEditor.apply();
                    message = StringDecoder.decode("");
                }
            } else message = StringDecoder.decode("");
        } else message = StringDecoder.decode("");
        showToast(message);
    }

    private void revertEdit(DialogInterface dialog, int which) {
        // Discards unsaved edits by formatting currentJson again; stored preferences are left
        // untouched.
        formatAndShow(currentJson);
        showToast(StringDecoder.decode(""));
    }

    public void formatAndShow(String json) {
        String formattedJson;
        // Text matching the pattern goes through JSON.b. Other text is parsed into a LinkedHashMap
        // so key order survives pretty-printing. WriteMapNullValue keeps keys whose value is null
        // in the output.
        if (json.matches(StringDecoder.decode(""))) {
            e.a.a.b jsonValue = JSON.b(json);
            formattedJson = JSON.toJSONString(jsonValue, SerializerFeature.PrettyFormat,
                    SerializerFeature.WriteMapNullValue, SerializerFeature.WriteDateUseDateFormat);
        } else {
            LinkedHashMap<String, Object> map = JSON.parseObject(json,
                    new TypeReference<LinkedHashMap<String, Object>>() {
                    });
            formattedJson = JSON.toJSONString(map, SerializerFeature.PrettyFormat,
                    SerializerFeature.WriteMapNullValue, SerializerFeature.WriteDateUseDateFormat);
        }
        jsonEditor.setText(formattedJson);
    }

    public void initViews() {
        Intent intent = getIntent();
        // itemKey is read first because later branches choose between whole-document and
        // single-entry editing on it.
        if (intent.hasExtra(StringDecoder.decode(""))) {
            itemKey = intent.getStringExtra(StringDecoder.decode(""));
        }
        LinearLayout actionBarContainer = (LinearLayout) findViewById(R.id.custom_json_actionbar_container);
        actionBarContainer.setPadding(0, (int) StatusBarUtils.getStatusBarHeight(this), 0, 0);
        TextView nameTextView = findViewById(R.id.actionbar_refresh_title);
        nameTextView.setText(StringDecoder.decode(""));
        ThemeHelper.applyTheme(this);
        ThemeHelper.applyStatusBar(this);
        prefs = getSharedPreferences(StringDecoder.decode(""), MODE_PRIVATE);
        colorIndex = prefs.getInt(StringDecoder.decode(""), 0);
        configPrefs = getSharedPreferences(StringDecoder.decode(""), MODE_PRIVATE);
        prefsEditor = configPrefs.edit();
        // When nothing is stored under the key, DefaultStringProvider supplies the starting text.
        savedJson = configPrefs.getString(StringDecoder.decode(""), DefaultStringProvider.getDefault(this, StringDecoder.decode("")));
        jsonEditor = (EditText) findViewById(R.id.custom_json_edit);
        if (itemKey == null) {
            currentJson = savedJson;
            formatAndShow(currentJson);
        } else {
            try {
                savedConfig = new JSONObject(savedJson);
                // A missing key or an unparsable document shows a toast and calls finish. finish
                // does not return early, so the rest of initViews still runs.
                if (savedConfig.has(itemKey)) {
                    currentJson = savedConfig.getString(itemKey);
                    formatAndShow(currentJson);
                } else {
                    showToast(StringDecoder.decode(""));
                    finish();
                }
            } catch (JSONException e) {
                showToast(e.getMessage());
                finish();
            }
        }
        saveButton = (Button) findViewById(R.id.custom_json_save);
        // The save button is tinted with the second entry of the selected colour row.
        saveButton.setBackgroundTintList(ColorStateList.valueOf((Integer) ThemeColors.colors[colorIndex][1]));
        saveButton.setOnClickListener(v -> saveJson(v));
    }

    public void showResetDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setMessage(StringDecoder.decode(""));
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, StringDecoder.decode(""), (dialogInterface, i) -> revertEdit(dialogInterface, i));
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, StringDecoder.decode(""), (dialogInterface, i) -> {
        });
        dialog.show();
        // Dialog buttons exist only after show(), so their colours are set afterwards.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(((Integer) ThemeColors.colors[colorIndex][1]).intValue());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(((Integer) ThemeColors.colors[colorIndex][2]).intValue());
    }

    public void showToast(String string) {
        Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_refresh:
                showResetDialog();
                break;
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_json);
        // initViews looks up views, so it must follow setContentView.
        initViews();
    }
}
