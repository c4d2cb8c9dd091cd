/*
 * Resolves a page URL into a final link by fetching the page and applying the rules of a BaseRule.
 * The link and an order value are then handed to a LinkCallback on the UI thread. run calls
 * process, which starts the fetch; the page or the failure comes back through WebCodeTask's
 * EventBus handlers into onSuccess or onFailure. Both paths end in succeed or fail, which post one
 * callback and then cancel the task.
 */
package app.crawl;

import android.app.Activity;
import android.text.TextUtils;

import app.rennotro.PageResult;
import app.rennotro.WebCodeGetter;
import app.rennotro.WebCodeLoader;
import app.rennotro.WebResult;

import com.fennotro.pro.APPApplication;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlResolveTask extends WebCodeTask {
    private final Activity activity;
    private final BaseRule config;
    private final String url;
    private final LinkCallback callback;

    public UrlResolveTask(Activity activity, BaseRule config, String url, LinkCallback callback) {
        super(activity);
        this.activity = activity;
        this.config = config;
        this.url = url;
        this.callback = callback;
    }

    /**
     * Creates a WebCodeLoader tagged with this task; process posts this to the UI thread for the
     * WebPage2 and MacCMS2 types.
     */
    private void startLoad() {
        new WebCodeLoader(activity, this, 0, url, null, config.getLoadOptions());
    }

    private void reportError(Exception e) {
        if (callback == null) return;
        callback.onError(e);
    }

    private void reportResult(String url, Object data) {
        if (callback == null) return;

        // When the last path segment holds a dot and the application class is not exactly
        // APPApplication, the extension is cut off, e.g. "v/x.mp4" becomes "v/x".
        if (url.lastIndexOf("/") < url.lastIndexOf(".") && !activity.getApplication().getClass().equals(APPApplication.class)) {
            url = url.substring(0, url.lastIndexOf("."));
        }

        callback.onLink(url, data);
    }

    @Override
    protected void process(WebCodeGetter loader) {
        String type = config.getType();
        if (!TextUtils.isEmpty(type) && (type.equals("WebPage2") || type.equals("MacCMS2")))
            activity.runOnUiThread(this::startLoad);
        else
            loader.fetchUrlWithMode(url, WebCodeGetter.LoadMode.NET_RETURN);
    }

    @Override
    protected void onFailure(WebResult result) {
        fail(new NullPointerException("realUrl = null"));
    }

    @Override
    protected void onSuccess(PageResult data) {
        String pageContent = data.getContent();

        RuleChain realUrlRule = config.getRealUrlRule();
        // The rule's input is the regex. The last capture group is taken, which is the whole match
        // when the pattern has no groups.
        Matcher matcher = Pattern.compile(realUrlRule.getInput()).matcher(pageContent);
        if (matcher.find()) {
            String url = matcher.group(matcher.groupCount());
            url = RuleChain.apply(url, realUrlRule.getSteps());
            String prefix = null;
            RuleChain prefixRegexRule = config.getPrefixRule();
            if (prefixRegexRule != null) {
                Matcher prefix_matcher = Pattern.compile(prefixRegexRule.getInput()).matcher(pageContent);
                if (prefix_matcher.find()) {
                    prefix = prefix_matcher.group(prefix_matcher.groupCount());
                    prefix = RuleChain.apply(prefix, prefixRegexRule.getSteps());
                }
            }
            // The configured order is the default and is replaced only when the order rule matches
            // the page.
            String order = config.getOrder();
            RuleChain orderRegexRule = config.getOrderRule();
            if (orderRegexRule != null) {
                Matcher order_matcher = Pattern.compile(orderRegexRule.getInput()).matcher(pageContent);
                if (order_matcher.find()) {
                    String tmp = order_matcher.group(order_matcher.groupCount());
                    order = RuleChain.apply(tmp, orderRegexRule.getSteps());
                }
            }

            if (null != prefix)
                url = prefix + url;

            // The template's {RealUrlOrId} receives the url, placeholders are filled, and the
            // result is resolved against the fetched page's URL.
            if (null != config.getRealUrlTemplate()) {
                String searchUrl_template = SearchController.fillPlaceholders(activity, config.getRealUrlTemplate().replace("{RealUrlOrId}", url));
                url = SearchController.resolveRequestUrl(data.getUrl(), searchUrl_template);
                succeed(url, order);
            } else succeed(url, order);

        } else {
            fail(new NullPointerException("未匹配到真是链接！"));
        }
    }

    public void fail(Exception e) {
        // The flag is set only by markCancelled. cancel() below unregisters from EventBus and
        // interrupts the thread but leaves the flag unchanged.
        if (isCancelled()) return;
        if (activity != null)
            activity.runOnUiThread(() -> reportError(e));
        cancel();
    }

    public void succeed(String url, Object data) {
        if (isCancelled()) return;
        if (activity != null)
            activity.runOnUiThread(() -> reportResult(url, data));
        cancel();
    }
}
