// Stand-in for the ad SDK (not rebuilt): show counts per ad type and platform, kept in memory.
package pro.elrevio.ad.util;

import java.util.HashMap;
import java.util.Map;

public class AdSdkSPUtil {
    private static final Map<String, Integer> counts = new HashMap<>();

    public static synchronized void addShowCount(String adType, String platform) {
        counts.merge(adType + "_" + platform, 1, Integer::sum);
    }

    public static synchronized int getShowCount(String adType, String platform) {
        return counts.getOrDefault(adType + "_" + platform, 0);
    }
}
