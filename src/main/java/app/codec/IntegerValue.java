package app.codec;

/**
 * A whole-number setting value; it may be unset (null).
 */
public class IntegerValue {
    private final Integer value;

    public IntegerValue(Integer value) {
        this.value = value;
    }

    public Integer getValue() {
        return value;
    }
}
