// Stand-in for the ad SDK (not rebuilt): division rounded to a given number of decimals.
package pro.elrevio.ad.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class AdSdkBigDecimalUtil {

    public static double div(int a, int b, int scale) {
        return BigDecimal.valueOf(a).divide(BigDecimal.valueOf(b), scale, RoundingMode.HALF_UP).doubleValue();
    }
}
