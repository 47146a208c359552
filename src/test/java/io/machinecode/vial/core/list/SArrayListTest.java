package io.machinecode.vial.core.list;

import io.machinecode.vial.api.SCursor;
import io.machinecode.vial.api.list.SList;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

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
        sub.xadd((short) 1000);
        expected.subList(3, 8).add((short) 1000);
        assertEquals(expected, list);

        final Iterator<Short> it = list.iterator();
        final Iterator<Short> eit = expected.iterator();
        while (eit.hasNext()) {
            it.next();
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
}
