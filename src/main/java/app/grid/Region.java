package app.grid;

import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;

/**
 * Holds the four corners of a quadrilateral on a BitMatrix, along with its bounding box. If either
 * the left or the right pair of corners is missing, it is rebuilt on the grid edge from the other
 * pair's y values; if both are missing, detection fails. merge joins one region's left side to
 * another's right side. expand stretches one vertical side upward and downward within the grid.
 * Every change builds a new Region, so the fields never change after construction.
 */
final class Region {
    private final BitMatrix grid;

    private final ResultPoint bottomLeft;
    private final ResultPoint bottomRight;
    private final ResultPoint topLeft;
    private final ResultPoint topRight;

    private final int maxX;
    private final int maxY;
    private final int minX;
    private final int minY;

    Region(BitMatrix grid, ResultPoint topLeft, ResultPoint bottomLeft, ResultPoint topRight, ResultPoint bottomRight) throws NotFoundException {
        boolean leftMissing = topLeft == null || bottomLeft == null;
        boolean rightMissing = topRight == null || bottomRight == null;
        // At least one complete side is needed, because the missing side takes its y values from
        // it.
        if (leftMissing && rightMissing) {
            throw NotFoundException.getNotFoundInstance();
        }
        ResultPoint newTopLeft = topLeft;
        ResultPoint newBottomLeft = bottomLeft;
        ResultPoint newTopRight = topRight;
        ResultPoint newBottomRight = bottomRight;
        // When the left side is missing, topRight and bottomRight are sure to be non-null at this
        // point. For example, (40,10) and (40,50) give a left side of (0,10) and (0,50).
        if (leftMissing) {
            newTopLeft = new ResultPoint(0, topRight.getY());
            newBottomLeft = new ResultPoint(0, bottomRight.getY());
        } else if (rightMissing) {
            newTopRight = new ResultPoint(grid.getWidth() - 1, topLeft.getY());
            newBottomRight = new ResultPoint(grid.getWidth() - 1, bottomLeft.getY());
        }

        this.grid = grid;
        this.topLeft = newTopLeft;
        this.bottomLeft = newBottomLeft;
        this.topRight = newTopRight;
        this.bottomRight = newBottomRight;
        // Each bound comes from the pair of corners on that side, so a slanted edge still gives
        // its outermost value.
        this.minX = (int) Math.min(newTopLeft.getX(), newBottomLeft.getX());
        this.maxX = (int) Math.max(newTopRight.getX(), newBottomRight.getX());
        this.minY = (int) Math.min(newTopLeft.getY(), newTopRight.getY());
        this.maxY = (int) Math.max(newBottomLeft.getY(), newBottomRight.getY());
    }

    static Region merge(Region a, Region b) throws NotFoundException {
        if (a == null) {
            return b;
        }
        if (b == null) {
            return a;
        }
        // The result uses a's grid, a's left corners and b's right corners. The constructor then
        // recomputes the bounds, and a and b stay unchanged.
        return new Region(a.grid, a.topLeft, a.bottomLeft, b.topRight, b.bottomRight);
    }

    Region expand(int leftRowTrim, int rightRowTrim, boolean leftToRight) throws NotFoundException {
        ResultPoint newTopLeft = this.topLeft;
        ResultPoint newBottomLeft = this.bottomLeft;
        ResultPoint newTopRight = this.topRight;
        ResultPoint newBottomRight = this.bottomRight;

        // leftRowTrim moves a top corner up by that many rows, and rightRowTrim moves a bottom
        // corner down. Values of zero or less leave that corner unchanged. leftToRight decides
        // whether the left or the right side is moved.
        if (leftRowTrim > 0) {
            ResultPoint top = leftToRight ? this.topLeft : this.topRight;
            int newMinY = (int) top.getY() - leftRowTrim;
            // For example, a top at y 5 with leftRowTrim 8 would reach -3, so it is clamped to row
            // 0.
            if (newMinY < 0) {
                newMinY = 0;
            }

            ResultPoint newTop = new ResultPoint(top.getX(), newMinY);
            if (leftToRight) {
                newTopLeft = newTop;
            } else {
                newTopRight = newTop;
            }
        }

        if (rightRowTrim > 0) {
            ResultPoint bottom = leftToRight ? this.bottomLeft : this.bottomRight;
            int newMaxY = (int) bottom.getY() + rightRowTrim;
            // For example, a bottom at y 95 with rightRowTrim 10 on a grid 100 rows high gives
            // 105, which is clamped to 99.
            if (newMaxY >= this.grid.getHeight()) {
                newMaxY = this.grid.getHeight() - 1;
            }

            ResultPoint newBottom = new ResultPoint(bottom.getX(), newMaxY);
            if (leftToRight) {
                newBottomLeft = newBottom;
            } else {
                newBottomRight = newBottom;
            }
        }

        return new Region(this.grid, newTopLeft, newBottomLeft, newTopRight, newBottomRight);
    }

    ResultPoint getBottomLeft() {
        return this.bottomLeft;
    }

    ResultPoint getBottomRight() {
        return this.bottomRight;
    }

    int getMaxX() {
        return this.maxX;
    }

    int getMaxY() {
        return this.maxY;
    }

    int getMinX() {
        return this.minX;
    }

    int getMinY() {
        return this.minY;
    }

    ResultPoint getTopLeft() {
        return this.topLeft;
    }

    ResultPoint getTopRight() {
        return this.topRight;
    }

    /**
     * This copies the corner references and the cached bounds straight across, skipping the
     * checks, because the source passed them when it was built.
     */
    Region(Region that) {
        this.grid = that.grid;
        this.topLeft = that.getTopLeft();
        this.bottomLeft = that.getBottomLeft();
        this.topRight = that.getTopRight();
        this.bottomRight = that.getBottomRight();
        this.minX = that.getMinX();
        this.maxX = that.getMaxX();
        this.minY = that.getMinY();
        this.maxY = that.getMaxY();
    }
}
