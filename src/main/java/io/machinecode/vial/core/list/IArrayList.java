/*
 * A growable list of primitive ints kept in the first _size slots of an int array, with
 * Integer-boxing List methods and unboxed "x" methods over the same storage. Inserts shift the
 * tail right and grow the array first when needed; removals shift it left, and clearing only drops
 * the size. Iterators and cursors read and write the parent's array through _values() on every
 * step, so they see regrowth. SubList is a window of absolute [from, to) indexes into a parent
 * list: it forwards every change to the parent and moves its own end to match. Changes made to the
 * parent directly do not move a view's end.
 */
package io.machinecode.vial.core.list;

import io.machinecode.vial.api.ICursor;
import io.machinecode.vial.api.list.IList;
import io.machinecode.vial.api.list.IListIterator;
import io.machinecode.vial.api.list.OListIterator;
import io.machinecode.vial.core.Util;

import java.io.Serializable;
import java.util.Collection;
import java.util.NoSuchElementException;
import java.util.RandomAccess;

/**
 * A list of int values backed by an int array.
 *
 * Adding happens amortized O(1) time as well as removal of the end element and
 * get()/set() run in O(1) time. Other operations run in O(N) time because of copying the
 * array on expansion and shifting when inserting or removing elements.
 */
public class IArrayList extends IBaseList implements RandomAccess, Serializable {
	private static final long serialVersionUID = 0L;

	/**
	 * Backing storage; only indexes [0, _size) hold live values. Slots past _size can keep old
	 * values after removals or clear(), so every read is bounded by _size rather than by the array
	 * length.
	 */
	protected int[] _values;
	protected int _size;

	/**
	 * Starts with four slots.
	 */
	public IArrayList() {
		this(4);
	}

	/**
	 * The floor of four also covers zero or negative requests, so doubling in _add always makes
	 * the array larger.
	 */
	public IArrayList(final int capacity) {
		this._values = new int[Math.max(4, capacity)];
		this._size = 0;
	}

	/**
	 * Sizes the array to the collection first, then appends each element in iteration order;
	 * unboxing a null element throws.
	 */
	public IArrayList(final Collection<? extends Integer> c) {
		this(c.size());
		this.addAll(c);
	}

	/**
	 * Package-level access to the live array for iterators and sub lists. Growth replaces the
	 * array, so callers must fetch it again after any add rather than keep a reference.
	 */
	int[] _values() {
		return this._values;
	}

	public IList with(final int value) {
		this.xadd(value);
		return this;
	}

	/**
	 * Reallocates to the capacity Util.pow2 derives from the larger of the current size and
	 * desired, so live elements are always kept. When that result equals the current length
	 * nothing is copied.
	 */
	public IArrayList capacity(final int desired) {
		final int size = this._size;
		final int[] values = this._values;
		final int len = values.length;
		final int cap = Util.pow2(Math.max(size, desired));
		if (cap != len) {
			final int[] newValues = this._values = new int[cap];
			System.arraycopy(values, 0, newValues, 0, size);
		}
		return this;
	}

	public int size() {
		return this._size;
	}

	public boolean isEmpty() {
		return this._size == 0;
	}

	public boolean contains(final Object o) {
		return __contains(this._values, 0, this._size, o);
	}

	public boolean xcontains(final int o) {
		return __contains(this._values, 0, this._size, o);
	}

	/**
	 * from and to are absolute and must lie within [0, size] with from <= to; an empty range finds
	 * nothing.
	 */
	public boolean xcontains(final int from, final int to, final int o) {
		if (to < from || from < 0 || to > this._size) {
			throw new IndexOutOfBoundsException();
		}
		return __contains(this._values, from, to, o);

	}

	public boolean contains(final int from, final int to, final Object o) {
		if (to < from || from < 0 || to > this._size) {
			throw new IndexOutOfBoundsException();
		}
		return __contains(this._values, from, to, o);
	}

	/**
	 * Both add overloads unbox the Integer, so a null element throws before any shifting takes
	 * place.
	 */
	public boolean add(final Integer o) {
		return this._add(this._size, o);
	}

	public void add(final int index, final Integer o) {
		this._add(index, o);
	}

	public boolean xadd(final int o) {
		return this._add(this._size, o);
	}

	public boolean xadd(final int index, final int o) {
		return this._add(index, o);
	}

	/**
	 * Shared insert used by every add path, including SubList and iterators. It grows once the
	 * size reaches length - 1; for example, with length 4 and size 3 the array becomes length 8.
	 * When growing, the prefix and the shifted tail are copied separately into the new array,
	 * leaving slot index free for the element. Otherwise the tail is shifted in place. index ==
	 * size appends. It always returns true; SubList relies on that return to advance its end.
	 */
	boolean _add(final int index, final int element) {
		final int s = this._size;
		if (index < 0 || index > s) {
			throw new IndexOutOfBoundsException();
		}
		final int[] values = this._values;
		final int next = index + 1;
		if (s >= values.length - 1) {
			final int[] newValues = this._values = new int[values.length * 2];
			System.arraycopy(values, 0, newValues, 0, index);
			System.arraycopy(values, index, newValues, next, s - index);
			newValues[index] = element;
		} else {
			System.arraycopy(values, 0, values, 0, index);
			System.arraycopy(values, index, values, next, s - index);
			values[index] = element;
		}
		this._size++;
		return true;
	}

