package app.crawl;

/**
 * What a result list and a player need of a site's settings.
 */
public interface SiteConfig {
    String getName();

    String getType();

    String getSource();

    String getOptions();

    String getSniffTargetRegex();

    String getSniffTargetExtensions();

    String getSniffExcludeRegex();

    String getSniffJavaScript();

    int getSniffType();
}
