/*
 * Unit tests for the read-only collections. They cover list reads and equality against java.util
 * lists, refused changes, null rejection with index messages, builder snapshots, nested sublists
 * and list iterators, stable compound sorting, the order-keeping set builder, and entries.
 */
package app.util.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

import org.junit.Test;

public class CollectTest {
    @Test
    public void listsReadLikeJavaListsAndRefuseChanges() {
        ImmutableList list = ImmutableList.copyOf(Arrays.asList("a", "b", "c", "b"));
        assertEquals(4, list.size());
        assertEquals("c", list.get(2));
        assertEquals(1, list.indexOf("b"));
        assertEquals(3, list.lastIndexOf("b"));
        assertTrue(list.contains("a"));
        assertFalse(list.contains("z"));
        assertEquals(Arrays.asList("a", "b", "c", "b"), list);
        assertEquals(list, new LinkedList<>(Arrays.asList("a", "b", "c", "b")));
        assertNotEquals(list, Arrays.asList("a", "b", "c"));
        // Same hash as any java.util list of the same elements in the same order.
        assertEquals(Arrays.asList("a", "b", "c", "b").hashCode(), list.hashCode());
        assertEquals(ImmutableList.of("x", "y"), ImmutableList.copyOfArray(new Object[]{"x", "y"}));
        assertEquals(Arrays.asList(1L, 2L, 3L, 4L, 5L), ImmutableList.of(1L, 2L, 3L, 4L, 5L));

        assertThrows(UnsupportedOperationException.class, () -> list.add("d"));
        assertThrows(UnsupportedOperationException.class, () -> list.remove("a"));
        assertThrows(UnsupportedOperationException.class, () -> list.set(0, "d"));
        assertThrows(UnsupportedOperationException.class, () -> list.clear());
        // The iterator refuses remove too, so no change reaches the list through it.
        assertThrows(UnsupportedOperationException.class, () -> list.iterator().remove());
    }

    @Test
    public void nullElementsAreRejectedWithTheirIndex() {
        NullPointerException e = assertThrows(NullPointerException.class,
                () -> ImmutableList.copyOf(Arrays.asList("a", null)));
        // The message gives the index of the first null, here slot 1 of two.
        assertEquals("at index 1", e.getMessage());
        assertThrows(NullPointerException.class, () -> ImmutableList.of("a", null));
        assertThrows(NullPointerException.class, () -> ImmutableList.builder().add(null));
        assertThrows(NullPointerException.class, () -> new ImmutableSetBuilder().addAll(Arrays.asList("a", null)));
    }

    @Test
    public void builderGrowsAndCopiesOnWriteAfterBuild() {
        ImmutableListBuilder builder = ImmutableList.builder();
        // Twenty single adds plus two more make 22 elements, with 21 last, at index 21.
        for (int i = 0; i < 20; i++) {
            builder.add(i);
        }
        builder.addAll(ImmutableList.of(20, 21));
        ImmutableList first = builder.build();
        assertEquals(22, first.size());
        assertEquals(21, first.get(21));

        // Adding after build must not touch the list already built: first stays at 22 while the
        // next build has 23.
        builder.add(22);
        assertEquals(22, first.size());
        assertEquals(23, builder.build().size());
        assertThrows(IllegalArgumentException.class, () -> CollectChecks.checkNonNegative("initialCapacity", -1));
    }

    @Test
    public void subListsOfSubListsAndIteratorBounds() {
        ImmutableList list = ImmutableList.copyOf(Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7));
        // subList(2, 7) holds 2 to 6; its subList(1, 4) takes positions 1 to 3 of that, the values
        // 3, 4 and 5.
        ImmutableList middle = list.subList(2, 7);
        ImmutableList inner = middle.subList(1, 4);
        assertEquals(Arrays.asList(3, 4, 5), inner);
        assertEquals(Arrays.asList(3, 4, 5), ImmutableList.copyOf(inner));
        // A sublist covering the whole list is the list itself.
        assertSame(list, list.subList(0, 8));
        assertThrows(IndexOutOfBoundsException.class, () -> inner.get(3));
        // Bounds are checked against middle's size of 5, so an end of 6 throws.
        assertThrows(IndexOutOfBoundsException.class, () -> middle.subList(2, 6));

