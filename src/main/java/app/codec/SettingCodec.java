package app.codec;

/**
 * Turns a setting's value into the text that its attributes carry.
 */
public interface SettingCodec {
}
