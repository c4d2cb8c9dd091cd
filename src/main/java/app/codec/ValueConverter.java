package app.codec;

/**
 * Writes a whole-number value in decimal; an unset value stays null.
 */
public class ValueConverter implements SettingCodec {
    public String convert(IntegerValue value) {
        return value.getValue() == null ? null : value.getValue().toString();
    }
}
