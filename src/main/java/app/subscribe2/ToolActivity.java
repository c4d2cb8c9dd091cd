/*
 * Hosts a set of text utilities on one screen. Each label in toolNames becomes a tappable chip,
 * and a tap goes through onClick to runTool. runTool reads the input box and the output box and
 * writes its result back into the output box. Most tools use the input and fall back to the output
 * when the input is empty, so tools can be chained on earlier results. Web fetches are
 * asynchronous: fetchWebPage starts a loader, and the EventBus subscribers fill the output when a
 * result tagged with this activity arrives, so the registration made in onCreate must exist before
 * any fetch and is undone in onDestroy.
 */
package app.subscribe2;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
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

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.config.ThemeColors;
import app.crawl.RuleChain;
import app.crawl.SearchController;
import app.prefs.PrefsUtil;
import app.textutil.StatusBarUtil;
import app.textutil.UnicodeEscape;
import app.theme.ThemeUtil;
import app.rennotro.PageResult;
import app.rennotro.WebCodeGetter;
import app.rennotro.WebCodeLoader;
import app.rennotro.WebResult;

import codec.Base64Util;
import html.HtmlUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.fennotro.pro.APPApplication;
import com.fennotro.pro.R;
import com.fennotro.pro.Utils.JniUtil;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;

