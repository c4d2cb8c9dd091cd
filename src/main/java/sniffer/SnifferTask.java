package sniffer;

import app.crawl.LinkCallback;
import app.crawl.SearchController;
import app.crawl.WebCodeTask;
import app.rennotro.PageResult;
import app.rennotro.WebCodeGetter;
import app.rennotro.WebResult;

/**
 * Stand-in: how a sogou query page gives up its media link is not in the first commit, so no link
 * is found (README).
 */
public class SnifferTask extends WebCodeTask {
    private final SearchController host;
    private final LinkCallback callback;

    public SnifferTask(String url, SearchController host, LinkCallback callback) {
        super(host.getContext());
        this.host = host;
        this.callback = callback;
    }

    @Override
    protected void process(WebCodeGetter loader) {
        host.getActivity().runOnUiThread(() -> callback.onError(new UnsupportedOperationException("不支持嗅探该链接")));
        cancel();
    }

    @Override
    protected void onFailure(WebResult result) {
    }

    @Override
    protected void onSuccess(PageResult result) {
    }
}
