package com.fennotro.pro.Activity;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.fennotro.pro.R;
import com.fennotro.pro.StringDecoder;
import com.fennotro.pro.Widget.source.SourceLoader;
import com.fennotro.pro.Widget.theme.ThemeHelper;
import com.fennotro.pro.theme.ThemeColors;
import com.fennotro.pro.util.EncodingUtils;
import com.fennotro.pro.util.StatusBarUtils;
import com.fennotro.pro.util.codec.ValueDecoder;
import com.fennotro.pro.web.WebCodeFailureEvent;
import com.fennotro.pro.web.WebCodeLoader;
import com.fennotro.pro.web.WebCodeRequest;
import com.fennotro.pro.web.WebCodeSuccessEvent;
import com.google.android.flexbox.FlexboxLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class ToolActivity extends AppCompatActivity implements View.OnClickListener {
    private SharedPreferences prefs;
    private boolean useGradient;
    private int colorIndex;
    private int colorScheme;

    private FlexboxLayout buttonLayout;
    private EditText outputText;
    private EditText inputText;
    private WebCodeLoader webCodeLoader;

    private String[][] colorPairs = {
            {StringDecoder.decode(""), StringDecoder.decode("")},
            {StringDecoder.decode(""), StringDecoder.decode("")},
            {StringDecoder.decode(""), StringDecoder.decode("")},
            {StringDecoder.decode(""), StringDecoder.decode("")},
            {StringDecoder.decode(""), StringDecoder.decode("")},
            {StringDecoder.decode(""), StringDecoder.decode("")},
            {StringDecoder.decode(""), StringDecoder.decode("")},
            {StringDecoder.decode(""), StringDecoder.decode("")},
            {StringDecoder.decode(""), StringDecoder.decode("")},
            {StringDecoder.decode(""), StringDecoder.decode("")}
    };

    private static final String[] toolNames = {
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode("")
    };

    private int initialColorIndex;

    public static String sanitizeHtml(String unsafeHtml) {
        try {
            Document document = Jsoup.parseBodyFragment(unsafeHtml);
            Element body = document.body();
            return body.html();
        } catch (Exception e) {
            e.printStackTrace();
            return unsafeHtml;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tool);
        ((LinearLayout) findViewById(R.id.theme_actionbar_container)).setPadding(0, (int) StatusBarUtils.getStatusBarHeight(this), 0, 0);
        ThemeHelper.applyTheme(this);
        ThemeHelper.applyWindowTheme(this);
        ((TextView) findViewById(R.id.actionbar_refresh_title)).setText(StringDecoder.decode(""));
        EventBus.getDefault().register(this);
        webCodeLoader = new WebCodeLoader(this, this);
        buttonLayout = findViewById(R.id.activity_tool_button_layout);
        outputText = findViewById(R.id.activity_tool_edit_text);
        inputText = findViewById(R.id.activity_tool_input);
        inputText.post(() -> roundInputBackground());
        ImageView clearButton = findViewById(R.id.activity_tool_clean_input);
        clearButton.post(() -> {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(clearButton.getHeight() / 2);
            drawable.setColor(Color.parseColor(StringDecoder.decode("")));
            clearButton.setBackground(drawable);
        });
        prefs = getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
        colorScheme = prefs.getInt(StringDecoder.decode(""), 0);
        useGradient = prefs.getBoolean(StringDecoder.decode(""), true);
        colorIndex = (int) (Math.random() * colorPairs.length);
        initialColorIndex = colorIndex;
        addToolButtons();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void addToolButtons() {
        for (int i = 0; i < toolNames.length; i++) {
            View view = getLayoutInflater().inflate(R.layout.item_flow, buttonLayout, false);
            TextView textView = view.findViewById(R.id.item_flow_name);
            String name = toolNames[i];
            textView.setText(name);
            setItemBackground(textView);
            buttonLayout.addView(view);
        }
    }

    public void setItemBackground(View textView) {
        if (colorIndex >= colorPairs.length) {
            colorIndex = 0;
        }
        int[] colors;
        int alpha;
        if (!useGradient) {
            colors = new int[] {(int) ThemeColors.colorSchemes[colorScheme][2], (int) ThemeColors.colorSchemes[colorScheme][1]};
            alpha = 255;
        } else {
            colors = new int[]{Color.parseColor(colorPairs[colorIndex][1]), Color.parseColor(colorPairs[colorIndex][0])};
            alpha = 200;
        }
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TR_BL, colors);
        drawable.setCornerRadius(15f);
        drawable.setAlpha(alpha);
        textView.setBackground(drawable);
        colorIndex++;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWebCodeSuccess(WebCodeSuccessEvent event) {
        if (event.getRequester() != this) {
            return;
        }
        outputText.setText(sanitizeHtml(event.getContent()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWebCodeFailure(WebCodeFailureEvent event) {
        if (event.getRequester() != this) {
            return;
        }
        outputText.setText(sanitizeHtml(event.getError().toString()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.actionbar_refresh:
                outputText.setText("");
            case R.id.activity_tool_clean_input:
                inputText.setText("");
                break;
            case R.id.item_flow_name:
                run(((TextView) v).getText().toString());
                break;
        }
    }

    public void run(String toolName) {
        String currentInputText = inputText.getText().toString();
        String currentOutputText = outputText.getText().toString();
        if (TextUtils.isEmpty(currentInputText) && TextUtils.isEmpty(currentOutputText)) {
            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            return;
        }
        if (toolName.equals(StringDecoder.decode(""))) {
            String input = TextUtils.isEmpty(currentInputText) ? currentOutputText : currentInputText;
            if (input.startsWith(StringDecoder.decode(""))) {
                try {
                    JSONObject newObj = new JSONObject();
                    JSONObject oldObj = new JSONObject(input);
                    if (!oldObj.has(StringDecoder.decode(""))) {
                        outputText.setText(StringDecoder.decode(""));
                        return;
                    }
                    for (Iterator<String> keys = oldObj.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        Object value;
                        if (key.endsWith(StringDecoder.decode("")) || key.endsWith(StringDecoder.decode(""))) {
                            value = ValueDecoder.decodeValue((String) oldObj.get(key));
                        } else {
                            value = oldObj.get(key);
                        }
                        newObj.put(key, value);
                    }
                    newObj.putOpt(StringDecoder.decode(""), true);
                    prettyPrintJson(newObj.toString());
                } catch (JSONException | ClassCastException e) {
                    outputText.setText(e.toString());
                }
            } else {
                outputText.setText(StringDecoder.decode(""));
            }
        } else if (toolName.equals(StringDecoder.decode(""))) {
            fetchWebCode(false, currentInputText);
        } else if (toolName.equals(StringDecoder.decode(""))) {
            fetchWebCode(true, currentInputText);
        } else if (toolName.equals(StringDecoder.decode(""))) {
            if (setDecodedText(currentInputText)) {
                return;
            }
            if (setDecodedText(currentOutputText)) {
                return;
            }
            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
        } else if (toolName.equals(StringDecoder.decode(""))) {
            outputText.setText(f.a.a.a_2.e(TextUtils.isEmpty(currentInputText) ? currentOutputText : currentInputText));
        } else if (toolName.equals(StringDecoder.decode(""))) {
            showRegexResult(currentInputText, currentOutputText);
        } else if (toolName.equals(StringDecoder.decode(""))) {
            String regexMatchText = TextUtils.isEmpty(currentInputText) ? currentOutputText : currentInputText;
            prettyPrintJson(regexMatchText);
        } else if (toolName.equals(StringDecoder.decode(""))) {
            outputText.setText(EncodingUtils.convertForward(TextUtils.isEmpty(currentInputText) ? currentOutputText : currentInputText));
        } else if (toolName.equals(StringDecoder.decode(""))) {
            outputText.setText(EncodingUtils.convertBackward(TextUtils.isEmpty(currentInputText) ? currentOutputText : currentInputText));
        } else if (toolName.equals(StringDecoder.decode(""))) {
            try {
                String url = TextUtils.isEmpty(currentInputText) ? currentOutputText : currentInputText;
                outputText.setText(URLDecoder.decode(url, StringDecoder.decode("")));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                outputText.setText(e.toString());
            }
        } else if (toolName.equals(StringDecoder.decode(""))) {
            try {
                String url = TextUtils.isEmpty(currentInputText) ? currentOutputText : currentInputText;
                outputText.setText(URLEncoder.encode(url, StringDecoder.decode("")));
            } catch (UnsupportedEncodingException e) {
                outputText.setText(e.toString());
            }
        }
    }

    public void prettyPrintJson(String input) {
        try {
            if (input.matches(StringDecoder.decode(""))) {
                e.a.a.b obj = JSON.b(input);
                outputText.setText(JSON.toJSONString(obj, SerializerFeature.PrettyFormat, SerializerFeature.WriteMapNullValue, SerializerFeature.WriteDateUseDateFormat));
            } else {
                LinkedHashMap<String, Object> objectLinkedHashMap = JSON.parseObject(input, new TypeReference<LinkedHashMap<String, Object>>() {
                });
                outputText.setText(JSON.toJSONString(objectLinkedHashMap, SerializerFeature.PrettyFormat, SerializerFeature.WriteMapNullValue, SerializerFeature.WriteDateUseDateFormat));
            }
        } catch (Exception e) {
            outputText.setText(e.toString());
        }
    }

    public void fetchWebCode(boolean viaWebCore, String inputText) {
        if (!inputText.startsWith(StringDecoder.decode("")) && !inputText.startsWith(StringDecoder.decode(""))) {
            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            return;
        }
        outputText.setText(StringDecoder.decode(""));
        String processedText = buildRequestText(inputText);
        if (viaWebCore) {
            new WebCodeRequest(this, this, 0, processedText, null, 0);
        } else {
            webCodeLoader.load(processedText);
        }
    }

    public String buildRequestText(String requestText) {
        try {
            requestText = SourceLoader.resolveUrl(this, requestText.replace(StringDecoder.decode(""), URLEncoder.encode(StringDecoder.decode(""), StringDecoder.decode("")))
                    .replace(StringDecoder.decode(""), URLEncoder.encode(StringDecoder.decode(""), StringDecoder.decode("")))
                    .replace(StringDecoder.decode(""), URLEncoder.encode(StringDecoder.decode(""), StringDecoder.decode("")))
                    .replace(StringDecoder.decode(""), StringDecoder.decode("")));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return requestText;
    }

    private void roundInputBackground() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(inputText.getHeight() / 2);
        drawable.setColor(Color.parseColor(StringDecoder.decode("")));
        inputText.setBackground(drawable);
    }

    public void showRegexResult(String regex, String text) {
        String result;
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            return;
        } else if (TextUtils.isEmpty(regex)) {
            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            return;
        } else {
            StringBuilder sb = new StringBuilder();
            try {
                Matcher matcher = Pattern.compile(regex).matcher(text);
                while (matcher.find()) {
                    int groupCount = matcher.groupCount();

                    if (groupCount == 0) {
                        // No groups
                        sb.append(matcher.group() + "\n\n");
                        continue;
                    }
                    for (int i = 1; i <= groupCount; i++) {
                        sb.append(matcher.group(i) + "\n");
                        if (i == groupCount) {
                            sb.append("\n");
                        }
                    }

                }

                if (sb.length() == 0) {
                    // This regex doesn't find anything
                    Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Remove the last 2 "\n"s
                sb.delete(sb.length() - 2, sb.length());

            } catch (PatternSyntaxException pse) {
                sb.append(pse.toString());
            }

            result = sb.toString();


            AlertDialog dialog = new AlertDialog.Builder(this).create();
            dialog.setMessage(result);
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, StringDecoder.decode(""), (d, w) -> copyResultToClipboard(sb, d, w));
            dialog.show();
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor((int) ThemeColors.colorSchemes[colorScheme][1]);
        }
    }

    private void copyResultToClipboard(StringBuilder sb, DialogInterface dialog, int which) {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(StringDecoder.decode(""));
        clipboardManager.setPrimaryClip(ClipData.newPlainText(StringDecoder.decode(""), sb.toString()));
        Toast.makeText(ToolActivity.this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
    }

    public boolean setDecodedText(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        try {
            outputText.setText(f.a.a.a_2.b(text));
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
