/*
 * Runs one search request for a site and turns the fetched page into a map of item titles to item
 * urls. The constructor looks up the site's SearchRule by the task's season. process builds the
 * url and loads it, either through a WebCodeLoader on the UI thread for the "WebPage2" load type
 * or through the given loader. onSuccess first checks the skip rule and, if it matches, loads a
 * further page and returns; that page comes back through onSuccess again. Otherwise the page is
 * narrowed, split by source and matched for title, names and item urls. The result then goes to
 * the host as matched, finished or failed.
 */
package app.search2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.crawl.ParseCallback;
import app.crawl.ResultSelectTask;
import app.crawl.RuleChain;
import app.crawl.SearchController;
import app.crawl.WebCodeTask;
import app.rennotro.PageResult;
import app.rennotro.WebCodeGetter;
import app.rennotro.WebCodeLoader;
import app.rennotro.WebResult;

public class SearchTask extends WebCodeTask {
    private final SearchController host;
    private final ParsedItem task;
    /**
     * Kept from process so that onSuccess can fetch a skip page through the same loader.
     */
    private WebCodeGetter loader2;

    private final SearchRule rule;
    private final ParseCallback callback;

    public SearchTask(SearchController host, ParsedItem task, ParseCallback callback) {
        super(host.getContext());
        this.host = host;
        this.task = task;
        this.callback = callback;
        this.rule = (SearchRule) host.findSiteConfig(task.getSeason());
    }

    private void openWebPage(String url) {
        new WebCodeLoader(host.getActivity(), this, 0, url, null, rule.getHeaders());
    }

    @Override
    protected void process(WebCodeGetter loader) {
        // Must be set before any load starts, because the skip branch of onSuccess uses it for
        // non-WebPage2 rules.
        this.loader2 = loader;
        String url = buildSearchUrl();
        if (rule.getLoadType().equals("WebPage2")) {
            // WebCodeLoader is built with the activity, so it is created on the UI thread rather
            // than on the thread that calls process.
            host.getActivity().runOnUiThread(() -> openWebPage(url));
        } else {
            loader.fetchPageFull(0, url, WebCodeGetter.LoadMode.NET_RETURN, null, rule.getHeaders());
        }
    }

