/*
 * Stores primitive short values in a growable array and exposes them both through boxed
 * java.util.List methods and through x-prefixed methods that take and return plain shorts.
 * SArrayList owns the backing array _values and the count _size; slots at or past _size hold
 * leftover values that are not elements. SubList is a live window [_from, _to) over a parent list:
 * it reads the parent's array through _values(), passes insertions and removals to the parent, and
 * moves its own _to by the number of elements added or removed. The iterator and cursor classes
 * share one position engine in _It, which reads the backing array directly and asks _to() for the
 * current end of whichever list or view it walks.
 */
package io.machinecode.vial.core.list;

import io.machinecode.vial.api.SCursor;
import io.machinecode.vial.api.list.OListIterator;
import io.machinecode.vial.api.list.SList;
import io.machinecode.vial.api.list.SListIterator;
import io.machinecode.vial.core.Util;

import java.io.Serializable;
import java.util.Collection;
import java.util.NoSuchElementException;
import java.util.RandomAccess;

import static java.lang.System.arraycopy;

/**
 * RandomAccess marks get(int) as constant time. Elements sit in _values[0, _size) with no gaps, so
 * each positional insert or removal shifts the tail with arraycopy.
 */
public class SArrayList extends SBaseList implements RandomAccess, Serializable {

    private static final long serialVersionUID = 0L;

    /**
     * Backing storage whose length is the capacity. Growth and capacity() replace the array rather
     * than resize it, so SubList and the iterators fetch it through _values() on each access
     * instead of holding on to it.
     */
    protected short[] _values;
    /**
     * Number of live elements; only indices below it are valid, and clear() resets it without
     * zeroing the array.
     */
    protected int _size;

    public SArrayList() {
        this(4);
    }

    public SArrayList(final int capacity) {
        // Requests below 4 are raised to 4, so the doubling in _add starts from a nonzero length;
        // a zero-length array would stay zero when doubled.
        _values = new short[Math.max(4, capacity)];
        _size = 0;
    }

    public SArrayList(final Collection<? extends Short> c) {
        // Sizing from c.size() does not always avoid growth, because _add keeps a spare slot: four
        // elements into a length 4 array grow it to 8 on the fourth insert. A null element throws
        // NullPointerException when add unboxes it.
        this(c.size());
        addAll(c);
    }

    @Override
    short[] _values() {
        return _values;
    }

    @Override
    public SList with(final short value) {
        xadd(value);
        return this;
    }

    @Override
    public SArrayList capacity(final int desired) {
        final int size = _size;
        final short[] values = _values;
        final int len = values.length;
        // Math.max keeps the request from falling below the element count before Util.pow2 picks
        // the length. When that length equals the current one, nothing is allocated or copied.
        final int cap = Util.pow2(Math.max(size, desired));
        if (cap != len) {
            final short[] newValues = _values = new short[cap];
            // Only the live prefix [0, size) is carried over; stale slots past it are not.
            arraycopy(values, 0, newValues, 0, size);
        }
        return this;
    }

    @Override
    public int size() {
        return _size;
    }

    @Override
    public boolean isEmpty() {
        return _size == 0;
    }

    @Override
    public boolean contains(final Object o) {
        return __contains(_values, 0, _size, o);
    }

    @Override
    public boolean xcontains(final short o) {
        return __contains(_values, 0, _size, o);
    }

    @Override
    public boolean xcontains(final int from, final int to, final short o) {
        // from and to are absolute indices and to is exclusive; an empty range with from == to is
        // accepted and finds nothing.
        if (to < from || from < 0 || to > _size) throw new IndexOutOfBoundsException();
        return __contains(_values, from, to, o);
    }

    @Override
    public boolean contains(final int from, final int to, final Object o) {
        if (to < from || from < 0 || to > _size) throw new IndexOutOfBoundsException();
        return __contains(_values, from, to, o);
    }

    @Override
    public boolean add(final Short o) {
        // Unboxing o for _add throws NullPointerException on a null element, since the array
        // cannot hold null.
        return _add(_size, o);
    }

    @Override
    public void add(final int index, final Short o) {
        _add(index, o);
    }

    @Override
    public boolean xadd(final short o) {
        return _add(_size, o);
    }

    @Override
    public boolean xadd(final int index, final short o) {
        return _add(index, o);
    }

    @Override
    boolean _add(final int index, final short element) {
        final int s = _size;
        // index == _size appends; any other index outside [0, _size] throws before the array is
        // touched.
        if (index < 0 || index > s) throw new IndexOutOfBoundsException();
        final short[] values = _values;
        final int next = index + 1;
        // Grows once only one free slot would remain, so after this insert there is at least one
        // spare slot past the last element. With length 4, inserting while _size is 3 doubles the
        // array to 8 before writing.
        if (s >= values.length - 1) {
            // Growth doubles the length and copies the old contents in two pieces around a
            // one-slot gap at index. The old array is then dropped, which is why views re-read
            // _values().
            final short[] newValues = _values = new short[values.length * 2];
            arraycopy(values, 0, newValues, 0, index);
            arraycopy(values, index, newValues, next, s - index);
            newValues[index] = element;
        } else {
            arraycopy(values, 0, values, 0, index);
            // Shifts the tail [index, s) right by one. arraycopy handles overlapping ranges as if
            // through a temporary copy, so nothing is overwritten before it moves; inserting x at
            // 1 into [a,b,c] gives [a,x,b,c].
            arraycopy(values, index, values, next, s - index);
            values[index] = element;
        }
        ++_size;
        // Always true here; the boolean lets SubList._add report success, and _addAll counts these
        // results.
        return true;
    }

