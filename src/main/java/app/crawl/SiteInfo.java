/*
 * Immutable site entry holding name, group, URL and type; the constructor takes the name first, as
 * title, and the type last.
 */
package app.crawl;

public class SiteInfo {
    private final String type, name, group, url;

    public SiteInfo(String title, String group, String url, String type) {
        this.name = title;
        this.group = group;
        this.url = url;
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getGroup() {
        return group;
    }

    public String getUrl() {
        return url;
    }
}
