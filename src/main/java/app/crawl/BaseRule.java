package app.crawl;

/**
 * One site of searchConfig: its config type and name, what the found titles are compared with
 * (title, type label, year and excluded title), the play type, the sniff rules, the wait time and
 * the real-link rule. Callers read several of these under more than one name.
 */
public class BaseRule implements RealLinkConfig {
    private final String configType, name, matchTitle, matchType, matchYear, excludedTitle, playType;
    private final String sniffTargetRegex, sniffTargetExtensions, sniffExcludeRegex, sniffJavaScript;
    private final int waitTime;
    private final String realTrigger, realUrl, realUrlRegex, realApiRegex, realExtensionsRegex, finalUrl;

    public BaseRule(String configType, String name, String matchTitle, String matchType, String matchYear,
                    String excludedTitle, String playType, String sniffTargetRegex, String sniffTargetExtensions,
                    String sniffExcludeRegex, String sniffJavaScript, int waitTime, String realTrigger,
                    String realUrl, String realUrlRegex, String realApiRegex, String realExtensionsRegex,
                    String finalUrl) {
        this.configType = configType;
        this.name = name;
        this.matchTitle = matchTitle;
        this.matchType = matchType;
        this.matchYear = matchYear;
        this.excludedTitle = excludedTitle;
        this.playType = playType;
        this.sniffTargetRegex = sniffTargetRegex;
        this.sniffTargetExtensions = sniffTargetExtensions;
        this.sniffExcludeRegex = sniffExcludeRegex;
        this.sniffJavaScript = sniffJavaScript;
        this.waitTime = waitTime;
        this.realTrigger = realTrigger;
        this.realUrl = realUrl;
        this.realUrlRegex = realUrlRegex;
        this.realApiRegex = realApiRegex;
        this.realExtensionsRegex = realExtensionsRegex;
        this.finalUrl = finalUrl;
    }

    /**
     * A bare real-link rule (link, prefix and extension regexes, final-URL template).
     */
    public BaseRule(String realUrlRegex, String realApiRegex, String realExtensionsRegex, String finalUrl) {
        this(null, null, null, null, null, null, null, null, null, null, null, 0, null, null,
                realUrlRegex, realApiRegex, realExtensionsRegex, finalUrl);
    }

    // The site's name, also its key in SearchController.
    public String getKey() { return name; }

    public String getName() { return name; }

    // The config type: MacCMS, MacCMS2, WebPage, WebPage2, Pitaya or Kuyun77.
    public String getConfigType() { return configType; }

    public String getType() { return configType; }

    public String getLoadType() { return configType; }

    public String getSite() { return configType; }

    public String getSource() { return configType; }

    // The play type ("m3u8", "mp4", "unknown"...), also the default extension of a real link.
    public String getExtra() { return playType; }

    public String getReferer() { return playType; }

    public String getOptions() { return playType; }

    public String getOrder() { return playType; }

    // The wait time in milliseconds before a page is fetched.
    public int getHeaders() { return waitTime; }

    public int getLoadOptions() { return waitTime; }

    public int getSniffType() { return waitTime; }

    // What a found item is matched with: title, type label, year and the title to leave out.
    public String getArea() { return matchTitle; }

    public String getSeason() { return matchType; }

    public String getYear() { return matchYear; }

    public String getResolution() { return excludedTitle; }

    public String getSniffTargetRegex() { return sniffTargetRegex; }

    public String getSniffTargetExtensions() { return sniffTargetExtensions; }

    public String getSniffExcludeRegex() { return sniffExcludeRegex; }

    public String getSniffJavaScript() { return sniffJavaScript; }

    // When the item-API template applies: "all", "noItemApi", "hasItemApi" or "[not]contains[a@b]".
    public String getItemApiMode() { return realTrigger; }

    // The item-API template ({SearchUrlOrId}, {ItemUrlOrId}, {ItemApi}).
    public String getSearchUrl() { return realUrl; }

    public RuleChain getRealUrlRule() { return RuleChain.parse(realUrlRegex); }

    public RuleChain getPrefixRule() { return RuleChain.parse(realApiRegex); }

    public RuleChain getOrderRule() { return RuleChain.parse(realExtensionsRegex); }

    // The final-URL template ({RealUrlOrId}).
    public String getRealUrlTemplate() { return finalUrl; }
}
