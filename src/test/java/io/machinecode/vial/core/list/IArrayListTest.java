/*
 * Checks IArrayList, a list of primitive ints, against java.util.ArrayList<Integer>, then probes
 * edge cases. These include growing from a zero capacity, every removal path on an exactly full
 * array, and sublists whose iterators, cursors, bulk primitive methods and range methods must stay
 * inside the view. The range helper fills a list with 0 to n-1, so an element's value equals its
 * parent index, and that makes offsets easy to read.
 */
package io.machinecode.vial.core.list;

import io.machinecode.vial.api.ICursor;
import io.machinecode.vial.api.list.IList;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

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
			// -1 % 2 is -1, so -1 is not treated as even and stays in both lists.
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
		// A list with capacity 0 must grow before it can hold 3 elements.
		final IArrayList list = new IArrayList().capacity(0);
		list.xaddAll(1, 2, 3);
		assertEquals(3, list.size());
		assertEquals(Integer.valueOf(3), list.get(2));
	}

	private static IArrayList range(final int n) {
		final IArrayList list = new IArrayList();
		for (int i = 0; i < n; i++) {
			list.xadd(i);
		}
		return list;
	}

	@Test
	public void removesFromAnExactlyFullArray() {
		final IArrayList byIndex = range(4).capacity(4);
		assertEquals(Integer.valueOf(0), byIndex.remove(0));
		assertEquals(Arrays.asList(1, 2, 3), byIndex);
		final IArrayList byValue = range(4).capacity(4);
		assertTrue(byValue.remove(Integer.valueOf(1)));
		assertEquals(Arrays.asList(0, 2, 3), byValue);
		final IArrayList inRange = range(4).capacity(4);
		// Value 2 is removed, searching only indices 0 to 4.
		assertTrue(inRange.xremove(0, 4, 2));
		assertEquals(Arrays.asList(0, 1, 3), inRange);
		final IArrayList byIterator = range(4).capacity(4);
		// Removal through an iterator is the fourth path on the same exactly full array.
		final Iterator<Integer> it = byIterator.iterator();
		it.next();
		it.remove();
		assertEquals(Arrays.asList(1, 2, 3), byIterator);
	}

	@Test
	public void subListIteratorCountsFromTheViewStart() {
		final ListIterator<Integer> it = range(6).subList(2, 4).listIterator();
		assertEquals(0, it.nextIndex());
		assertEquals(-1, it.previousIndex());
		// View index 1 is parent index 3, and the value there is 3, through both the iterator and
		// the cursor.
		assertEquals(Integer.valueOf(3), range(6).subList(2, 4).iterator().index(1).next());
		assertEquals(3, range(6).subList(2, 4).cursor().index(1).next().value());
	}

	@Test
	public void subListIteratorRemoveShrinksTheParent() {
		final IArrayList list = range(6);
		// The view holds 1 and 2. The iterator removes 1, which leaves the parent one shorter and
		// the view holding only 2.
		final IList sub = list.subList(1, 3);
		final Iterator<Integer> it = sub.iterator();
		it.next();
		it.remove();
		assertEquals(Arrays.asList(0, 2, 3, 4, 5), list);
		assertEquals(Arrays.asList(2), sub);
	}

	@Test
	public void subListIteratorAddInsertsAtTheCursor() {
		final IArrayList list = range(5);
		// The list iterator starts at the view start, so 9 is inserted at parent index 2.
		list.subList(2, 4).listIterator().add(9);
		assertEquals(Arrays.asList(0, 1, 9, 2, 3, 4), list);
	}

	@Test
	public void subListBulkPrimitiveMethodsStayInTheView() {
		final IArrayList added = range(4);
		// 7 and 8 are appended at the view end, parent index 3, before 3.
		assertTrue(added.subList(1, 3).xaddAll(7, 8));
		assertEquals(Arrays.asList(0, 1, 2, 7, 8, 3), added);

		final IArrayList removed = range(8);
		final IList sub = removed.subList(2, 5);
		// The view holds 2, 3 and 4. Removing 3 succeeds, but 5 sits at parent index 5, outside
		// the view, so nothing is removed and false is returned.
		assertTrue(sub.xremoveAll(3));
		assertFalse(sub.xremoveAll(5));
		assertEquals(Arrays.asList(0, 1, 2, 4, 5, 6, 7), removed);

		final IArrayList retained = range(6);
		final IList view = retained.subList(2, 4);
		// Of the view's 2 and 3, only 3 is kept, and the parent's other elements are untouched.
		assertTrue(view.xretainAll(3));
		assertEquals(Arrays.asList(0, 1, 3, 4, 5), retained);
		assertEquals(Arrays.asList(3), view);
	}

	@Test
	public void subListOfSubListUsesItsOwnRange() {
		final IArrayList list = range(10);
		// The combined offset is 2 + 1 = 3, so the inner view holds 3 and 4.
		final IList sub = list.subList(2, 8).subList(1, 3);
		assertEquals(Integer.valueOf(3), sub.get(0));
		assertArrayEquals(new int[]{3, 4}, sub.xtoArray());
		sub.set(0, 30);
		// Index 1 of the view is parent index 4, so 4 is removed after 3 was set to 30.
		sub.remove(1);
		assertEquals(Arrays.asList(0, 1, 2, 30, 5, 6, 7, 8, 9), list);
	}

	@Test
	public void subListRangeMethodsRejectARangePastTheView() {
		final IArrayList list = range(6);
		final IList sub = list.subList(1, 3);
		try {
			// Both calls end at 3, past the view's size of 2, and both must throw before they
			// change anything.
			sub.xremove(0, 3, 3);
			fail();
		} catch (final IndexOutOfBoundsException e) {
			// 3 is outside the view
		}
		try {
			sub.clear(1, 3);
			fail();
		} catch (final IndexOutOfBoundsException e) {
			// the range ends past the view
		}
		assertEquals(Arrays.asList(0, 1, 2, 3, 4, 5), list);
		assertEquals(Arrays.asList(1, 2), sub);
	}
}
