/*
 * Base of the read-only collections: every mutator is final and throws
 * UnsupportedOperationException. asList, copyIntoArray and the internal-array hooks have defaults
 * built on iteration that subclasses may override.
 */
package app.util.collect;

import java.util.AbstractCollection;
import java.util.Collection;

/**
 * Base of ImmutableList and ImmutableSet: a Collection whose mutators throw
 * UnsupportedOperationException.
 */
public abstract class ImmutableCollection extends AbstractCollection {
    /**
     * Shared by the EMPTY constants of the array-backed list and set; a zero-length array has no
     * slot to change.
     */
    public static final Object[] EMPTY_ARRAY = new Object[0];

    /**
     * The elements in iteration order as a list; the collections that are lists return themselves.
     */
    public ImmutableList asList() {
        // toArray returns a fresh array, so the new list shares no storage with this collection.
        Object[] array = toArray();
        return ImmutableList.asImmutableList(array, array.length);
    }

    /**
     * Writes the elements into dst from index offset on and returns the index after the last one.
     */
    public int copyIntoArray(Object[] dst, int offset) {
        // The caller must leave room: three elements at offset 2 fill slots 2 to 4 and return 5.
        // Too short a dst throws ArrayIndexOutOfBoundsException after the earlier slots are
        // written.
        for (Object obj : this) {
            dst[offset++] = obj;
        }
        return offset;
    }

    /**
     * True for a view over part of another collection's storage, such as a SubList.
     */
    public boolean isPartialView() {
        return false;
    }

    /**
     * The array that holds the elements from internalArrayStart() up to internalArrayEnd(), or null
     * when there is none.
     */
    public Object[] internalArray() {
        return null;
    }

    public int internalArrayStart() {
        throw new UnsupportedOperationException();
    }

    public int internalArrayEnd() {
        throw new UnsupportedOperationException();
    }

    public final boolean add(Object obj) {
        throw new UnsupportedOperationException();
    }

    public final boolean addAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    public final boolean remove(Object obj) {
        throw new UnsupportedOperationException();
    }

    public final boolean removeAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    public final boolean retainAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    public final void clear() {
        throw new UnsupportedOperationException();
    }
}
