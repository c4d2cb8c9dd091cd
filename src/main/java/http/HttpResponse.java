/*
 * Immutable record of one HTTP exchange: request URL and method, status code, reason, content
 * type, cached and secure flags, an optional body and a retry count. Both constructors only assign
 * fields, and the getters return them unchanged.
 */
package http;

public class HttpResponse
{
    /**
     * Null when built with the seven-argument constructor; only the nine-argument one sets it.
     */
    private final String body;
    private final String contentType;
    private final boolean cached;
    private final int statusCode;
    private final String url;
    private final String reason;
    private final boolean secure;
    private final String method;
    /**
     * Zero unless given to the nine-argument constructor.
     */
    private final int retries;

    /**
     * Metadata-only form, so callers of getBody must handle null. The four leading Strings and the
     * two booleans sit side by side, so swapped arguments still compile.
     */
    public HttpResponse(final String url, final String method, final String contentType, final String reason, final int statusCode, final boolean cached, final boolean secure) {
        this.body = null;
        this.contentType = contentType;
        this.cached = cached;
        this.statusCode = statusCode;
        this.url = url;
        this.reason = reason;
        this.secure = secure;
        this.method = method;
        this.retries = 0;
    }

    public String getBody() {
        return this.body;
    }

    public String getContentType() {
        return this.contentType;
    }

    public int getStatusCode() {
        return this.statusCode;
    }

    public String getUrl() {
        return this.url;
    }

    public String getReason() {
        return this.reason;
    }

    public String getMethod() {
        return this.method;
    }

    public int getRetries() {
        return this.retries;
    }

    public boolean isCached() {
        return this.cached;
    }

    public boolean isSecure() {
        return this.secure;
    }

    /**
     * Same leading order as the shorter constructor, with body and retries appended.
     */
    public HttpResponse(final String url, final String method, final String contentType, final String reason, final int statusCode, final boolean cached, final boolean secure, final String body, final int retries) {
        this.body = body;
        this.contentType = contentType;
        this.cached = cached;
        this.statusCode = statusCode;
        this.url = url;
        this.reason = reason;
        this.secure = secure;
        this.method = method;
        this.retries = retries;
    }
}
