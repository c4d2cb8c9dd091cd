package app.setting;

import java.util.Map;

import app.codec.SettingCodec;
import app.util.NameValuePair;

/**
 * A setting that holds a state and gives it as name/value attributes.
 */
public abstract class SettingBase<T> {
    protected T state;

    public T getState() {
        return state;
    }

    public Map.Entry<String, String>[] toEntries() {
        return new Map.Entry[] {new NameValuePair<>("val", String.valueOf(getState()))};
    }

    protected abstract SettingCodec createHelper();

    @Override
    public String toString() {
        return String.valueOf(getState());
    }
}
