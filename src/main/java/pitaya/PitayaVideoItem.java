package pitaya;

import video.match.VideoItem;

/**
 * Stand-in: a hit of a Pitaya site, whose API is not in the first commit (README).
 */
public class PitayaVideoItem extends VideoItem {
    public PitayaVideoItem(String title, String type, String year, String releaseYear, String aliasTitle, String rawTitle, String cover, String status, String excludedTitle) {
        super(title, type, year, releaseYear, aliasTitle, rawTitle, cover, status, excludedTitle);
    }
}
