/*
 * Exposes a mute state held by SettingBase as two name/value entries and as display text.
 */
package app.audio.control;

import java.util.Map;

import app.codec.SettingCodec;
import app.codec.ValueFormatter;
import app.setting.SettingBase;
import app.util.NameValuePair;

public class MuteSetting extends SettingBase<MuteState> {

    @Override
    public Map.Entry<String, String>[] toEntries() {
        return new Map.Entry[] {
                new NameValuePair<>("val", new ValueFormatter().format(getState().getMute())),
                new NameValuePair<>("channel", getState().getChannel().name())
        };
    }

    @Override
    public String toString() {
        return getState().toString();
    }

    @Override
    protected SettingCodec createHelper() {
        return null;
    }
}
