/*
 * Delegates membership, iteration, size and asList to one ImmutableList built over the array
 * prefix. Uniqueness is not checked here, so callers such as ImmutableSet.construct must remove
 * duplicates first.
 */
package app.util.collect;

import java.util.Iterator;

/**
 * ImmutableSet over the first size slots of an array whose elements are already unique.
 */
public class ArrayImmutableSet extends ImmutableSet {
    public static final ArrayImmutableSet EMPTY = new ArrayImmutableSet(EMPTY_ARRAY, 0);

    public final ImmutableList elements;

    public ArrayImmutableSet(Object[] array, int size) {
        this.elements = ImmutableList.asImmutableList(array, size);
    }

    @Override
    public final ImmutableList asList() {
        return this.elements;
    }

    @Override
    public final boolean contains(Object obj) {
        return this.elements.contains(obj);
    }

    @Override
    public final Iterator iterator() {
        return this.elements.iterator();
    }

    @Override
    public final int size() {
        return this.elements.size();
    }
}
