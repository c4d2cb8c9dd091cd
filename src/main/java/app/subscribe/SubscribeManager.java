/*
 * Keeps one shared set of subscription configs and answers per-section requests from it.
 * Construction reads the local custom config, checks its target version, and starts one fetch per
 * usable subscription. Each reply, success or failure, counts down pendingRequests, and the last
 * one merges every fetched config under the custom one into enabledConfig. Requests that arrive
 * before enabledConfig exists are queued, then answered or failed when that merge ends. Replies
 * arrive through EventBus on the main thread and are matched to this instance by their tag.
 */
package app.subscribe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.fennotro.pro.APPApplication;

import app.callback.AdCallback;
import app.callback.ArrayCallback;
import app.callback.ConfigCallback;
import html.HtmlUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.subscribe2.SubscribeActivity;
import app.textutil.AssetUtils;
import app.textutil.NetworkUtil;
import app.rennotro.PageResult;
import app.rennotro.WebCodeGetter;
import app.rennotro.WebResult;

import app.util.StringUtil;
import app.prefs.PrefsUtil;
import codec.Base64Util;

public class SubscribeManager {

    @SuppressLint("StaticFieldLeak")
    private static SubscribeManager instance;

    // Utils
    private final Context context;
    /**
     * Given this instance; the handlers drop any result whose tag is not this instance.
     */
    private final WebCodeGetter webCodeLoader;
    /**
     * The "subscribe" preferences file, where subscribeInfo is stored after each merge.
     */
    private final SharedPreferences preferences;

    // Flags
    private boolean upgrading;
    /**
     * Number of fetches still outstanding. It is raised once per fetch in loadLocalConfig and
     * lowered in finishUpdate, except when a spare link is tried, since that fetch stands in for
     * the same subscription.
     */
    private int pendingRequests;

    // Status
    private JSONObject enabledConfig;
    /**
     * The local config loaded from "customData"; buildCustomConfig picks sections from it, so it
     * must be set first.
     */
    private JSONObject customConfig;
    /**
     * Per-subscription metadata keyed by name: url, usable and unit, plus the author, contact and
     * link object filled in from fetched configs.
     */
    private JSONObject subscribeInfo;

    // Child info
    private final HashMap<String, JSONObject> fetchedConfigs;
    /**
     * Callbacks queued while enabledConfig is null, keyed by section and answered in insertion
     * order; a second request for the same key replaces the first.
     */
    private final LinkedHashMap<String, ConfigCallback> pendingCallbacks;

    // Const
    private final String[][] titles = {
            {"searchConfig", "搜索配置"},
            {"analysisApi", "解析接口"},
            {"searchManager", "匹配管理"},
            {"sniffUrlSkip", "解析跳转"},
            {"televisionList", "电视直播"},
            {"fastVideoList", "速看轮播"},
    };

    /* Subscribe Config Logic */
    private JSONObject onSuccessfulConfigParsed(String name, JSONObject rootConfig) throws JSONException {
        // verify config and pick subscribed child config (null when the version does not match)
        int targetVersion = rootConfig.optInt("targetVersion");
        // A config whose targetVersion differs from APPApplication.maxRetries is skipped; a
        // missing targetVersion reads as 0.
        if (APPApplication.maxRetries != targetVersion) {
            showToast(name + " 版本不适用");
            return null;
        } else {

            // Throws when name has no entry in subscribeInfo or the config lacks author or
            // contact, which ends the whole merge in finishUpdate.
            JSONObject subscribedConfigInfo = subscribeInfo.getJSONObject(name);
            subscribedConfigInfo.putOpt("author", rootConfig.getString("author"));
            subscribedConfigInfo.putOpt("contact", rootConfig.getString("contact"));

            if (rootConfig.has("migrateLink")) {
                String migrateLinkString = rootConfig.getString("migrateLink");   // migrateLink is new link
                if (!StringUtil.isEmpty(migrateLinkString)) {
                    // The text after "://" is Base64-decoded into a JSON link object; its
                    // "default" becomes the new url, and the object is kept so tryBackupLink can
                    // read "spare". Without "://", indexOf gives -1 and decoding starts at index
                    // 2.
                    String link = Base64Util.decode(migrateLinkString.substring(migrateLinkString.indexOf("://") + 3));
                    JSONObject linkObj = new JSONObject(link);
                    subscribedConfigInfo.putOpt("url", linkObj.getString("default"));
                    subscribedConfigInfo.putOpt("subscribeLinkObject", linkObj);
                }
            }
            subscribeInfo.putOpt(name, subscribedConfigInfo);

            JSONArray subscribeNames = subscribedConfigInfo.getJSONArray("unit");
            return SubscribeJson.pickByNames(rootConfig, subscribeNames);
        }
    }

    private void onSuccessfulFetchConfig(String name, String body) throws JSONException {
        JSONObject object = new JSONObject(body);
        // Stored by name; a body that is not a JSON object throws, and the caller then tries the
        // spare link.
        fetchedConfigs.put(name, object);
    }

