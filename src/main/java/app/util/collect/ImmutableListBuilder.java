/*
 * Appends elements and builds an ArrayImmutableList over the array and size, setting copyOnWrite
 * so later adds leave the built list unchanged.
 */
package app.util.collect;

public final class ImmutableListBuilder extends ImmutableBuilder {
    @Override
    public final ImmutableBuilder addFluent(Object obj) {
        addItem(obj);
        return this;
    }

    public final ArrayImmutableList build() {
        this.copyOnWrite = true;
        return ImmutableList.asImmutableList(this.contents, this.size);
    }
}