public class ToolActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Row of ThemeColors.themes used for single-colour chips and for the dialog button colour;
     * read from preferences in onCreate, defaulting to 0.
     */
    private int themeIndex;
    /**
     * When true, chips cycle through gradientColors; when false, every chip uses the theme's own
     * colour pair.
     */
    private boolean colorful;

    private FlexboxLayout flowLayout;

    private EditText outputEdit;
    private EditText inputEdit;

    private SharedPreferences preferences;
    /**
     * Row of gradientColors that the next setItemBackground call will use; it starts at a random
     * row and wraps to 0 after the last one.
     */
    private int backgroundIndex;
    private int startIndex;
    /**
     * Each row is a pair of hex colours; setItemBackground uses index 1 as the first gradient
     * colour and index 0 as the second. With ten rows, the eleventh chip repeats the colours of
     * the first.
     */
    private String[][] gradientColors = {
            {"#3578ff", "#6195ff"},
            {"#00d651", "#34f47d"},
            {"#da8a00", "#ffaa16"},
            {"#ff6196", "#ff85ae"},
            {"#1ddca8", "#3ef2c1"},
            {"#a910e8", "#c44af6"},
            {"#7dd81c", "#97ec3d"},
            {"#ff4967", "#ff7289"},
            {"#0aa6c7", "#2ec3e3"},
            {"#ed1fed", "#ff4eff"}
    };

    /**
     * Created once in onCreate and reused for every WebPage1 fetch; WebPage2 builds a new
     * WebCodeLoader per request instead.
     */
    private WebCodeGetter rennoTro;

    /**
     * Each label is both the chip text and the dispatch key: runTool switches on the exact text,
     * so renaming a label needs the matching case renamed too, and a label with no case does
     * nothing. Array order is chip order.
     */
    private static final String[] toolNames = new String[]{
            "WebPage1获取代码",
            "WebPage2获取代码",
            "Unicode解密",
            "Unicode加密",
            "Json格式化",
            "Base64解密",
            "Base64加密",

            "测试表达式",
            "UrlCode解密",
            "UrlCode加密",

            "订阅加密",
            "Html加密",
            "Html解密",

            "String工具测试"
    };

    /**
     * Parses the text as a body fragment with Jsoup and returns the re-serialized inner HTML of
     * body, so fetched pages and error texts are shown in normalized form; if parsing throws, the
     * input is returned unchanged.
     */
    public static String bodyHtml(String result) {
        try {
            return Jsoup.parseBodyFragment(result).body().html();
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }
    }

    /**
     * 复制文本至剪贴板
     */
    private void copyResult(final StringBuilder builder, DialogInterface dialogInterface, int i) {
        // Only the builder's current text is copied, so the dialog shows and copies the same
        // result.
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("复制结果", builder.toString()));
        Toast.makeText(this, "已复制！", Toast.LENGTH_SHORT).show();
    }

    /**
     * 输入框
     */
    private void roundInputBackground() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        // A radius of half the height gives pill-shaped ends. It needs the measured height, which
        // is why onCreate calls this through post; before layout the height is 0 and the corners
        // stay square. Integer division: a height of 101 gives a radius of 50.
        gradientDrawable.setCornerRadius(inputEdit.getHeight() / 2);
        gradientDrawable.setColor(Color.parseColor("#E6E6E6"));
        inputEdit.setBackground(gradientDrawable);
    }

    /**
     * 清空内容按钮
     */
    private static void roundViewBackground(ImageView imageView) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        // Same pill rounding as the input box, applied to the clear button after layout.
        gradientDrawable.setCornerRadius(imageView.getHeight() / 2);
        gradientDrawable.setColor(Color.parseColor("#E6E6E6"));
        imageView.setBackground(gradientDrawable);
    }

    /**
     * 添加工具按钮
     */
    public void addToolButtons() {
        // Each chip is inflated with flowLayout as the parent for layout params but not attached,
        // then added explicitly. Each setItemBackground call advances backgroundIndex, so adjacent
        // chips get consecutive colour rows.
        for (int i = 0; i < toolNames.length; i++) {
            View inflate = getLayoutInflater().inflate(R.layout.item_flow, flowLayout, false);

            TextView textView = inflate.findViewById(R.id.item_flow_name);
            textView.setText(toolNames[i]);
            setItemBackground(textView);
            flowLayout.addView(inflate);
        }

    }

    /**
     * Json加密 单个配置
     */
    public JSONObject encryptConfig(JSONObject config) throws JSONException {
        // Objects without any key recognised by hasConfigKeys are not encoded but wrapped under a
        // single notice key. Otherwise every entry is copied, and the values of keys ending in
        // "Regex" or "Url", or named "api", are replaced by JniUtil.encode output keyed by the
        // current process name. For example, {"api":"x","title":"t"} keeps title, encodes api and
        // gains "encrypted": true.
        JSONObject encrypted = new JSONObject();
        if (!hasConfigKeys(config)) {
            encrypted.put("此内容不支持加密", config);
            return encrypted;
        }
        Iterator<String> keys = config.keys();
        while (keys.hasNext()) {
            String k = keys.next();
            Object v = config.get(k);
            // The suffix test also catches "apiUrl", "skipUrl", "fvUrl" and "tvUrl". Matched
            // values are cast to String, so a non-string value here throws and ends the whole run
            // in runTool's catch.
            if (k.endsWith("Regex") || k.endsWith("Url") || k.equals("api")) {
                v = JniUtil.encode(APPApplication.currentProcessName, (String) v);
            }
            encrypted.put(k, v);
        }
        encrypted.putOpt("encrypted", Boolean.TRUE);

        return encrypted;
    }

    /**
     * Json加密 子配置
     */
    public JSONObject encryptChildConfigs(JSONObject childConfigs) throws JSONException {
        // Every value must itself be a JSON object; a non-object value makes getJSONObject throw,
        // and the whole tool run ends with the error text. Each child is encrypted under its
        // original key.
        JSONObject encryptedChild = new JSONObject();
        Iterator<String> keys = childConfigs.keys();
        while (keys.hasNext()) {
            String next = keys.next();
            JSONObject childObj = childConfigs.getJSONObject(next);
            encryptedChild.put(next, encryptConfig(childObj));
        }
        return encryptedChild;
    }

    /**
     * 正则表达式测试
     */
    public void regexTest(String regex, String output) {

        // The source text is checked before the pattern, so with both empty only the source-text
        // prompt appears.
        if (TextUtils.isEmpty(output)) {
            Toast.makeText(this, "请先获取或输入源码！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(regex)) {
            Toast.makeText(this, "请输入规则表达式！", Toast.LENGTH_SHORT).show();
            return;
        }
        StringBuilder sb = new StringBuilder();
        try {
            Pattern compile = Pattern.compile(regex);
            Matcher matcher = compile.matcher(output);
            // With no capture groups, each whole match is followed by a blank line. With groups,
            // each group goes on its own line and a blank line follows the last group. For
            // example, (a)(b) on "abab" builds "a\nb\n\na\nb\n\n". A group that did not take part
            // in the match is appended as "null".
            while (matcher.find()) {
                int count = matcher.groupCount();
                if (count == 0) {
                    sb.append(matcher.group() + "\n\n");
                    continue;
                }
                for (int i = 1; i <= count; i++) {
                    sb.append(matcher.group(i) + "\n");
                    if (i == count) {
                        sb.append("\n");
                    }
                }
            }
            if (sb.length() != 0) {
                // Both branches end every match with exactly two newlines, so deleting the last
                // two characters removes only the trailing separator ("a\nb\n\na\nb" in the
                // example). With no matches there is only a toast and no dialog.
                sb.delete(sb.length() - 2, sb.length());
            } else {
                Toast.makeText(this, "未匹配到数据！", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (PatternSyntaxException e) {
            // An invalid pattern shows the exception text in the dialog instead of matches.
            sb.append(e.toString());
        }
        AlertDialog create = new AlertDialog.Builder(this).create();
        create.setMessage(sb.toString());
        create.setButton(DialogInterface.BUTTON_POSITIVE, "复制全部", (dialog, which) -> {
            copyResult(sb, dialog, which);
        });
        create.show();
        // The button is coloured after show because the dialog creates its buttons only when
        // shown; column 1 of the theme row is the colour.
        create.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor((Integer) ThemeColors.themes[themeIndex][1]);
    }

    @Override
    public void onClick(View v) {
        // All chips share the id item_flow_name, so the label text is what picks the tool. The
        // refresh action clears both boxes, while the clear button empties only the input.
        switch (v.getId()) {
            case R.id.activity_tool_clean_input:
                inputEdit.setText("");
                break;
            case R.id.item_flow_name:
                runTool(((TextView) v).getText().toString());
                break;
            case R.id.actionbar_refresh:
                outputEdit.setText("");
                inputEdit.setText("");
                break;
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tool);

        LinearLayout titBar = findViewById(R.id.theme_actionbar_container);
        titBar.setPadding(0, (int) StatusBarUtil.getStatusBarHeight(this), 0, 0);
        ThemeUtil.applyStatusBarStyle(this);
        ThemeUtil.applyWindowTheme(this);

        TextView actionbarTitle = findViewById(R.id.actionbar_refresh_title);
        actionbarTitle.setText("辅助工具");

        // Registered before any fetch can start so that loader results reach the subscribers
        // below.
        EventBus.getDefault().register(this);
        rennoTro = new WebCodeGetter(this, this);
        flowLayout = findViewById(R.id.activity_tool_button_layout);
        outputEdit = findViewById(R.id.activity_tool_edit_text);
        inputEdit = findViewById(R.id.activity_tool_input);
        // Posted so the rounding runs after layout, when the view's height is known.
        inputEdit.post(() -> roundInputBackground());
        ImageView cleanInput = findViewById(R.id.activity_tool_clean_input);
        cleanInput.post(() -> roundViewBackground(cleanInput));

        preferences = PrefsUtil.open(this, "themeSetting");
        themeIndex = preferences.getInt("theme", 0);
        colorful = preferences.getBoolean("colorful", true);
        // Math.random() is below 1, so the cast gives a row from 0 to length - 1.
        backgroundIndex = startIndex = (int) (Math.random() * gradientColors.length);

        // Must follow the preference reads, because setItemBackground uses colorful and
        // themeIndex.
        addToolButtons();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWebCodeFailure(WebResult result) {
        // Results from other screens' loads go to the same bus; only those whose data is this
        // activity are shown here.
        if (result.getData() != this) {
            return;
        }
        outputEdit.setText(bodyHtml(result.getError().toString()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWebCodeSuccess(PageResult result) {
        // Identity check on the tag, so only pages this activity requested replace the output.
        if (result.getTag() != this) {
            return;
        }
        String bodyHtml = bodyHtml(result.getContent());

        outputEdit.setText(bodyHtml);
    }

    /**
     * 尝试Base64解密字符串
     */

    public boolean decodeBase64Input(String input) {
        // Returns true only when decoding succeeded and the output was replaced. Empty text
        // returns false without touching the output, and a RuntimeException from decoding becomes
        // false, so runTool can try the next source.
        if (TextUtils.isEmpty(input)) {
            return false;
        }

        try {
            outputEdit.setText(Base64Util.decode(input));
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    @SuppressLint("SetTextI18n")
    public void runTool(String toolName) {
        String inputContent = inputEdit.getText().toString();
        String outputContent = outputEdit.getText().toString();
        // Only refuses when both boxes are empty; each tool then chooses which box to read.
        if (TextUtils.isEmpty(inputContent) && TextUtils.isEmpty(outputContent)) {
            Toast.makeText(this, "请先输入数据！", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            switch (toolName) {
                case "WebPage2获取代码":
                    fetchWebPage(true, inputContent);
                    break;
                case "Base64解密":
                    // The input is tried first and the output second; the toast appears only when
                    // neither decodes.
                    if (decodeBase64Input(inputContent)) return;
                    if (decodeBase64Input(outputContent)) return;

                    Toast.makeText(this, "不能再解密咯！", Toast.LENGTH_SHORT).show();
                    break;
                case "Base64加密":
                    // Input wins when present; otherwise the output is encoded, so repeated taps
                    // encode the previous result again.
                    String base64EncodeStr = TextUtils.isEmpty(inputContent) ? outputContent : inputContent;
                    outputEdit.setText(Base64Util.encode(base64EncodeStr));
                    break;
                case "WebPage1获取代码":
                    fetchWebPage(false, inputContent);
                    break;
                case "订阅加密":
                    // Special mode: an input starting with "特殊功能：" plus non-empty output. The text
                    // after the first full-width colon is the function name, and only names
                    // containing "加密" run JniUtil.encode on the output. Any other name leaves the
                    // output untouched, and the method returns either way.
                    if (!TextUtils.isEmpty(inputContent) && !TextUtils.isEmpty(outputContent) && inputContent.startsWith("特殊功能：")) {
                        String functionName = inputContent.substring(inputContent.indexOf("：") + 1);
                        try {
                            if (functionName.contains("加密")) {
                                outputEdit.setText(JniUtil.encode(functionName, outputContent));
                            }
                        } catch (Exception e) {
                            outputEdit.setText(e.getMessage());
                        }
                        return;
                    }
                    try {
                        final String finalInputContent = TextUtils.isEmpty(inputContent) ? outputContent : inputContent;
                        // Accepts an object optionally followed by commas and whitespace, so a
                        // module copied with its trailing comma still passes this shape test.
                        if (finalInputContent.matches("\\s*\\{[\\w\\W]*\\}[,\\s]*")) {
                            JSONObject result = new JSONObject();
                            JSONObject jsonObject = new JSONObject(finalInputContent);
                            Iterator<String> mainKeys = jsonObject.keys();
                            boolean isEncrypted = false;

                            while (mainKeys.hasNext()) {
                                String mainKey = mainKeys.next();
                                // Maps known module keys to a handling kind: the list modules
                                // televisionList, searchConfig and fastVideoList go through
                                // encryptJsonArray, and the map modules sniffUrlSkip and
                                // analysisApi go through encryptChildConfigs. Every other key
                                // falls to the default branch.
                                int matchValue = -1;
                                switch (mainKey) {
                                    case "searchConfig":
                                        matchValue = 1;
                                        break;
                                    case "sniffUrlSkip":
                                        matchValue = 3;
                                        break;
                                    case "analysisApi":
                                        matchValue = 4;
                                        break;
                                    case "televisionList":
                                        matchValue = 0;
                                        break;
                                    case "fastVideoList":
                                        matchValue = 2;
                                        break;
                                    default:
                                        matchValue = -1;
                                        break;
                                }
                                switch (matchValue) {
                                    case 0:
                                    case 1:
                                    case 2:
                                        result.put(mainKey, encryptJsonArray(jsonObject.getJSONArray(mainKey)));
                                        isEncrypted = true;
                                        break;
                                    case 3:
                                    case 4:
                                        JSONObject childConfigs = jsonObject.getJSONObject(mainKey);
                                        JSONObject encryptedChild = encryptChildConfigs(childConfigs);
                                        result.put(mainKey, encryptedChild);
                                        isEncrypted = true;
                                        break;
                                    default:
                                        // Object-valued unknown keys are encrypted when they look
                                        // like a config and copied otherwise. Non-object values
                                        // make getJSONObject throw and are copied as they are in
                                        // the catch without setting isEncrypted.
                                        try {
                                            JSONObject content = jsonObject.getJSONObject(mainKey);
                                            if (hasConfigKeys(content)) {
                                                // 加密配置
                                                result.put(mainKey, encryptConfig(content));
                                            } else {
                                                // 不加密
                                                result.put(mainKey, content);
                                            }
                                            isEncrypted = true;
                                        } catch (JSONException e) {
                                            result.put(mainKey, jsonObject.get(mainKey));
                                        }
                                        break;
                                }
                            }
                            // isEncrypted means at least one key was handled as a module or an
                            // object, not that any value was encoded.
                            if (isEncrypted) {
                                formatJson(result.toString());
                            } else {
                                // With only plain values, the input is treated as one config. For
                                // example, {"api":"x","name":"n"} has two string values, so no key
                                // sets the flag, and the whole object goes to encryptConfig, which
                                // encodes api.
                                JSONObject encryptedSingle = encryptConfig(jsonObject);
                                formatJson(encryptedSingle.toString());
                            }
                        } else if (finalInputContent.matches("\\s*\\[[\\w\\W]*\\][,\\s]*")) {
                            // A top-level array is treated like a list module: nested tvList
                            // arrays are recursed into, and other elements are encrypted one by
                            // one.
                            formatJson(encryptJsonArray(new JSONArray(finalInputContent)).toString());
                        } else {
                            // Tells the user that only a whole subscription, a module's value or a
                            // module's sub-item is supported.
                            outputEdit.setText("仅支持整个订阅、订阅模块的值、订阅模块的子项值！");
                        }
                    } catch (JSONException e) {
                        outputEdit.setText(e.toString());
                    }
                    break;
                case "Html解密":
                    String htmlDecodeStr = TextUtils.isEmpty(inputContent) ? outputContent : inputContent;
                    outputEdit.setText(HtmlUtil.unescape(htmlDecodeStr));
                    break;
                case "Html加密":
                    String htmlEncodeStr = TextUtils.isEmpty(inputContent) ? outputContent : inputContent;
                    outputEdit.setText(HtmlUtil.escape(htmlEncodeStr));
                    break;
                case "Json格式化":
                    String formatStr = TextUtils.isEmpty(inputContent) ? outputContent : inputContent;
                    formatJson(formatStr);
                    break;
                case "String工具测试":
                    String str = TextUtils.isEmpty(inputContent) ? outputContent : inputContent;
                    // Accepts three forms: String.substring[...](text), String.replace[...](text)
                    // and String.replaceAll[...](text). Group 1 is the operation, group 2 the
                    // bracketed arguments and group 3 the text in parentheses.
                    if (str.matches("String.replaceAll\\[.*\\]\\(.*\\)") || str.matches("String.replace\\[.*\\]\\(.*\\)") || str.matches("String.substring\\[.*\\]\\(.*\\)")) {
                        Pattern pattern = Pattern.compile("String.(.*?)\\[(.*?)\\]\\((.*)\\)");
                        Matcher matcher = pattern.matcher(str);
                        if (matcher.find()) {
                            String functionName = matcher.group(1);
                            String arguments = matcher.group(2);
                            String string = matcher.group(3);
                            if (arguments == null) {
                                arguments = "";
                            }
                            if (string == null) {
                                string = "";
                            }
                            String[] splitedArguments = SearchController.splitOn(arguments, "@");
                            if (TextUtils.equals(functionName, "substring")) {
                                // A resolveIndex result of -1 means start at 0 for the begin index
                                // and run to the end for the end index. Other values go straight
                                // to substring, and an out-of-range index throws into the outer
                                // catch, which shows the message.
                                int beginIndex = RuleChain.resolveIndex(splitedArguments[0], string);
                                if (beginIndex == -1) {
                                    beginIndex = 0;
                                }
                                if (splitedArguments.length == 2) {
                                    int endIndex = RuleChain.resolveIndex(splitedArguments[1], string);
                                    string = string.substring(beginIndex, endIndex == -1 ? string.length() : endIndex);
                                } else {
                                    string = string.substring(beginIndex);
                                }
                            } else if (TextUtils.equals(functionName, "replaceAll")) {
                                if (splitedArguments.length == 2) {
                                    string = string.replaceAll(splitedArguments[0], splitedArguments[1]);
                                } else {
                                    // With a single argument, matches are replaced by the empty
                                    // string; for example, replaceAll[a](banana) yields "bnn".
                                    string = string.replaceAll(splitedArguments[0], "");
                                }
                            } else if (TextUtils.equals(functionName, "replace")) {
                                if (splitedArguments.length == 2) {
                                    string = string.replace(splitedArguments[0], splitedArguments[1]);
                                } else {
                                    string = string.replace(splitedArguments[0], "");
                                }
                            }
                            outputEdit.setText(string);
                        }
                    } else {
                        // Usage help is shown when the text does not fit any of the three accepted
                        // forms.
                        outputEdit.setText("未匹配到String工具，功能如下：" + "\n\n" +
                                "截取：" + "\n" +
                                "String.substring[beginIndex@endIndex](一段文字)" + "\n" +
                                "查找并截取：" + "\n" +
                                "String.substring[{indexOf}@{indexOf}](一段文字)" + "\n" +
                                "替换：" + "\n" +
                                "String.replace[newString@oldString](一段文字)" + "\n" +
                                "替换全部：" + "\n" +
                                "String.replaceAll[regex@replacement](一段文字)" + "\n" +
                                "\n" +
                                "中括号[]第二个参数可省略，省略后截取到末尾、替换为空");
                    }
                    break;
                case "UrlCode解密":
                    try {
                        String decodeStr = TextUtils.isEmpty(inputContent) ? outputContent : inputContent;
                        // Decoding also turns '+' into a space. A malformed percent escape throws
                        // IllegalArgumentException, which the outer catch turns into the output
                        // text.
                        String unescape = URLDecoder.decode(decodeStr, "utf-8");
                        outputEdit.setText(unescape);
                    } catch (UnsupportedEncodingException e) {
                        String unescaped = e.toString();
                        outputEdit.setText(unescaped);
                    }
                    break;
                case "UrlCode加密":
                    try {
                        String encodeStr = TextUtils.isEmpty(inputContent) ? outputContent : inputContent;
                        // Form encoding: spaces become '+', and non-ASCII characters become UTF-8
                        // percent escapes.
                        String escaped = URLEncoder.encode(encodeStr, "utf-8");
                        outputEdit.setText(escaped);
                    } catch (UnsupportedEncodingException e) {
                        String escaped = e.toString();
                        outputEdit.setText(escaped);
                    }
                    break;
                case "测试表达式":
                    // The input box holds the pattern and the output box the text to search;
                    // unlike most tools, there is no fallback between them.
                    regexTest(inputContent, outputContent);
                    break;
                case "Unicode加密":
                    String unicodeEncodeStr = TextUtils.isEmpty(inputContent) ? outputContent : inputContent;
                    outputEdit.setText(UnicodeEscape.encodeUnicode(unicodeEncodeStr));
                    break;
                case "Unicode解密":
                    String unicodeDecodeStr = TextUtils.isEmpty(inputContent) ? outputContent : inputContent;
                    outputEdit.setText(UnicodeEscape.decodeUnicode(unicodeDecodeStr));
                    break;
            }
        } catch (Exception e) {
            // Any exception from a tool replaces the output with its message, so the user sees
            // failures instead of the screen closing.
            String exceptionMessage = e.getMessage();
            outputEdit.setText(exceptionMessage);
        }
    }

    /**
     * Re-serializes JSON with fastjson. LinkedHashMap keeps the original key order, PrettyFormat
     * indents, and WriteMapNullValue keeps null-valued keys. Text not shaped like an object or
     * array gets a notice, and parse errors show the exception text. Unlike runTool's shape test,
     * a trailing comma is rejected here.
     */
    public void formatJson(String input) {
        try {
            if (input.matches("\\s*\\{[\\w\\W]*\\}\\s*")) {
                LinkedHashMap<String, Object> jsonMap = JSON.parseObject(input, new TypeReference<LinkedHashMap<String, Object>>() {
                });
                String formattedJson = JSON.toJSONString(jsonMap, SerializerFeature.PrettyFormat, SerializerFeature.WriteMapNullValue, SerializerFeature.WriteDateUseDateFormat);
                outputEdit.setText(formattedJson);
            } else if (input.matches("\\s*\\[[\\w\\W]*\\]\\s*")) {
                com.alibaba.fastjson.JSONArray jsonArray = JSON.parseArray(input);
                String formattedJson = JSON.toJSONString(jsonArray, SerializerFeature.PrettyFormat, SerializerFeature.WriteMapNullValue, SerializerFeature.WriteDateUseDateFormat);
                outputEdit.setText(formattedJson);
            } else {
                outputEdit.setText("非Json数据无法使用此工具格式化！");
            }
        } catch (Exception e) {
            outputEdit.setText(e.toString());
        }
    }


    /**
     * The index wraps before use and advances after, one row per call. With startIndex 8, chips
     * get rows 8, 9, 0, 1 and so on. The single-colour mode uses theme columns 2 and 1 at full
     * opacity; the colourful mode uses the row's pair at alpha 200 of 255.
     */
    public void setItemBackground(View view) {
        int[] iArr;
        int alpha;
        if (backgroundIndex >= gradientColors.length) {
            backgroundIndex = 0;
        }
        if (!colorful) {
            iArr = new int[]{(Integer) ThemeColors.themes[themeIndex][2], (Integer) ThemeColors.themes[themeIndex][1]};
            alpha = 255;
        } else {
            iArr = new int[]{Color.parseColor(gradientColors[backgroundIndex][1]), Color.parseColor(gradientColors[backgroundIndex][0])};
            alpha = 200;
        }
        // With TR_BL, the first colour of the array starts at the top-right corner.
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TR_BL, iArr);
        gradientDrawable.setCornerRadius(15.0f);
        gradientDrawable.setAlpha(alpha);
        view.setBackground(gradientDrawable);
        backgroundIndex++;
    }

    /**
     * 获取网页代码
     */
    public void fetchWebPage(boolean useRennoTro, String url) {
        // Only text starting with "http" (which includes https) or "POST:" is fetched. The
        // placeholder text set next stays until a subscriber replaces it.
        if (!(url.startsWith("http") || url.startsWith("POST:"))) {
            Toast.makeText(this, "请输入htt或POST开头的链接！", Toast.LENGTH_SHORT).show();
            return;
        }
        outputEdit.setText("获取中...");
        if (useRennoTro) {
            // Both paths fetch the URL after placeholder substitution; the choice between them is
            // the only difference between WebPage2 and WebPage1.
            new WebCodeLoader(this, this, 0, replaceSearchWord(url), null, 0);
        } else {
            rennoTro.fetchUrl(replaceSearchWord(url));
        }
    }

    public boolean hasConfigKeys(JSONObject config) {
        // True if any one of the six keys is present; both encryptConfig and the subscription
        // branch use this to decide between encoding and plain copying.
        return config.has("configType") || config.has("apiUrl") || config.has("api") || config.has("skipUrl") || config.has("fvUrl") || config.has("tvUrl");
    }

    /**
     * Every element must be a JSON object, or getJSONObject throws. Entries with a tvList keep
     * their other fields unencrypted, and their nested list is encrypted recursively and stored
     * back into the element taken from the input array.
     */
    public JSONArray encryptJsonArray(JSONArray jsonArray) throws JSONException {
        JSONArray encryptedArray = new JSONArray();
        JSONObject config;
        for (int i = 0; i < jsonArray.length(); i++) {
            config = jsonArray.getJSONObject(i);
            if (config.has("tvList")) {
                JSONArray tvList = config.getJSONArray("tvList");
                tvList = encryptJsonArray(tvList);
                config.putOpt("tvList", tvList);
                encryptedArray.put(config);
            } else {
                JSONObject encryptedConfig = encryptConfig(config);
                encryptedArray.put(encryptedConfig);
            }
        }
        return encryptedArray;
    }

    /**
     * 假的搜索关键字 {SearchWord}
     */
    public String replaceSearchWord(String content) {
        // A fixed sample keyword fills the search placeholders so that template URLs can be
        // fetched for testing. Each variant gets its own form: UTF-8 percent-encoding, GB2312,
        // GBK, or the raw text. The closing brace in "{SearchWord}" keeps the first replace from
        // touching the longer placeholders. The result then goes through
        // SearchController.fillPlaceholders.
        String fakeSearchWord = "斗罗大陆";
        try {
            String replaced = content.replace("{SearchWord}", URLEncoder.encode(fakeSearchWord, "utf-8"))
                    .replace("{SearchWordGB2312}", URLEncoder.encode(fakeSearchWord, "gb2312"))
                    .replace("{SearchWordGBK}", URLEncoder.encode(fakeSearchWord, "gbk"))
                    .replace("{SearchWordNoEncryption}", fakeSearchWord);
            return SearchController.fillPlaceholders(this, replaced);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // When an encoding is unsupported, the original text is returned, and fillPlaceholders
            // is skipped as well.
            return content;
        }
    }
}
