package app.sniff;

/**
 * One page to sniff: the video's name, source and item, the page address, the rules that tell its
 * media requests apart, and how long to wait before loading it. extra rides along untouched into
 * the PlayInfo of the result.
 */
public class PlayRequest {
    private final boolean replaceHeaders;
    private final String title;
    private final String source;
    private final String item;
    private String url;
    private String sniffTargetRegex;
    private String sniffTargetExtensions;
    private String sniffExcludeRegex;
    private String sniffJavaScript;
    private final Object extra;
    private final int delayMillis;
    private boolean resolving;

    public PlayRequest(boolean replaceHeaders, String title, String source, String item, String url, String sniffTargetRegex, String sniffTargetExtensions, String sniffExcludeRegex, String sniffJavaScript, int delayMillis) {
        this(replaceHeaders, title, source, item, url, sniffTargetRegex, sniffTargetExtensions, sniffExcludeRegex, sniffJavaScript, null, delayMillis);
    }

    public PlayRequest(boolean replaceHeaders, String title, String source, String item, String url, String sniffTargetRegex, String sniffTargetExtensions, String sniffExcludeRegex, String sniffJavaScript, Object extra, int delayMillis) {
        this.replaceHeaders = replaceHeaders;
        this.title = title;
        this.source = source;
        this.item = item;
        this.url = url;
        this.sniffTargetRegex = sniffTargetRegex;
        this.sniffTargetExtensions = sniffTargetExtensions;
        this.sniffExcludeRegex = sniffExcludeRegex;
        this.sniffJavaScript = sniffJavaScript;
        this.extra = extra;
        this.delayMillis = delayMillis;
    }

    /** True when the page is fetched with only the custom headers, not the WebView's own. */
    public boolean isReplaceHeaders() {
        return replaceHeaders;
    }

    public String getTitle() {
        return title;
    }

    public String getSource() {
        return source;
    }

    public String getItem() {
        return item;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** A request URL matching it is the media itself. */
    public String getSniffTargetRegex() {
        return sniffTargetRegex;
    }

    public void setSniffTargetRegex(String sniffTargetRegex) {
        this.sniffTargetRegex = sniffTargetRegex;
    }

    /** Extensions (any separator) that a request must carry to be probed; null probes all. */
    public String getSniffTargetExtensions() {
        return sniffTargetExtensions;
    }

    public void setSniffTargetExtensions(String sniffTargetExtensions) {
        this.sniffTargetExtensions = sniffTargetExtensions;
    }

    /** A request URL matching it is never the media. */
    public String getSniffExcludeRegex() {
        return sniffExcludeRegex;
    }

    public void setSniffExcludeRegex(String sniffExcludeRegex) {
        this.sniffExcludeRegex = sniffExcludeRegex;
    }

    /** Script run in the page once it has loaded. */
    public String getSniffJavaScript() {
        return sniffJavaScript;
    }

    public void setSniffJavaScript(String sniffJavaScript) {
        this.sniffJavaScript = sniffJavaScript;
    }

    public Object getExtra() {
        return extra;
    }

    public int getDelayMillis() {
        return delayMillis;
    }

    /** True while a parse API resolves the address instead of the WebView. */
    public void setResolving(boolean resolving) {
        this.resolving = resolving;
    }
}
