/*
 * Static JSON helpers for subscription configs, which hold six known sections: searchConfig,
 * televisionList and fastVideoList are arrays of entries, and the other three are objects of named
 * entries. The helpers pick sections by name, drop entries whose "usable" flag is false, subtract
 * what one config already has from another, and merge two configs while keeping the first one's
 * entries. Several helpers change and return an argument instead of building a copy.
 */
package app.subscribe;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeJson {

    /**
     * Fixed order in which mergeSubscriptions builds its result; any section not listed here is
     * dropped by that merge.
     */
    private static final String[] subscribeKeys = {
            "searchConfig",
            "analysisApi",
            "searchManager",
            "sniffUrlSkip",
            "televisionList",
            "fastVideoList",
    };

    /**
     * Copies the sections of sources whose names appear in names, in the order sources yields
     * them; listed names missing from sources are ignored. Array sections are read as arrays and
     * the rest as objects, so a section of the other type throws JSONException.
     */
    public static JSONObject pickByNames(JSONObject sources, JSONArray names) throws JSONException {
        List<String> target = new LinkedList<>();
        for (int i = 0; i < names.length(); i++) target.add(names.getString(i));
        JSONObject temp = new JSONObject();
        Iterator<String> iterator = sources.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (target.contains(key)) {
                if (key.equals("searchConfig") || key.equals("televisionList") || (key.equals("fastVideoList"))) {
                    temp.put(key, sources.getJSONArray(key));
                } else {
                    temp.put(key, sources.getJSONObject(key));
                }
            }
        }
        return temp;
    }

    /**
     * Keeps only known sections and, inside each, only entries not marked unusable; entries with
     * no "usable" field are kept.
     */
    public static JSONObject filterUsableConfigs(JSONObject object) throws JSONException {
        JSONObject result = new JSONObject();
        Iterator<String> iterator = object.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (!isKnownKey(key)) continue;
            if (key.equals("searchConfig") || key.equals("televisionList") || (key.equals("fastVideoList"))) {
                result.put(key, filterUsable(object.getJSONArray(key)));
            } else {
                result.put(key, filterUsableEntries(object.getJSONObject(key)));
            }
        }
        return result;
    }

    public static JSONObject filterUsableEntries(JSONObject object) throws JSONException {
        JSONObject result = new JSONObject();
        Iterator<String> iterator = object.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // Every value must itself be an object, or getJSONObject throws.
            JSONObject value = object.getJSONObject(key);
            if (value.optBoolean("usable", true)) {
                result.putOpt(key, value);
            }
        }
        return result;
    }

    /**
     * Same filter for array sections: each element must be an object, and element order is kept.
     */
    public static JSONArray filterUsable(JSONArray array) throws JSONException {
        JSONArray result = new JSONArray();
        for (int i = 0; i < array.length(); i++) {
            JSONObject element = array.getJSONObject(i);
            if (element.optBoolean("usable", true)) {
                result.put(element);
            }
        }
        return result;
    }

    public static JSONObject mergeSubscriptions(JSONObject dst, JSONObject src) throws JSONException {
        // An empty dst returns src itself unchanged, including any key outside subscribeKeys.
        if (dst.length() == 0) return src;

        JSONObject qualifiedSources = new JSONObject();
        for (String key : subscribeKeys) {
            // Array sections match entries by a name field, plus a second field for television and
            // fast-video entries; object sections have no match field and are merged key by key.
            String arrayBy = null;
            String arrayBy2 = null;
            if (key.equals("searchConfig")) {
                arrayBy = "configName";
            } else if (key.equals("televisionList")) {
                arrayBy = "tvName";
                arrayBy2 = "uiType";
            } else if (key.equals("fastVideoList")) {
                arrayBy = "fvName";
                arrayBy2 = "extensions";
            }

            // When both sides have a section, dst's entries stay and only the src entries it lacks
            // are added; a section present on one side only is taken as it is.
            if (dst.has(key) && src.has(key)) {
                if (arrayBy != null) {
                    qualifiedSources.put(key, appendMissing(arrayBy, arrayBy2, dst.getJSONArray(key), src.getJSONArray(key)));
                } else {
                    qualifiedSources.put(key, fillMissing(dst.getJSONObject(key), src.getJSONObject(key)));
                }
            } else if (dst.has(key)) {
                qualifiedSources.put(key, dst.get(key));
            } else if (src.has(key)) {
                qualifiedSources.put(key, src.get(key));
            }
        }
        return qualifiedSources;
    }

    /**
     * Returns src with everything dst already has removed. src itself stays untouched because the
     * work is done on a copy made by the toString round trip. Unknown sections, and sections
     * absent from dst, pass through as they are.
     */
    public static JSONObject mergeConfigs(JSONObject dst, JSONObject src) throws JSONException {
        JSONObject qualifiedSources = new JSONObject(src.toString());
        Iterator<String> iterator = src.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (!isKnownKey(key)) continue;
            if (!dst.has(key)) continue;

            if (key.equals("searchConfig")) {
                qualifiedSources.put(key, subtractArray("configName", null, dst.getJSONArray(key), src.getJSONArray(key)));
            } else if (key.equals("televisionList")) {
                qualifiedSources.put(key, subtractArray("tvName", "uiType", dst.getJSONArray(key), src.getJSONArray(key)));
            } else if (key.equals("fastVideoList")) {
                qualifiedSources.put(key, subtractArray("fvName", "extensions", dst.getJSONArray(key), src.getJSONArray(key)));
            } else {
                // The copy is passed rather than src, so subtractKeys removes keys from the copy
                // only.
                qualifiedSources.put(key, subtractKeys(dst.getJSONObject(key), qualifiedSources.getJSONObject(key)));
            }
        }
        return qualifiedSources;
    }

    public static boolean isKnownKey(String key) {
        return key.equals("searchConfig")
                || key.equals("searchManager")
                || key.equals("analysisApi")
                || key.equals("sniffUrlSkip")
                || key.equals("televisionList")
                || key.equals("fastVideoList");
    }

    /**
     * Removes from src every key that dst also has and returns that same, now changed, src object.
     */
    public static JSONObject subtractKeys(JSONObject dst, JSONObject src) {
        Iterator<String> iterator = dst.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (src.has(key)) src.remove(key);
        }
        return src;
    }

    /**
     * Keeps the src elements that have no dst element with the same keyName value and, when
     * bindKeyName is given, the same bindKeyName value. Each element needs the named fields, or
     * getString throws. Every src element is checked against every dst element.
     */
    public static JSONArray subtractArray(String keyName, String bindKeyName, JSONArray dst, JSONArray src) throws JSONException {
        JSONArray result = new JSONArray();

        for (int i = 0; i < src.length(); i++) {
            JSONObject current = src.getJSONObject(i);
            String srcBy = current.getString(keyName);
            String srcBind = null;
            if (bindKeyName != null) {
                srcBind = current.getString(bindKeyName);
            }
            boolean skip = false;

            for (int j = 0; j < dst.length(); j++) {
                JSONObject object = dst.getJSONObject(j);
                String dstBy = object.getString(keyName);
                String dstBind = null;
                if (bindKeyName != null) {
                    dstBind = object.getString(bindKeyName);
                }
                // With no bind key both sides are null, and TextUtils.equals treats two nulls as
                // equal, so keyName alone decides.
                if (srcBy.equals(dstBy) && TextUtils.equals(srcBind, dstBind)) {
                    skip = true;
                }
            }

            if (!skip) result.put(current);
        }

        return result;
    }

    /**
     * Appends to main each sub element whose identity is not already in main, and returns main
     * itself; an empty main returns sub instead.
     */
    public static JSONArray appendMissing(String keyName, String bindKeyName, JSONArray main, JSONArray sub) throws JSONException {
        if (main.length() == 0) return sub;

        List<String> records = new LinkedList<>();
        for (int i = 0; i < main.length(); i++) {
            JSONObject object = main.getJSONObject(i);
            if (bindKeyName == null) {
                records.add(object.getString(keyName));
            } else {
                // With a bind key, identity is the two values joined; for example, tvName "News"
                // and uiType "1" give "News1".
                records.add(object.getString(keyName) + object.getString(bindKeyName));
            }
        }

        // records comes from main only, so two matching elements inside sub are both appended.
        for (int i = 0; i < sub.length(); i++) {
            JSONObject object = sub.getJSONObject(i);
            if (bindKeyName == null) {
                if (!records.contains(object.getString(keyName))) {
                    main.put(object);
                }
            } else {
                if (!records.contains(object.getString(keyName) + object.getString(bindKeyName))) {
                    main.put(object);
                }
            }
        }

        return main;
    }

    /**
     * Adds to dst each key of src that it lacks, keeping dst's value on a clash, and returns dst;
     * an empty dst returns src instead.
     */
    public static JSONObject fillMissing(JSONObject dst, JSONObject src) throws JSONException {
        if (dst.length() == 0) return src;

        Iterator<String> iterator = src.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (dst.has(key)) continue;
            dst.put(key, src.get(key));
        }
        return dst;
    }

    /**
     * Applies one action to the target entries listed under that action in manager: forbid removes
     * them with a toast, close and open set their "usable" flag, and sort moves them to the front.
     * Listed keys absent from target are skipped, and any other action leaves target as it was.
     */
    public static JSONObject applyAction(final Context context, String action, JSONObject manager, JSONObject target) throws JSONException {

        JSONArray targetKeys = manager.optJSONArray(action);
        if (targetKeys == null || targetKeys.length() == 0) return target;

        JSONObject temp = new JSONObject();
        for (int i = 0; i < targetKeys.length(); i++) {
            String key = targetKeys.getString(i);
            if (!target.has(key)) continue;

            switch (action) {
                case "forbid": {
                    target.remove(key);
                    Toast.makeText(context, key + " 违规，已移除！", Toast.LENGTH_SHORT).show();
                    break;
                }
                case "close": {
                    JSONObject object = target.getJSONObject(key);
                    object.putOpt("usable", false);
                    target.putOpt(key, object);
                    break;
                }
                case "open": {
                    JSONObject object = target.getJSONObject(key);
                    object.putOpt("usable", true);
                    target.putOpt(key, object);
                    break;
                }
                // Listed entries move into temp in list order and leave target, so the remaining
                // entries can be appended after them below.
                case "sort": {
                    temp.putOpt(key, target.getJSONObject(key));
                    target.remove(key);
                    break;
                }
            }
        }

        // Example: target {a,b,c} sorted by [c,x,a] gives temp {c,a}, then b is appended, giving
        // {c,a,b}; this relies on JSONObject keeping insertion order, as Android's does.
        if (action.equals("sort")) {
            Iterator<String> iterator = target.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                temp.putOpt(key, target.getJSONObject(key));
            }
            target = temp;
        }

        return target;
    }
}
