package app.textutil;

import java.math.BigInteger;
import java.security.MessageDigest;

//基于md5生成缓存路径
public class CacheKeyUtils {
    //生成MD5
    public static String md5(String content) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(content.getBytes());
            // The hex string has no leading zeros, so it can be shorter than 32 characters. If
            // hashing throws, the input is returned unchanged.
            return new BigInteger(1, md.digest()).toString(16);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    //将视频地址转化为缓存路径
    public static String toCachePath(String videoUrl) {
        if (videoUrl.matches("https?://.*")) {
            videoUrl = videoUrl.replaceAll("https?://", "");
        }

        StringBuilder cachePath = new StringBuilder();

        for (String segment : videoUrl.split("/")) {
            cachePath.append("/").append(hashSegment(segment));
        }

        return cachePath.toString();
    }

    //对路径片段进行哈希
    public static String hashSegment(String segment) {
        String hash = md5(segment);

        // An MD5 hex string is at most 32 characters, so trimming to the last 49 only happens when
        // md5 fell back to the raw segment.
        if (hash.length() < 50) return hash;

        return hash.substring(hash.length() - 49);
    }
}