	/**
	 * Non-Integer arguments, including null, return false without searching.
	 */
	public boolean remove(final Object o) {
		return o instanceof Integer && this.xremove((Integer) o);
	}

	public boolean remove(final int from, final int to, final Object o) {
		return o instanceof Integer && this.xremove(from, to, (Integer) o);
	}

	public Integer remove(final int index) {
		return this.xremoveAt(index);
	}

	/**
	 * Removes only the first match from the front and closes the gap by shifting the tail left by
	 * one.
	 */
	public boolean xremove(final int o) {
		final int[] values = this._values;
		final int size = this._size;
		final int index = __xidx(values, 0, size, o);
		if (index == -1) {
			return false;
		}
		System.arraycopy(values, index + 1, values, index, size - index - 1);
		this._size--;
		return true;
	}


	/**
	 * Searches only [from, to), but after a match the shift runs over the whole tail up to _size,
	 * so elements past to move left as well.
	 */
	public boolean xremove(final int from, final int to, final int o) {
		final int size = this._size;
		if (to < from || from < 0 || to > size) {
			throw new IndexOutOfBoundsException();
		}
		final int[] values = this._values;
		final int rel = __xidx(values, from, to, o);
		if (rel == -1) {
			return false;
		}
		final int index = from + rel;
		System.arraycopy(values, index + 1, values, index, size - index - 1);
		this._size--;
		return true;
	}

	/**
	 * Example: values [5,6,7], xremoveAt(0) copies [6,7] over slots 0..1, sets size 2 and returns
	 * 5.
	 */
	public int xremoveAt(final int index) {
		final int size = this._size;
		if (index < 0 || index >= size) {
			throw new IndexOutOfBoundsException();
		}
		final int[] values = this._values;
		final int old = values[index];
		System.arraycopy(values, index + 1, values, index, size - index - 1);
		this._size--;
		return old;
	}

	/**
	 * Drops [from, to) by moving the tail down over it. Example: size 10, clear(2, 5) copies the
	 * five values in [5, 10) into [2, 7) and sets size 7. An empty range returns false so callers
	 * such as SubList know nothing moved.
	 */
	public boolean clear(final int from, final int to) {
		final int size = this._size;
		if (to < from || from < 0 || to > size) {
			throw new IndexOutOfBoundsException();
		}
		if (to == from) {
			return false;
		}
		final int[] values = this._values;
		final int left = size - to;
		System.arraycopy(values, to, values, from, left);
		this._size -= to - from;
		return true;
	}

	/**
	 * Only resets the count; the array keeps its length and old contents.
	 */
	public void clear() {
		this._size = 0;
	}

	public Integer get(final int index) {
		if (index < 0 || index >= this._size) {
			throw new IndexOutOfBoundsException();
		}
		return this._values[index];
	}

	/**
	 * Unboxes the new element before writing, so a null argument throws and leaves the slot
	 * unchanged.
	 */
	public Integer set(final int index, final Integer element) {
		if (index < 0 || index >= this._size) {
			throw new IndexOutOfBoundsException();
		}
		final int[] values = this._values;
		final int old = values[index];
		values[index] = element;
		return old;
	}

	public int indexOf(final Object o) {
		return __indexOf(this._values, 0, this._size, o);
	}

	public int lastIndexOf(final Object o) {
		return __lastIndexOf(this._values, 0, this._size, o);
	}

	public int indexOf(final int from, final int to, final Object o) {
		if (to < from || from < 0 || to > this._size) {
			throw new IndexOutOfBoundsException();
		}
		return __indexOf(this._values, from, to, o);
	}

	public int lastIndexOf(final int from, final int to, final Object o) {
		if (to < from || from < 0 || to > this._size) {
			throw new IndexOutOfBoundsException();
		}
		return __lastIndexOf(this._values, from, to, o);
	}

	public int xindexOf(final int o) {
		return __xidx(this._values, 0, this._size, o);
	}

	public int xlastIndexOf(final int o) {
		return __xlidx(this._values, 0, this._size, o);
	}

	public int xindexOf(final int from, final int to, final int o) {
		if (to < from || from < 0 || to > this._size) {
			throw new IndexOutOfBoundsException();
		}
		return __xidx(this._values, from, to, o);
	}

	public int xlastIndexOf(final int from, final int to, final int o) {
		if (to < from || from < 0 || to > this._size) {
			throw new IndexOutOfBoundsException();
		}
		return __xlidx(this._values, from, to, o);
	}

	/**
	 * Each element of c is checked with a linear scan, so the cost is size times c.size().
	 */
	public boolean containsAll(final Collection<?> c) {
		for (final Object x : c) {
			if (!this.contains(x)) {
				return false;
			}
		}
		return true;
	}

