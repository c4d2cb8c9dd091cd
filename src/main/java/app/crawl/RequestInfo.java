/*
 * Holds the settings of one HTTP request: URL, referer, method, charset and a header map.
 */
package app.crawl;

import java.util.LinkedHashMap;

public class RequestInfo {

    private final String url, referer, method, charset;
    /**
     * The map is stored and returned as the same object, so edits by any caller are seen by every
     * holder; LinkedHashMap keeps headers in insertion order.
     */
    private final LinkedHashMap<String, String> headers;

    public RequestInfo(String url, String referer, String method, LinkedHashMap<String, String> header, String charset) {
        this.url = url;
        this.referer = referer;
        this.method = method;
        this.headers = header;
        this.charset = charset;
    }

    public String getCharset() {
        return charset;
    }

    public String getUrl() {
        return url;
    }

    public LinkedHashMap<String, String> getHeaders() {
        return headers;
    }

    public String getMethod() {
        return method;
    }

    public String getReferer() {
        return referer;
    }
}
