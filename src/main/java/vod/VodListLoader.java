/*
 * Turns one fetched page of a JSON video-on-demand listing into video items and passes them to the
 * selection step. process decodes unicode escapes and finds the entry array at the rule's key
 * path. It reads each entry's fields by the rule's key names, keeps the entries that pass the
 * source filter, and hands the list to selectResults. A JSON error anywhere abandons the whole
 * page and reports the task as finished.
 */
package vod;

import android.text.TextUtils;

import java.util.ArrayList;

import app.crawl.ResultSelectTask;
import app.crawl.SearchController;
import app.crawl.SiteConfig;
import app.textutil.UnicodeEscape;
import app.rennotro.PageResult;
import app.rennotro.WebCodeGetter;
import app.rennotro.WebResult;
import video.match.VideoItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VodListLoader extends ResultSelectTask {
    private PageResult task;
    private final SearchController callback;
    private VodKeyMapping keys;
    /**
     * Maps numeric type ids to category names. It is used only when an entry lacks a type name,
     * and id 5 has no row.
     */
    private static final String[][] CATEGORY_NAMES = {
            {"1", "电影"},
            {"2", "连续剧"},
            {"3", "综艺"},
            {"4", "动漫"},
            {"6", "动作片"},
            {"7", "喜剧片"},
            {"8", "爱情片"},
            {"9", "科幻片"},
            {"10", "恐怖片"},
            {"11", "剧情片"},
            {"12", "战争片"},
            {"13", "国产剧"},
            {"14", "港台剧"},
            {"15", "日韩剧"},
            {"16", "欧美剧"}
    };

    public VodListLoader(PageResult result, SearchController cb) {
        super(cb, (SiteConfig)result.getExtra());
        this.task = result;
        this.callback = cb;
        this.keys = (VodKeyMapping) result.getExtra();
    }

    /**
     * Both callbacks are empty. Results leave process through selectResults or onTaskFinished.
     */
    @Override
    protected void onFailure(WebResult state) {

    }

    @Override
    protected void onSuccess(PageResult result) {

    }

    @Override
    protected void process(WebCodeGetter extractor) {
        try {
            ArrayList<VideoItem> videos = new ArrayList<>();
            String json = UnicodeEscape.decodeUnicode(task.getContent());
            JSONObject root = new JSONObject(json);
            JSONArray list = SearchController.getJsonArrayByPath(root, keys.getJsonArrayKey());
            for (int i = 0; i < list.length(); i++) {
                JSONObject vod = list.getJSONObject(i);
                // Type id and type name are optional. The fields read below use getString, which
                // throws when a key is missing, so one incomplete entry ends the page through the
                // catch.
                String season = vod.has(keys.getVodTypeIdKey()) ?
                        vod.getString(keys.getVodTypeIdKey()) : null;
                String category = vod.has(keys.getVodTypeNameKey()) ?
                        vod.getString(keys.getVodTypeNameKey()) : null;
                if (TextUtils.isEmpty(category) && !TextUtils.isEmpty(season))
                    category = SearchController.resolveAlias(season, CATEGORY_NAMES);
                String name = vod.getString(keys.getVodNameKey());
                String desc = vod.getString(keys.getVodStateKey());
                String playUrls = vod.getString(keys.getVodUrlsKey());
                String resolution = vod.getString(keys.getVodYearKey());
                String picture = vod.getString(keys.getVodPictureKey());
                String playSources = vod.getString(keys.getVodSourceKey());
                boolean ok = false;
                // The filter is tested against the entry's state text. "anySource" accepts
                // everything only as the sole entry. With "x@anySource", the text must contain x
                // or the literal word anySource.
                String[] vs = SearchController.splitOn(keys.getSourceFilter(), "@");
                if (vs.length == 1 && vs[0].equals("anySource"))
                    ok = true;
                else {
                    for (String v : vs) {
                        if (desc.contains(v)) {
                            ok = true;
                        }
                    }
                }
                if (ok)
                    videos.add(new VodPlayItem(keys.getSeason(), category, keys.getYear(), resolution, keys.getArea(), name, picture, playSources, keys.getResolution(), task.getUrl(), desc, playUrls));
            }
            // Reached only when every entry parsed. An empty list is still passed on.
            selectResults(videos);
        }
        catch(JSONException ex) {
            ex.printStackTrace();
            // Items parsed before the error are dropped, and the page counts as finished.
            callback.onTaskFinished();
        }

    }
}
