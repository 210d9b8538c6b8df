/*
 * View over a range of a parent ImmutableList that stores only offset and length and maps index i
 * to parent index i + offset. Internal array bounds are shifted from the parent's start, and
 * nested subList calls go to the parent with the offset added, so views do not chain.
 */
package app.util.collect;

import com.google.common.base.Preconditions;

import java.util.Iterator;
import java.util.ListIterator;

public final class SubList extends ImmutableList {
    public final ImmutableList parent;
    public final transient int length;
    public final transient int offset;

    public SubList(ImmutableList parent, int offset, int length) {
        super();
        this.parent = parent;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final Object[] internalArray() {
        return this.parent.internalArray();
    }

    @Override
    public final int internalArrayEnd() {
        // E.g. a parent starting at 3 with offset 2 and length 4 covers array slots 5 up to 9,
        // exclusive.
        return this.parent.internalArrayStart() + this.offset + this.length;
    }

    @Override
    public final int internalArrayStart() {
        return this.parent.internalArrayStart() + this.offset;
    }

    @Override
    public final boolean isPartialView() {
        return true;
    }

    @Override
    public final Object get(int i) {
        Preconditions.checkElementIndex(i, this.length);
        return this.parent.get(i + this.offset);
    }

    @Override
    public final Iterator iterator() {
        return listIterator(0);
    }

    @Override
    public final ListIterator listIterator() {
        return listIterator(0);
    }

    @Override
    public final ImmutableList subList(int fromIndex, int toIndex) {
        // Bounds are checked against this view's length before shifting; e.g. with offset 2,
        // subList(1, 3) becomes parent.subList(3, 5).
        Preconditions.checkPositionIndexes(fromIndex, toIndex, this.length);
        ImmutableList parentList = this.parent;
        int offset = this.offset;
        return parentList.subList(fromIndex + offset, toIndex + offset);
    }

    @Override
    public final int size() {
        return this.length;
    }
}
