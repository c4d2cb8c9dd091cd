package app.sniff;

import java.util.Map;

/**
 * A request that a sniffed page made, with the headers it was made with, waiting to be checked.
 */
public class SniffedResource {
    private final String url;
    private final Map<String, String> headers;

    public SniffedResource(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
