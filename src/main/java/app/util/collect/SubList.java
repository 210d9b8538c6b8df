package app.util.collect;

import com.google.common.base.Preconditions;

import java.util.Iterator;
import java.util.ListIterator;

/**
 * View of length elements starting at offset in parent; no elements are copied.
 */
public final class SubList extends ImmutableList {
    public final ImmutableList parent;
    public final transient int length;
    public final transient int offset;

    public SubList(ImmutableList source, int i, int i2) {
        super();
        this.parent = source;
        this.offset = i;
        this.length = i2;
    }

    @Override
    public final Object[] internalArray() {
        return this.parent.internalArray();
    }

    @Override
    public final int internalArrayEnd() {
        // Offsets add up through parents, e.g. parent starting at 2, offset 3, length 4 covers
        // array slots 5 up to 9 exclusive.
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
    public final ImmutableList subList(int i, int i2) {
        // Bounds are checked against this view, then the range is mapped onto the parent so the
        // new view is built on the parent, not on this view.
        Preconditions.checkPositionIndexes(i, i2, this.length);
        ImmutableList parentList = this.parent;
        int i3 = this.offset;
        return parentList.subList(i + i3, i2 + i3);
    }

    @Override
    public final int size() {
        return this.length;
    }
}
