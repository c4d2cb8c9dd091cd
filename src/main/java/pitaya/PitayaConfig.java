package pitaya;

import app.crawl.BaseRule;

/**
 * A Pitaya site of searchConfig. Stand-in: the Pitaya site API is not in the first commit, so its
 * item-URL template has no reader (README).
 */
public class PitayaConfig extends BaseRule {
    public PitayaConfig(String configType, String name, String matchTitle, String matchType, String matchYear,
                        String excludedTitle, String playType, String sniffTargetRegex, String sniffTargetExtensions,
                        String sniffExcludeRegex, String sniffJavaScript, int waitTime, String itemUrl) {
        super(configType, name, matchTitle, matchType, matchYear, excludedTitle, playType, sniffTargetRegex,
                sniffTargetExtensions, sniffExcludeRegex, sniffJavaScript, waitTime, null, null, null, null, null, null);
    }
}
