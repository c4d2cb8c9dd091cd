package app.setting;

import app.codec.SettingCodec;

/**
 * An item setting with no codec of its own: its attribute is the state's text.
 */
public class SettingItemBase<T> extends SettingBase<T> {
    @Override
    protected SettingCodec createHelper() {
        return null;
    }
}
