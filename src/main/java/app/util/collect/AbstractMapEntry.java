/*
 * Gives any Map.Entry built on getKey and getValue the standard equality, hash and text, so such
 * entries equal java.util entries with the same key and value.
 */
package app.util.collect;

import java.util.Map;
import java.util.Objects;

/**
 * Map.Entry's equals, hashCode and "key=value" over getKey and getValue.
 */
public abstract class AbstractMapEntry implements Map.Entry {
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Map.Entry)) {
            return false;
        }
        Map.Entry entry = (Map.Entry) obj;
        return Objects.equals(getKey(), entry.getKey()) && Objects.equals(getValue(), entry.getValue());
    }

    @Override
    public int hashCode() {
        Object key = getKey();
        Object value = getValue();
        // XOR of the two hashes, with 0 for null: key "a" (hash 97) and value 1 give 96, the same
        // as AbstractMap.SimpleEntry.
        return (key == null ? 0 : key.hashCode()) ^ (value == null ? 0 : value.hashCode());
    }

    @Override
    public String toString() {
        return getKey() + "=" + getValue();
    }
}
