/*
 * Checks CArrayList, a list of primitive chars, against java.util.ArrayList<Character> over one
 * mixed run of edits. The other cases cover sublists: indices that count from the view start,
 * appends at the view end, nested views with their own offsets, and bounds checks that reject
 * indices past the view and leave both lists unchanged. The helper letters builds a list from a
 * string's characters, so expected contents can be written as strings.
 */
package io.machinecode.vial.core.list;

import io.machinecode.vial.api.CCursor;
import io.machinecode.vial.api.list.CList;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class CArrayListTest {

    @Test
    public void behavesAsArrayList() {
        final CArrayList list = new CArrayList();
        final List<Character> expected = new ArrayList<>();
        // This adds 20 letters, 'a' through 't'.
        for (char c = 'a'; c <= 't'; c++) {
            list.xadd(c);
            expected.add(c);
        }
        list.xadd(0, 'A');
        expected.add(0, 'A');
        // Character.valueOf selects remove(Object), so the letter 'd' is removed and not an index.
        list.remove(Character.valueOf('d'));
        expected.remove(Character.valueOf('d'));
        assertEquals(expected.remove(5), list.remove(5));
        assertEquals(expected.set(2, 'Z'), list.set(2, 'Z'));

        assertEquals(expected, list);
        assertEquals(list, expected);
        assertEquals(expected.hashCode(), list.hashCode());
        assertEquals(expected.toString(), list.toString());
        assertEquals(expected.indexOf('k'), list.xindexOf('k'));
        assertArrayEquals(expected.toArray(), list.toArray());

        final CList sub = list.subList(3, 8);
        assertEquals(expected.subList(3, 8), sub);
        sub.xadd('!');
        expected.subList(3, 8).add('!');
        assertEquals(expected, list);

        final Iterator<Character> it = list.iterator();
        final Iterator<Character> eit = expected.iterator();
        while (eit.hasNext()) {
            it.next();
            // The char widens to its int code, so letters with even codes are removed from both
            // lists.
            if (eit.next() % 2 == 0) {
                eit.remove();
                it.remove();
            }
        }
        assertEquals(expected, list);
        final StringBuilder sb = new StringBuilder();
        // The cursor's values are appended in order, so the comparison checks the order of
        // iteration as well as the contents.
        for (final CCursor c : list.cursor()) {
            sb.append(c.value());
        }
        final StringBuilder esb = new StringBuilder();
        expected.forEach(esb::append);
        assertEquals(esb.toString(), sb.toString());
    }

    private static CArrayList letters(final String s) {
        final CArrayList list = new CArrayList();
        list.xaddAll(s.toCharArray());
        return list;
    }

    @Test
    public void subListIteratorCountsFromTheViewStart() {
        // The view covers parent indices 2 and 3, and its iterator reports 0 and -1 rather than
        // the parent's 2 and 1.
        final ListIterator<Character> it = letters("abcdef").subList(2, 4).listIterator();
        assertEquals(0, it.nextIndex());
        assertEquals(-1, it.previousIndex());
        // View index 1 is parent index 3, which holds 'd'.
        assertEquals('d', letters("abcdef").subList(2, 4).cursor().index(1).next().value());
    }

    @Test
    public void subListAddRangeAppendsAtTheViewEnd() {
        final CArrayList list = letters("abcd");
        // The view holds 'b' and 'c'. The range 1 to 3 of the arguments selects 'y' and 'z', which
        // are appended at the view end, parent index 3, before 'd'.
        assertTrue(list.subList(1, 3).xaddRange(1, 3, 'x', 'y', 'z'));
        assertEquals(letters("abcyzd"), list);
    }

    @Test
    public void subListOfSubListUsesItsOwnRange() {
        final CArrayList list = letters("abcdefghij");
        // The outer view starts at parent index 2 and the inner one at outer index 1, so the inner
        // view starts at parent index 3 and holds 'd' and 'e'.
        final CList sub = list.subList(2, 8).subList(1, 3);
        assertEquals(Character.valueOf('d'), sub.get(0));
        // Inserting at inner index 0 puts 'X' at parent index 3.
        sub.xadd(0, 'X');
        assertEquals(letters("abcXdefghij"), list);
    }

    @Test(expected = IndexOutOfBoundsException.class)
    public void subListRangeRemoveRejectsAnEndPastTheView() {
        // The view holds 3 elements, so an end of 5 is out of range even though the parent has 10.
        letters("abcdefghij").subList(2, 5).removeAll(0, 5, Arrays.asList('g'));
    }

    @Test
    public void removesFromAnExactlyFullArray() {
        final CArrayList list = letters("abcd").capacity(0);
        // xremoveAt returns the primitive char, which is compared with 'a'.
        assertEquals('a', list.xremoveAt(0));
        assertEquals(letters("bcd"), list);
    }

    @Test
    public void subListIteratorWritesThroughToTheParent() {
        final CArrayList removed = letters("abcdef");
        final CList sub = removed.subList(1, 3);
        final Iterator<Character> it = sub.iterator();
        it.next();
        // Removing the view's first element takes 'b' out of the parent, and the view shrinks to
        // 'c'.
        it.remove();
        assertEquals(letters("acdef"), removed);
        assertEquals(letters("c"), sub);

        final CArrayList added = letters("abcde");
        // The iterator starts at view index 0, so 'x' lands at parent index 2.
        added.subList(2, 4).listIterator().add('x');
        assertEquals(letters("abxcde"), added);
    }

    @Test
    public void subListRemoveAtRejectsAnIndexPastTheView() {
        final CArrayList list = letters("abcdef");
        final CList sub = list.subList(1, 3);
        try {
            // The view has size 2, so index 2 is rejected even though the parent has 'd' at index
            // 3. The asserts that follow show that nothing changed.
            sub.remove(2);
            fail();
        } catch (final IndexOutOfBoundsException e) {
            // 'd' is outside the view
        }
        assertEquals(letters("abcdef"), list);
        assertEquals(letters("bc"), sub);
    }
}
