/*
 * Growable array shared by the list and set builders: elements are appended into contents, and
 * size counts the used slots. ensureCapacity grows the array, or copies it once a build has
 * flagged it as shared. addFluent is the per-element hook that subclasses define; addAllInternal
 * uses it for any iterable that is not an ImmutableCollection.
 */
package app.util.collect;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Objects;

public abstract class ImmutableBuilder {
    /**
     * Set by the subclass build methods once contents backs a built collection; the next write
     * then clones the array instead of changing the one already handed out.
     */
    public boolean copyOnWrite;
    public Object[] contents;
    public int size;

    public ImmutableBuilder() {
        int i = 4;
        CollectChecks.checkNonNegative("initialCapacity", i);
        this.contents = new Object[i];
        this.size = 0;
    }

    public static int expandCapacity(int oldCapacity, int minCapacity) {
        if (minCapacity < 0) {
            throw new AssertionError("cannot store more than MAX_VALUE elements");
        }
        // Grows by about 1.5x plus one, e.g. 4 becomes 7; if that is still short, minCapacity is
        // rounded up to a power of two, e.g. 4 with minCapacity 20 gives 32. An overflowed
        // negative result is capped at Integer.MAX_VALUE.
        int newCapacity = oldCapacity + (oldCapacity >> 1) + 1;
        if (newCapacity < minCapacity) {
            newCapacity = Integer.highestOneBit(minCapacity - 1) << 1;
        }
        return newCapacity < 0 ? Integer.MAX_VALUE : newCapacity;
    }

    public abstract ImmutableBuilder addFluent(Object obj);

    public final void addItem(Object obj) {
        Objects.requireNonNull(obj);
        ensureCapacity(this.size + 1);
        Object[] contents = this.contents;
        int i = this.size;
        this.size = i + 1;
        contents[i] = obj;
    }

    public void add(Object obj) {
        addItem(obj);
    }

    public final void addAllInternal(Iterable iterable) {
        if (iterable instanceof Collection) {
            Collection collection = (Collection) iterable;
            ensureCapacity(collection.size() + this.size);
            if (collection instanceof ImmutableCollection) {
                // copyIntoArray writes straight into contents and returns the new end, with room
                // already ensured above.
                this.size = ((ImmutableCollection) collection).copyIntoArray(this.contents, this.size);
                return;
            }
        }
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            addFluent(next);
        }
    }

    public void addAll(Iterable iterable) {
        addAllInternal(iterable);
    }

    public final void ensureCapacity(int minCapacity) {
        Object[] contents = this.contents;
        if (contents.length < minCapacity) {
            this.contents = Arrays.copyOf(contents, expandCapacity(contents.length, minCapacity));
        } else if (!this.copyOnWrite) {
            return;
        } else {
            this.contents = (Object[]) contents.clone();
        }
        this.copyOnWrite = false;
    }
}
