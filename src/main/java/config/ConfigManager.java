package config;

import android.annotation.SuppressLint;
import android.content.Context;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.callback.ConfigCallback;
import app.config.ServerUrls;
import app.rennotro.PageResult;
import app.rennotro.WebCodeGetter;
import app.rennotro.WebResult;

/**
 * The app's remote config: the JSON document at ServerUrls.getActiveUrl(), whose keys (notice,
 * update, adSwitch, setting, shieldManager, noticeForHome, subscribeManager...) the screens ask
 * for. It is fetched once per process, and again after a failed fetch; requests wait for it and
 * are answered as an object or an array by the callback's type.
 */
public class ConfigManager {
    @SuppressLint("StaticFieldLeak")
    private static ConfigManager instance;

    private final WebCodeGetter getter;
    private final List<Object[]> pending = new ArrayList<>();
    private JSONObject config;
    private boolean fetching;

    private ConfigManager(Context context) {
        getter = new WebCodeGetter(this, context);
        EventBus.getDefault().register(this);
    }

    public static ConfigManager getInstance(Context context) {
        if (instance == null) instance = new ConfigManager(context.getApplicationContext());
        return instance;
    }

    public void request(String key, ConfigCallback callback) {
        if (config != null) {
            answer(key, callback);
            return;
        }
        pending.add(new Object[]{key, callback});
        if (!fetching) {
            fetching = true;
            // A failed fetch falls back to the copy saved by the last one that worked.
            getter.fetchPageWithMode(0, ServerUrls.getActiveUrl(), WebCodeGetter.LoadMode.NET_RETURN_AND_SAVE_LOCAL);
        }
    }

    private void answer(String key, ConfigCallback callback) {
        Object value = config.opt(key);
        if (value instanceof JSONObject) {
            callback.onSuccess((JSONObject) value);
        } else if (value instanceof JSONArray) {
            callback.onSuccess((JSONArray) value);
        } else {
            callback.onFailure("无此配置：" + key);
        }
    }

    private void flush(String error) {
        fetching = false;
        List<Object[]> waiting = new ArrayList<>(pending);
        pending.clear();
        for (Object[] request : waiting) {
            if (error == null) answer((String) request[0], (ConfigCallback) request[1]);
            else ((ConfigCallback) request[1]).onFailure(error);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWebCodeSuccess(PageResult result) {
        if (result.getTag() != this) return;
        try {
            config = new JSONObject(result.getContent());
            flush(null);
        } catch (JSONException e) {
            flush("配置格式异常！");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWebCodeFailure(WebResult result) {
        if (result.getData() != this) return;
        flush("配置获取失败！");
    }

    /** Forgets the config and leaves the bus; the next getInstance starts afresh. */
    public void release() {
        EventBus.getDefault().unregister(this);
        pending.clear();
        if (instance == this) instance = null;
    }
}
