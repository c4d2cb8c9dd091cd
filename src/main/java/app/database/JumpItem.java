/*
 * Holds one jump row: an id chosen by the caller, a name used as the lookup key, and a time that
 * may be null because it is an Integer.
 */
package app.database;

public class JumpItem {
    private int id;

    private String name;

    private Integer time;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getTime() {
        return time;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTime(Integer time) {
        this.time = time;
    }
}
