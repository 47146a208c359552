/*
 * Checks SArrayList, a list of primitive shorts, against java.util.ArrayList<Short> over one run
 * of edits, then covers sublist edge cases. These include cursor removal, range removal confined
 * to the view, insertion at a list iterator, appending at the view end, and nested views. The
 * helpers range and shorts build the list under test and the boxed list it is compared with.
 */
package io.machinecode.vial.core.list;

import io.machinecode.vial.api.SCursor;
import io.machinecode.vial.api.list.SList;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SArrayListTest {

    @Test
    public void behavesAsArrayList() {
        final SArrayList list = new SArrayList();
        final List<Short> expected = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            list.xadd((short) (i * 3));
            expected.add((short) (i * 3));
        }
        list.xadd(0, (short) -1);
        expected.add(0, (short) -1);
        list.remove(Short.valueOf((short) 9));
        expected.remove(Short.valueOf((short) 9));
        assertEquals(expected.remove(5), list.remove(5));
        assertEquals(expected.set(2, (short) 7), list.set(2, (short) 7));

        assertEquals(expected, list);
        assertEquals(list, expected);
        assertEquals(expected.hashCode(), list.hashCode());
        assertEquals(expected.toString(), list.toString());
        assertEquals(expected.indexOf((short) 12), list.xindexOf((short) 12));
        assertArrayEquals(expected.toArray(), list.toArray());

        final SList sub = list.subList(3, 8);
        assertEquals(expected.subList(3, 8), sub);
        // 1000 does not fit in a byte but does fit in a short.
        sub.xadd((short) 1000);
        expected.subList(3, 8).add((short) 1000);
        assertEquals(expected, list);

        final Iterator<Short> it = list.iterator();
        final Iterator<Short> eit = expected.iterator();
        while (eit.hasNext()) {
            it.next();
            // The short unboxes to an int, so -1 % 2 is -1 and -1 is kept.
            if (eit.next() % 2 == 0) {
                eit.remove();
                it.remove();
            }
        }
        assertEquals(expected, list);
        int sum = 0;
        for (final SCursor c : list.cursor()) {
            sum += c.value();
        }
        assertEquals(expected.stream().mapToInt(Short::intValue).sum(), sum);
    }

    private static SArrayList range(final int n) {
        final SArrayList list = new SArrayList();
        for (int i = 0; i < n; i++) {
            list.xadd((short) i);
        }
        return list;
    }

    private static List<Short> shorts(final int... values) {
        final List<Short> ret = new ArrayList<>();
        for (final int value : values) {
            ret.add((short) value);
        }
        return ret;
    }

    @Test
    public void subListCursorRemoveShrinksTheParent() {
        final SArrayList list = range(6);
        final SList sub = list.subList(1, 3);
        // The cursor starts at the view's first element, 1, so the remove takes out 1 and the view
        // keeps 2.
        final Iterator<SCursor> it = sub.cursor();
        it.next();
        it.remove();
        assertEquals(shorts(0, 2, 3, 4, 5), list);
        assertEquals(shorts(2), sub);
    }

    @Test
    public void subListRemoveStaysInTheView() {
        final SArrayList list = range(8);
        final SList sub = list.subList(2, 5);
        // The view holds 2, 3 and 4. The argument range 0 to 1 selects only 3, which is removed.
        // The next call looks for 5, which lies outside the view, so it returns false.
        assertTrue(sub.xremoveRange(0, 1, (short) 3, (short) 5));
        assertFalse(sub.xremoveAll((short) 5));
        assertEquals(shorts(0, 1, 2, 4, 5, 6, 7), list);
        assertEquals(shorts(2, 4), sub);
    }

    @Test
    public void removesFromAnExactlyFullArray() {
        // A requested capacity of 0 while 4 elements are held still has to leave removal at index
        // 0 working.
        final SArrayList list = range(4).capacity(0);
        assertEquals(Short.valueOf((short) 0), list.remove(0));
        assertEquals(shorts(1, 2, 3), list);
    }

    @Test
    public void subListIteratorAddInsertsAtTheCursor() {
        final SArrayList list = range(5);
        list.subList(2, 4).listIterator().add((short) 9);
        assertEquals(shorts(0, 1, 9, 2, 3, 4), list);
    }

    @Test
    public void subListAddAllAppendsAtTheViewEnd() {
        final SArrayList list = range(4);
        // 7 and 8 are appended at the view end, parent index 3, before 3.
        assertTrue(list.subList(1, 3).xaddAll((short) 7, (short) 8));
        assertEquals(shorts(0, 1, 2, 7, 8, 3), list);
    }

    @Test
    public void subListOfSubListUsesItsOwnRange() {
        final SArrayList list = range(10);
        // The nested view starts at parent index 3 and holds 3 and 4.
        final SList sub = list.subList(2, 8).subList(1, 3);
        assertEquals(Short.valueOf((short) 3), sub.get(0));
        sub.xadd(0, (short) 30);
        // After 30 is inserted the view holds 30, 3 and 4, so index 2 removes 4, which is parent
        // index 5.
        assertEquals(Short.valueOf((short) 4), sub.remove(2));
        assertEquals(shorts(0, 1, 2, 30, 3, 5, 6, 7, 8, 9), list);
    }
}
