package app.search2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.crawl.ResultSelectTask;
import app.crawl.RuleChain;
import app.crawl.SearchController;
import app.rennotro.PageResult;
import app.rennotro.WebCodeGetter;
import app.rennotro.WebResult;
import video.match.VideoItem;

/**
 * Reads a WebPage site's search result page with the site's search rules: names and item URLs,
 * paired by position, with pictures, types, years and states where their rules match.
 */
public class PageRuleParser extends ResultSelectTask {
    private final PageResult page;
    private final SearchRule rule;

    public PageRuleParser(PageResult page, SearchController host) {
        super(host, (SearchRule) page.getExtra());
        this.page = page;
        this.rule = (SearchRule) page.getExtra();
    }

    private static ArrayList<String> findAll(RuleChain rule, String html) {
        ArrayList<String> found = new ArrayList<>();
        if (rule == null || TextUtils.isEmpty(rule.getInput())) return found;
        Matcher matcher = Pattern.compile(rule.getInput()).matcher(html);
        while (matcher.find())
            found.add(RuleChain.apply(matcher.group(matcher.groupCount()), rule.getSteps()));
        return found;
    }

    private static String at(ArrayList<String> list, int i) {
        return i < list.size() ? list.get(i) : null;
    }

    @Override
    protected void process(WebCodeGetter loader) {
        String html = normalizeHtml(page.getContent());
        // SearchRule keeps searchNameRegex, searchUrlRegex, searchPictureRegex, searchTypeRegex,
        // searchYearRegex and searchStateRegex as its cover, status, description, update, tag and
        // author rules.
        ArrayList<String> names = findAll(rule.getCoverRule(), html);
        ArrayList<String> urls = findAll(rule.getStatusRule(), html);
        ArrayList<String> pictures = findAll(rule.getDescriptionRule(), html);
        ArrayList<String> types = findAll(rule.getUpdateRule(), html);
        ArrayList<String> years = findAll(rule.getTagRule(), html);
        ArrayList<String> states = findAll(rule.getAuthorRule(), html);
        ArrayList<VideoItem> videos = new ArrayList<>();
        for (int i = 0; i < Math.min(names.size(), urls.size()); i++) {
            String picture = at(pictures, i);
            if (picture != null) picture = SearchController.resolveUrl(page.getUrl(), picture);
            videos.add(new ParsedItem(rule.getSeason(), at(types, i), rule.getYear(), at(years, i), rule.getArea(),
                    SearchController.stripHtml(names.get(i)), picture, at(states, i), rule.getResolution(),
                    page.getUrl(), urls.get(i)));
        }
        selectResults(videos);
    }

    // The page is already in hand: nothing is fetched.
    @Override
    protected void onFailure(WebResult result) {
    }

    @Override
    protected void onSuccess(PageResult result) {
    }
}