    @Override
    public boolean remove(final Object o) {
        // Only Short instances can match: remove(Integer.valueOf(5)) returns false even when 5 is
        // stored, and a plain int argument selects remove(int index) instead.
        return o instanceof Short && xremove((Short) o);
    }

    @Override
    public boolean remove(final int from, final int to, final Object o) {
        return o instanceof Short && xremove(from, to, (Short) o);
    }

    @Override
    public Short remove(final int index) {
        return xremoveAt(index);
    }

    @Override
    public boolean xremove(final short o) {
        final short[] values = _values;
        final int size = _size;
        // Only the first match __xidx finds is removed; the gap is closed by shifting the tail
        // left, and the freed last slot keeps its old value.
        final int index = __xidx(values, 0, size, o);
        if (index == -1) return false;
        arraycopy(values, index + 1, values, index, size - index - 1);
        --_size;
        return true;
    }

    @Override
    public boolean xremove(final int from, final int to, final short o) {
        final int size = _size;
        if (to < from || from < 0 || to > size) throw new IndexOutOfBoundsException();
        final short[] values = _values;
        final int rel = __xidx(values, from, to, o);
        if (rel == -1) return false;
        final int index = from + rel;
        arraycopy(values, index + 1, values, index, size - index - 1);
        --_size;
        return true;
    }

    @Override
    public short xremoveAt(final int index) {
        final int size = _size;
        if (index < 0 || index >= size) throw new IndexOutOfBoundsException();
        final short[] values = _values;
        // The old value is read before the shift overwrites slot index. Removing the last element
        // copies zero elements and only decrements _size.
        final short old = values[index];
        arraycopy(values, index + 1, values, index, size - index - 1);
        --_size;
        return old;
    }

    @Override
    public boolean clear(final int from, final int to) {
        final int size = _size;
        if (to < from || from < 0 || to > size) throw new IndexOutOfBoundsException();
        // An empty range reports false, so callers such as SubList.clear leave their bounds alone.
        if (to == from) return false;
        final short[] values = _values;
        final int left = size - to;
        // The size - to elements after the range slide down to from. With size 6, from 1 and to 3,
        // three elements move and the size becomes 4.
        arraycopy(values, to, values, from, left);
        _size -= (to - from);
        return true;
    }

    @Override
    public void clear() {
        // Only the count is reset; old values stay in the array, now outside [0, _size), and the
        // capacity is kept.
        _size = 0;
    }

    @Override
    public Short get(final int index) {
        if (index < 0 || index >= _size) throw new IndexOutOfBoundsException();
        return _values[index];
    }

    @Override
    public Short set(final int index, final Short element) {
        if (index < 0 || index >= _size) throw new IndexOutOfBoundsException();
        final short[] values = _values;
        final short old = values[index];
        // Unboxing element throws NullPointerException for null after the bounds check, leaving
        // the slot unchanged.
        values[index] = element;
        return old;
    }

    @Override
    public int indexOf(final Object o) {
        return __indexOf(_values, 0, _size, o);
    }

    @Override
    public int lastIndexOf(final Object o) {
        return __lastIndexOf(_values, 0, _size, o);
    }

    @Override
    public int indexOf(final int from, final int to, final Object o) {
        if (to < from || from < 0 || to > _size) throw new IndexOutOfBoundsException();
        return __indexOf(_values, from, to, o);
    }

    @Override
    public int lastIndexOf(final int from, final int to, final Object o) {
        if (to < from || from < 0 || to > _size) throw new IndexOutOfBoundsException();
        return __lastIndexOf(_values, from, to, o);
    }

    @Override
    public int xindexOf(final short o) {
        return __xidx(_values, 0, _size, o);
    }

    @Override
    public int xlastIndexOf(final short o) {
        return __xlidx(_values, 0, _size, o);
    }

    @Override
    public int xindexOf(final int from, final int to, final short o) {
        if (to < from || from < 0 || to > _size) throw new IndexOutOfBoundsException();
        return __xidx(_values, from, to, o);
    }

    @Override
    public int xlastIndexOf(final int from, final int to, final short o) {
        if (to < from || from < 0 || to > _size) throw new IndexOutOfBoundsException();
        return __xlidx(_values, from, to, o);
    }

