package app.util.collect;

import java.util.Comparator;

/**
 * A Comparator that ImmutableList.sorted takes: one Comparator (ComparatorOrdering) or several
 * tried in turn (CompoundOrdering).
 */
public abstract class Ordering implements Comparator {
}