        // Starting at 3, the end of a three-element list: next throws, previous walks back to 5
        // and then 4, next returns 4 again, and nextIndex is then 2.
        ListIterator it = inner.listIterator(3);
        assertFalse(it.hasNext());
        assertThrows(NoSuchElementException.class, it::next);
        assertEquals(5, it.previous());
        assertEquals(4, it.previous());
        assertEquals(4, it.next());
        assertEquals(2, it.nextIndex());
        // Index 4 is past size 3, while index 3, the end, was allowed above.
        assertThrows(IndexOutOfBoundsException.class, () -> inner.listIterator(4));
        assertFalse(ImmutableList.of().iterator().hasNext());
    }

    @Test
    public void sortedOrdersByFirstThenSecondKeepingTies() {
        ArrayList<String> words = new ArrayList<>(Arrays.asList("pear", "Fig", "kiwi", "fig", "apple", "Kiwi"));
        CompoundOrdering ordering = new CompoundOrdering(
                new ComparatorOrdering(Comparator.comparingInt(String::length)),
                new ComparatorOrdering(String.CASE_INSENSITIVE_ORDER));
        // Length comes first: Fig and fig (3), then pear, kiwi and Kiwi (4), then apple (5).
        // Case-insensitive order then puts kiwi and Kiwi before pear. Equal pairs keep their input
        // order, so Fig stays before fig and kiwi before Kiwi.
        assertEquals(Arrays.asList("Fig", "fig", "kiwi", "Kiwi", "pear", "apple"),
                ImmutableList.sorted(ordering, words));
    }

    @Test
    public void setBuilderDropsDuplicatesKeepsOrderAndGoesOnAfterBuild() {
        ImmutableSetBuilder builder = new ImmutableSetBuilder();
        builder.addAll(Arrays.asList("b", "a", "b", "c", "a"));
        ImmutableSet first = builder.build();
        // Duplicates are dropped and first-seen order is kept: b, a, c.
        assertEquals(Arrays.asList("b", "a", "c"), new ArrayList<>(first));
        assertEquals(new HashSet<>(Arrays.asList("a", "b", "c")), first);
        // The hash equals HashSet's, the sum of the element hashes.
        assertEquals(new HashSet<>(Arrays.asList("a", "b", "c")).hashCode(), first.hashCode());

        builder.add("d");
        builder.add("b");
        // The builder keeps its contents after build: d is new, the second b is dropped, and first
        // still has 3.
        assertEquals(Arrays.asList("b", "a", "c", "d"), new ArrayList<>(builder.build()));
        assertEquals(3, first.size());

        ImmutableSetBuilder same = new ImmutableSetBuilder();
        same.addAll(Arrays.asList("x", "x"));
        // Two equal adds give a one-element set.
        assertEquals(new HashSet<>(Arrays.asList("x")), same.build());
    }

    @Test
    public void entriesAndDuplicateKeys() {
        ImmutableEntry entry = new ImmutableEntry("a", 1);
        assertEquals(new AbstractMap.SimpleEntry<>("a", 1), entry);
        // Both hash as "a".hashCode() (97) XOR 1, which is 96.
        assertEquals(new AbstractMap.SimpleEntry<>("a", 1).hashCode(), entry.hashCode());
        assertEquals("a=1", entry.toString());
        assertThrows(UnsupportedOperationException.class, () -> entry.setValue(2));
        assertEquals("Multiple entries with same key: a=1 and a=2",
                new DuplicateKeyHelper("a", 1, 2).duplicateKeyException().getMessage());
    }
}
