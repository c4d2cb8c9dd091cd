/*
 * Maps a type string to a category label by substring, testing teleplay, movie, cartoon and tvshow
 * in that order. It returns an empty string when none is found.
 */
package app.textutil;

public class VideoTypeNames {

    public static String categoryName(String type) {
        if (type.contains("teleplay")) return "剧集";
        if (type.contains("movie")) return "电影";
        if (type.contains("cartoon")) return "动漫";
        if (type.contains("tvshow")) return "综艺";
        return "";
    }

}
