/*
 * Comparator that chains two ComparatorOrdering instances: compare asks each one in order and
 * returns the first non-zero result, or 0 when both tie. equals and hashCode go by the comparator
 * array, so compounds built from equal parts in the same order are equal.
 */
package app.util.collect;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Comparator;

public final class CompoundOrdering extends Ordering implements Serializable {
    public final Comparator[] comparators;

    public CompoundOrdering(ComparatorOrdering primary, ComparatorOrdering secondary) {
        this.comparators = new Comparator[]{primary, secondary};
    }

    @Override
    public final int compare(Object left, Object right) {
        int i = 0;
        while (true) {
            Comparator[] comparators = this.comparators;
            if (i >= comparators.length) {
                return 0;
            }
            // E.g. if primary returns 0 and secondary returns -1, the result is -1; secondary is
            // not called when primary already decides.
            int compare = comparators[i].compare(left, right);
            if (compare != 0) {
                return compare;
            }
            i++;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof CompoundOrdering) {
            CompoundOrdering other = (CompoundOrdering) obj;
            return Arrays.equals(this.comparators, other.comparators);
        }
        return false;
    }

    public final int hashCode() {
        return Arrays.hashCode(this.comparators);
    }

    public final String toString() {
        return "Ordering.compound(" + Arrays.toString(this.comparators) + ")";
    }
}