    @Override
    protected void onFailure(WebResult result) {
        host.notifyFailed(callback, result.getError());
    }
    @Override
    protected void onSuccess(PageResult page) {
        String pageUrl = page.getUrl();
        // Stores the page url on the task so that later relative urls, from the skip step and from
        // buildSearchUrl, resolve against the page actually loaded.
        this.task.setUser(pageUrl);

        String html = ResultSelectTask.normalizeHtml(page.getContent());
        String alertTitle;
        RuleChain skipRule = this.rule.getSkipRuleValue();
        if (skipRule != null) {
            String regex = skipRule.getInput();
            if (!TextUtils.isEmpty(regex)) {
                Matcher mc = Pattern.compile(regex).matcher(html);
                if (mc.find()) {
                    // The last capture group is used, so a regex with no groups yields the whole
                    // match (groupCount is 0).
                    String capture = mc.group(mc.groupCount());
                    String result = RuleChain.apply(capture, skipRule.getSteps());

                    String template = this.rule.getSkipTemplate();
                    String skipUrl;
                    if (template == null) {
                        // With no template, the transformed capture is treated as a url, possibly
                        // relative to the current page.
                        skipUrl = SearchController.resolveUrl(this.task.getUser(), result);
                    } else {
                        String url = template.replace("{SkipUrlOrId}", result)
                                .replace("{SearchUrlOrId}", this.task.getPassword());
                        url = SearchController.fillPlaceholders(host.getContext(), url);
                        skipUrl = SearchController.resolveRequestUrl(this.task.getUser(), url);
                    }
                    // The skip page is loaded the same way as the search page. Its result
                    // re-enters onSuccess, so the return below stops this page from being reported
                    // as well.
                    if (rule.getLoadType().equals("WebPage2")) {
                        new WebCodeLoader(host.getActivity(), this, 0, skipUrl, null, rule.getHeaders());
                    } else {
                        loader2.fetchPageWithFlags(0, skipUrl, null, rule.getHeaders());
                    }
                    StringBuilder message = new StringBuilder().append("getCodeSuccess: skip ");
                    message.append(skipUrl).append(" to get item");
                    return;
                }
            }
        }

        RuleChain contentRule = this.rule.getContentRule();
        if (contentRule != null) {
            String regex = contentRule.getInput();
            if (!TextUtils.isEmpty(regex)) {
                // Narrows the html to the last group of the first match. If nothing matches, the
                // whole page is kept.
                Matcher contentMatcher = Pattern.compile(regex, Pattern.MULTILINE).matcher(html);
                if (contentMatcher.find()) {
                    html = contentMatcher.group(contentMatcher.groupCount());
                }
            }
        }

        String regex = this.rule.getSourceRegex();
        String names = this.rule.getSourceNames();
        if (!TextUtils.isEmpty(regex)) {
            // For example, with names "A@B" and parts whose texts contain "B" and "A" in that
            // order, name A is tried first, so the second part is chosen. If no name is found in
            // any part, the first part is used.
            String[] parts = SearchController.splitOn(html, regex);
            if (!TextUtils.isEmpty(names)) {
                if (!names.equals("anySource")) {
                    html = null;
                    String[] all = SearchController.splitOn(names, "@");
                    String bestPart = null;
                    // take the first part that contains one of the preferred source names, in their order
                    for (int n = 0; n < all.length; ++n) {
                        String name = all[n];
                        for (int p = 0; p < parts.length; ++p) {
                            String part = parts[p];
                            if (part.contains(name)) {
                                bestPart = part;
                                break;
                            }
                        }
                        if (bestPart != null) {
                            html = bestPart;
                            break;
                        }
                    }
                    if (html == null) {
                        html = parts[0];
                    }
                } else {
                    html = parts[0];
                }
            } else {
                html = parts[0];
            }
        }

        ArrayList list1 = new ArrayList();
        ArrayList list2 = new ArrayList();
        RuleChain titleRule = this.rule.getTitleRule();
        // Reported as the result's first-match text; it stays null if there is no title rule or no
        // match.
        alertTitle = null;
        if (titleRule != null) {
            Matcher mc = Pattern.compile(titleRule.getInput()).matcher(html);
            if (mc.find()) {
                String capture = mc.group(mc.groupCount());
                alertTitle = RuleChain.apply(capture, titleRule.getSteps());
            }
        }
        RuleChain nextPageRule = this.rule.getNextPageRule();
        if (nextPageRule != null) {
            Matcher nameMatcher = Pattern.compile(nextPageRule.getInput()).matcher(html);
            // Every match adds one name. Names pair with item urls by position below.
            while (nameMatcher.find()) {
                String capture = nameMatcher.group(nameMatcher.groupCount());
                list1.add(RuleChain.apply(capture, nextPageRule.getSteps()));
            }
        }

        RuleChain itemRule = this.rule.getItemUrlRule();
        if (itemRule == null) {
            // Without an item rule the search fails at once and nothing is reported as matched or
            // finished.
            host.notifyFailed(callback, new NullPointerException("itemUrlRegex is null object"));
        } else {
            Matcher mc = Pattern.compile(itemRule.getInput()).matcher(html);
            while (mc.find()) {
                String capture = mc.group(mc.groupCount());
                list2.add(RuleChain.apply(capture, itemRule.getSteps()));
            }
            LinkedHashMap<String, String> items = new LinkedHashMap<>();
            for (int i = 0; i < list2.size(); i++) {
                String itemUrl = (String) list2.get(i);
                // Uses the name at the same index if there is one, or else the number i+1. For
                // example, 3 urls and 2 names give keys name0, name1 and "3".
                String title = list1.size() != 0 && i < list1.size() ? (String) list1.get(i) : String.valueOf(i + 1);
                // A LinkedHashMap keeps the match order. Two items whose titles normalize the same
                // leave only the later url under the first one's position.
                items.put(SearchController.normalizeTitle(title), itemUrl);
            }

            list1.clear();
            list2.clear();
            if (items.size() == 0) {
                // No items counts as a finished search with nothing found, not as a failure.
                host.notifyFinished(callback);
            } else {
                SearchResult result = new SearchResult(pageUrl, this.rule.getLoadType(), this.task.getSeason(), items, this.rule.getExtra(), alertTitle);
                host.notifyMatched(callback, result);
            }
        }
    }

    public String buildSearchUrl() {
        String skipRule = this.rule.getSkipRule();
        String url;
        if (skipRule != null) {
            // The task's password value fills {SearchUrlOrId}, and fillPlaceholders then handles
            // any other placeholders that need the context.
            url = skipRule.replace("{SearchUrlOrId}", this.task.getPassword());
            url = SearchController.fillPlaceholders(host.getContext(), url);
        } else {
            url = this.task.getPassword();
        }
        // The result is resolved against the task's user value, which onSuccess later sets to the
        // loaded page url.
        return SearchController.resolveRequestUrl(this.task.getUser(), url);
    }
}
