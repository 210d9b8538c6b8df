package app.util.collect;

import java.util.Objects;

public final class ImmutableSetBuilder extends ImmutableBuilder {
    @Override
    public final ImmutableBuilder addFluent(Object obj) {
        addNonNull(obj);
        return this;
    }

    public final void addNonNull(Object obj) {
        obj.getClass();
        addItem(obj);
    }

    /**
     * Empty and one-element builds skip construct; larger builds take size from the built set and
     * mark contents as shared.
     */
    public final ImmutableSet build() {
        int i = this.size;
        if (i != 0) {
            if (i != 1) {
                ImmutableSet set = ImmutableSet.construct(this.contents, i);
                this.size = set.size();
                this.copyOnWrite = true;
                return set;
            }
            Object obj = this.contents[0];
            Objects.requireNonNull(obj);
            int i2 = ImmutableSet.MAX_TABLE_SIZE;
            return new SingletonImmutableSet(obj);
        }
        int i3 = ImmutableSet.MAX_TABLE_SIZE;
        return ArrayImmutableSet.EMPTY;
    }
}
