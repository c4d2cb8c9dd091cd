/*
 * Carries one local row between LocalDao and its callers: a caller-chosen id, a name used as the
 * lookup key, and two free text fields.
 */
package app.database;

public class LocalItem {
    private int id;
    private String name;
    private String source;
    private String item;

    public int getId() {
        return id;
    }

    public String getItem() {
        return item;
    }

    public String getName() {
        return name;
    }

    public String getSource() {
        return source;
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

    public void setSource(String source) {
        this.source = source;
    }
}
