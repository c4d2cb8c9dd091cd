package app.util;

import java.util.AbstractMap;

/**
 * A fixed name and value, as one entry of a setting's attributes.
 */
public class NameValuePair<K, V> extends AbstractMap.SimpleImmutableEntry<K, V> {
    public NameValuePair(K name, V value) {
        super(name, value);
    }
}
