package app.sniff;

import java.util.Map;

/**
 * A media address found for a WebSniffer, posted on the event bus so that its owner takes it on
 * the main thread. referer is the page that requested the media, or null.
 */
public class SniffResult {
    private final WebSniffer owner;
    private final String referer;
    private final String type;
    private final String url;
    private final Map<String, String> headers;

    public SniffResult(WebSniffer owner, String referer, String type, String url, Map<String, String> headers) {
        this.owner = owner;
        this.referer = referer;
        this.type = type;
        this.url = url;
        this.headers = headers;
    }

    public WebSniffer getOwner() {
        return owner;
    }

    public String getReferer() {
        return referer;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
