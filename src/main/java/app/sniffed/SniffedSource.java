package app.sniffed;

import app.crawl.RequestInfo;
import video.match.VideoItem;

/**
 * A source read from the detail page's own play list: it already carries its episode list, and
 * its site names the tab.
 */
public class SniffedSource extends VideoItem {
    private RequestInfo requestInfo;

    public SniffedSource(String title) {
        super(title, null, null, null, null, title, null, null, null);
    }

    public void setSiteKey(String site) {
        setSeason(site);
    }

    public void setRequestInfo(RequestInfo requestInfo) {
        this.requestInfo = requestInfo;
    }

    public RequestInfo getRequestInfo() {
        return requestInfo;
    }
}
