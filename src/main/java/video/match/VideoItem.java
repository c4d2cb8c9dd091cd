/*
 * Abstract holder for one candidate video's descriptive strings, which VideoMatcher compares
 * against an alias entry. The constructor fixes nine strings, while season, score and result stay
 * null until their setters run. VideoMatcher.matchItem writes score and result onto the same
 * object and returns it, so those two fields are the only state the matcher shares with callers.
 */
package video.match;

public abstract class VideoItem {
    // 类型校验用的分类
    private final String rawTitle;
    // 对照的分类
    private final String category;
    // 年份
    private final String year;
    // 发行年份
    private final String releaseYear;
    // 对照的片名 剧名
    private final String aliasTitle;
    // 片名 剧名
    private final String rawTitle2;
    private final String seriesTitle;
    private final String subtitle;
    // 需要被排除的片名 剧名
    private final String excludedTitle;
    /**
     * Mutable and not set by the constructor; it stays null unless setSeason is called.
     */
    private String season;
    // 相似度分值
    private Double score;
    // 匹配结果
    private MatchResult result;

    /**
     * Arguments are stored in order without checks, so any may be null; title goes to rawTitle and
     * type goes to category.
     */
    public VideoItem(String title, String type, String year, String releaseYear, String aliasTitle, String rawTitle2, String seriesTitle, String subtitle, String excludedTitle) {
        this.rawTitle = title;
        this.category = type;
        this.year = year;
        this.releaseYear = releaseYear;
        this.aliasTitle = aliasTitle;
        this.rawTitle2 = rawTitle2;
        this.seriesTitle = seriesTitle;
        this.subtitle = subtitle;
        this.excludedTitle = excludedTitle;
    }

    /**
     * Returns rawTitle2, the sixth constructor argument, not rawTitle; VideoMatcher skips items
     * where this is null and compares it with getAliasTitle.
     */
    public String getRawTitle() { return rawTitle2; }

    public String getSeriesTitle() { return seriesTitle; }

    public String getSubtitle() { return subtitle; }

    public String getCategory() {
        return category;
    }

    public String getReleaseYear() {
        return releaseYear;
    }

    public MatchResult getResult() {
        return result;
    }

    public String getExcludedTitle() { return excludedTitle; }

    public String getSeason() { return season; }

    /**
     * Boxed Double, null until setScore; filterMatches unboxes it only after matchItem has set it.
     */
    public Double getScore() { return score; }

    public String getAliasTitle() {
        return aliasTitle;
    }

    /**
     * Returns rawTitle, the first constructor argument; VideoMatcher passes it as the raw type to
     * isTypeCompatible, checked against getCategory.
     */
    public String getTitle() {
        return rawTitle;
    }

    public String getYear() {
        return year;
    }

    public void setResult(MatchResult result) {
        this.result = result;
    }

    public void setSeason(String season) { this.season = season; }

    public void setScore(Double score) { this.score = score; }
}