    private void finishUpdate() {
        // Only the reply that brings the count to zero runs the merge.
        if (--pendingRequests == 0) {
            if (!fetchedConfigs.isEmpty()) {
                try {

                    JSONObject mergedConfig = new JSONObject();
                    // The custom sections are both subtracted from each subscription and placed at
                    // the head of the final merge, so a local entry with the same identity is kept
                    // over a subscribed one.
                    JSONObject flatConfig = buildCustomConfig();

                    for (String name : fetchedConfigs.keySet()) {
                        JSONObject rootConfig = fetchedConfigs.get(name);
                        JSONObject subConfig = onSuccessfulConfigParsed(name, rootConfig);
                        if (subConfig == null) continue;
                        // mergeConfigs strips what the custom config already has from this
                        // subscription, then mergeSubscriptions adds what remains; the first call
                        // returns subConfig itself because mergedConfig starts empty.
                        // Subscriptions come in HashMap order, and on a clash the one merged
                        // earlier is kept.
                        mergedConfig = SubscribeJson.mergeSubscriptions(
                                mergedConfig,
                                SubscribeJson.mergeConfigs(
                                        flatConfig,
                                        subConfig
                                )
                        );
                    }

                    // store subscribed info
                    SharedPreferences.Editor editor = preferences.edit();
                    // Saved after the loop so the author, contact and migrated url written by
                    // onSuccessfulConfigParsed persist for the next load.
                    editor.putString("subscribeInfo", subscribeInfo.toString());
                    editor.apply();

                    // build enabledConfig object (always remove unusable config)
                    enabledConfig = SubscribeJson.filterUsableConfigs(SubscribeJson.mergeSubscriptions(flatConfig, mergedConfig));

                    // return result to pending request
                    if (!pendingCallbacks.isEmpty()) {
                        for (Map.Entry<String, ConfigCallback> entry : pendingCallbacks.entrySet()) {
                            dispatchConfig(entry.getKey(), entry.getValue());
                        }
                    }

                    // reset
                    pendingCallbacks.clear();
                    fetchedConfigs.clear();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // On a JSON error enabledConfig keeps its earlier value, and queued callers
                    // are failed with the error message.
                    notifyAllFailed(e.getMessage());
                }
            } else {
                try {
                    // Every fetch failed: later requests get the custom sections only, while the
                    // callers queued until now are failed.
                    enabledConfig = SubscribeJson.filterUsableConfigs(buildCustomConfig());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                notifyAllFailed("订阅更新失败！");
            }
        }
    }

    private void loadLocalConfig(boolean firstTime) {

        try {

            // verify version
            customConfig = new JSONObject(preferences.getString("customData", AssetUtils.readAsset(context, "init/customData.json")));
            int targetVersion = customConfig.optInt("targetVersion", 1);
            // A mismatch sets upgrading, which makes requestConfig fail at once, and opens
            // SubscribeActivity; FLAG_ACTIVITY_NEW_TASK is needed because context may not be an
            // Activity.
            if (APPApplication.maxRetries != targetVersion) {
                upgrading = true;
                Toast.makeText(context, "订阅版本不适用，为您跳转升级！", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(context, SubscribeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {

                subscribeInfo = new JSONObject(PrefsUtil.get(context, "subscribe").getString("subscribeInfo", "{}"));

                WebCodeGetter.LoadMode loadMode = firstTime
                        ? WebCodeGetter.LoadMode.LOCAL_RETURN_AND_NET_SAVE_WHEN_FIRST
                        : WebCodeGetter.LoadMode.LOCAL_RETURN_AND_NET_REFRESH;

                boolean hasSubscribed = false;
                Iterator<String> iterator = subscribeInfo.keys();
                while (iterator.hasNext()) {
                    String name = iterator.next();
                    JSONObject item = subscribeInfo.getJSONObject(name);
                    // Entries marked unusable are not fetched and do not count towards
                    // pendingRequests.
                    if (!item.optBoolean("usable", true)) continue;
                    hasSubscribed = true;
                    ++pendingRequests;
                    webCodeLoader.fetchPageFull(0, item.getString("url"), loadMode, name, 0);
                }

                // With nothing to fetch, enabledConfig is built straight from the custom sections,
                // so requests are answered at once.
                if (!hasSubscribed)
                    enabledConfig = SubscribeJson.filterUsableConfigs(buildCustomConfig());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWebCodeSuccess(PageResult result) {

        // check if belong to us
        if (result.getTag() != this) return;

        // dispatch accordingly
        String responseBody = result.getContent();
        String name = (String) result.getExtra();
        String decryptedBody = HtmlUtil.parseContent(responseBody, result.getUrl());
        String title = (String) result.getExtra();

        // read config json (but fail get clean data)
        if (StringUtil.isEmpty(decryptedBody)) {
            // When a spare fetch starts, this returns without finishUpdate, so the count still
            // covers this subscription until the spare replies; the failure handler does the same.
            if (tryBackupLink(title, result.getCode())) return;
            showToast(title + " 失效，请删除！");
        } else { // read success (but generate config object fail)
            try {
                // success attempt, continue flow
                onSuccessfulFetchConfig(name, decryptedBody);
            } catch (JSONException e) {
                if (tryBackupLink(title, result.getCode())) return;
                showToast(title + " 失效，请删除！");
            }
        }

        // finish
        finishUpdate();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWebCodeFailure(WebResult result) {
        // Same tag check as on success; here the tag is getData and the subscription name is
        // getBody.
        if (result.getData() != this) return;

        String name = (String) result.getBody();
        if (tryBackupLink(name, result.getStatus())) return;
        showToast(name + " 无法获取，请检查！");
        finishUpdate();
    }

    // only the first attempt falls back to the spare link
    private boolean tryBackupLink(String item, int flag) {
        // Only flag 0 allows a fallback; a missing subscribeInfo entry or link object throws and
        // counts as having no spare.
        if (flag == 0) {
            try {
                JSONObject itemConfig = subscribeInfo.getJSONObject(item);
                JSONObject linkObject = itemConfig.getJSONObject("subscribeLinkObject");
                String spare = linkObject.optString("spare");
                if (!StringUtil.isEmpty(spare)) {
                    webCodeLoader.fetchPageWithTag(1, spare, item);
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /* Public API */
    private SubscribeManager(Context ctx) {
        this(ctx, false);
    }

    /**
     * EventBus registration and the loader must exist before loadLocalConfig starts fetches, so
     * that call runs last.
     */
    private SubscribeManager(Context ctx, boolean firstTime) {
        context = ctx;
        preferences = PrefsUtil.get(context, "subscribe");
        EventBus.getDefault().register(this);

        webCodeLoader = new WebCodeGetter(this, context);
        fetchedConfigs = new HashMap<>();
        pendingCallbacks = new LinkedHashMap<>();

        loadLocalConfig(firstTime);
    }

    public static SubscribeManager getInstance(Context ctx) {
        // Created on the first call; ctx is ignored after that.
        if (instance == null) instance = new SubscribeManager(ctx);
        return instance;
    }

    public JSONObject buildCustomConfig() throws JSONException {
        String subscribeInfoString = PrefsUtil.get(context, "subscribe").getString(
                "customInfo",
                AssetUtils.readAsset(context, "init/customInfo.json"));
        JSONObject customConfig = new JSONObject(subscribeInfoString);
        // The local customConfig here holds only the unit list, read from the "customInfo"
        // preference or its asset default; the sections come from the customConfig field.
        JSONArray names = customConfig.getJSONObject("customInfo").getJSONArray("unit");
        return SubscribeJson.pickByNames(this.customConfig, names);
    }

    public void requestConfig(String key, ConfigCallback callback) {
        // Three outcomes: fail during an upgrade, queue until the first merge sets enabledConfig,
        // or answer now.
        if (upgrading) {
            callback.onFailure("升级订阅中，请稍后重试！");
        } else if (null == enabledConfig) {
            pendingCallbacks.put(key, callback);
        } else {
            dispatchConfig(key, callback);
        }
    }

    public void dispatchConfig(String key, ConfigCallback callback) {
        StringBuilder sb = new StringBuilder("未订阅：");
        // Expects enabledConfig to be set. A missing section fails with its display title from
        // titles, or with just the prefix for a key not in titles.
        if (!enabledConfig.has(key)) {
            for (String[] title : titles) {
                if (title[0].equals(key)) {
                    sb.append(title[1]);
                }
            }
            callback.onFailure(sb.toString());
            return;
        }
        try {
            // The callback type decides how the section is read: AdCallback as an object,
            // ArrayCallback as an array, anything else as a string; a type mismatch fails with a
            // JSON error message.
            if (callback instanceof AdCallback) {
                callback.onSuccess(enabledConfig.getJSONObject(key));
            } else if (callback instanceof ArrayCallback) {
                callback.onSuccess(enabledConfig.getJSONArray(key));
            } else {
                callback.onSuccess(enabledConfig.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFailure("Json格式异常！");
        }
    }

    public void clearAndUnregister() {
        pendingCallbacks.clear();
        fetchedConfigs.clear();
        // After unregistering, replies to in-flight fetches no longer reach this instance.
        EventBus.getDefault().unregister(this);
    }

    public void notifyAllFailed(String msg) {
        if (!pendingCallbacks.isEmpty()) {
            for (ConfigCallback consumer : pendingCallbacks.values()) {
                consumer.onFailure(msg);
            }
            // Cleared so a later merge does not answer these callers a second time.
            pendingCallbacks.clear();
        }
    }

    public void reload() {
        // Replaces the shared instance with a fresh one that reloads everything from preferences;
        // code still holding the old instance keeps a manager that receives no more replies.
        instance.clearAndUnregister();
        instance = new SubscribeManager(context);
    }

    public void reloadWithFlag(boolean firstTime) {
        instance.clearAndUnregister();
        instance = new SubscribeManager(context, firstTime);
    }

    public void showToast(String msg) {
        // Toasts are shown only while the network is connected, so offline failures stay silent.
        if (NetworkUtil.isConnected(context))
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
