package app.search2;

import video.match.VideoItem;

/**
 * A hit read from a WebPage site's result page: the page it was found on (the base for relative
 * links, later the item page) and the item's URL or id.
 */
public class ParsedItem extends VideoItem {
    private String user;
    private final String password;

    public ParsedItem(String title, String type, String year, String releaseYear, String aliasTitle, String rawTitle, String cover, String status, String excludedTitle, String pageUrl, String itemUrl) {
        super(title, type, year, releaseYear, aliasTitle, rawTitle, cover, status, excludedTitle);
        this.user = pageUrl;
        this.password = itemUrl;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPassword() {
        return password;
    }
}
