package app.codec;

/**
 * Writes a flag as "1" or "0"; an unset flag stays null.
 */
public class ValueFormatter implements SettingCodec {
    public String format(Boolean value) {
        return value == null ? null : (value ? "1" : "0");
    }
}
