/*
 * Holds one skip row: a caller-chosen id, a name used as the lookup key, and a nullable Integer
 * time that SkipDao writes as it is.
 */
package app.database;

public class SkipItem {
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
