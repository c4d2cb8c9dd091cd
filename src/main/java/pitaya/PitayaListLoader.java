package pitaya;

import java.util.ArrayList;

import app.crawl.ResultSelectTask;
import app.crawl.SearchController;
import app.crawl.SiteConfig;
import app.rennotro.PageResult;
import app.rennotro.WebCodeGetter;
import app.rennotro.WebResult;

/**
 * Stand-in: the Pitaya result format is not in the first commit, so a Pitaya site yields no hits
 * and its task ends, and the other sites go on (README).
 */
public class PitayaListLoader extends ResultSelectTask {
    public PitayaListLoader(PageResult page, SearchController host) {
        super(host, (SiteConfig) page.getExtra());
    }

    @Override
    protected void process(WebCodeGetter loader) {
        selectResults(new ArrayList<>());
    }

    @Override
    protected void onFailure(WebResult result) {
    }

    @Override
    protected void onSuccess(PageResult result) {
    }
}
