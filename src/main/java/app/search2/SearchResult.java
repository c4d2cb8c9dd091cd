/*
 * Holds the outcome of one parsed search page: the request fields kept by the parent class plus
 * the title text matched on that page, fixed when built.
 */
package app.search2;

import java.util.LinkedHashMap;

import app.crawl.RequestInfo;

public class SearchResult extends RequestInfo {
    private final String firstMatch;

    public SearchResult(String url, String loadType, String season, LinkedHashMap<String, String> items, String extra, String firstMatch) {
        super(url, loadType, season, items, extra);
        this.firstMatch = firstMatch;
    }

    public String getFirstMatch() {
        return this.firstMatch;
    }
}
