/*
 * Bidirectional cursor over an ImmutableList: index is the position of the next element, end is
 * the list size taken at construction, and elements are read with get. add and set throw.
 */
package app.util.collect;

import com.google.common.base.Preconditions;

import java.util.ListIterator;
import java.util.NoSuchElementException;

public final class IndexedIterator extends ReadOnlyIterator implements ListIterator {
    public final int end;
    public int index;
    public final ImmutableList list;

    public IndexedIterator(ImmutableList source, int index) {
        super();
        int size = source.size();
        // Start may equal size, giving an iterator that is already at the end.
        Preconditions.checkPositionIndex(index, size);
        this.end = size;
        this.index = index;
        this.list = source;
    }

    public final Object getElement(int i) {
        return this.list.get(i);
    }

    public final void add(Object obj) {
        throw new UnsupportedOperationException();
    }

    public final boolean hasNext() {
        return this.index < this.end;
    }

    public final boolean hasPrevious() {
        return this.index > 0;
    }

    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        Object element = getElement(this.index);
        int i = this.index + 1;
        this.index = i;
        return element;
    }

    public final int nextIndex() {
        return this.index;
    }

    public final Object previous() {
        if (!hasPrevious()) {
            throw new NoSuchElementException();
        }
        // Steps back before reading, so previous after next returns the same element; e.g. from
        // index 2 it moves to 1 and returns element 1.
        int i = this.index - 1;
        this.index = i;
        return getElement(i);
    }

    public final int previousIndex() {
        return this.index - 1;
    }

    public final void set(Object obj) {
        throw new UnsupportedOperationException();
    }
}
