package videoapi;

import app.crawl.BaseRule;

/**
 * A Kuyun77 site of searchConfig and the word it is searched for; it has no real-link rule.
 */
public class SearchQuery extends BaseRule {
    private final String searchName;

    public SearchQuery(String configType, String name, String matchTitle, String matchType, String matchYear,
                       String excludedTitle, String playType, String sniffTargetRegex, String sniffTargetExtensions,
                       String sniffExcludeRegex, String sniffJavaScript, int waitTime, String searchName) {
        super(configType, name, matchTitle, matchType, matchYear, excludedTitle, playType, sniffTargetRegex,
                sniffTargetExtensions, sniffExcludeRegex, sniffJavaScript, waitTime, null, null, null, null, null, null);
        this.searchName = searchName;
    }

    public String getSearchName() { return searchName; }

    // SearchLoader's names for what a hit is matched with.
    public String getDuration() { return getArea(); }

    public String getTitle() { return getSeason(); }

    public String getLanguage() { return getYear(); }

    public String getDescription() { return getResolution(); }
}
