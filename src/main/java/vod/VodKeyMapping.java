/*
 * Holds one site's rule for a JSON video-on-demand listing. On top of the shared BaseRule
 * settings, it names the JSON keys read for each entry and the patterns that split the playback
 * fields. VodListLoader reads entries with these keys, and PlaySourceParser uses the split
 * patterns and the source filter to pick episodes. VOD_KEYS pairs setting names with values.
 */
package vod;

import app.crawl.BaseRule;

public class VodKeyMapping extends BaseRule {
    /**
     * Rows are {setting, value}. The last three values are regular expressions, so $ is escaped:
     * "\\$\\$\\$" matches a literal $$$.
     */
    public final static String[][] VOD_KEYS = {
        {"jsonArray", "list"},
        {"vodTypeId", "type_id"},
        {"vodTypeName", "type_name"},
        {"vodYear", "vod_year"},
        {"vodName", "vod_name"},
        {"vodPicture", "vod_pic"},
        {"vodState", "vod_remarks"},
        {"vodSource", "vod_play_from"},
        {"vodUrls", "vod_play_url"},
        {"splitSourceRegex", "\\$\\$\\$"},
        {"splitItemRegex", "#"},
        {"splitNameAndUrlRegex", "\\$"}
    };
    /**
     * Path handed to getJsonArrayByPath to reach the array of entries under the root object.
     */
    private final String jsonArrayKey;
    private final String vodNameKey;
    private final String vodPictureKey;
    private final String vodStateKey;
    private final String vodSourceKey;
    private final String vodUrlsKey;
    private final String vodYearKey;
    /**
     * Separates sources in the source field and URL groups in the URL field. Both fields are split
     * with it, so their positions line up.
     */
    private final String splitSourceRegex;
    /**
     * Passed to String.split, so it is a regular expression. It separates the episodes within one
     * URL group.
     */
    private final String splitItemRegex;
    /**
     * Also a String.split pattern. An episode it does not split is taken as a bare URL and
     * numbered.
     */
    private final String splitNameAndUrlRegex;
    /**
     * Entries joined by "@". "anySource" accepts any source.
     */
    private final String sourceFilter;
    /**
     * Its value is mapped to a category name when an entry has no type name.
     */
    private final String vodTypeIdKey;
    private final String vodTypeNameKey;

    public VodKeyMapping(String season, String category, String area, String findType, String folder, String actor,
                         String site, String name, String desc, String keyword, String referer, int threadCount,
                         String jsonArrayKey, String vodTypeIdKey, String vodTypeNameKey, String vodYearKey, String vodNameKey, String vodPictureKey,
                         String vodStateKey, String vodSourceKey, String vodUrlsKey, String splitSourceRegex, String sourceFilter, String splitItemRegex,
                         String splitNameAndUrlRegex, String searchUrl, String charset,
                         String method, String postData, String appendedUrl, String htmlFile) {
        // Shared settings go to BaseRule. The rest are stored as given, with no null checks.
        super(season, category, area, findType, folder, actor, site, name, desc, keyword, referer, threadCount, searchUrl,
                charset, method, postData, appendedUrl, htmlFile);
        this.jsonArrayKey = jsonArrayKey;
        this.vodTypeIdKey = vodTypeIdKey;
        this.vodTypeNameKey = vodTypeNameKey;
        this.vodYearKey = vodYearKey;
        this.vodNameKey = vodNameKey;
        this.vodPictureKey = vodPictureKey;
        this.vodStateKey = vodStateKey;
        this.vodSourceKey = vodSourceKey;
        this.vodUrlsKey = vodUrlsKey;
        this.splitSourceRegex = splitSourceRegex;
        this.sourceFilter = sourceFilter;
        this.splitItemRegex = splitItemRegex;
        this.splitNameAndUrlRegex = splitNameAndUrlRegex;
    }

    public String getVodNameKey() {
        return vodNameKey;
    }

    public String getVodPictureKey() {return vodPictureKey;}

    public String getVodStateKey() {
        return vodStateKey;
    }

    public String getVodSourceKey() {
        return vodSourceKey;
    }

    public String getVodUrlsKey() {
        return vodUrlsKey;
    }

    public String getVodYearKey() {return vodYearKey;}

    public String getJsonArrayKey() {
        return jsonArrayKey;
    }

    public String getSourceFilter() {
        return sourceFilter;
    }

    public String getSplitItemRegex() {
        return splitItemRegex;
    }

    public String getSplitNameAndUrlRegex() {
        return splitNameAndUrlRegex;
    }

    public String getSplitSourceRegex() {
        return splitSourceRegex;
    }

    public String getVodTypeIdKey() {
        return vodTypeIdKey;
    }

    public String getVodTypeNameKey() {
        return vodTypeNameKey;
    }
}
