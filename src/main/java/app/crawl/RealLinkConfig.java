package app.crawl;

/**
 * A site's real-link settings: the item-API template, when it applies, and the rule that reads the
 * link from the page.
 */
public interface RealLinkConfig extends SniffConfig {
    String getSearchUrl();

    String getItemApiMode();

    RuleChain getRealUrlRule();
}
