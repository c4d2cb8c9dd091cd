/*
 * Video item that also carries a listing entry's raw playback source and URL strings, which
 * PlaySourceParser later splits into episodes.
 */
package vod;

import video.match.VideoItem;

public class VodPlayItem extends VideoItem {
    private final String playUrls;
    private final String name;
    private final String playSources;

    public VodPlayItem(String season1, String category, String year1, String year2, String area, String actor,
                       String name, String desc, String resolution, String site, String playSources, String playUrls) {
        super(season1, category, year1, year2, area, actor, name, desc, resolution);
        // getName returns the value passed as site. The name argument goes to VideoItem instead.
        this.name = site;
        this.playUrls = playUrls;
        this.playSources = playSources;
    }

    public String getName() {
        return name;
    }

    public String getPlaySources() {
        return playSources;
    }

    public String getPlayUrls() {
        return playUrls;
    }
}
