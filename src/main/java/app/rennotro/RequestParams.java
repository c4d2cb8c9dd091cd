/*
 * A plain mutable holder that pairs an OkHttp Request with its url, a WebCodeGetter.LoadMode
 * callback, a caller tag and code, a result slot and an attempt counter. It does no validation,
 * and every field starts at null or zero until it is set.
 */
package app.rennotro;

import okhttp3.Request;

public class RequestParams {
    /**
     * Untyped, so readers must cast it back to whatever the caller stored.
     */
    private Object result;
    private WebCodeGetter.LoadMode callback;
    private int code;
    private Object tag;
    private Request request;
    private String url;
    /**
     * Starts at zero and changes only through setAttempts.
     */
    private int attempts;

    public Object getResult() {
        return result;
    }

    public WebCodeGetter.LoadMode getCallback() {
        return callback;
    }

    public int getCode() {
        return code;
    }

    public Object getTag() {
        return tag;
    }

    public Request getRequest() {
        return request;
    }

    public String getUrl() {
        return url;
    }

    public int getAttempts() {
        return attempts;
    }

    public void setResult(Object result) {
        this.result = result;
    }

    public void setCallback(WebCodeGetter.LoadMode callback) {
        this.callback = callback;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setRequest(Request request) {
        this.request = request;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setAttempts(int attempts) {
        this.attempts = attempts;
    }
}
