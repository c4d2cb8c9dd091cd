/*
 * Holds one site's search configuration as raw strings and hands most of them out as parsed rule
 * chains for SearchTask to apply to a fetched page. The shared request settings go to BaseRule.
 * The fields kept here cover the search url template, an optional skip step, and the content,
 * source, title, name and item url rules. Nothing is cached, so each getter call parses its string
 * again.
 */
package app.search2;

import app.crawl.BaseRule;
import app.crawl.RuleChain;

public class SearchRule extends BaseRule {

    private final String sourceRegex, sourceNames, titleRule, nextPageRule, itemUrlRule, contentRule;
    private final String coverRule, descriptionRule, authorRule, updateRule, tagRule, statusRule, searchUrl, skipRule, skipTemplate;

    /**
     * The arguments named baseParam1 to 11, then baseValue, then baseParam12 to 17, pass through
     * to BaseRule in that order. All the others fill this class's fields, in an order unlike the
     * field list, so callers must match this signature by position.
     */
    public SearchRule(String baseParam1, String baseParam2, String baseParam3, String baseParam4, String baseParam5, String baseParam6, String baseParam7, String baseParam8, String baseParam9, String baseParam10, String baseParam11, int baseValue, String coverRule, String statusRule, String descriptionRule, String updateRule, String tagRule, String authorRule, String searchUrl, String skipRule, String skipTemplate, String contentRule, String sourceRegex, String sourceNames, String titleRule, String nextPageRule, String itemUrlRule, String baseParam12, String baseParam13, String baseParam14, String baseParam15, String baseParam16, String baseParam17) {
        super(baseParam1, baseParam2, baseParam3, baseParam4, baseParam5, baseParam6, baseParam7, baseParam8, baseParam9, baseParam10, baseParam11, baseValue, baseParam12, baseParam13, baseParam14, baseParam15, baseParam16, baseParam17);
        this.coverRule = coverRule;
        this.statusRule = statusRule;
        this.descriptionRule = descriptionRule;
        this.updateRule = updateRule;
        this.tagRule = tagRule;
        this.authorRule = authorRule;
        this.searchUrl = searchUrl;
        this.skipRule = skipRule;
        this.skipTemplate = skipTemplate;
        this.sourceRegex = sourceRegex;
        this.sourceNames = sourceNames;
        this.titleRule = titleRule;
        this.nextPageRule = nextPageRule;
        this.itemUrlRule = itemUrlRule;
        this.contentRule = contentRule;
    }


    /**
     * Returns the searchUrl value. SearchTask.buildSearchUrl fills its {SearchUrlOrId} placeholder
     * to make the first request, and uses the task's own value directly when this is null.
     */
    public String getSkipRule() {
        return this.searchUrl;
    }

    public RuleChain getItemUrlRule() {
        return RuleChain.parse(this.itemUrlRule);
    }

    public RuleChain getCoverRule() {
        return RuleChain.parse(this.coverRule);
    }

    public RuleChain getDescriptionRule() {
        return RuleChain.parse(this.descriptionRule);
    }

    public RuleChain getAuthorRule() {
        return RuleChain.parse(this.authorRule);
    }

    public RuleChain getUpdateRule() {
        return RuleChain.parse(this.updateRule);
    }

    public RuleChain getStatusRule() {
        return RuleChain.parse(this.statusRule);
    }

    public RuleChain getTagRule() {
        return RuleChain.parse(this.tagRule);
    }

    public RuleChain getTitleRule() {
        return RuleChain.parse(this.titleRule);
    }

    public RuleChain getNextPageRule() {
        return RuleChain.parse(this.nextPageRule);
    }

    public RuleChain getContentRule() {
        return RuleChain.parse(this.contentRule);
    }

    /**
     * A regex that SearchTask uses to split the page into per-source parts, or empty to keep the
     * page whole.
     */
    public String getSourceRegex() {
        return this.sourceRegex;
    }

    /**
     * Preferred source names separated by "@", or "anySource" to take the first part without
     * searching.
     */
    public String getSourceNames() {
        return this.sourceNames;
    }

    public RuleChain getSkipRuleValue() {
        return RuleChain.parse(this.skipRule);
    }

    /**
     * Template with {SkipUrlOrId} and {SearchUrlOrId} placeholders. When it is null, the skip
     * capture is resolved against the page url as it stands.
     */
    public String getSkipTemplate() {
        return this.skipTemplate;
    }

}
