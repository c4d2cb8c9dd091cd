package app.crawl;

/**
 * A site's settings as the search engine keeps them, by key and config type.
 */
public interface SniffConfig extends SiteConfig {
    String getKey();

    String getConfigType();

    int getLoadOptions();
}
