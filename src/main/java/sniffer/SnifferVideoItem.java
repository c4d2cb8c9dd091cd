package sniffer;

import app.crawl.RequestInfo;
import video.match.VideoItem;

/**
 * A hit that already carries its episode list.
 */
public class SnifferVideoItem extends VideoItem {
    private final RequestInfo requestInfo;

    public SnifferVideoItem(String title, String type, String year, String releaseYear, String aliasTitle, String rawTitle, String cover, String status, String excludedTitle, RequestInfo requestInfo) {
        super(title, type, year, releaseYear, aliasTitle, rawTitle, cover, status, excludedTitle);
        this.requestInfo = requestInfo;
    }

    public RequestInfo getRequestInfo() {
        return requestInfo;
    }
}
