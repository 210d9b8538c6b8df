/*
 * Read-only list view of an array prefix; EMPTY shares the one zero-length array.
 */
package app.util.collect;

import com.google.common.base.Preconditions;

/**
 * The first size slots of array as an ImmutableList; the array is wrapped, never copied or changed.
 */
public final class ArrayImmutableList extends ImmutableList {
    public static final ArrayImmutableList EMPTY = new ArrayImmutableList(EMPTY_ARRAY, 0);

    public final transient Object[] array;
    public final transient int size;

    public ArrayImmutableList(Object[] array, int size) {
        this.array = array;
        this.size = size;
    }

    @Override
    public final Object get(int i) {
        // Bounds are checked against size, not the array length: with an 8-slot array and size 3,
        // get(3) throws IndexOutOfBoundsException though slot 3 exists.
        Preconditions.checkElementIndex(i, this.size);
        return this.array[i];
    }

    @Override
    public final int size() {
        return this.size;
    }
}
