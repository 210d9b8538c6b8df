/*
 * Read-only set that equals, and hashes like, any java.util Set with the same elements; construct
 * makes one from an array.
 */
package app.util.collect;

import java.util.HashSet;
import java.util.Set;

/**
 * Set without duplicates that iterates in first-seen order; every mutator throws
 * UnsupportedOperationException.
 */
public abstract class ImmutableSet extends ImmutableCollection implements Set {
    /**
     * Drops the duplicates among the first n elements in place: the unique ones are moved to the
     * front of the array in first-seen order, and the set is built over them without a copy.
     */
    public static ImmutableSet construct(Object[] elements, int n) {
        HashSet seen = new HashSet();
        int unique = 0;
        // Compacts in place over the caller's array: "b","a","b","c","a" with n 5 leaves
        // "b","a","c" in slots 0 to 2 and unique at 3. Later slots keep old values that the set
        // never reads.
        for (int i = 0; i < n; i++) {
            Object element = elements[i];
            if (seen.add(element)) {
                elements[unique++] = element;
            }
        }
        // One unique element gives a SingletonImmutableSet; zero or several give an
        // ArrayImmutableSet over the first unique slots.
        return unique == 1 ? new SingletonImmutableSet(elements[0]) : new ArrayImmutableSet(elements, unique);
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Set)) {
            return false;
        }
        Set set = (Set) obj;
        return size() == set.size() && containsAll(set);
    }

    /**
     * The sum of the elements' hash codes, as Set.hashCode asks.
     */
    public final int hashCode() {
        int hash = 0;
        for (Object element : this) {
            hash += element.hashCode();
        }
        return hash;
    }
}
