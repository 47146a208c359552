package io.machinecode.vial.core.list;

import io.machinecode.vial.api.CCursor;
import io.machinecode.vial.api.list.CList;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class CArrayListTest {

    @Test
    public void behavesAsArrayList() {
        final CArrayList list = new CArrayList();
        final List<Character> expected = new ArrayList<>();
        for (char c = 'a'; c <= 't'; c++) {
            list.xadd(c);
            expected.add(c);
        }
        list.xadd(0, 'A');
        expected.add(0, 'A');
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
            if (eit.next() % 2 == 0) {
                eit.remove();
                it.remove();
            }
        }
        assertEquals(expected, list);
        final StringBuilder sb = new StringBuilder();
        for (final CCursor c : list.cursor()) {
            sb.append(c.value());
        }
        final StringBuilder esb = new StringBuilder();
        expected.forEach(esb::append);
        assertEquals(esb.toString(), sb.toString());
    }
}