    @Override
    public boolean containsAll(final Collection<?> c) {
        // Stops at the first element not found; an empty collection yields true.
        for (final Object x : c) {
            if (!contains(x)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean containsAll(final int from, final int to, final Collection<?> c) {
        if (to < from || from < 0 || to > _size) throw new IndexOutOfBoundsException();
        for (final Object x : c) {
            if (!__contains(_values, from, to, x)) return false;
        }
        return true;
    }

    @Override
    public boolean addAll(final Collection<? extends Short> c) {
        boolean ret = false;
        for (final Short x : c) {
            // Appends in iteration order, so a null element throws partway through, with the
            // earlier elements already added.
            ret |= add(x);
        }
        return ret;
    }

    @Override
    public boolean addAll(int index, final Collection<? extends Short> c) {
        boolean ret = false;
        for (final Short x : c) {
            // index advances after each insert so c keeps its order: inserting [x,y] at 1 into
            // [a,b] gives [a,x,y,b].
            ret |= _add(index++, x);
        }
        return ret;
    }

    @Override
    int _addAll(int index, final Collection<? extends Short> c) {
        // Returns the number of inserts that reported success rather than a boolean;
        // SubList._addAll adds this count to its _to.
        int ret = 0;
        for (final Short x : c) {
            if (_add(index++, x)) {
                ++ret;
            }
        }
        return ret;
    }

    @Override
    public boolean removeAll(final Collection<?> c) {
        // __removeAll is given this list and reports how many elements it took out; any nonzero
        // count means the list changed.
        return __removeAll(this, 0, _size, c) != 0;
    }

    @Override
    public boolean removeAll(final int from, int to, final Collection<?> c) {
        if (to < from || from < 0 || to > _size) throw new IndexOutOfBoundsException();
        return __removeAll(this, from, to, c) != 0;
    }

    @Override
    public boolean retainAll(final Collection<?> c) {
        return __retainAll(this, _values, 0, _size, c) != 0;
    }

    @Override
    public boolean retainAll(final int from, int to, final Collection<?> c) {
        if (to < from || from < 0 || to > _size) throw new IndexOutOfBoundsException();
        return __retainAll(this, _values, from, to, c) != 0;
    }

    @Override
    public Cur cursor() {
        // The cursor starts at absolute index 0, before the first element.
        return new Cur(this, 0);
    }

    @Override
    public It iterator() {
        return new It(this, 0);
    }

    @Override
    public It listIterator() {
        return new It(this, 0);
    }

    @Override
    public It listIterator(final int index) {
        // index == _size is allowed and places the iterator after the last element.
        if (index < 0 || index > _size) throw new IndexOutOfBoundsException();
        return new It(this, index);
    }

    @Override
    public Object[] toArray() {
        final int size = _size;
        // Each short is autoboxed into a new Object array of exactly size elements, separate from
        // the backing array.
        final Object[] ret = new Object[size];
        final short[] values = _values;
        for (int i = 0; i < size; ++i) {
            ret[i] = values[i];
        }
        return ret;
    }

    @Override
    public <T> T[] toArray(final T[] dest) {
        final int size = _size;
        return __toArray(_values, size, 0, size, 0, dest);
    }

    @Override
    public Object[] toArray(final int from, final int to) {
        return __toArray(_values, _size, from, to, 0);
    }

    @Override
    public <T> T[] toArray(final int from, final int to, final T[] dest) {
        return __toArray(_values, _size, from, to, 0, dest);
    }

    @Override
    public SubList subList(final int from, final int to) {
        if (from < 0 || to > _size || to < from) throw new IndexOutOfBoundsException();
        // The view keeps this list and absolute bounds rather than a copy, so writes through it
        // change this list.
        return new SubList(this, from, to);
    }

    @Override
    public boolean equals(final Object o) {
        return __equals(this, _values, 0, _size, o);
    }

    @Override
    public int hashCode() {
        return __hashCode(_values, 0, _size);
    }

    @Override
    public String toString() {
        return __toString(_values, 0, _size);
    }

    @Override
    public boolean xcontainsAll(final short... c) {
        for (final short o : c) {
            if (!xcontains(o)) return false;
        }
        return true;
    }

    @Override
    public boolean xcontainsRange(final int from, final int to, final short... c) {
        // from and to index into c, not into this list; each selected value is searched for across
        // the whole list.
        if (from < 0 || to > c.length || to < from) throw new IndexOutOfBoundsException();
        for (int i = from; i < to; ++i) {
            if (!xcontains(c[i])) return false;
        }
        return true;
    }

    @Override
    public boolean xaddAll(final short... c) {
        // __xaddRange is given _size as the insert position, so the values are appended; a nonzero
        // return counts as a change.
        return __xaddRange(this, _size, c, 0, c.length) != 0;
    }

    @Override
    public boolean xaddRange(final int from, final int to, final short... c) {
        if (to < from || from < 0 || to > c.length) throw new IndexOutOfBoundsException();
        return __xaddRange(this, _size, c, from, to) != 0;
    }

    @Override
    public boolean xremoveAll(final short... c) {
        return __xremoveRange(this, 0, _size, c, 0, c.length) != 0;
    }

    @Override
    public boolean xremoveRange(final int from, final int to, final short... c) {
        if (to < from || from < 0 || to > c.length) throw new IndexOutOfBoundsException();
        return __xremoveRange(this, 0, _size, c, from, to) != 0;
    }

    @Override
    public boolean xretainAll(final short... c) {
        return __xretainRange(this, _values, 0, _size, c, 0, c.length) != 0;
    }

    @Override
    public boolean xretainRange(final int from, final int to, final short... c) {
        if (to < from || from < 0 || to > c.length) throw new IndexOutOfBoundsException();
        // Retention always covers the whole list [0, _size); from and to only choose which part of
        // c counts as the values to keep.
        return __xretainRange(this, _values, 0, _size, c, from, to) != 0;
    }

    @Override
    public short[] xtoArray() {
        final int size = _size;
        return __xtoArray(_values, size, 0, size, 0);
    }

    @Override
    public short[] xtoArray(final short[] dest) {
        final int size = _size;
        return __xtoArray(_values, size, 0, size, 0, dest);
    }

    @Override
    public short[] xtoArray(final int from, final int to) {
        return __xtoArray(_values, _size, from, to, 0);
    }

    @Override
    public short[] xtoArray(final int from, final int to, final int destPos, final short[] dest) {
        return __xtoArray(_values, _size, from, to, destPos, dest);
    }

    /**
     * Window over _list, which may be an SArrayList or another SBaseList. _from is fixed while _to
     * follows inserts and removals made through this view; changes made directly on the parent do
     * not move _to.
     */
    protected static class SubList extends SBaseList implements RandomAccess {

        final SBaseList _list;
        final int _from;
        /**
         * Exclusive absolute end index in the parent. Each mutator here adjusts it by the change
         * count the parent reports.
         */
        int _to;

        SubList(final SBaseList list, final int from, final int to) {
            _list = list;
            _from = from;
            _to = to;
        }

        @Override
        public int size() {
            return _to - _from;
        }

        @Override
        public boolean isEmpty() {
            return _to - _from == 0;
        }

        @Override
        public boolean contains(final Object o) {
            // Searches the parent's array directly between the absolute bounds, with no call into
            // the parent.
            return __contains(_list._values(), _from, _to, o);
        }

        @Override
        public boolean contains(final int from, final int to, final Object o) {
            final int _from = this._from;
            // Turns view-relative bounds into parent indices; the parent then checks the range
            // against its own size.
            return _list.contains(_from + from, _from + to, o);
        }

        @Override
        public boolean xcontains(final short o) {
            return _list.xcontains(_from, _to, o);
        }

        @Override
        public boolean xcontains(final int from, final int to, final short o) {
            final int _from = this._from;
            return _list.xcontains(_from + from, _from + to, o);
        }

        @Override
        public boolean add(final Short o) {
            return xadd(o);
        }

        @Override
        public void add(final int index, final Short o) {
            if (index < 0 || index > _to - _from) throw new IndexOutOfBoundsException();
            _add(index, o);
        }

        @Override
        public boolean xadd(final short o) {
            // Appending to the view inserts at parent index _to, pushing any parent elements after
            // the window one place right. A view [2,4) of a 6-element list inserts at parent index
            // 4 and becomes [2,5).
            if (_list._add(_to, o)) {
                ++_to;
                return true;
            }
            return false;
        }

        @Override
        public boolean xadd(final int index, final short o) {
            if (index < 0 || index > _to - _from) throw new IndexOutOfBoundsException();
            return _add(index, o);
        }

        @Override
        boolean _add(final int index, final short element) {
            // index is view-relative. _to grows only after a successful parent insert, so size()
            // keeps matching the window's element count.
            if (_list._add(_from + index, element)) {
                ++_to;
                return true;
            }
            return false;
        }

        @Override
        public Short remove(final int index) {
            return xremoveAt(index);
        }

        @Override
        public boolean remove(final Object o) {
            return o instanceof Short && xremove((Short) o);
        }

        @Override
        public boolean remove(final int from, final int to, final Object o) {
            return o instanceof Short && xremove(from, to, (Short) o);
        }

        @Override
        public boolean xremove(final short o) {
            // Only the window is searched in the parent, and _to shrinks by one when a match is
            // removed.
            if (_list.xremove(_from, _to, o)) {
                --_to;
                return true;
            }
            return false;
        }

        @Override
        public short xremoveAt(final int index) {
            if (index < 0 || index >= _to - _from) throw new IndexOutOfBoundsException();
            // Removal goes through the parent so its array shifts, then the view's end follows it
            // down by one.
            final short ret = _list.xremoveAt(_from + index);
            --_to;
            return ret;
        }

        @Override
        public boolean xremove(final int from, final int to, final short o) {
            final int _from = this._from;
            if (to < from || from < 0 || to > _to - _from) throw new IndexOutOfBoundsException();
            if (_list.xremove(_from + from, _from + to, o)) {
                --_to;
                return true;
            }
            return false;
        }

        @Override
        public boolean containsAll(final Collection<?> c) {
            return _list.containsAll(_from, _to, c);
        }

        @Override
        public boolean containsAll(final int from, final int to, final Collection<?> c) {
            final int _f = _from;
            final int _from = _f + from;
            final int _to = _f + to;
            // Both bounds are shifted by _from and checked against the view, not the parent, so
            // view [2,5) accepts relative bounds from 0 to 3.
            if (_to < _from || _from < _f || _to > this._to) throw new IndexOutOfBoundsException();
            return _list.containsAll(_from, _to, c);
        }

        @Override
        public boolean addAll(final Collection<? extends Short> c) {
            // Appends at the view-relative end index _to - _from.
            return _addAll(_to - _from, c) != 0;
        }

        @Override
        public boolean addAll(final int index, final Collection<? extends Short> c) {
            return _addAll(index, c) != 0;
        }

        @Override
        int _addAll(final int index, final Collection<? extends Short> c) {
            final int i = _from + index;
            // The insert point is checked against the view; the parent then inserts all of c, and
            // _to grows by the number of inserts it reports.
            if (index < 0 || i > _to) throw new IndexOutOfBoundsException();
            final int ret = _list._addAll(i, c);
            _to += ret;
            return ret;
        }

        @Override
        public boolean removeAll(final Collection<?> c) {
            return _removeAll(0, _to - _from, c) != 0;
        }

        @Override
        public boolean removeAll(final int from, final int to, final Collection<?> c) {
            return _removeAll(from, to, c) != 0;
        }

        public int _removeAll(final int from, final int to, final Collection<?> c) {
            final int _f = _from;
            final int _from = _f + from;
            final int _to = _f + to;
            if (_to < _from || _from < _f || _to > this._to) throw new IndexOutOfBoundsException();
            final SBaseList list = _list;
            // __removeAll works on the parent's absolute positions inside the window, and the
            // count it returns is subtracted from _to.
            final int ret = __removeAll(list, _from, _to, c);
            this._to -= ret;
            return ret;
        }

        @Override
        public boolean retainAll(final Collection<?> c) {
            return _retainAll(0, _to - _from, c) != 0;
        }

        @Override
        public boolean retainAll(final int from, final int to, final Collection<?> c) {
            return _retainAll(from, to, c) != 0;
        }

        private int _retainAll(final int from, final int to, final Collection<?> c) {
            // A null collection fails with NullPointerException before any bounds work, even on an
            // empty view.
            if (c == null) throw new NullPointerException();
            final int _f = _from;
            final int _from = _f + from;
            final int _to = _f + to;
            if (_to < _from || _from < _f || _to > this._to) throw new IndexOutOfBoundsException();
            final int ret = __retainAll(_list, _list._values(), _from, _to, c);
            this._to -= ret;
            return ret;
        }

        @Override
        public void clear() {
            // _to snaps back to _from only when the parent reports a change; an empty view already
            // has _to == _from.
            if (_list.clear(_from, _to)) {
                _to = _from;
            }
        }

        @Override
        public Short get(final int index) {
            final int f = _from;
            if (index < 0 || index >= _to - f) throw new IndexOutOfBoundsException();
            // Checked against the view first, then translated; the parent repeats its own bounds
            // check.
            return _list.get(f + index);
        }

        @Override
        public Short set(final int index, final Short element) {
            final int f = _from;
            if (index < 0 || index >= _to - f) throw new IndexOutOfBoundsException();
            return _list.set(f + index, element);
        }

        @Override
        public int indexOf(final Object o) {
            return __indexOf(_list._values(), _from, _to, o);
        }

        @Override
        public int lastIndexOf(final Object o) {
            return __lastIndexOf(_list._values(), _from, _to, o);
        }

        @Override
        public int indexOf(final int from, final int to, final Object o) {
            final int f = _from;
            final int _to = f + to;
            // Bounds are validated relative to the view, and the search then runs on absolute
            // parent positions f + from to f + to.
            if (to < from || from < 0 || _to > this._to) throw new IndexOutOfBoundsException();
            return __indexOf(_list._values(), f + from, _to, o);
        }

        @Override
        public int lastIndexOf(final int from, final int to, final Object o) {
            final int f = _from;
            final int _to = f + to;
            if (to < from || from < 0 || _to > this._to) throw new IndexOutOfBoundsException();
            return __lastIndexOf(_list._values(), f + from, _to, o);
        }

        @Override
        public int xindexOf(final short o) {
            return __xidx(_list._values(), _from, _to, o);
        }

        @Override
        public int xlastIndexOf(final short o) {
            return __xlidx(_list._values(), _from, _to, o);
        }

        @Override
        public int xindexOf(final int from, final int to, final short o) {
            final int f = _from;
            final int _to = f + to;
            if (to < from || from < 0 || _to > this._to) throw new IndexOutOfBoundsException();
            return __xidx(_list._values(), f + from, _to, o);
        }

        @Override
        public int xlastIndexOf(final int from, final int to, final short o) {
            final int f = _from;
            final int _to = f + to;
            if (to < from || from < 0 || _to > this._to) throw new IndexOutOfBoundsException();
            return __xlidx(_list._values(), f + from, _to, o);
        }

        @Override
        public boolean clear(final int from, final int to) {
            final int _from = this._from;
            if (to < from || from < 0 || to > _to - _from) throw new IndexOutOfBoundsException();
            if (_list.clear(_from + from, _from + to)) {
                // The view shrinks by the same count the parent removed from inside it.
                _to -= (to - from);
                return true;
            }
            return false;
        }

        @Override
        public Object[] toArray() {
            // Passes absolute bounds so the parent builds the array.
            return _list.toArray(_from, _to);
        }

        @Override
        public <T> T[] toArray(final T[] a) {
            return _list.toArray(_from, _to, a);
        }

        @Override
        public Object[] toArray(final int from, final int to) {
            final int _from = this._from;
            return _list.toArray(_from + from, _from + to);
        }

        @Override
        public <T> T[] toArray(final int from, final int to, final T[] a) {
            final int _from = this._from;
            return _list.toArray(_from + from, _from + to, a);
        }

        @Override
        public SubList with(final short value) {
            add(value);
            return this;
        }

        @Override
        public SubList capacity(final int desired) {
            final SBaseList list = _list;
            // diff is the number of parent elements outside the window, so the parent is asked for
            // room for those plus desired. A parent of 10 with view [2,5) and desired 8 requests
            // capacity 15.
            final int diff = list.size() - (_to - _from);
            list.capacity(diff + desired);
            return this;
        }

        @Override
        public SCursor cursor() {
            // Iterators on the view take the absolute start _from, because _It keeps positions in
            // parent coordinates.
            return new SubCur(this, _from);
        }

        @Override
        public SubIt iterator() {
            return new SubIt(this, _from);
        }

        @Override
        public SubIt listIterator() {
            return new SubIt(this, _from);
        }

        @Override
        public SubIt listIterator(final int index) {
            final int _index = _from + index;
            // index equal to size() is allowed; a negative index fails because _index drops below
            // _from.
            if (_index < _from || _index > _to) throw new IndexOutOfBoundsException();
            return new SubIt(this, _index);
        }

        @Override
        public SubList subList(final int from, final int to) {
            final int _f = _from;
            final int _from = _f + from;
            final int _to = _f + to;
            if (to < from || _from < _f || _to > this._to) throw new IndexOutOfBoundsException();
            // The nested view wraps the same parent with absolute bounds rather than this view, so
            // inserts or removals made through it do not move this view's _to.
            return new SubList(_list, _from, _to);
        }

        @Override
        public boolean equals(final Object o) {
            return __equals(this, _list._values(), _from, _to, o);
        }

        @Override
        public int hashCode() {
            return __hashCode(_list._values(), _from, _to);
        }

        @Override
        public String toString() {
            return __toString(_list._values(), _from, _to);
        }

        @Override
        short[] _values() {
            // Delegates so reads see the parent's current array even after the parent grows.
            return _list._values();
        }

        @Override
        public boolean xcontainsAll(final short... c) {
            final int from = _from;
            final int to = _to;
            final SBaseList list = _list;
            for (final short o : c) {
                // Each value is searched for in the parent within this window; stops at the first
                // miss, and an empty c yields true.
                if (!list.xcontains(from, to, o)) return false;
            }
            return true;
        }

        @Override
        public boolean xcontainsRange(final int from, final int to, final short... c) {
            if (from < 0 || to > c.length || to < from) throw new IndexOutOfBoundsException();
            for (int i = from; i < to; ++i) {
                if (!xcontains(c[i])) return false;
            }
            return true;
        }

        @Override
        public boolean xaddAll(final short... c) {
            // Passes this view rather than the parent so that inserts go through _add and update
            // _to; the position is the view-relative end.
            return __xaddRange(this, _to - _from, c, 0, c.length) != 0;
        }

        @Override
        public boolean xaddRange(final int from, final int to, final short... c) {
            if (to < from || from < 0 || to > c.length) throw new IndexOutOfBoundsException();
            return __xaddRange(this, _to - _from, c, from, to) != 0;
        }

        @Override
        public boolean xremoveAll(final short... c) {
            return __xremoveRange(this, 0, _to - _from, c, 0, c.length) != 0;
        }

        @Override
        public boolean xremoveRange(final int from, final int to, final short... c) {
            if (to < from || from < 0 || to > c.length) throw new IndexOutOfBoundsException();
            return __xremoveRange(this, 0, _to - _from, c, from, to) != 0;
        }

        @Override
        public boolean xretainAll(final short... c) {
            // Works on the parent directly with absolute bounds, so the removal count it returns
            // is subtracted from _to here.
            final int ret = __xretainRange(_list, _list._values(), _from, _to, c, 0, c.length);
            _to -= ret;
            return ret != 0;
        }

        @Override
        public boolean xretainRange(final int from, final int to, final short... c) {
            if (to < from || from < 0 || to > c.length) throw new IndexOutOfBoundsException();
            final int ret = __xretainRange(_list, _list._values(), _from, _to, c, from, to);
            _to -= ret;
            return ret != 0;
        }

        @Override
        public short[] xtoArray() {
            return _list.xtoArray(_from, _to);
        }

        @Override
        public short[] xtoArray(final short[] dest) {
            return _list.xtoArray(_from, _to, 0, dest);
        }

        @Override
        public short[] xtoArray(final int from, final int to) {
            final int _f = _from;
            final int _from = _f + from;
            final int _to = _f + to;
            // Relative bounds are turned into parent positions and checked against the view's end
            // before copying.
            if (to < from || _from < _f || _to > this._to) throw new IndexOutOfBoundsException();
            return _list.xtoArray(_from, _to);
        }

        @Override
        public short[] xtoArray(final int from, final int to, final int destPos, final short[] dest) {
            final int _f = _from;
            final int _from = _f + from;
            final int _to = _f + to;
            if (to < from || _from < _f || _to > this._to) throw new IndexOutOfBoundsException();
            return _list.xtoArray(_from, _to, destPos, dest);
        }
    }

    /**
     * Shared iteration state. _index is the absolute array position of the element next() would
     * return; _last is the absolute position of the element last returned by next or previous, or
     * INVALID when set and remove are not allowed.
     */
    public static abstract class _It<I, L extends SBaseList> implements OListIterator<I> {

        /**
         * -1 lies below any _from, so the range checks in _set and remove reject it.
         */
        protected static final int INVALID = -1;
        final L _list;
        final int _from;
        int _index;
        int _last;

        /**
         * Element last read by _advance or _retreat. It returns it boxed, while Cur exposes it
         * through value() without boxing.
         */
        protected short _value;

        private _It(final L list, final int from, final int index) {
            _list = list;
            _from = from;
            _index = index;
            _last = INVALID;
        }

        /**
         * Must report the live end on every call, since adds and removes made through the iterator
         * change it mid-iteration.
         */
        protected abstract int _to();

        @Override
        public boolean hasNext() {
            return _index < _to();
        }

        @Override
        public boolean hasPrevious() {
            return _index > _from;
        }

        /**
         * Reported relative to _from, so a view iterator starts at 0.
         */
        @Override
        public int nextIndex() {
            return _index - _from;
        }

        @Override
        public int previousIndex() {
            return _index - _from - 1;
        }

        protected void _before() {
            _index = _from;
            _last = INVALID;
        }

        protected void _after() {
            _index = _to();
            _last = INVALID;
        }

        protected void _index(final int index) {
            // Positions the iterator so that next() returns element index. index equal to the size
            // is rejected, so after() is the way to reach the end.
            if (index < 0 || _from + index >= _to()) throw new IndexOutOfBoundsException();
            _index = _from + index;
            _last = INVALID;
        }

        protected void _set(final short x) {
            final int index = _last;
            // Writes straight into the current backing array at _last. _last is kept, so repeated
            // sets on one element are allowed, but after an add, remove or reposition this throws
            // IllegalStateException.
            if (index < _from || index >= _to()) throw new IllegalStateException();
            _list._values()[index] = x;
        }

        protected void _add(final short x) {
            // Inserts at the relative position through the list, then steps past the new element,
            // so next() still returns what it would have before. On a view the insert goes through
            // SubList, so _to grows; clearing _last blocks set and remove until the next move.
            _list.add(_index++ - _from, x);
            _last = INVALID;
        }

        protected void _advance() throws NoSuchElementException {
            final int index = _index;
            // Throws before changing any state, so a failed next() leaves the position and _last
            // as they were.
            if (index >= _to()) throw new NoSuchElementException();
            _value = _list._values()[index];
            _last = index;
            _index++;
        }

        protected void _retreat() throws NoSuchElementException {
            final int index = _index - 1;
            if (index < _from || index >= _to()) throw new NoSuchElementException();
            _value = _list._values()[index];
            // After previous(), _index and _last both point at the returned element; after next(),
            // _last is one behind _index.
            _index = index;
            _last = index;
        }
    }

    /**
     * Iterators over a whole SArrayList: the origin is 0 and the end is read from size() on each
     * call.
     */
    public static abstract class _OIt<I> extends _It<I, SArrayList> {

        private _OIt(final SArrayList list, final int index) {
            super(list, 0, index);
        }

        @Override
        protected int _to() {
            return _list.size();
        }

        @Override
        public void remove() {
            final int index = _last;
            final SArrayList list = _list;
            final int size = list._size;
            if (index < 0 || index >= size) throw new IllegalStateException();
            final short[] values = list._values;
            // Shifts the parent array directly rather than calling xremoveAt, then sets _index to
            // the removed slot. If next() returned a from [a,b,c], _last is 0 and _index 1;
            // removing leaves [b,c] with _index 0, so next() yields b.
            arraycopy(values, index + 1, values, index, size - index - 1);
            --list._size;
            _index = index;
            _last = INVALID;
        }
    }

    /**
     * Boxed list iterator over the whole list; only SArrayList's own methods can create one,
     * through the private constructor.
     */
    public static class It extends _OIt<Short> implements SListIterator {

        private It(final SArrayList list, final int index) {
            super(list, index);
        }

        @Override
        public Short next() {
            _advance();
            return _value;
        }

        @Override
        public Short previous() {
            _retreat();
            return _value;
        }

        @Override
        public void set(final Short x) {
            // Unboxing x throws NullPointerException for null before _set checks its state.
            _set(x);
        }

        @Override
        public void add(final Short x) {
            _add(x);
        }

        @Override
        public It before() {
            _before();
            return this;
        }

        @Override
        public It after() {
            _after();
            return this;
        }

        @Override
        public It index(final int index) {
            _index(index);
            return this;
        }

        @Override
        public short value() {
            return _value;
        }

        @Override
        public It setValue(final short value) {
            _set(value);
            return this;
        }

        @Override
        public It addValue(final short value) {
            _add(value);
            return this;
        }
    }

    /**
     * Primitive cursor that returns itself from next and previous, so callers read each element
     * through value() without boxing. iterator() returns this, so iterating it reuses one object
     * whose value is overwritten at each step.
     */
    public static class Cur extends _OIt<SCursor> implements SCursor {

        public Cur(final SArrayList list, final int index) {
            super(list, index);
        }

        @Override
        public short value() {
            return _value;
        }

        @Override
        public Cur iterator() {
            return this;
        }

        @Override
        public SCursor next() {
            _advance();
            return this;
        }

        @Override
        public SCursor previous() {
            _retreat();
            return this;
        }

        @Override
        public void set(final SCursor that) {
            // Copies the value currently held by that cursor into the element last visited by this
            // one.
            _set(that.value());
        }

        @Override
        public void add(final SCursor that) {
            _add(that.value());
        }

        @Override
        public Cur before() {
            _before();
            return this;
        }

        @Override
        public Cur after() {
            _after();
            return this;
        }

        @Override
        public Cur index(final int index) {
            _index(index);
            return this;
        }
    }

    /**
     * Iterators over a SubList: the origin is the view's _from, and the end is read from the
     * view's _to, which the view's own add and remove keep current.
     */
    public static abstract class _SubIt<I> extends _It<I, SubList> {

        private _SubIt(final SubList list, final int index) {
            super(list, list._from, index);
        }

        @Override
        protected int _to() {
            return _list._to;
        }

        @Override
        public void remove() {
            final int index = _last;
            if (index < _from) throw new IllegalStateException();
            final SubList list = _list;
            if (index >= list._to) throw new IllegalStateException();
            // Goes through SubList.xremoveAt with a view-relative index, so the parent's array
            // shifts and the view's _to shrinks; _index then points at the removed slot, as in
            // _OIt.remove.
            list.xremoveAt(index - list._from);
            _index = index;
            _last = INVALID;
        }
    }

    /**
     * Boxed list iterator over a view, with the same positioning rules as It but in view-relative
     * indices.
     */
    public static class SubIt extends _SubIt<Short> implements SListIterator {

        private SubIt(final SubList list, final int index) {
            super(list, index);
        }

        @Override
        public Short next() {
            _advance();
            return _value;
        }

        @Override
        public Short previous() {
            _retreat();
            return _value;
        }

        @Override
        public void set(final Short x) {
            _set(x);
        }

        @Override
        public void add(final Short x) {
            _add(x);
        }

        @Override
        public SubIt before() {
            _before();
            return this;
        }

        @Override
        public SubIt after() {
            _after();
            return this;
        }

        @Override
        public SubIt index(final int index) {
            _index(index);
            return this;
        }

        @Override
        public short value() {
            return _value;
        }

        @Override
        public SubIt setValue(final short value) {
            _set(value);
            return this;
        }

        @Override
        public SubIt addValue(final short value) {
            _add(value);
            return this;
        }
    }

    /**
     * Primitive cursor over a view; like Cur it returns itself from each step and exposes the
     * element through value().
     */
    public static class SubCur extends _SubIt<SCursor> implements SCursor {

        public SubCur(final SubList list, final int index) {
            super(list, index);
        }

        @Override
        public short value() {
            return _value;
        }

        @Override
        public SubCur iterator() {
            return this;
        }

        @Override
        public SCursor next() {
            _advance();
            return this;
        }

        @Override
        public SCursor previous() {
            _retreat();
            return this;
        }

        @Override
        public void set(final SCursor that) {
            _set(that.value());
        }

        @Override
        public void add(final SCursor that) {
            _add(that.value());
        }

        @Override
        public SubCur before() {
            _before();
            return this;
        }

        @Override
        public SubCur after() {
            _after();
            return this;
        }

        @Override
        public SubCur index(final int index) {
            _index(index);
            return this;
        }
    }
}
