/*
 * Counts how often each integer key occurs and returns every key tied for the highest count.
 */
package app.grid;

import com.google.zxing.pdf417.PDF417Common;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

// 直方图统计
final class Tally {
    private final Map<Integer, Integer> data = new HashMap<>();

    /**
     * For counts {5:2, 7:2, 9:1}, the result holds 5 and 7, in HashMap iteration order. If nothing
     * was ever incremented, an empty collection is converted.
     */
    int[] mostFrequentKeys() {
        // the most frequency
        int max = -1;
        // the set of keys which appear most same as "max"
        Collection<Integer> key = new ArrayList<>();
        for (Map.Entry<Integer, Integer> entry : data.entrySet()) {
            if (entry.getValue() > max) {
                max = entry.getValue();
                key.clear();
                key.add(entry.getKey());
            } else if (entry.getValue() == max) {
                key.add(entry.getKey());
            }
        }

        return PDF417Common.toIntArray(key);
    }

    void increment(int key) {
        // the default value is zero
        Integer value = data.get(key);
        if (value == null) {
            value = 0;
        }

        // increase 1 of the frequency
        data.put(key, value + 1);
    }

}
