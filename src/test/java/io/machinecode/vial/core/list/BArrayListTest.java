package io.machinecode.vial.core.list;

import io.machinecode.vial.api.BCursor;
import io.machinecode.vial.api.list.BList;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class BArrayListTest {

    @Test
    public void behavesAsArrayList() {
        final BArrayList list = new BArrayList();
        final List<Byte> expected = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            list.xadd((byte) (i * 3));
            expected.add((byte) (i * 3));
        }
        list.xadd(0, (byte) -1);
        expected.add(0, (byte) -1);
        list.remove(Byte.valueOf((byte) 9));
        expected.remove(Byte.valueOf((byte) 9));
        assertEquals(expected.remove(5), list.remove(5));
        assertEquals(expected.set(2, (byte) 7), list.set(2, (byte) 7));

        assertEquals(expected, list);
        assertEquals(list, expected);
        assertEquals(expected.hashCode(), list.hashCode());
        assertEquals(expected.toString(), list.toString());
        assertEquals(expected.indexOf((byte) 12), list.xindexOf((byte) 12));
        assertArrayEquals(expected.toArray(), list.toArray());

        final BList sub = list.subList(3, 8);
        assertEquals(expected.subList(3, 8), sub);
        sub.xadd((byte) 100);
        expected.subList(3, 8).add((byte) 100);
        assertEquals(expected, list);

        final Iterator<Byte> it = list.iterator();
        final Iterator<Byte> eit = expected.iterator();
        while (eit.hasNext()) {
            it.next();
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
}
