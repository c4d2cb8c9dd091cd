package app.database;

/**
 * One row of the search table: a search text with its id.
 */
public class SearchHistoryEntry {
    private int id;
    private String info;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
