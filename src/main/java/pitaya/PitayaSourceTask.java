/*
 * A WebCodeTask that does no loading in its process step. Instead it reports an
 * UnsupportedOperationException through SearchController.notifyFailed and then cancels itself, so
 * the given ParseCallback hears of the failure.
 */
package pitaya;

import app.crawl.ParseCallback;
import app.crawl.SearchController;
import app.crawl.WebCodeTask;
import app.rennotro.PageResult;
import app.rennotro.WebCodeGetter;
import app.rennotro.WebResult;

/**
 * Stand-in: the Pitaya episode API is not in the first commit, so the episode list fails (README).
 */
public class PitayaSourceTask extends WebCodeTask {
    private final SearchController host;
    private final ParseCallback callback;

    /**
     * The host supplies the context for the base task and later receives the failure report.
     */
    public PitayaSourceTask(SearchController host, PitayaVideoItem item, ParseCallback callback) {
        super(host.getContext());
        this.host = host;
        this.callback = callback;
    }

    @Override
    protected void process(WebCodeGetter loader) {
        host.notifyFailed(callback, new UnsupportedOperationException("不支持的站点类型：Pitaya"));
        cancel();
    }

    @Override
    protected void onFailure(WebResult result) {
    }

    @Override
    protected void onSuccess(PageResult result) {
    }
}
