package io.machinecode.vial.core.list;

import io.machinecode.vial.api.ICursor;
import io.machinecode.vial.api.list.IList;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class IArrayListTest {

	@Test
	public void behavesAsArrayList() {
		final IArrayList list = new IArrayList();
		final List<Integer> expected = new ArrayList<>();
		for (int i = 0; i < 20; i++) {
			list.xadd(i * 3);
			expected.add(i * 3);
		}
		list.xadd(0, -1);
		expected.add(0, -1);
		list.remove(Integer.valueOf(9));
		expected.remove(Integer.valueOf(9));
		assertEquals(expected.remove(5), list.remove(5));
		assertEquals(expected.set(2, 7), list.set(2, 7));

		assertEquals(expected, list);
		assertEquals(list, expected);
		assertEquals(expected.hashCode(), list.hashCode());
		assertEquals(expected.toString(), list.toString());
		assertEquals(expected.indexOf(12), list.xindexOf(12));
		assertArrayEquals(expected.toArray(), list.toArray());

		final IList sub = list.subList(3, 8);
		assertEquals(expected.subList(3, 8), sub);
		sub.xadd(100);
		expected.subList(3, 8).add(100);
		assertEquals(expected, list);

		final Iterator<Integer> it = list.iterator();
		final Iterator<Integer> eit = expected.iterator();
		while (eit.hasNext()) {
			it.next();
			if (eit.next() % 2 == 0) {
				eit.remove();
				it.remove();
			}
		}
		assertEquals(expected, list);
		int sum = 0;
		for (final ICursor c : list.cursor()) {
			sum += c.value();
		}
		assertEquals(expected.stream().mapToInt(Integer::intValue).sum(), sum);
	}

	@Test
	public void growsFromZeroCapacity() {
		final IArrayList list = new IArrayList().capacity(0);
		list.xaddAll(1, 2, 3);
		assertEquals(3, list.size());
		assertEquals(Integer.valueOf(3), list.get(2));
	}
}
