/*
 * Holds a key and two values that collided under it, and builds the message for that case, e.g.
 * "Multiple entries with same key: a=1 and a=2"; the exception is returned, not thrown.
 */
package app.util.collect;

public final class DuplicateKeyHelper {
    public final Object key;
    public final Object firstValue;
    public final Object secondValue;

    public DuplicateKeyHelper(Object key, Object firstValue, Object secondValue) {
        this.key = key;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    public final IllegalArgumentException duplicateKeyException() {
        return new IllegalArgumentException("Multiple entries with same key: " + this.key + "=" + this.firstValue
                + " and " + this.key + "=" + this.secondValue);
    }
}
