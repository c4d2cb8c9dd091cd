package pitaya;

import app.crawl.LinkCallback;
import app.crawl.SearchController;
import app.crawl.WebCodeTask;
import app.rennotro.PageResult;
import app.rennotro.WebCodeGetter;
import app.rennotro.WebResult;

/**
 * Stand-in: the Pitaya link API is not in the first commit, so no real link is built (README).
 */
public class PitayaMatchTask extends WebCodeTask {
    private final SearchController host;
    private final LinkCallback callback;

    public PitayaMatchTask(String url, SearchController host, LinkCallback callback) {
        super(host.getContext());
        this.host = host;
        this.callback = callback;
    }

    @Override
    protected void process(WebCodeGetter loader) {
        host.getActivity().runOnUiThread(() -> callback.onError(new UnsupportedOperationException("不支持的站点类型：Pitaya")));
        cancel();
    }

    @Override
    protected void onFailure(WebResult result) {
    }

    @Override
    protected void onSuccess(PageResult result) {
    }
}
