package app.sniff;

import java.util.HashMap;
import java.util.Map;

/**
 * What a sniff found for one request: the video's name, item and source, the page it came from
 * (itemId), the media address with its type and request headers, and the request's extra.
 */
public class PlayInfo {
    private final String name;
    private final String item;
    private final String source;
    private final String itemId;
    private final String url;
    private final String type;
    private final Object extra;
    private Map<String, String> headers;

    public PlayInfo(String name, String item, String source, String itemId, String url, String type, Object extra, Map<String, String> headers) {
        this.name = name;
        this.item = item;
        this.source = source;
        this.itemId = itemId;
        this.url = url;
        this.type = type;
        this.extra = extra;
        this.headers = headers;
    }

    public String getName() {
        return name;
    }

    public String getItem() {
        return item;
    }

    public String getSource() {
        return source;
    }

    public String getItemId() {
        return itemId;
    }

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }

    public Object getExtra() {
        return extra;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /** The page that asked for the media becomes the Referer of the headers. */
    public void setReferer(String referer) {
        if (headers == null) {
            headers = new HashMap<>();
        }
        headers.put("Referer", referer);
    }
}
