/*
 * Adapts a plain Comparator to Ordering by delegating compare. Equality, hash and text come from
 * the wrapped comparator, so two wrappers of one comparator are equal.
 */
package app.util.collect;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Serializing it also serializes the comparator, which throws NotSerializableException if that
 * comparator is not Serializable.
 */
public final class ComparatorOrdering extends Ordering implements Serializable {
    public final Comparator comparator;

    public ComparatorOrdering(Comparator comparator) {
        this.comparator = comparator;
    }

    @Override
    public final int compare(Object left, Object right) {
        return this.comparator.compare(left, right);
    }

    @Override
    public final boolean equals(Object obj) {
        return obj == this
                || (obj instanceof ComparatorOrdering && this.comparator.equals(((ComparatorOrdering) obj).comparator));
    }

    public final int hashCode() {
        return this.comparator.hashCode();
    }

    public final String toString() {
        return this.comparator.toString();
    }
}
