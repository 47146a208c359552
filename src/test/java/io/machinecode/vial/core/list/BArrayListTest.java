/*
 * Checks that BArrayList, a list of primitive bytes, matches java.util.ArrayList<Byte> by applying
 * the same edits to both and comparing the results through equals, hashCode, toString, toArray,
 * iterators and cursors. The other cases cover removal from a backing array with no spare slot,
 * insertion through a sublist's list iterator, and retain on a sublist view. The helpers range and
 * bytes build the list under test and the boxed list it is compared with.
 */
package io.machinecode.vial.core.list;

import io.machinecode.vial.api.BCursor;
import io.machinecode.vial.api.list.BList;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BArrayListTest {

    @Test
    public void behavesAsArrayList() {
        final BArrayList list = new BArrayList();
        final List<Byte> expected = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            // The values run from 0 to 57, so the casts to byte never wrap.
            list.xadd((byte) (i * 3));
            expected.add((byte) (i * 3));
        }
        // Inserting at index 0 shifts all 20 elements right, and -1 becomes the head.
        list.xadd(0, (byte) -1);
        expected.add(0, (byte) -1);
        // Byte.valueOf selects remove(Object), so this removes the value 9 and not the element at
        // index 9.
        list.remove(Byte.valueOf((byte) 9));
        expected.remove(Byte.valueOf((byte) 9));
        // An int literal selects remove(int), which returns the removed element and lets the two
        // results be compared directly.
        assertEquals(expected.remove(5), list.remove(5));
        assertEquals(expected.set(2, (byte) 7), list.set(2, (byte) 7));

        assertEquals(expected, list);
        assertEquals(list, expected);
        assertEquals(expected.hashCode(), list.hashCode());
        assertEquals(expected.toString(), list.toString());
        assertEquals(expected.indexOf((byte) 12), list.xindexOf((byte) 12));
        assertArrayEquals(expected.toArray(), list.toArray());

        // The view covers parent indices 3 to 7, which is five elements.
        final BList sub = list.subList(3, 8);
        assertEquals(expected.subList(3, 8), sub);
        // Adding through the view appends at the view's end, which is parent index 8, and shifts
        // the parent's tail along.
        sub.xadd((byte) 100);
        expected.subList(3, 8).add((byte) 100);
        assertEquals(expected, list);

        final Iterator<Byte> it = list.iterator();
        final Iterator<Byte> eit = expected.iterator();
        while (eit.hasNext()) {
            // Both iterators advance before the check, so the two remove calls always act on the
            // same element.
            it.next();
            // The byte is unboxed here, and -1 % 2 is -1, so -1 counts as odd and is kept.
            if (eit.next() % 2 == 0) {
                eit.remove();
                it.remove();
            }
        }
        assertEquals(expected, list);
        int sum = 0;
        for (final BCursor c : list.cursor()) {
            sum += c.value();
        }
        assertEquals(expected.stream().mapToInt(Byte::intValue).sum(), sum);
    }

    private static BArrayList range(final int n) {
        final BArrayList list = new BArrayList();
        for (int i = 0; i < n; i++) {
            list.xadd((byte) i);
        }
        return list;
    }

    private static List<Byte> bytes(final int... values) {
        final List<Byte> ret = new ArrayList<>();
        for (final int value : values) {
            ret.add((byte) value);
        }
        return ret;
    }

    @Test
    public void removesFromAnExactlyFullArray() {
        // Asking for a capacity of 4 with 4 elements leaves the backing array with no spare slot
        // when the removal shifts the tail.
        final BArrayList byIndex = range(4).capacity(4);
        assertEquals(0, byIndex.xremoveAt(0));
        assertEquals(bytes(1, 2, 3), byIndex);
        final BArrayList byValue = range(4).capacity(4);
        assertTrue(byValue.xremove((byte) 1));
        assertEquals(bytes(0, 2, 3), byValue);
        final BArrayList inRange = range(4).capacity(4);
        // Only value 2 is removed, and only within the index range 0 to 4.
        assertTrue(inRange.removeAll(0, 4, Arrays.asList((byte) 2)));
        assertEquals(bytes(0, 1, 3), inRange);
        final BArrayList byCursor = range(4).capacity(4);
        final Iterator<BCursor> it = byCursor.cursor();
        it.next();
        it.remove();
        assertEquals(bytes(1, 2, 3), byCursor);
    }

    @Test
    public void subListIteratorAddInsertsAtTheCursor() {
        final BArrayList list = range(5);
        list.subList(2, 4).listIterator().add((byte) 9);
        assertEquals(bytes(0, 1, 9, 2, 3, 4), list);
    }

    @Test
    public void subListRetainKeepsOnlyTheViewsOwnElements() {
        final BArrayList list = range(6);
        final BList view = list.subList(2, 4);
        // The view holds 2 and 3, and only 3 is retained. So 2 goes, while the parent's 0, 1, 4
        // and 5 lie outside the view and survive.
        assertTrue(view.xretainRange(1, 2, (byte) 0, (byte) 3));
        assertEquals(bytes(0, 1, 3, 4, 5), list);
        assertEquals(bytes(3), view);
    }
}
