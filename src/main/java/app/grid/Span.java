/*
 * An immutable record of start, end, offset and length, with total worked out once as offset plus
 * length.
 */
package app.grid;

final class Span {
    // 起始
    private final int start;
    // 结束
    private final int end;
    // 偏移量
    private final int offset;
    // 长度
    private final int length;
    // 总数
    private final int total;

    /**
     * The arguments come in the order start, offset, length, end, which is not the order the
     * fields are declared in.
     */
    Span(int start, int offset, int length, int end) {
        this.start = start;
        this.end = end;

        this.offset = offset;
        this.length = length;
        this.total = offset + length;
    }

    int getStart() {
        return start;
    }

    int getEnd() {
        return end;
    }

    int getTotal() {
        return total;
    }

    int getLength() {
        return length;
    }

    int getOffset() {
        return offset;
    }
}
