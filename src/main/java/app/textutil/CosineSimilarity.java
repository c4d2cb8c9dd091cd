/*
 * Measures how alike two strings are by the cosine of the angle between their character count
 * vectors. The constructor counts every character of both strings into one map, and similarity
 * combines those counts.
 */
package app.textutil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CosineSimilarity {
    /**
     * Maps each character to its count in the first string (index 0) and in the second string
     * (index 1).
     */
    Map<Character, int[]> charCounts = new HashMap<>();
    int[] lastCounts = null;

    public CosineSimilarity(String str1, String str2) {
        // For example, "ab" and "aa" give a→[1,2] and b→[1,0].
        for (Character ch : str1.toCharArray()) {
            if (charCounts.containsKey(ch)) {
                charCounts.get(ch)[0]++;
            } else {
                lastCounts = new int[2];
                lastCounts[0] = 1;
                lastCounts[1] = 0;
                charCounts.put(ch, lastCounts);
            }
        }
        for (Character ch : str2.toCharArray()) {
            if (charCounts.containsKey(ch)) {
                charCounts.get(ch)[1]++;
            } else {
                lastCounts = new int[2];
                lastCounts[0] = 0;
                lastCounts[1] = 1;
                charCounts.put(ch, lastCounts);
            }
        }
    }

    private double dotProduct(Map<Character, int[]> map) {
        double dot_product = 0.0;
        Set<Character> keys = map.keySet();
        int[] counts;
        for (Character key : keys) {
            counts = map.get(key);
            dot_product += counts[0] * counts[1];
        }
        return dot_product;
    }

    private double magnitudeProduct(Map<Character, int[]> map) {
        return Math.sqrt(squaredNormProduct(map));
    }

    private double squaredNormProduct(Map<Character, int[]> map) {
        double x_norm_sq = 0.0;
        double y_norm_sq = 0.0;
        Set<Character> keys = map.keySet();
        int[] counts;
        for (Character key : keys) {
            counts = map.get(key);
            x_norm_sq += counts[0] * counts[0];
            y_norm_sq += counts[1] * counts[1];
        }
        // Returns the product of the two squared norms, so its square root is the product of the
        // norms. In the example, 2·4 = 8.
        return x_norm_sq * y_norm_sq;
    }

    public double similarity() {
        // In the example this is 2/√8 ≈ 0.707. If either string is empty, both terms are 0.0 and
        // the double division gives NaN.
        return dotProduct(charCounts) / magnitudeProduct(charCounts);
    }
}
