/*
 * Read-only random-access List base. Subclasses supply size and get, and this class derives
 * contains, indexOf, equals, hashCode, iteration and sublists from them, while the index-based
 * mutators here throw. The static factories null-check elements and wrap arrays in
 * ArrayImmutableList, returning the shared EMPTY for length zero.
 */
package app.util.collect;

import com.google.common.base.Preconditions;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;
import java.util.RandomAccess;

public abstract class ImmutableList extends ImmutableCollection implements List, RandomAccess {
    /**
     * Shared by all empty lists: its end is 0, so it yields nothing and its index never moves.
     */
    public static final IndexedIterator EMPTY_ITERATOR = new IndexedIterator(ArrayImmutableList.EMPTY, 0);

    public static ArrayImmutableList asImmutableList(Object[] elements, int length) {
        return length == 0 ? ArrayImmutableList.EMPTY : new ArrayImmutableList(elements, length);
    }

    public static ImmutableListBuilder builder() {
        return new ImmutableListBuilder();
    }

    /**
     * An ImmutableCollection is reused through asList unless that is a partial view such as
     * SubList, which is copied into its own array; other collections are snapshotted with toArray
     * and null-checked.
     */
    public static ImmutableList copyOf(Collection collection) {
        if (collection instanceof ImmutableCollection) {
            ImmutableList asList = ((ImmutableCollection) collection).asList();
            if (asList.isPartialView()) {
                Object[] array = asList.toArray(ImmutableCollection.EMPTY_ARRAY);
                asList = asImmutableList(array, array.length);
            }
            return asList;
        }
        Object[] array = collection.toArray();
        CollectChecks.checkElementsNotNull(array, array.length);
        return asImmutableList(array, array.length);
    }

    public static ArrayImmutableList copyOfArray(Object[] elements) {
        if (elements.length == 0) {
            return ArrayImmutableList.EMPTY;
        }
        // Cloned so that later changes to the caller's array cannot reach the list.
        Object[] copy = (Object[]) elements.clone();
        CollectChecks.checkElementsNotNull(copy, copy.length);
        return asImmutableList(copy, copy.length);
    }

    public static ArrayImmutableList of() {
        return ArrayImmutableList.EMPTY;
    }

    public static ArrayImmutableList of(Long e1, Long e2, Long e3, Long e4, Long e5) {
        Object[] elements = {e1, e2, e3, e4, e5};
        CollectChecks.checkElementsNotNull(elements, 5);
        return asImmutableList(elements, 5);
    }

    public static ArrayImmutableList of(Object e1) {
        Object[] elements = {e1};
        CollectChecks.checkElementsNotNull(elements, 1);
        return asImmutableList(elements, 1);
    }

    public static ArrayImmutableList of(Object e1, Object e2) {
        Object[] elements = {e1, e2};
        CollectChecks.checkElementsNotNull(elements, 2);
        return asImmutableList(elements, 2);
    }

    /**
     * Sorts a null-checked array of the elements; Arrays.sort on objects is stable, so elements
     * that compare equal keep their input order.
     */
    public static ArrayImmutableList sorted(Ordering ordering, AbstractCollection elements) {
        Objects.requireNonNull(ordering);
        if (!(elements instanceof Collection)) {
            Iterator it = elements.iterator();
            ArrayList list = new ArrayList();
            Objects.requireNonNull(it);
            while (it.hasNext()) {
                list.add(it.next());
            }
            elements = list;
        }
        Object[] array = elements.toArray();
        CollectChecks.checkElementsNotNull(array, array.length);
        Arrays.sort(array, ordering);
        return asImmutableList(array, array.length);
    }

    @Override
    public final ImmutableList asList() {
        return this;
    }

    public final void add(int i, Object obj) {
        throw new UnsupportedOperationException();
    }

    public final boolean addAll(int i, Collection collection) {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns the slot after the last one written, e.g. 3 elements at offset 2 return 5.
     */
    @Override
    public int copyIntoArray(Object[] dst, int offset) {
        int size = size();
        for (int i = 0; i < size; i++) {
            dst[offset + i] = get(i);
        }
        return offset + size;
    }

    public final boolean contains(Object obj) {
        return indexOf(obj) >= 0;
    }

    /**
     * Equal means the same size and pairwise Objects.equals; RandomAccess lists are compared by
     * index, others by stepping both iterators until the first mismatch.
     */
    public final boolean equals(Object obj) {
        if (obj != this) {
            if (!(obj instanceof List)) {
                return false;
            }
            List list = (List) obj;
            int size = size();
            if (size != list.size()) {
                return false;
            }
            if (list instanceof RandomAccess) {
                for (int i = 0; i < size; i++) {
                    if (!Objects.equals(get(i), list.get(i))) {
                        return false;
                    }
                }
                return true;
            }
            Iterator it = iterator();
            Iterator it2 = list.iterator();
            do {
                if (!it.hasNext()) {
                    return !it2.hasNext();
                }
            } while (it2.hasNext() && Objects.equals(it.next(), it2.next()));
            return false;
        }
        return true;
    }

    /**
     * Uses the List.hashCode formula, e.g. [a] gives 31 + a.hashCode(); each element's hashCode is
     * called with no null check.
     */
    public final int hashCode() {
        int size = size();
        int hash = 1;
        for (int i = 0; i < size; i++) {
            hash = (hash * 31) + get(i).hashCode();
        }
        return hash;
    }

    /**
     * A null argument returns -1 without scanning.
     */
    public final int indexOf(Object obj) {
        if (obj != null) {
            int size = size();
            for (int i = 0; i < size; i++) {
                if (obj.equals(get(i))) {
                    return i;
                }
            }
            return -1;
        }
        return -1;
    }

    public Iterator iterator() {
        return listIterator(0);
    }

    /**
     * Allows i == size, which starts at the end.
     */
    public final IndexedIterator listIterator(int i) {
        Preconditions.checkPositionIndex(i, size());
        if (isEmpty()) {
            return EMPTY_ITERATOR;
        }
        return new IndexedIterator(this, i);
    }

    public final int lastIndexOf(Object obj) {
        if (obj != null) {
            for (int i = size() - 1; i >= 0; i--) {
                if (obj.equals(get(i))) {
                    return i;
                }
            }
            return -1;
        }
        return -1;
    }

    public ListIterator listIterator() {
        return listIterator(0);
    }

    /**
     * Returns this when the range covers the whole list, EMPTY for an empty range, and otherwise a
     * SubList view; e.g. subList(2, 5) on 10 elements gives 3 elements starting at parent index 2.
     */
    public ImmutableList subList(int fromIndex, int toIndex) {
        Preconditions.checkPositionIndexes(fromIndex, toIndex, size());
        int length = toIndex - fromIndex;
        if (length == size()) {
            return this;
        }
        return length == 0 ? ArrayImmutableList.EMPTY : new SubList(this, fromIndex, length);
    }

    public final Object remove(int i) {
        throw new UnsupportedOperationException();
    }

    public final Object set(int i, Object obj) {
        throw new UnsupportedOperationException();
    }
}
