/*
 * Set of exactly one element, stored in its own new one-slot array.
 */
package app.util.collect;

public final class SingletonImmutableSet extends ArrayImmutableSet {
    public SingletonImmutableSet(Object element) {
        super(new Object[]{element}, 1);
    }
}
