/*
 * Exposes a volume state held by SettingBase as two name/value entries and as display text.
 */
package app.audio.control;

import java.util.Map;

import app.codec.IntegerValue;
import app.codec.SettingCodec;
import app.codec.ValueConverter;
import app.setting.SettingBase;
import app.util.NameValuePair;

public class VolumeSetting extends SettingBase<VolumeState> {

    @Override
    public Map.Entry<String, String>[] toEntries() {
        return new Map.Entry[] {
                new NameValuePair<>("val", new ValueConverter().convert(new IntegerValue(getState().getVolume()))),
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
