/*
 * Set builder: build returns the shared EMPTY set for no elements, a SingletonImmutableSet for
 * one, and otherwise the result of ImmutableSet.construct.
 */
package app.util.collect;

import java.util.Objects;

public final class ImmutableSetBuilder extends ImmutableBuilder {
    @Override
    public final ImmutableBuilder addFluent(Object obj) {
        addNonNull(obj);
        return this;
    }

    public final void addNonNull(Object obj) {
        Objects.requireNonNull(obj);
        addItem(obj);
    }

    public final ImmutableSet build() {
        int i = this.size;
        if (i != 0) {
            if (i != 1) {
                ImmutableSet set = ImmutableSet.construct(this.contents, i);
                // The builder's size takes the built set's size, and the array may now be shared
                // with the set, so the next add copies it first.
                this.size = set.size();
                this.copyOnWrite = true;
                return set;
            }
            Object obj = this.contents[0];
            Objects.requireNonNull(obj);
            return new SingletonImmutableSet(obj);
        }
        return ArrayImmutableSet.EMPTY;
    }
}
