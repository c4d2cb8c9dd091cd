/*
 * Holds one page that loaded successfully, for EventBus subscribers: the extracted HTML in
 * content, plus the code, tag, url and extra values the loader was created with, so listeners can
 * match the result to their request.
 */
package app.rennotro;

public class PageResult {
    private int code;
    private Object tag;
    private String url;
    private String content;
    private Object extra;

    public Object getExtra() {
        return extra;
    }

    public int getCode() {
        return code;
    }

    public Object getTag() {
        return tag;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
