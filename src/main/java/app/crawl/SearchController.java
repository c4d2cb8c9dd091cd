/*
 * Runs one keyword search across many configured video sites, then turns a chosen result into
 * playable links or episode lists. loadSearchConfig fetches the "searchManager" object, which
 * supplies the per-query just/minus rules and, through setSearchConfig, a second "searchConfig"
 * array. loadSites turns that array into one SniffConfig and one page request per site. Fetched
 * pages return as EventBus events filtered by identity and go to a type-specific WebCodeTask,
 * while taskCount drops on each finish or failure until onFinish is posted to the UI thread. The
 * constructor registers on the default EventBus, so release must be called to unregister and
 * cancel tasks.
 */
package app.crawl;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.fennotro.pro.APPApplication;
import com.fennotro.pro.Utils.JniUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.subscribe.SubscribeManager;
import app.textutil.HttpRequestHelper;
import app.textutil.WidthConverter;
import app.rennotro.PageResult;
import app.rennotro.WebCodeGetter;
import app.rennotro.WebCodeLoader;
import app.rennotro.WebResult;
import app.search2.PageRuleParser;
import app.search2.ParsedItem;
import app.search2.SearchResult;
import app.search2.SearchRule;
import app.search2.SearchTask;
import app.callback.AdCallback;
import app.callback.ArrayCallback;
import pitaya.PitayaConfig;
import pitaya.PitayaListLoader;
import pitaya.PitayaMatchTask;
import pitaya.PitayaSourceTask;
import pitaya.PitayaVideoItem;
import app.prefs.PrefsUtil;
import sniffer.SnifferTask;
import app.sniffed.SniffedSource;
import vod.PlaySourceParser;
import vod.VodKeyMapping;
import vod.VodListLoader;
import vod.VodPlayItem;
import videoapi.PlaylistLoader;
import videoapi.SearchLoader;
import videoapi.SearchQuery;
import videoapi.UrlResolver;
import video.match.VideoItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchController implements ConfigLoader {

    /**
     * Source of the UI thread for every callback post, and of the application context used for
     * toasts, preferences and loaders.
     */
    private final Activity activity;
    /**
     * In keyed mode these three are joined as "category@subType@region" to look up per-query
     * settings. In unkeyed mode they are used directly as the site name, group and url, and
     * category also serves as the search word.
     */
    private String category, subType, region;
    /**
     * Chooses between the two lookup modes in getSiteConfig; it is fixed at construction.
     */
    private final boolean hasKeyedConfig;

    /**
     * hasSubKey是否是多级搜索（分为视频类别，子类别，地区）
     * category视频类别，或搜索源,subType子类别,region地区，platform搜索源或者平台
     * */

    private ArrayList<WebCodeTask> tasks;
    /**
     * Receives each found item through onPage and a single onFinish once no requests remain, or at
     * once when the site array is empty.
     */
    private final PageListener listener;

    /**
     * The whole "searchManager" object, stored by setSearchConfig and read by getSiteConfig in
     * keyed mode, so it must be set before loadSites runs.
     */
    private JSONObject configJson;
    /**
     * Number of site requests still outstanding. loadSites raises it once per accepted site, and
     * onTaskDone lowers it; reaching zero or below ends the search.
     */
    private int taskCount = 0;
    /**
     * Site configs keyed by SniffConfig.getKey(); rebuilt by every loadSites call and read by
     * findSiteConfig when a result is resolved.
     */
    private HashMap<String, SniffConfig> siteConfigs;
    private WebCodeGetter fetcher;
    private SubscribeManager configStore;
    /**
     * "@"-separated name lists taken from the current query's searchManager entry; both are reset
     * to null on every loadSearchConfig success before being read again.
     */
    private String justRules, minusRules;

    public SearchController(Activity activity, boolean hasSubKey, PageListener listener) {
        this(activity, null, null, null, hasSubKey, listener);
    }

    public SearchController(Activity activity, String category, String subType, String region, boolean hasKeyedConfig, PageListener listener) {
        this.activity = activity;
        this.category = category;
        this.subType = subType;
        this.region = region;
        this.hasKeyedConfig = hasKeyedConfig;
        this.listener = listener;
        init();
    }

    /**
     * 返回别名表中对应的名称，没有则返回原名称
     */
    public static String resolveAlias(String name, String[][] aliasName) {
        // The first row whose first element equals the name wins; each row must hold at least two
        // elements.
        for (String[] alias : aliasName) {
            if (alias[0].equals(name)) {
                name = alias[1];
                break;
            }
        }
        return name;
    }

    /**
     * 将相对地址按请求地址补全为完整地址
     */
    public static String resolveUrl(String requestUrl, String url) {
        if (!url.startsWith("http")) {
            if (url.startsWith("//")) url = "http:" + url;
            else if (url.startsWith("/")) {
                int pathStart = requestUrl.indexOf("/", 8);
                url = (pathStart != -1 ? requestUrl.substring(0, pathStart) : requestUrl) + url;
            } else if (requestUrl.endsWith("/")) {
                url = requestUrl + url;
            } else {
                if (requestUrl.indexOf("/", 8) != -1)
                    url = requestUrl.substring(0, requestUrl.indexOf("/", 8) + 1) + url;
                else url = requestUrl + "/" + url;
            }
        }
        return url;
    }

    private void notifyListener(VideoItem item) {
        listener.onPage(item);
    }

    /**
     * Static helpers so the lambdas in notifyFailed and notifyMatched can run the callback on the
     * UI thread.
     */
    private static void reportError(final ParseCallback callback, Exception e) {
        callback.onError2(e);
    }

    private static void reportMatch(final ParseCallback callback, RequestInfo obj) {
        callback.onResult(obj);
    }

    private void showToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Strips a title down to its core words. Each branch sets up to two capture patterns: A for
     * the leading part and B for the trailing part. The longer capture wins, with A kept on a tie.
     * When neither pattern matches, the input is returned unchanged. For example, "7号房的礼物" gives A
     * "7" and B "号房的礼物", so B is returned.
     */
    private static String extractSearchWord(String msg) {
        String regexA = null, regexB = null;
        String matchResultA = null, matchResultB = null;
        String result = msg;
        // Pure digits and pure ASCII alphanumerics set no pattern, so they come back unchanged.
        if (msg.matches("\\d+")) {
            //全数字
        } else if (msg.matches("[0-9a-zA-Z]+")) {
            //全字母数字
        } else if (msg.matches("\\d+.*")) {
            regexA = "(\\d+).*";
            regexB = "\\d+(.*)";
        } else if (msg.matches(".*\\s+.*")) {
            //包含空格
            regexA = "(.*)\\s+.*";
            // A trailing season or part marker after the space, such as in "abc 2", leaves B
            // unset. The greedy A then captures "abc", so the marker is dropped.
            if (!msg.matches(".*\\s+(第?[0-9一二三四五六七八九十ⅠⅡⅢⅣⅤⅥⅦⅧⅨⅩⅪⅫ]+[部季期]?).*")) {
                regexB = ".*\\s+(.*)";
            }
        } else if (msg.matches(".*[：·！—。，；“”‘’、《》【】￥…~]+.*")) {
            regexA = "(.*)[：·！—。，；“”‘’、《》【】￥…~]+.*";
            regexB = ".*[：·！—。，；“”‘’、《》【】￥…~]+(.*)";
        } else if (msg.matches(".*\\p{Punct}+.*")) {
            regexA = "(.*)\\p{Punct}+.*";
            regexB = ".*\\p{Punct}+(.*)";
        } else if (msg.matches(".+第[0-9一二三四五六七八九十ⅠⅡⅢⅣⅤⅥⅦⅧⅨⅩⅪⅫ]+[部季期]?.*")) {
            // A "第N季"-style suffix without a space keeps only the text before "第".
            regexA = "(.+)第.*";
        } else {
            // Strings with no space and no punctuation are split at boundaries between CJK, Latin
            // and digit runs.
            if (msg.matches("[\\u4e00-\\u9fa5]+[a-zA-Z]+[\\u4e00-\\u9fa5]+")) {
                regexA = "([\\u4e00-\\u9fa5]+)[a-zA-Z]+[\\u4e00-\\u9fa5]+";
                regexB = "[\\u4e00-\\u9fa5]+[a-zA-Z]+([\\u4e00-\\u9fa5]+)";
            } else if (msg.matches("[\\u4e00-\\u9fa5]+[a-zA-Z].*")) {
                regexA = "([\\u4e00-\\u9fa5]+)[a-zA-Z]+.*";
                regexB = "[\\u4e00-\\u9fa5]+([a-zA-Z]+).*";
            } else if (msg.matches("[a-zA-Z]+[\\u4e00-\\u9fa5]+")) {
                regexA = "([a-zA-Z]+)[\\u4e00-\\u9fa5]+";
                regexB = "[a-zA-Z]+([\\u4e00-\\u9fa5]+)";
            } else if (msg.matches("[^0-9ⅠⅡⅢⅣⅤⅥⅦⅧⅨⅩⅪⅫ]*[0-9ⅠⅡⅢⅣⅤⅥⅦⅧⅨⅩⅪⅫ]+.*")) {
                regexA = "([^0-9ⅠⅡⅢⅣⅤⅥⅦⅧⅨⅩⅪⅫ]*)[0-9ⅠⅡⅢⅣⅤⅥⅦⅧⅨⅩⅪⅫ]+.*";
                regexB = ".*[0-9ⅠⅡⅢⅣⅤⅥⅦⅧⅨⅩⅪⅫ]+(.*)";
            } else if (msg.matches("[\\u4e00-\\u9fa5]+[之的在与不是来又别做从吧]+[\\u4e00-\\u9fa5]+")
                    && msg.length() > 5) {
                regexA = "(.*[之的在与不是来又别做从吧]?.*)[之的在与不是来又别做从吧]+.+";
                regexB = ".*[之的在与不是来又别做从吧]?.*[之的在与不是来又别做从吧](.+)";
            } else if (msg.matches("[\\u4e00-\\u9fa5]*[你我他]+们?[\\u4e00-\\u9fa5]*")
                    && msg.length() > 5) {
                regexA = "(.*)[你我他]+们?.*";
                regexB = ".*([你我他]+们?.*)";
            }
        }
        if (regexA != null) {
            Pattern pattern = Pattern.compile(regexA);
            Matcher matcher = pattern.matcher(msg);
            // Groups are greedy, so A reaches up to the last separator and B starts after the last
            // one.
            if (matcher.find()) {
                matchResultA = matcher.group(1);
            }
        }
        if (regexB != null) {
            Pattern pattern = Pattern.compile(regexB);
            Matcher matcher = pattern.matcher(msg);
            if (matcher.find()) {
                matchResultB = matcher.group(1);
            }
        }
        // B replaces A only when strictly longer; when only B captured, it is used alone.
        if (matchResultA != null) {
            result = matchResultA;
            if (matchResultB != null)
                if (result.length() < matchResultB.length())
                    result = matchResultB;
        }else if (matchResultB != null)
            result = matchResultB;
        return result;
    }


    /**
     * Splits only when the regex occurs somewhere in the input; otherwise it returns a one-element
     * array with the input. Because String.split drops trailing empty strings, "a@b@" gives
     * ["a","b"].
     */
    public static String[] splitOn(String input, String regex) {
        String[] results;
        if (input.matches("[\\w\\W]*" + regex + "[\\w\\W]*")) {
            results = input.split(regex);
        } else {
            results = new String[]{input};
        }
        return results;
    }

    /**
     * Reduces an episode title to a comparable key, usually the bare episode number. For "第03集",
     * removing 第 and 集 leaves "03", and the leading-zero rule then gives "3".
     */
    public static String normalizeTitle(String title) {
        // The class removes single characters, not words: whitespace, the characters 第 集 期 话 立 即 播
        // 放, ASCII punctuation and the listed full-width marks.
        String nameWithoutPunctuation = "[\\s第集期话立即播放\\p{Punct}：·！—。，；“”‘’、《》【】￥…~]";
        Pattern removePunctuationPattern = Pattern.compile(nameWithoutPunctuation);
        Matcher removePunctuationMatcher = removePunctuationPattern.matcher(title);
        String after = removePunctuationMatcher.replaceAll("");
        after = after.trim();
        //避免某些带彩蛋或预告的视频无法过滤
        if (after.contains("彩蛋") || after.contains("预告") || after.contains("番外") ||
                after.contains("番") || after.contains("备用") ||after.contains("上") || after.contains("下"))
            return after;
        // When a CJK run sits beside digits, all non-digits are stripped; for example "更新12"
        // becomes "12".
        if (after.matches("[\\u4e00-\\u9fa5]+\\d+[\\u4e00-\\u9fa5]*")
                || after.matches("[\\u4e00-\\u9fa5]*\\d+[\\u4e00-\\u9fa5]+")
                || after.matches("\\d+[\\u4e00-\\u9fa5]+[a-zA-Z]+.*")){
            Pattern removeWordPattern = Pattern.compile("[^\\d]");
            Matcher removeWordMatcher = removeWordPattern.matcher(after);
            after = removeWordMatcher.replaceAll("");
            after = after.trim();

        }
        after = stripHtml(after);
        // For "20110612 01 11", the spaces are already gone, giving "201106120111"; dropping two
        // characters gives "1106120111".
        if (after.matches("\\d{8}.*")) {
            //补过滤类似“20110612 01 11”的集数名
            after = after.substring(2);
        }
        // Only one of the two zero rules applies, and only when characters remain afterward: "003"
        // gives "3", "03" gives "3", while "0" and "00" stay as they are.
        if (after.startsWith("00") && after.length() > 2) {
            //补过滤类似“003”的集数名
            after = after.substring(2);
        } else if (after.startsWith("0") && after.length() > 1) {
            //补过滤类似“03”的集数名
            after = after.substring(1);
        }
        return after;
    }

    /**
     * Newlines are removed first so that "." in the check below can span the whole line. Each
     * shortest "<...>" span is then dropped; for example "<b>12</b>" becomes "12".
     */
    public static String stripHtml(String line) {
        String after = line.replaceAll("\n", "");
        if (after.matches(".*<.*?>.*")) {
            Pattern removeHtmlLabelPattern = Pattern.compile("<.*?>");
            Matcher removeHtmlLabelMatcher = removeHtmlLabelPattern.matcher(after);
            after = removeHtmlLabelMatcher.replaceAll("");
            after = after.trim();
        }
        return after;
    }

    public static String resolveRequestUrl(String baseUrl, String url) {
        if (url.startsWith("POST:") && !url.startsWith("POST:http")) {
            url = "POST:" + resolveUrl(baseUrl, url.substring(5));
        } else if (!url.startsWith("POST:") && !url.startsWith("http")) {
            url = resolveUrl(baseUrl, url);
        }
        return url;
    }

    public static String fillPlaceholders(Context context, String url) {
        if (url.contains("{Cookie}") && url.matches(".*https?://(.*?)/.*")) {
            String domain = HttpRequestHelper.getBaseUrl(url);
            SharedPreferences prefs = PrefsUtil.getPrefs(context, "cookies");
            String cookie = prefs.getString(domain, "");
            url = url.replace("{Cookie}", cookie);
        }

        // {Date13} gets milliseconds and {Date10} gets seconds, taken from two separate clock
        // reads.
        String now = String.valueOf(System.currentTimeMillis());
        url = url.replace("{Date13}", now)
                .replace("{Date10}", String.valueOf(System.currentTimeMillis() / 1000L));
        String userAgent = APPApplication.channelName == null ? "" : APPApplication.channelName;
        url = url.replace("{WebViewUserAgent}", userAgent)
                .replace("{SystemUserAgent}", System.getProperty("http.agent"));
        return url;

    }

    public static String siteRoot(String url) {
        String head = "://";
        int end = url.indexOf("/", url.indexOf(head) + head.length());
        String result = url.substring(0, end + 1);
        if (result.contains("qq.com/") || result.contains("youku.com/")
                || result.contains("iqiyi.com/") || result.contains("bilibili.com/"))
            return result;
        return null;
    }

    /**
     * For "a@b@c", the walk descends through objects a and b, then reads array c. A missing
     * intermediate key is skipped and the walk stays on the current object; a missing final key
     * throws JSONException.
     */
    public static JSONArray getJsonArrayByPath(JSONObject json, String includePath) throws JSONException {
        String[] path;
        JSONArray jsonArray = null;
        if (includePath.contains("@"))
            path = includePath.split("@");
        else
            path = new String[]{includePath};
        for (int i = 0; i < path.length; i++) {
            if (i != (path.length - 1)) {
                if (json.has(path[i])) {
                    json = json.getJSONObject(path[i]);
                }
            } else {
                jsonArray = json.getJSONArray(path[i]);
            }
        }
        return jsonArray;
    }

    /**
     * Builds the search key: full-width characters are converted to half width and the core words
     * are extracted. A result longer than five characters is reduced once more; if that pass
     * changes nothing, only the last four characters are kept. For example, "1234567" becomes
     * "4567".
     */
    public static String deriveKey(String name) {
        name = WidthConverter.toHalfWidth(name);
        name = extractSearchWord(name);
        if (name.length() > 5) {
            String deep = extractSearchWord(name);
            if (name.equals(deep))
                name = name.substring(name.length() - 4);
            else
                name = deep;
        }
        return name;
    }

    public static String getDecodedString(JSONObject json, String name) {
        // Returns null for an absent key. Only keys ending in "Regex" or "Url" are decoded, and
        // only when the same object has "encrypted" set to true. A JSONException is printed and
        // whatever value was read so far is returned.
        String result = null;
        try {
            if (json.has(name)) {
                result = json.getString(name);
            }

            if (result != null && (name.endsWith("Regex") || name.endsWith("Url"))) {
                if (json.optBoolean("encrypted", false)) {
                    result = JniUtil.decode(null, result);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getStringOrAlias(JSONObject json, String[][] aliasName, String filter) throws JSONException {
        // When the key is absent, the second element of the first alias row whose first element
        // equals the key is returned. It is null when no row matches.
        if(json == null){
            return null;
        }
        String result = null;
        try {
            result = json.has(filter) ? json.getString(filter) : null;
            if (result == null) {
                for (String[] alias : aliasName) {
                    if (alias[0].equals(filter)) {
                        result = alias[1];
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public void init() {
        // Registration lets the two @Subscribe handlers receive page events; release undoes it.
        // The fetcher receives this controller as its ConfigLoader.
        EventBus.getDefault().register(this);
        fetcher = new WebCodeGetter(this, activity.getApplicationContext());
        configStore = SubscribeManager.getInstance(activity.getApplication());
    }

    /**
     * Episode or list task started by startFetch; it is cancelled when the next startFetch finds
     * it still alive.
     */
    private WebCodeTask currentThread;

    /**
     * Real-link task started by startMatchInternal; it is marked cancelled when a later call
     * passes cancelRunning as true.
     */
    private WebCodeTask runningTask;

    public void clearTasks() {
        // The first call only creates the list and leaves taskCount untouched. addTask neither
        // stores nor starts a task until this list exists. Later calls cancel every listed task,
        // swap in a fresh list and reset the count to zero.
        if (tasks == null) tasks = new ArrayList<>();
        else {
            for (WebCodeTask task : tasks) {
                task.cancel();
            }
            tasks = new ArrayList<>();
            taskCount = 0;
        }
    }

    public boolean isKeyed() {
        return hasKeyedConfig;
    }

    public boolean isMatchTypeEnabled() {
        // Both match switches read the "setting" preferences and default to true when unset.
        return PrefsUtil.getPrefs(getActivity(), "setting").getBoolean("matchType", true);
    }

    public boolean isMatchYearEnabled() {
        return PrefsUtil.getPrefs(getActivity(), "setting").getBoolean("matchYear", true);
    }

    public void deliverResult(final VideoItem item) {
        // Safe to call from worker threads because the listener is always invoked on the UI
        // thread.
        activity.runOnUiThread(() -> notifyListener(item));
    }

    public void release() {
        EventBus.getDefault().unregister(this);
        // Unregisters from the bus first so that no late page event reaches tasks being cancelled.
        configStore.clearAndUnregister();
        clearTasks();
    }

    public void notifyFinished(ParseCallback pageListener) {
        getActivity().runOnUiThread(pageListener::onDone);
    }

    public void notifyFailed(final ParseCallback pageListener, final Exception e) {
        getActivity().runOnUiThread(() -> reportError(pageListener, e));
    }

    public void notifyMatched(ParseCallback pageListener, RequestInfo webItems) {
        getActivity().runOnUiThread(() -> reportMatch(pageListener, webItems));
    }

    public void reloadConfig() {
        // After a forced reload the singleton is fetched again, so later requests use whatever
        // instance getInstance now returns.
        configStore.reloadWithFlag(true);
        configStore = SubscribeManager.getInstance(activity.getApplication());
    }

    public void loadSites(JSONArray jsonArray) {
        // An empty array reports onFinish at once; the loop below then does nothing.
        if (jsonArray.length() == 0)
            listener.onFinish();
        // The whole loop sits in one try block, so an entry without "configType" or "configName"
        // throws and skips every entry after it.
        try {
            if (siteConfigs != null)
                siteConfigs.clear();
            else
                siteConfigs = new HashMap<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String configType = jsonObject.getString("configType");
                String configName = jsonObject.getString("configName");

                int waitTime;
                String webUrl = getDecodedString(jsonObject, "searchUrl");
                // Entries without "extensions" get "unknown", and entries without "waitTime" get
                // 0.
                String sniffExtensions = jsonObject.has("extensions") ? jsonObject.getString("extensions") : "unknown";
                String sniffExcludeRegex = getDecodedString(jsonObject, "sniffExcludeRegex");
                String sniffTargetRegex = getDecodedString(jsonObject, "sniffTargetRegex");
                String sniffTargetExtensions = getDecodedString(jsonObject, "sniffTargetExtensions");
                String sniffJavaScript = getDecodedString(jsonObject, "sniffJavaScript");
                if (jsonObject.has("waitTime")) {
                    waitTime = jsonObject.optInt("waitTime");

                } else
                    waitTime = 0;

                // A null SiteInfo means the site is hidden for this query; it is skipped without
                // being counted.
                SiteInfo siteInfo = getSiteConfig(configName);

                if(siteInfo != null){
                    // The site is counted before its type is known; unsupported types take the
                    // count back in the default branch.
                    taskCount++;
                    SniffConfig sniffConfig;
                    switch (configType){
                        case "MacCMS":
                        case "MacCMS2":
                            sniffConfig = new VodKeyMapping(configType, configName, siteInfo.getName(), siteInfo.getGroup(), siteInfo.getUrl(), minusRules, sniffExtensions, sniffTargetRegex, sniffTargetExtensions, sniffExcludeRegex, sniffJavaScript, waitTime,
                                    getStringOrAlias(jsonObject, VodKeyMapping.VOD_KEYS, "jsonArray"),
                                    getStringOrAlias(jsonObject, VodKeyMapping.VOD_KEYS, "vodTypeId"),
                                    getStringOrAlias(jsonObject, VodKeyMapping.VOD_KEYS, "vodTypeName"),
                                    getStringOrAlias(jsonObject, VodKeyMapping.VOD_KEYS, "vodYear"),
                                    getStringOrAlias(jsonObject, VodKeyMapping.VOD_KEYS, "vodName"),
                                    getStringOrAlias(jsonObject, VodKeyMapping.VOD_KEYS, "vodPicture"),
                                    getStringOrAlias(jsonObject, VodKeyMapping.VOD_KEYS, "vodSource"),
                                    getStringOrAlias(jsonObject, VodKeyMapping.VOD_KEYS, "vodState"),
                                    getStringOrAlias(jsonObject, VodKeyMapping.VOD_KEYS, "vodUrls"),
                                    getStringOrAlias(jsonObject, VodKeyMapping.VOD_KEYS, "splitSourceRegex"),
                                    jsonObject.optString("matchSource", "anySource"),
                                    getStringOrAlias(jsonObject, VodKeyMapping.VOD_KEYS, "splitItemRegex"),
                                    getStringOrAlias(jsonObject, VodKeyMapping.VOD_KEYS, "splitNameAndUrlRegex"),
                                    jsonObject.optString("realTrigger", "all"),
                                    getDecodedString(jsonObject, "realUrl"),
                                    getDecodedString(jsonObject, "realUrlRegex"),
                                    getDecodedString(jsonObject, "realApiRegex"),
                                    getDecodedString(jsonObject, "realExtensionsRegex"),
                                    getDecodedString(jsonObject, "finalUrl"));
                            break;
                        case "WebPage":
                        case "WebPage2":
                            sniffConfig = new SearchRule(configType, configName, siteInfo.getName(), siteInfo.getGroup(), siteInfo.getUrl(), minusRules, sniffExtensions, sniffTargetRegex, sniffTargetExtensions, sniffExcludeRegex, sniffJavaScript, waitTime,
                                    getDecodedString(jsonObject, "searchNameRegex"),
                                    getDecodedString(jsonObject, "searchUrlRegex"),
                                    getDecodedString(jsonObject, "searchPictureRegex"),
                                    getDecodedString(jsonObject, "searchTypeRegex"),
                                    getDecodedString(jsonObject, "searchYearRegex"),
                                    getDecodedString(jsonObject, "searchStateRegex"),
                                    getDecodedString(jsonObject, "itemUrl"),
                                    getDecodedString(jsonObject, "itemSkipRegex"),
                                    getDecodedString(jsonObject, "itemSkipUrl"),
                                    getDecodedString(jsonObject, "itemRangeRegex"),
                                    getDecodedString(jsonObject, "itemRangeSplit"),
                                    getDecodedString(jsonObject, "itemRangeSplitPick"),
                                    getDecodedString(jsonObject, "itemApiRegex"),
                                    getDecodedString(jsonObject, "itemNameRegex"),
                                    getDecodedString(jsonObject, "itemUrlRegex"),
                                    jsonObject.optString("realTrigger", "all"),
                                    getDecodedString(jsonObject, "realUrl"),
                                    getDecodedString(jsonObject, "realUrlRegex"),
                                    getDecodedString(jsonObject, "realApiRegex"),
                                    getDecodedString(jsonObject, "realExtensionsRegex"),
                                    getDecodedString(jsonObject, "finalUrl"));
                            break;
                        case "Pitaya":
                            sniffConfig = new PitayaConfig(configType, configName, siteInfo.getName(), siteInfo.getGroup(), siteInfo.getUrl(), minusRules, sniffExtensions, sniffTargetRegex, sniffTargetExtensions, sniffExcludeRegex, sniffJavaScript, waitTime,
                                    getDecodedString(jsonObject, "itemUrl"));
                            break;
                        case "Kuyun77":
                            // This type always sniffs "m3u8" and is searched by its own
                            // SearchLoader, started here. sniffConfig stays null, so no page
                            // request is made below, and the count raised above is kept.
                            SearchQuery kuyunConfig = new SearchQuery(configType, configName, siteInfo.getName(), siteInfo.getGroup(), siteInfo.getUrl(), minusRules, "m3u8", sniffTargetRegex, sniffTargetExtensions, sniffExcludeRegex, sniffJavaScript, waitTime, siteInfo.getType());
                            siteConfigs.put(kuyunConfig.getKey(), kuyunConfig);
                            SearchLoader extractTask = new SearchLoader(kuyunConfig, this);
                            addTask(extractTask);
                            sniffConfig = null;
                            break;
                        default:
                            taskCount--;
                            sniffConfig = null;
                            break;
                    }
                    // A counted site without a searchUrl never starts a request, so its count is
                    // taken back.
                    if (sniffConfig != null && webUrl == null)
                        taskCount--;
                    if (sniffConfig != null && webUrl != null) {
                        siteConfigs.put(sniffConfig.getKey(), sniffConfig);
                        // The search word from SiteInfo.getType() fills three encoded forms and
                        // one raw form. URLEncoder turns spaces into "+", so "a b" becomes "a+b".
                        webUrl = webUrl.replace("{SearchWord}", URLEncoder.encode(siteInfo.getType(), "utf-8"));
                        webUrl = webUrl.replace("{SearchWordGB2312}", URLEncoder.encode(siteInfo.getType(), "gb2312"));
                        webUrl = webUrl.replace("{SearchWordGBK}", URLEncoder.encode(siteInfo.getType(), "gbk"));
                        webUrl = webUrl.replace("{SearchWordNoEncryption}", siteInfo.getType());
                        webUrl = fillPlaceholders(getContext(), webUrl);
                        // The "2" variants load through a WebCodeLoader built on the activity; the
                        // other types go through the shared fetcher in NET_RETURN mode.
                        if (configType.equals("WebPage2") || configType.equals("MacCMS2")) {
                            int what = 0;
                            new WebCodeLoader(getActivity(), this, what, webUrl, sniffConfig, waitTime);
                        } else
                            fetcher.fetchPageFull(0, webUrl, WebCodeGetter.LoadMode.NET_RETURN, sniffConfig, waitTime);
                    }
                }

            }
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public void onTaskDone() {
        // Using "<= 0" still ends the search if more decrements arrive than sites were counted.
        // clearTasks then cancels leftovers and resets the count to zero.
        --taskCount;
        if (taskCount <= 0) {
            activity.runOnUiThread(listener::onFinish);
            clearTasks();
        }
    }

    public void setSearchConfig(JSONObject searchConfig) {
        configJson = searchConfig;
        // The second config request runs only after searchManager has been stored, so
        // getSiteConfig sees it. A failure only shows a toast and never calls onFinish.
        configStore.requestConfig("searchConfig", new ArrayCallback() {

            @Override
            public void onSuccess(JSONArray searchConfig) {
                loadSites(searchConfig);
            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void handleWebCode(PageResult message) {
        WebCodeTask fetchTask = null;
        // The parser is chosen from the type of the SniffConfig carried as the page's extra. Other
        // types, such as Kuyun77, get no task here.
        String configType = ((SniffConfig) message.getExtra()).getConfigType();
        switch (configType) {
            case "MacCMS":
            case "MacCMS2":
                fetchTask = new VodListLoader(message, this);
                break;
            case "Pitaya":
                fetchTask = new PitayaListLoader(message, this);
                break;
            case "WebPage":
            case "WebPage2":
                fetchTask = new PageRuleParser(message, this);
                break;
        }
        if (fetchTask != null)
            addTask(fetchTask);
    }

    public void setRegion(String region) {
        // Only stores the value; the next loadSearchConfig uses it as part of the query key.
        this.region = region;
    }

    public void restartSearch() {
        clearTasks();
        loadSearchConfig();
    }

    @Override
    public void onTaskFinished() {
        onTaskDone();
    }

    public void setKeyword(String subType) {
        // The argument becomes the category, not the subType field. The search then restarts with
        // the old tasks cancelled.
        this.category = subType;
        clearTasks();
        loadSearchConfig();
    }

    public boolean isAllowed(String name) {
        // A name ending in a digit is matched by its digit-free form: every digit is removed, so
        // "线路2" becomes "线路". The first just-rule containing that form decides the result,
        // allowing only an exact match with the full name. With justRules "线路1@备用", "线路1" passes
        // and "线路2" fails. Names that no rule contains fall through to the minus check.
        if (justRules != null) {
            String keyword = name;
            if (name.matches(".*\\d+")) {
                keyword = Pattern.compile("\\d*")
                        .matcher(name)
                        .replaceAll("")
                        .trim();
            }
            for (String rule : splitOn(justRules, "@"))
                if (rule.contains(keyword)) {
                    if (rule.equals(name)) return true;
                    else return false;
                }
        }
        if (minusRules != null) {
            // A minus rule excludes only an exact name match.
            for (String rule : splitOn(minusRules, "@"))
                if (rule.equals(name)) return false;
        }
        return true;
    }

    public void showStatus(String message) {
        getActivity().runOnUiThread(() -> showToast(message));
    }

    public Activity getActivity() {
        return activity;
    }

    public Context getContext() {
        return activity.getApplicationContext();
    }

    public void addTask(WebCodeTask fetchTask) {
        if (tasks != null) {
            tasks.add(fetchTask);
            fetchTask.start();
        }
    }

    // 站点被配置为隐藏时返回 null
    public SiteInfo getSiteConfig(String name) throws JSONException {
        // In unkeyed mode the fields are used as they are, and category is also the search word,
        // passed without deriveKey.
        String searchSiteName = null, searchSiteGroup = null, searchSiteUrl = null;
        SiteInfo searchSiteConfig = null;
        if (!hasKeyedConfig) {
            searchSiteName = category;
            searchSiteGroup = subType;
            searchSiteUrl = region;
            searchSiteConfig = new SiteInfo(searchSiteName, searchSiteGroup, searchSiteUrl, category );
        } else {
            // In keyed mode the entry for this query comes from configJson. Its "hide" list
            // removes sites by exact name. A sub-object named after the site replaces the entry
            // when one is present.
            String apiName = category + "@" + subType + "@" + region;

            if (configJson.has(apiName)) {

                JSONObject siteConfig = configJson.getJSONObject(apiName);

                if (siteConfig.has("hide")) {

                    String hideUrlPrefix = siteConfig.getString("hide");
                    String[] hideUrlPrefixs = splitOn(hideUrlPrefix, "@");
                    for (String prefix : hideUrlPrefixs)
                        if (prefix.equals(name)) {
                            return null;
                        }
                }
                if (siteConfig.has(name))
                    siteConfig = siteConfig.getJSONObject(name);
                // "replace" and "final" each hold "name@group@url" and need at least three parts.
                // "final" is applied after "replace" and overrides it, keeping its name as the
                // search word instead of a derived key.
                if (siteConfig.has("replace")) {
                    String[] replace = siteConfig.getString("replace").split("@");
                    searchSiteName = replace[0];
                    searchSiteGroup = replace[1];
                    searchSiteUrl = replace[2];
                    searchSiteConfig = new SiteInfo(searchSiteName, searchSiteGroup, searchSiteUrl, deriveKey(replace[0]));
                }
                if (siteConfig.has("final")) {
                    String[] finalStr = siteConfig.getString("final").split("@");
                    searchSiteName = finalStr[0];
                    searchSiteGroup = finalStr[1];
                    searchSiteUrl = finalStr[2];
                    searchSiteConfig = new SiteInfo(searchSiteName, searchSiteGroup, searchSiteUrl, finalStr[0]);

                }
            }
            // With no entry, or no replace/final value, the query fields are used, with a key
            // derived from category.
            if (searchSiteConfig == null) {
                searchSiteName = category;
                searchSiteGroup = subType;
                searchSiteUrl = region;
                searchSiteConfig = new SiteInfo(searchSiteName, searchSiteGroup, searchSiteUrl, deriveKey(category));
            }
        }
        return searchSiteConfig;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWebCodeFailure(WebResult message) {
        // Every registered controller receives every event on the default bus, so only results
        // tagged with this instance are handled. The success handler below does the same with
        // getTag.
        if (message.getData() != this)
            return;
        onTaskDone();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWebCodeSuccess(PageResult message) {
        if (message.getTag() != this)
            return;
        handleWebCode(message);
    }

    public void startMatch(VideoItem item, RequestInfo result, String url, LinkCallback matchCallback) {
        startMatchInternal(item, result, url, matchCallback, true);
    }

    // cancelRunning 为 true 时先取消正在获取真实链接的任务
    public void startMatchInternal(VideoItem item, RequestInfo result, String url, LinkCallback callback, boolean cancelRunning) {
        // A task being replaced is only marked cancelled. Without cancelRunning, the new task
        // below overwrites runningTask while the old one keeps running.
        WebCodeTask fetchTask = runningTask;
        if (fetchTask != null && cancelRunning) {
            fetchTask.markCancelled();
            fetchTask = null;
            runningTask = null;
        }
        String[] baseUrl = {null};
        String header = null;
        boolean urlResolved = false;

        // The referer holds the config type name, which selects how the item url is turned into a
        // playable link.
        switch (result.getReferer()) {
            case "WebPage":
            case "WebPage2":
            case "MacCMS":
            case "MacCMS2":
                // The config is looked up by the result's method name and must implement
                // RealLinkConfig. For parsed pages, the item's user field is the base url and its
                // password field the search word; play items use their name for both.
                RealLinkConfig config0 = (RealLinkConfig) findSiteConfig(result.getMethod());
                String searchWr = null;
                if (item instanceof ParsedItem) {
                    baseUrl[0] = ((ParsedItem) item).getUser();
                    searchWr = ((ParsedItem) item).getPassword();
                    header = ((SearchResult) result).getFirstMatch();
                } else if (item instanceof VodPlayItem) {
                    baseUrl[0] = ((VodPlayItem) item).getName();
                    searchWr = ((VodPlayItem) item).getName();
                } else {
                    callback.onError(new IllegalArgumentException("not recognized videoMatchTask"));
                    return;
                }
                String searchUrl0 = config0.getSearchUrl();

                // Without an item search url, the link is the item url resolved against the base,
                // with the first match prepended when one exists.
                if (searchUrl0 == null) {
                    if (header != null)
                        url = header + resolveUrl(baseUrl[0], url);
                    else
                        url = resolveUrl(baseUrl[0], url);
                    break;
                }
                // "noItemApi" applies only without a first match, "hasItemApi" only with one, and
                // "all" always. Unknown modes apply never, unless they match the bracket forms
                // below.
                String itemApiMatchSolution = config0.getItemApiMode();
                switch (itemApiMatchSolution) {
                    case "noItemApi":
                        urlResolved = header == null;
                        break;
                    case "hasItemApi":
                        urlResolved = header != null;
                        break;
                    case "all":
                        urlResolved = true;
                        break;
                    default:
                        urlResolved = false;
                }
                if (itemApiMatchSolution.contains("notContains") || itemApiMatchSolution.contains("contains")) {
                    boolean isContained = false;
                    String domains = itemApiMatchSolution.substring(itemApiMatchSolution.indexOf("[") + 1, itemApiMatchSolution.indexOf("]"));
                    for (String domain : splitOn(domains, "@")) {
                        if (url.contains(domain)) {
                            isContained = true;
                            break;
                        }
                    }
                    if (itemApiMatchSolution.contains("not"))//notContains
                        urlResolved = !isContained;
                    else
                        urlResolved = isContained;
                }
                if (urlResolved) {
                    // {SearchUrlOrId} takes the search word, {ItemUrlOrId} the item url, and
                    // {ItemApi} the first match or an empty string. The filled url is resolved
                    // against the base, keeping any POST prefix.
                    searchUrl0 = searchUrl0.replace("{SearchUrlOrId}", searchWr);
                    searchUrl0 = searchUrl0.replace("{ItemUrlOrId}", url);
                    searchUrl0 = fillPlaceholders(getContext(), searchUrl0);
                    if (header == null)
                        searchUrl0 = searchUrl0.replace("{ItemApi}", "");
                    else
                        searchUrl0 = searchUrl0.replace("{ItemApi}", header);
                    url = resolveRequestUrl(baseUrl[0], searchUrl0);
                    // Without a real-url rule the built url is the link. Otherwise a
                    // UrlResolveTask fetches it and reports to the callback itself.
                    if (config0.getRealUrlRule() == null) {
                        callback.onLink(url, null);
                        return;
                    } else {
                        showStatus("获取真实链接！");
                        fetchTask = new UrlResolveTask(getActivity(), (BaseRule) config0, url, callback);
                        runningTask = fetchTask;
                        fetchTask.start();
                        return;
                    }
                }
                // When the template does not apply, the url is resolved against the base. The
                // first match is prepended unless the template has its own {ItemApi} slot.
                url = resolveUrl(baseUrl[0], url);
                if (!searchUrl0.contains("{ItemApi}") && header != null)
                    url = header + url;
                break;
            case "Pitaya":
                // This type always resolves asynchronously, with the task reporting to the
                // callback.
                String fetchUrl = url;
                showStatus("构建真实链接！");
                fetchTask = new PitayaMatchTask(fetchUrl, this, callback);
                runningTask = fetchTask;
                fetchTask.start();
                return;
            case "Sniffer":
                // Only search-result urls of this one host with a "?query=" part are sniffed;
                // other urls fall through to the extension check at the end.
                if (url.matches("https?://.*\\.sogou.com/.*\\?query=.*")) {
                    showStatus("获取真实链接！");
                    fetchTask = new SnifferTask(url, this, callback);
                    runningTask = fetchTask;
                    runningTask.start();
                    return;
                }
                break;
            case "Kuyun77":
                // Page urls ending in .html or .htm are resolved by a task. Any other url is
                // returned at once with a fixed User-Agent appended as a JSON "Header" parameter.
                if (url.endsWith(".html") || url.endsWith(".htm")) {
                    showStatus("获取真实链接！");
                    fetchTask = new UrlResolver(url, this, callback);
                    runningTask = fetchTask;
                    runningTask.start();
                    return;
                } else {
                    url += "&Header={\"User-Agent\":\"Dalvik/2.1.0 (Linux; U; Android 10; VOG-AL00 Build/HUAWEIVOG-AL00)\"}";
                    callback.onLink(url, null);
                    return;
                }
        }
        if (url.lastIndexOf("/") < url.lastIndexOf("."))
            if (!activity.getApplication().getClass().getSimpleName().equals("APPApplication"))
                callback.onLink(url.substring(0, url.lastIndexOf(".")), null);
            else
                callback.onLink(url, null);
        else
            callback.onLink(url, null);

    }

    public SniffConfig findSiteConfig(String name) {
        // Names ending in a digit lose every digit before the lookup, so "site2" finds the config
        // stored under "site". siteConfigs is filled by loadSites, so lookups must follow it.
        if (name.matches(".*\\d+")) {
            name = Pattern.compile("\\d*")
                    .matcher(name)
                    .replaceAll("")
                    .trim();
        }
        return siteConfigs.get(name);
    }

    public void loadSearchConfig() {
        configStore.requestConfig("searchManager", new AdCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // Both rule lists are cleared first, so a query without its own entry runs with no
                // filtering.
                minusRules = null;
                justRules = null;
                String apiName = category + "@" + subType + "@" + region;
                if (jsonObject.has(apiName)) {
                    JSONObject siteConfig = null;
                    try {
                        siteConfig = jsonObject.getJSONObject(apiName);
                        if (siteConfig.has("minus"))
                            minusRules = siteConfig.getString("minus");
                        if (siteConfig.has("just"))
                            justRules = siteConfig.getString("just");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The full object is passed on, which triggers the second request for the site
                // array.
                setSearchConfig(jsonObject);
            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void startFetch(VideoItem videoItem, ParseCallback pageListener) {
        Thread fetchTask;
        // Only a task that is still alive is cancelled; one that has finished is simply replaced
        // below.
        if (currentThread != null && currentThread.isAlive()) {
            currentThread.cancel();
        }
        // Sniffed sources already carry their request info and answer on the calling thread. Play
        // items are handled by a PlaySourceParser that is not kept in currentThread, so a later
        // call cannot cancel it.
        if (videoItem instanceof SniffedSource) {
            SniffedSource sniffed = (SniffedSource) videoItem;
            pageListener.onResult(sniffed.getRequestInfo());
            return;
        } else if (videoItem instanceof VodPlayItem) {
            new PlaySourceParser(this, (VodPlayItem) videoItem, pageListener);
            return;
        } else if (videoItem instanceof ParsedItem) {
            fetchTask = new SearchTask(this, (ParsedItem) videoItem, pageListener);
        } else if (videoItem instanceof videoapi.VideoItem) {
            fetchTask = new PlaylistLoader(this, (videoapi.VideoItem) videoItem, pageListener);
        } else if (videoItem instanceof PitayaVideoItem) {
            PitayaVideoItem visiteItem = (PitayaVideoItem) videoItem;
            fetchTask = new PitayaSourceTask(this, visiteItem, pageListener);
        } else {
            // Unknown item types are reported through onError2 directly, not posted to the UI
            // thread.
            NullPointerException e = new NullPointerException("未知选集获取类型！");
            pageListener.onError2(e);
            return;
        }
        // Each task created above must be a WebCodeTask, because the Thread reference is cast
        // before it is stored and started.
        currentThread = (WebCodeTask) fetchTask;
        currentThread.start();
    }
}
