/*
 * Holds one row of the enshrine table, one field per column, for FavoriteDao to write and read
 * back. Setters do no checks, so any string may stay null and id stays 0 until set.
 */
package app.database;

public class Favorite {
    /**
     * Primary key of the row; FavoriteDao.insert writes it as given, so it must differ from every
     * id already stored or the insert fails on the key.
     */
    private int id;
    private String name;
    private String href;
    private String year;
    private String src;
    private String source;
    private String item;
    private String playUrl;
    private String header;

    public String getHeader() {
        return header;
    }

    public String getHref() {
        return href;
    }

    public int getId() {
        return id;
    }

    public String getItem() {
        return item;
    }

    public String getName() {
        return name;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public String getSource() {
        return source;
    }

    public String getSrc() {
        return src;
    }

    public String getYear() {
        return year;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
