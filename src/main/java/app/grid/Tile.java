package app.grid;

/**
 * A horizontal run from left to right in a band at a position, with a changeable group. A group of
 * -1 means none has been assigned.
 */
final class Tile {
    private final int band;
    private final int left;
    private final int right;
    private final int position;

    private int group = -1;

    Tile(int left, int right, int band, int position) {
        this.left = left;
        this.right = right;
        this.band = band;
        this.position = position;
    }

    int getBand() {
        return this.band;
    }

    int getRight() {
        return this.right;
    }

    int getGroup() {
        return this.group;
    }

    int getLeft() {
        return this.left;
    }

    int getPosition() {
        return this.position;
    }

    // tile width
    int getWidth() {
        return this.right - this.left;
    }

    boolean hasGroup() {
        // This is true only if the group is set and this band equals 3 × (group % 3). For example,
        // group 7 needs band 3.
        return this.matchesBand(this.group);
    }

    boolean matchesBand(int band) {
        return band != -1 && (this.band == 3 * (band % 3));
    }

    void setGroup(int groupNumber) {
        this.group = groupNumber;
    }

    void computeGroup() {
        // For example, position 65 in band 4 gives 3 × (65/30) + 4/3 = 3 × 2 + 1 = 7, using
        // integer division.
        this.group = 3 * (this.position / 30) + (this.band / 3);
    }

    @Override
    public String toString() {
        return this.group + "|" + this.position;
    }
}
