package app.setting;

import app.codec.SettingCodec;

/**
 * A node setting with no codec of its own: its attribute is the state's text.
 */
public class SettingNode<T> extends SettingBase<T> {
    @Override
    protected SettingCodec createHelper() {
        return null;
    }
}