	public boolean containsAll(final int from, final int to, final Collection<?> c) {
		if (to < from || from < 0 || to > this._size) {
			throw new IndexOutOfBoundsException();
		}
		for (final Object x : c) {
			if (!__contains(this._values, from, to, x)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * add always returns true, so the result is true exactly when c is non-empty.
	 */
	public boolean addAll(final Collection<? extends Integer> c) {
		boolean ret = false;
		for (final Integer x : c) {
			ret |= this.add(x);
		}
		return ret;
	}

	/**
	 * index advances after each insert, so c keeps its order starting at the original position.
	 */
	public boolean addAll(int index, final Collection<? extends Integer> c) {
		boolean ret = false;
		for (final Integer x : c) {
			ret |= this._add(index++, x);
		}
		return ret;
	}

	/**
	 * Returns how many elements were inserted rather than a flag; SubList adds this count to its
	 * end.
	 */
	@Override
	int _addAll(int index, final Collection<? extends Integer> c) {
		int ret = 0;
		for (final Integer x : c) {
			if (this._add(index++, x)) {
				ret++;
			}
		}
		return ret;
	}

	/**
	 * The helper returns a count of removed elements; only whether it is non-zero is reported.
	 */
	public boolean removeAll(final Collection<?> c) {
		return __removeAll(this, 0, this._size, c) != 0;
	}

	public boolean removeAll(final int from, int to, final Collection<?> c) {
		if (to < from || from < 0 || to > this._size) {
			throw new IndexOutOfBoundsException();
		}
		return __removeAll(this, from, to, c) != 0;
	}

	/**
	 * The helper is handed the list together with its array and, judging by how SubList subtracts
	 * the result from its end, returns the number of elements dropped.
	 */
	public boolean retainAll(final Collection<?> c) {
		return __retainAll(this, this._values, 0, this._size, c) != 0;
	}

	public boolean retainAll(final int from, int to, final Collection<?> c) {
		if (to < from || from < 0 || to > this._size) {
			throw new IndexOutOfBoundsException();
		}
		return __retainAll(this, this._values, from, to, c) != 0;
	}

	/**
	 * The cursor returns itself from next() and exposes value(), so walking the list does not box
	 * each element.
	 */
	public Cur cursor() {
		return new Cur(this, 0);
	}

	public It iterator() {
		return new It(this, 0);
	}

	public It listIterator() {
		return new It(this, 0);
	}

	/**
	 * index may equal size, which places the iterator after the last element.
	 */
	public It listIterator(final int index) {
		if (index < 0 || index > this._size) {
			throw new IndexOutOfBoundsException();
		}
		return new It(this, index);
	}

	public Object[] toArray() {
		final int size = this._size;
		final Object[] ret = new Object[size];
		final int[] values = this._values;
		for (int i = 0; i < size; i++) {
			ret[i] = values[i];
		}
		return ret;
	}

	/**
	 * The live size is passed next to the array because the array is usually longer than the list.
	 */
	public <T> T[] toArray(final T[] dest) {
		final int size = this._size;
		return __toArray(this._values, size, 0, size, 0, dest);
	}

	public Object[] toArray(final int from, final int to) {
		return __toArray(this._values, this._size, from, to, 0);
	}

	public <T> T[] toArray(final int from, final int to, final T[] dest) {
		return __toArray(this._values, this._size, from, to, 0, dest);
	}

	/**
	 * The view shares this list's array and indexes, so writes through it show up here.
	 */
	public SubList subList(final int from, final int to) {
		if (from < 0 || to > this._size || to < from) {
			throw new IndexOutOfBoundsException();
		}
		return new SubList(this, from, to);
	}

	public boolean equals(final Object o) {
		return __equals(this, this._values, 0, this._size, o);
	}

	public int hashCode() {
		return __hashCode(this._values, 0, this._size);
	}

	public String toString() {
		return __toString(this._values, 0, this._size);
	}

	// Implementation of the bulk int methods

	public boolean xcontainsAll(final int... c) {
		for (final int o : c) {
			if (!this.xcontains(o)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * from and to index into c, not into this list. For example, xcontainsRange(1, 3, 9, 4, 5)
	 * checks only 4 and 5.
	 */
	public boolean xcontainsRange(final int from, final int to, final int... c) {
		if (from < 0 || to > c.length || to < from) {
			throw new IndexOutOfBoundsException();
		}
		for (int i = from; i < to; i++) {
			if (!this.xcontains(c[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Inserts at the current end; the helper reports how many values were added.
	 */
	public boolean xaddAll(final int... c) {
		return __xaddRange(this, this._size, c, 0, c.length) != 0;
	}

	public boolean xaddRange(final int from, final int to, final int... c) {
		if (to < from || from < 0 || to > c.length) {
			throw new IndexOutOfBoundsException();
		}
		return __xaddRange(this, this._size, c, from, to) != 0;
	}

	public boolean xremoveAll(final int... c) {
		return __xremoveRange(this, 0, this._size, c, 0, c.length) != 0;
	}

	public boolean xremoveRange(final int from, final int to, final int... c) {
		if (to < from || from < 0 || to > c.length) {
			throw new IndexOutOfBoundsException();
		}
		return __xremoveRange(this, 0, this._size, c, from, to) != 0;
	}

	/**
	 * The whole list is the range retained against the chosen values of c.
	 */
	public boolean xretainAll(final int... c) {
		return __xretainRange(this, this._values, 0, this._size, c, 0, c.length) != 0;
	}

	public boolean xretainRange(final int from, final int to, final int... c) {
		if (to < from || from < 0 || to > c.length) {
			throw new IndexOutOfBoundsException();
		}
		return __xretainRange(this, this._values, 0, this._size, c, from, to) != 0;
	}

	public int[] xtoArray() {
		final int size = this._size;
		return __xtoArray(this._values, size, 0, size, 0);
	}

	public int[] xtoArray(final int[] dest) {
		final int size = this._size;
		return __xtoArray(this._values, size, 0, size, 0, dest);
	}

	/**
	 * from and to are absolute positions within the live elements.
	 */
	public int[] xtoArray(final int from, final int to) {
		return __xtoArray(this._values, this._size, from, to, 0);
	}

	public int[] xtoArray(final int from, final int to, final int destPos, final int[] dest) {
		return __xtoArray(this._values, this._size, from, to, destPos, dest);
	}

	/**
	 * Shared cursor logic for the parent list and sub lists. _from is the absolute start of the
	 * range, _index the absolute position between elements, _last the absolute index of the
	 * element last returned by next or previous (INVALID when none), and _value that element's
	 * value. _to() gives the current exclusive end and is read again on every call because adds
	 * and removes move it.
	 */
	public static abstract class _It<I, L extends IBaseList> implements OListIterator<I> {
		protected static final int INVALID = -1;

		final L _list;
		final int _from;

		int _index;
		int _last;
		protected int _value;

		private _It(final L list, final int from, final int index) {
			this._list = list;
			this._from = from;
			this._index = index;
			this._last = _It.INVALID;
		}

		protected abstract int _to();

		/**
		 * nextIndex and previousIndex below report positions relative to _from. For example, with
		 * _from 2 and _index 3, nextIndex is 1 and previousIndex is 0.
		 */
		public boolean hasNext() {
			return this._index < this._to();
		}

		public boolean hasPrevious() {
			return this._index > this._from;
		}

		public int nextIndex() {
			return this._index - this._from;
		}

		public int previousIndex() {
			return this._index - this._from - 1;
		}

		/**
		 * index is relative and must name an existing element: it is checked against the end with
		 * >=, so moving to the position after the last element is refused. It also clears _last,
		 * so set and remove need a new next or previous first.
		 */
		protected void _index(final int index) {
			if (index < 0 || this._from + index >= this._to()) {
				throw new IndexOutOfBoundsException();
			}
			this._index = this._from + index;
			this._last = _It.INVALID;
		}

		protected void _before() {
			this._index = this._from;
			this._last = _It.INVALID;
		}

		protected void _after() {
			this._index = this._to();
			this._last = _It.INVALID;
		}

		/**
		 * Requires a preceding next or previous with no add, remove or repositioning since;
		 * INVALID is -1 and falls below any _from, so it fails the check. Writes straight into the
		 * current array, without changing _index.
		 */
		protected void _set(final int x) {
			final int index = this._last;
			if (index < this._from || index >= this._to()) {
				throw new IllegalStateException();
			}
			this._list._values()[index] = x;
		}

		/**
		 * Inserts at the cursor position, converted to an index relative to the list, then steps
		 * past the new element so the following next() returns the element that used to follow.
		 * The insert goes through the list so the array can grow and a sub list's end moves.
		 */
		protected void _add(final int x) {
			this._list.add(this._index++ - this._from, x);
			this._last = _It.INVALID;
		}

		/**
		 * Reads from the array fetched on this call, so growth from an earlier add is seen. _last
		 * records the element just passed for set and remove.
		 */
		protected void _advance() throws NoSuchElementException {
			final int index = this._index;
			if (index >= this._to()) {
				throw new NoSuchElementException();
			}
			this._value = this._list._values()[index];
			this._last = index;
			this._index++;
		}

		/**
		 * The index is checked against the end as well as the start, so after removals shrink the
		 * list a stale position throws NoSuchElementException instead of reading a dead slot.
		 */
		protected void _retreat() throws NoSuchElementException {
			final int index = this._index - 1;
			if (index < this._from || index >= this._to()) {
				throw new NoSuchElementException();
			}
			this._value = this._list._values()[index];
			this._index = index;
			this._last = index;
		}
	}

	/**
	 * Iterators over the whole list: the range starts at 0 and ends at the live size.
	 */
	public static abstract class _OIt<I> extends _It<I, IArrayList> {
		private _OIt(final IArrayList list, final int index) {
			super(list, 0, index);
		}

		protected int _to() {
			return this._list.size();
		}

		/**
		 * Removes the element last returned and sets _index to its slot. After next(), this steps
		 * back one, because the following element has shifted into that slot. Example: [1,2,3]
		 * with next() returning 1 at slot 0, then remove() gives [2,3] and _index 0, so next()
		 * yields 2. After previous(), _index already equals the slot. Clearing _last stops a
		 * second remove without another move.
		 */
		public void remove() {
			final int index = this._last;
			final IArrayList list = this._list;
			final int size = list._size;
			if (index < 0 || index >= size) {
				throw new IllegalStateException();
			}
			final int[] _values = list._values;
			System.arraycopy(_values, index + 1, _values, index, size - index - 1);
			list._size--;
			this._index = index;
			this._last = _It.INVALID;
		}
	}

	/**
	 * This class provides a {@link java.util.Iterator} and {@link java.util.ListIterator} implementation for the int array.
	 * Changes to the iterator are directly made to the array.
	 */
	public static class It extends _OIt<Integer> implements IListIterator {

		/**
		 * Only created by IArrayList.iterator and listIterator, which have already checked the
		 * start index.
		 */
		private It(final IArrayList list, final int index) {
			super(list, index);
		}

		public Integer next() {
			this._advance();
			return this._value;
		}

		public Integer previous() {
			this._retreat();
			return this._value;
		}

		public void set(final Integer x) {
			this._set(x);
		}

		public void add(final Integer x) {
			this._add(x);
		}

		public It before() {
			this._before();
			return this;
		}

		public It after() {
			this._after();
			return this;
		}

		public It index(final int index) {
			this._index(index);
			return this;
		}

		/**
		 * Holds the value from the most recent next or previous, or 0 before any move.
		 */
		public int value() {
			return this._value;
		}

		public It setValue(final int value) {
			this._set(value);
			return this;
		}

		public It addValue(final int value) {
			this._add(value);
			return this;
		}
	}

	/**
	 * Boxing-free traversal: next and previous move the cursor and return it, and value() reads
	 * the element.
	 */
	public static class Cur extends _OIt<ICursor> implements ICursor {

		public Cur(final IArrayList list, final int index) {
			super(list, index);
		}

		public int value() {
			return this._value;
		}

		public Cur iterator() {
			return this;
		}

		public ICursor next() {
			this._advance();
			return this;
		}

		public ICursor previous() {
			this._retreat();
			return this;
		}

		/**
		 * Copies the int out of the other cursor into the slot last visited.
		 */
		public void set(final ICursor that) {
			this._set(that.value());
		}

		public void add(final ICursor that) {
			this._add(that.value());
		}

		public Cur before() {
			this._before();
			return this;
		}

		public Cur after() {
			this._after();
			return this;
		}

		public Cur index(final int index) {
			this._index(index);
			return this;
		}
	}

	/**
	 * Iterators over a SubList. The range runs from the view's absolute start to its current end,
	 * read from the view on each call. Removing and adding go through the view, so the parent and
	 * the view end stay in step.
	 */
	public static abstract class _SubIt<I> extends _It<I, SubList> {
		private _SubIt(final SubList list, final int index) {
			super(list, list._from, index);
		}

		protected int _to() {
			return this._list._to;
		}

		/**
		 * Both bounds of the last returned index are checked before anything is changed.
		 */
		public void remove() {
			final int index = this._last;
			if (index < this._from) {
				throw new IllegalStateException();
			}
			final SubList list = this._list;
			if (index >= list._to) {
				throw new IllegalStateException();
			}
			// Removed through the view, so the parent's size follows and the view's end drops.
			list.xremoveAt(index - list._from);
			this._index = index;
			this._last = _It.INVALID;
		}
	}

	/**
	 * Created by SubList with an absolute start position.
	 */
	public static class SubIt extends _SubIt<Integer> implements IListIterator {
		private SubIt(final SubList list, final int index) {
			super(list, index);
		}

		public Integer next() {
			this._advance();
			return this._value;
		}

		public Integer previous() {
			this._retreat();
			return this._value;
		}

		public void set(final Integer x) {
			this._set(x);
		}

		public void add(final Integer x) {
			this._add(x);
		}

		public SubIt before() {
			this._before();
			return this;
		}

		public SubIt after() {
			this._after();
			return this;
		}

		public SubIt index(final int index) {
			this._index(index);
			return this;
		}

		/**
		 * Holds the value from the most recent next or previous, or 0 before any move.
		 */
		public int value() {
			return this._value;
		}

		public SubIt setValue(final int value) {
			this._set(value);
			return this;
		}

		public SubIt addValue(final int value) {
			this._add(value);
			return this;
		}
	}

	/**
	 * Cursor form of the sub list iterator; the index passed in is absolute in the parent.
	 */
	public static class SubCur extends _SubIt<ICursor> implements ICursor {
		public SubCur(final SubList list, final int index) {
			super(list, index);
		}

		public int value() {
			return this._value;
		}

		public SubCur iterator() {
			return this;
		}

		public ICursor next() {
			this._advance();
			return this;
		}

		public ICursor previous() {
			this._retreat();
			return this;
		}

		public void set(final ICursor that) {
			this._set(that.value());
		}

		public void add(final ICursor that) {
			this._add(that.value());
		}

		public SubCur before() {
			this._before();
			return this;
		}

		public SubCur after() {
			this._after();
			return this;
		}

		public SubCur index(final int index) {
			this._index(index);
			return this;
		}
	}

	/**
	 * Sub list operations are carried out directly on the real list.
	 */
	protected static class SubList extends IBaseList implements RandomAccess {

		/**
		 * _from and _to are absolute indexes into _list. _to changes only when changes go through
		 * this view, so _list must not be resized by other means while the view is in use.
		 */
		final IBaseList _list;
		final int _from;
		int _to;

		SubList(final IBaseList list, final int from, final int to) {
			this._list = list;
			this._from = from;
			this._to = to;
		}

		public int size() {
			return this._to - this._from;
		}

		public boolean isEmpty() {
			return this._to - this._from == 0;
		}

		/**
		 * Scans the parent's array between the view bounds directly, without a call back to the
		 * parent.
		 */
		public boolean contains(final Object o) {
			final int[] values = this._list._values();
			return __contains(values, this._from, this._to, o);
		}

		/**
		 * Relative bounds are shifted by the view start and then range-checked by the parent.
		 */
		public boolean contains(final int from, final int to, final Object o) {
			final int _from = this._from;
			return this._list.contains(_from + from, _from + to, o);
		}

		public boolean xcontains(final int o) {
			return this._list.xcontains(this._from, this._to, o);
		}

		public boolean xcontains(final int from, final int to, final int o) {
			final int _from = this._from;
			return this._list.xcontains(_from + from, _from + to, o);
		}

		public boolean add(final Integer o) {
			return this.xadd(o);
		}

		public void add(final int index, final Integer o) {
			if (index < 0 || index > this._to - this._from) {
				throw new IndexOutOfBoundsException();
			}
			this._add(index, o);
		}

		/**
		 * Appends at the view's end, which is an insert in the middle of the parent. Example:
		 * parent [a,b,c,d] with view [1,3) becomes [a,b,c,x,d] and the view becomes [1,4).
		 */
		public boolean xadd(final int o) {
			if (this._list._add(this._to, o)) {
				this._to++;
				return true;
			}
			return false;
		}

		public boolean xadd(final int index, final int o) {
			if (index < 0 || index > this._to - this._from) {
				throw new IndexOutOfBoundsException();
			}
			return this._add(index, o);
		}

		/**
		 * index is relative; the parent's insert result decides whether the end moves.
		 */
		boolean _add(final int index, final int element) {
			if (this._list._add(this._from + index, element)) {
				this._to++;
				return true;
			}
			return false;
		}

		public Integer remove(final int index) {
			return this.xremoveAt(index);
		}

		public boolean remove(final Object o) {
			return o instanceof Integer && this.xremove((Integer) o);
		}

		public boolean remove(final int from, final int to, final Object o) {
			return o instanceof Integer && this.xremove(from, to, (Integer) o);
		}

		/**
		 * The parent searches only inside the view, so a match outside it is left in place.
		 */
		public boolean xremove(final int o) {
			if (this._list.xremove(this._from, this._to, o)) {
				this._to--;
				return true;
			}
			return false;
		}

		public int xremoveAt(final int index) {
			// The index is checked against the view, and the end of the view shrinks by one once
			// the parent has removed the element.
			if (index < 0 || index >= this._to - this._from) {
				throw new IndexOutOfBoundsException();
			}
			final int ret = this._list.xremoveAt(_from + index);
			this._to--;
			return ret;
		}

		/**
		 * Bounds are checked relative to the view before being shifted to absolute for the parent.
		 */
		public boolean xremove(final int from, final int to, final int o) {
			final int _from = this._from;
			if (to < from || from < 0 || to > this._to - _from) {
				throw new IndexOutOfBoundsException();
			}
			if (this._list.xremove(_from + from, _from + to, o)) {
				this._to--;
				return true;
			}
			return false;
		}

		public boolean containsAll(final Collection<?> c) {
			return this._list.containsAll(this._from, this._to, c);
		}

		public boolean containsAll(final int from, final int to, final Collection<?> c) {
			final int _f = this._from;
			final int _from = _f + from;
			final int _to = _f + to;
			if (_to < _from || _from < _f || _to > this._to) {
				throw new IndexOutOfBoundsException();
			}
			return this._list.containsAll(_from, _to, c);
		}

		/**
		 * Appends after the last element of the view, using the relative size as the index.
		 */
		public boolean addAll(final Collection<? extends Integer> c) {
			return this._addAll(this._to - this._from, c) != 0;
		}

		public boolean addAll(final int index, final Collection<? extends Integer> c) {
			return this._addAll(index, c) != 0;
		}

		/**
		 * Example: view [2,5) with addAll(1, [x,y]) inserts at parent index 3 and 4 and moves the
		 * end to 7.
		 */
		int _addAll(final int index, final Collection<? extends Integer> c) {
			final int i = this._from + index;
			if (index < 0 || i > this._to) {
				throw new IndexOutOfBoundsException();
			}
			final int ret = this._list._addAll(i, c);
			this._to += ret;
			return ret;
		}

		public boolean removeAll(final Collection<?> c) {
			return this._removeAll(0, this._to - this._from, c) != 0;
		}

		public boolean removeAll(final int from, final int to, final Collection<?> c) {
			return this._removeAll(from, to, c) != 0;
		}

		/**
		 * Runs the removal on the parent's absolute range and shrinks the end by the count
		 * returned.
		 */
		public int _removeAll(final int from, final int to, final Collection<?> c) {
			final int _f = this._from;
			final int _from = _f + from;
			final int _to = _f + to;
			if (_to < _from || _from < _f || _to > this._to) {
				throw new IndexOutOfBoundsException();
			}
			final IBaseList list = this._list;
			final int ret = __removeAll(list, _from, _to, c);
			this._to -= ret;
			return ret;
		}

		public boolean retainAll(final Collection<?> c) {
			return this._retainAll(0, this._to - this._from, c) != 0;
		}

		public boolean retainAll(final int from, final int to, final Collection<?> c) {
			return this._retainAll(from, to, c) != 0;
		}

		/**
		 * The null check runs before any bounds are computed.
		 */
		private int _retainAll(final int from, final int to, final Collection<?> c) {
			if (c == null) {
				throw new NullPointerException();
			}
			final int _f = this._from;
			final int _from = _f + from;
			final int _to = _f + to;
			if (_to < _from || _from < _f || _to > this._to) {
				throw new IndexOutOfBoundsException();
			}
			final int ret = __retainAll(this._list, this._list._values(), _from, _to, c);
			this._to -= ret;
			return ret;
		}

		/**
		 * An empty view returns false from the parent and is left unchanged.
		 */
		public void clear() {
			if (this._list.clear(this._from, this._to)) {
				this._to = this._from;
			}
		}

		public Integer get(final int index) {
			final int f = this._from;
			if (index < 0 || index >= this._to - f) {
				throw new IndexOutOfBoundsException();
			}
			return this._list.get(f + index);
		}

		public Integer set(final int index, final Integer element) {
			final int f = this._from;
			if (index < 0 || index >= this._to - f) {
				throw new IndexOutOfBoundsException();
			}
			return this._list.set(f + index, element);
		}

		public int indexOf(final Object o) {
			final int[] values = this._list._values();
			return __indexOf(values, this._from, this._to, o);
		}

		public int lastIndexOf(final Object o) {
			final int[] values = this._list._values();
			return __lastIndexOf(values, this._from, this._to, o);
		}

		/**
		 * The end is checked against the view end after shifting. The result is whatever the
		 * helper returns for the absolute range.
		 */
		public int indexOf(final int from, final int to, final Object o) {
			final int f = this._from;
			final int _to = f + to;
			if (to < from || from < 0 || _to > this._to) {
				throw new IndexOutOfBoundsException();
			}
			final int[] values = this._list._values();
			return __indexOf(values, f + from, _to, o);
		}

		public int lastIndexOf(final int from, final int to, final Object o) {
			final int f = this._from;
			final int _to = f + to;
			if (to < from || from < 0 || _to > this._to) {
				throw new IndexOutOfBoundsException();
			}
			final int[] values = this._list._values();
			return __lastIndexOf(values, f + from, _to, o);
		}

		public int xindexOf(final int o) {
			final int[] values = this._list._values();
			return __xidx(values, this._from, this._to, o);
		}

		public int xlastIndexOf(final int o) {
			final int[] values = this._list._values();
			return __xlidx(values, this._from, this._to, o);
		}

		public int xindexOf(final int from, final int to, final int o) {
			final int f = this._from;
			final int _to = f + to;
			if (to < from || from < 0 || _to > this._to) {
				throw new IndexOutOfBoundsException();
			}
			final int[] values = this._list._values();
			return __xidx(values, f + from, _to, o);
		}

		public int xlastIndexOf(final int from, final int to, final int o) {
			final int f = this._from;
			final int _to = f + to;
			if (to < from || from < 0 || _to > this._to) {
				throw new IndexOutOfBoundsException();
			}
			final int[] values = this._list._values();
			return __xlidx(values, f + from, _to, o);
		}

		/**
		 * Shrinks the end by the width of the range, matching how far the parent shifted its tail.
		 */
		public boolean clear(final int from, final int to) {
			final int _from = this._from;
			if (to < from || from < 0 || to > this._to - _from) {
				throw new IndexOutOfBoundsException();
			}
			if (this._list.clear(_from + from, _from + to)) {
				this._to -= (to - from);
				return true;
			}
			return false;
		}

		/**
		 * The view bounds are passed as an absolute range to the parent, which copies from its own
		 * array.
		 */
		public Object[] toArray() {
			return this._list.toArray(this._from, this._to);
		}

		public <T> T[] toArray(final T[] a) {
			return this._list.toArray(this._from, this._to, a);
		}

		public Object[] toArray(final int from, final int to) {
			final int _from = this._from;
			return this._list.toArray(_from + from, _from + to);
		}

		public <T> T[] toArray(final int from, final int to, final T[] a) {
			final int _from = this._from;
			return this._list.toArray(_from + from, _from + to, a);
		}

		/**
		 * Goes through add, so the view end advances.
		 */
		public SubList with(final int value) {
			this.add(value);
			return this;
		}

		/**
		 * Capacity requests are for the view, so the elements outside it are added before asking
		 * the parent. Example: parent size 10, view [3,5), desired 8 asks the parent for 8 + 8 =
		 * 16.
		 */
		public SubList capacity(final int desired) {
			final IBaseList list = this._list;
			final int diff = list.size() - (this._to - this._from);
			list.capacity(diff + desired);
			return this;
		}

		/**
		 * Cursors and iterators start at the view's absolute start.
		 */
		public ICursor cursor() {
			return new SubCur(this, this._from);
		}

		public SubIt iterator() {
			return new SubIt(this, this._from);
		}

		public SubIt listIterator() {
			return new SubIt(this, this._from);
		}

		/**
		 * index is relative; index equal to the view size places the iterator after the view's
		 * last element.
		 */
		public SubIt listIterator(final int index) {
			final int _index = this._from + index;
			if (_index < this._from || _index > this._to) {
				throw new IndexOutOfBoundsException();
			}
			return new SubIt(this, _index);
		}

		public SubList subList(final int from, final int to) {
			final int _f = this._from;
			final int _from = _f + from;
			final int _to = _f + to;
			if (to < from || _from < _f || _to > this._to) {
				throw new IndexOutOfBoundsException();
			}
			// The new view's bounds are stored as absolute indexes built from this view's start, so
			// its parent is the list those indexes point into.
			return new SubList(this._list, _from, _to);
		}

		public boolean equals(final Object o) {
			return __equals(this, this._list._values(), this._from, this._to, o);
		}

		public int hashCode() {
			return __hashCode(this._list._values(), this._from, this._to);
		}

		public String toString() {
			return __toString(this._list._values(), this._from, this._to);
		}

		// Implementation of the bulk int methods

		int[] _values() {
			return this._list._values();
		}

		public boolean xcontainsAll(final int... c) {
			final int from = this._from;
			final int to = this._to;
			final IBaseList list = this._list;
			for (final int o : c) {
				if (!list.xcontains(from, to, o)) {
					return false;
				}
			}
			return true;
		}

		/**
		 * from and to select entries of c, and each selected value must occur within the view.
		 */
		public boolean xcontainsRange(final int from, final int to, final int... c) {
			if (from < 0 || to > c.length || to < from) {
				throw new IndexOutOfBoundsException();
			}
			for (int i = from; i < to; i++) {
				if (!this._list.xcontains(this._from, this._to, c[i])) {
					return false;
				}
			}
			return true;
		}

		/**
		 * Passes this view, not the parent, so each insert goes through SubList._add and moves the
		 * end.
		 */
		public boolean xaddAll(final int... c) {
			return __xaddRange(this, this._to - this._from, c, 0, c.length) != 0;
		}

		public boolean xaddRange(final int from, final int to, final int... c) {
			if (to < from || from < 0 || to > c.length) {
				throw new IndexOutOfBoundsException();
			}
			return __xaddRange(this, this._to - this._from, c, from, to) != 0;
		}

		/**
		 * Works through this view with relative bounds, so each removal adjusts the end.
		 */
		public boolean xremoveAll(final int... c) {
			return __xremoveRange(this, 0, this._to - this._from, c, 0, c.length) != 0;
		}

		public boolean xremoveRange(final int from, final int to, final int... c) {
			if (to < from || from < 0 || to > c.length) {
				throw new IndexOutOfBoundsException();
			}
			return __xremoveRange(this, 0, this._to - this._from, c, from, to) != 0;
		}

		/**
		 * Retains directly on the parent's absolute range, so the end is corrected here by the
		 * count the helper returns.
		 */
		public boolean xretainAll(final int... c) {
			final int ret = __xretainRange(this._list, this._list._values(), this._from, this._to, c, 0, c.length);
			this._to -= ret;
			return ret != 0;
		}

		public boolean xretainRange(final int from, final int to, final int... c) {
			if (to < from || from < 0 || to > c.length) {
				throw new IndexOutOfBoundsException();
			}
			final int ret = __xretainRange(this._list, this._list._values(), this._from, this._to, c, from, to);
			this._to -= ret;
			return ret != 0;
		}

		public int[] xtoArray() {
			return this._list.xtoArray(this._from, this._to);
		}

		public int[] xtoArray(final int[] dest) {
			return this._list.xtoArray(this._from, this._to, 0, dest);
		}

		/**
		 * Relative bounds are validated against the view, then the parent copies the absolute
		 * range.
		 */
		public int[] xtoArray(final int from, final int to) {
			final int _f = this._from;
			final int _from = _f + from;
			final int _to = _f + to;
			if (to < from || _from < _f || _to > this._to) {
				throw new IndexOutOfBoundsException();
			}
			return this._list.xtoArray(_from, _to);
		}

		public int[] xtoArray(final int from, final int to, final int destPos, final int[] dest) {
			final int _f = this._from;
			final int _from = _f + from;
			final int _to = _f + to;
			if (to < from || _from < _f || _to > this._to) {
				throw new IndexOutOfBoundsException();
			}
			return this._list.xtoArray(_from, _to, destPos, dest);
		}
	}
}
