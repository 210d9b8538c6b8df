/*
 * Base for iterators that only read: subclasses supply hasNext and next, and remove always throws
 * UnsupportedOperationException.
 */
package app.util.collect;

import java.util.Iterator;

/**
 * Iterator whose remove throws UnsupportedOperationException.
 */
public abstract class ReadOnlyIterator implements Iterator {
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
