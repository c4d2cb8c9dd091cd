/*
 * Holds one player row: a caller-chosen id, a label used as the lookup key, and a position that
 * may be null because it is an Integer.
 */
package app.database;

public class PlayerItem {
    private int id;

    private String label;

    private Integer position;

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public Integer getPosition() {
        return position;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }
}
