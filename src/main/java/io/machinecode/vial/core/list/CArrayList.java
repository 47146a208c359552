/*
 * A growable list of primitive chars kept in a char array plus a count, with range views and
 * iterators over it. Boxed Character methods and their x-prefixed primitive twins both end up in
 * _add or in System.arraycopy shifts on the shared array, while searches, bulk edits and
 * conversions pass (_values, from, to) to static helpers from CBaseList. SubList keeps the parent
 * list and an absolute window [_from, _to), shifts relative positions by _from, and adjusts _to
 * after each change it makes itself. All iterators and cursors share _It, which walks an absolute
 * index into the array returned by _values() and asks the subclass for the current end through
 * _to().
 */
package io.machinecode.vial.core.list;

import io.machinecode.vial.api.CCursor;
import io.machinecode.vial.api.list.CList;
import io.machinecode.vial.api.list.CListIterator;
import io.machinecode.vial.api.list.OListIterator;
import io.machinecode.vial.core.Util;

import java.io.Serializable;
import java.util.Collection;
import java.util.NoSuchElementException;
import java.util.RandomAccess;

/**
 * Live elements occupy _values[0, _size); slots past _size may hold stale chars, and every method
 * here limits its reads to the live prefix or a checked window inside it.
 */
public class CArrayList extends CBaseList implements RandomAccess, Serializable {
    private static final long serialVersionUID = 0L;

    /**
     * The backing array, whose length is the capacity; the constructors make it at least 4 long,
     * and _add swaps in a new array when it grows.
     */
    protected char[] _values;
    /**
     * Count of live elements, so valid element indexes run from 0 to _size - 1.
     */
    protected int _size;

    public CArrayList() {
        this(4);
    }

    /**
     * Any requested capacity below 4, including zero or a negative number, is raised to 4, so new
     * CArrayList(0) still gets 4 slots and never a NegativeArraySizeException.
     */
    public CArrayList(final int capacity) {
        _values = new char[Math.max(4, capacity)];
        _size = 0;
    }

    /**
     * Sizes the array from c.size() and then adds each element in iteration order; a null element
     * fails when add unboxes it to a char.
     */
    public CArrayList(final Collection<? extends Character> c) {
        this(c.size());
        addAll(c);
    }

    /**
     * Returns the live array itself, not a copy, so views and iterators see every write; after a
     * growing insert a new array is installed, so a reference kept across adds goes stale.
     */
    @Override
    char[] _values() {
        return _values;
    }

    @Override
    public CList with(final char value) {
        xadd(value);
        return this;
    }

    /**
     * The target length is Util.pow2 of the larger of size and desired, so the live elements
     * always fit; the array is rebuilt whenever that length differs from the current one, in
     * either direction, and only the first size chars are copied.
     */
    @Override
    public CArrayList capacity(final int desired) {
        final int size = _size;
        final char[] values = _values;
        final int len = values.length;
        final int cap = Util.pow2(Math.max(size, desired));
        if (cap != len) {
            final char[] newValues = _values = new char[cap];
            System.arraycopy(values, 0, newValues, 0, size);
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
    public boolean xcontains(final char o) {
        return __contains(_values, 0, _size, o);
    }

    /**
     * Ranged methods share one bounds rule: 0 <= from <= to <= size, otherwise
     * IndexOutOfBoundsException.
     */
    @Override
    public boolean xcontains(final int from, final int to, final char o) {
        if (to >= from && from >= 0 && to <= _size) {
            return __contains(_values, from, to, o);
        }
        throw new IndexOutOfBoundsException();
    }

    @Override
    public boolean contains(final int from, final int to, final Object o) {
        if (to >= from && from >= 0 && to <= _size) {
            return __contains(_values, from, to, o);
        }
        throw new IndexOutOfBoundsException();
    }

    @Override
    public boolean add(final Character o) {
        return _add(_size, o);
    }

    @Override
    public void add(final int index, final Character o) {
        _add(index, o);
    }

    @Override
    public boolean xadd(final char o) {
        return _add(_size, o);
    }

    @Override
    public boolean xadd(final int index, final char o) {
        return _add(index, o);
    }

    @Override
    boolean _add(final int index, final char element) {
        final int s = _size;
        if (index < 0 ||
            index > s) {
            throw new IndexOutOfBoundsException();
        }
        final char[] values = _values;
        final int next = index + 1;
        // Growth starts once only one free slot is left, so one spare slot remains after the
        // insert; for example length 4 with size 3 doubles to 8 before the fourth char goes in.
        if (s >= values.length - 1) { //If there's no room for us to add the item
            final char[] newValues = _values = new char[values.length*2]; //Create a new array
            System.arraycopy(values, 0, newValues, 0, index); //Copy any elements before index to the new array
            // The suffix lands one slot to the right in the new array, leaving the gap at index
            // for the element.
            System.arraycopy(values, index, newValues, next, s - index); //Copy any elements after index to the new array but shifting them right
            newValues[index] = element; //Add the item
        } else { //We have enough room to add the item
            System.arraycopy(values, 0, values, 0, index); //Copy any elements before index
            // System.arraycopy acts as if through a temporary copy when source and destination
            // overlap, so the suffix shifts right intact; for [a,b,c] inserting x at 1 moves b,c
            // to slots 2 and 3, and x then goes to slot 1.
            System.arraycopy(values, index, values, next, s - index); //Move any elements after index to the right
            values[index] = element; //Add the item
        }
        _size++;
        return true;
    }

    @Override
    public boolean remove(final Object o) {
        return o instanceof Character && xremove((Character) o);
    }

    @Override
    public boolean remove(final int from, final int to, final Object o) {
        return o instanceof Character && xremove(from, to, (Character) o);
    }

    @Override
    public Character remove(final int index) {
        return xremoveAt(index);
    }

    @Override
    public boolean xremove(final char o) {
        final char[] values = _values;
        final int size = _size;
        final int index = __xidx(values, 0, size, o);
        if (index == -1) {
            return false;
        }
        System.arraycopy(values, index + 1, values, index, size - index - 1);
        _size--;
        return true;
    }

    @Override
    public boolean xremove(final int from, final int to, final char o) {
        final int size = _size;
        if (to < from || from < 0 || to > size) {
            throw new IndexOutOfBoundsException();
        }
        final char[] values = _values;
        final int rel = __xidx(values, from, to, o);
        if (rel == -1) {
            return false;
        }
        final int index = from + rel;
        System.arraycopy(values, index + 1, values, index, size - index - 1);
        _size--;
        return true;
    }

    @Override
    public char xremoveAt(final int index) {
        final int size = _size;
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException();
        }
        final char[] values = _values;
        final char old = values[index];
        System.arraycopy(values, index + 1, values, index, size - index - 1);
        _size--;
        return old;
    }

    @Override
    public boolean clear(final int from, final int to) {
        final int size = _size;
        if (to < from || from < 0 || to > size) {
            throw new IndexOutOfBoundsException();
        }
        if (to == from) {
            return false;
        }
        final char[] values = _values;
        final int left = size - to;
        System.arraycopy(values, to, values, from, left);
        _size -= (to - from);
        return true;
    }

    @Override
    public void clear() {
        _size = 0;
    }

    @Override
    public Character get(final int index) {
        if (index < 0 ||
            index >= _size) {
            throw new IndexOutOfBoundsException();
        }
        return _values[index];
    }

    @Override
    public Character set(final int index, final Character element) {
        if (index < 0 ||
            index >= _size) {
            throw new IndexOutOfBoundsException();
        }
        final char[] values = _values;
        final char old = values[index]; //Copy the old value before it's overwritten
        values[index] = element; //Overwrite it with the new value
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
        if (to < from || from < 0 || to > _size) {
            throw new IndexOutOfBoundsException();
        }
        return __indexOf(_values, from, to, o);
    }

    @Override
    public int lastIndexOf(final int from, final int to, final Object o) {
        if (to < from || from < 0 || to > _size) {
            throw new IndexOutOfBoundsException();
        }
        return __lastIndexOf(_values, from, to, o);
    }

    @Override
    public int xindexOf(final char o) {
        return __xidx(_values, 0, _size, o);
    }

    @Override
    public int xlastIndexOf(final char o) {
        return __xlidx(_values, 0, _size, o);
    }

    @Override
    public int xindexOf(final int from, final int to, final char o) {
        if (to < from || from < 0 || to > _size) {
            throw new IndexOutOfBoundsException();
        }
        return __xidx(_values, from, to, o);
    }

    @Override
    public int xlastIndexOf(final int from, final int to, final char o) {
        if (to < from || from < 0 || to > _size) {
            throw new IndexOutOfBoundsException();
        }
        return __xlidx(_values, from, to, o);
    }

    @Override
    public boolean containsAll(final Collection<?> c) {
        for (Object x : c) {
            if (!contains(x)) return false;
        }
        return true;
    }

    @Override
    public boolean containsAll(final int from, final int to, final Collection<?> c) {
        if (to < from || from < 0 || to > _size) {
            throw new IndexOutOfBoundsException();
        }
        for (Object x : c) {
            if (!__contains(_values, from, to, x)) return false;
        }
        return true;
    }

    @Override
    public boolean addAll(final Collection<? extends Character> c) {
        boolean ret = false;
        for (Character x : c) {
            ret |= add(x);
        }
        return ret;
    }

    @Override
    public boolean addAll(int index, final Collection<? extends Character> c) {
        boolean ret = false;
        for (Character x : c) {
            ret |= _add(index ++, x);
        }
        return ret;
    }

    @Override
    int _addAll(int index, final Collection<? extends Character> c) {
        int ret = 0;
        for (Character x : c) {
            if (_add(index ++, x)) ret ++;
        }
        return ret;
    }

    @Override
    public boolean removeAll(final Collection<?> c) {
        return __removeAll(this, 0, _size, c) != 0;
    }

    @Override
    public boolean removeAll(final int from, int to, final Collection<?> c) {
        if (to < from || from < 0 || to > _size) {
            throw new IndexOutOfBoundsException();
        }
        return __removeAll(this, from, to, c) != 0;
    }

    @Override
    public boolean retainAll(final Collection<?> c) {
        return __retainAll(this, _values, 0, _size, c) != 0;
    }

    @Override
    public boolean retainAll(final int from, int to, final Collection<?> c) {
        if (to < from || from < 0 || to > _size) {
            throw new IndexOutOfBoundsException();
        }
        return __retainAll(this, _values, from, to, c) != 0;
    }

    @Override
    public Cur cursor() {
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
        if (index < 0 ||
            index > _size) {
            throw new IndexOutOfBoundsException();
        }
        return new It(this, index);
    }

    @Override
    public Object[] toArray() {
        final int size = _size;
        final Object[] ret = new Object[size];
        final char[] values = _values;
        for(int i = 0; i < size; i ++ ) {
            ret[i] = values[i];
        }
        return ret;
    }

    @Override
    public <T> T[] toArray(final T[] dest) {
        // These toArray forms pass _size along with the range and leave range checking to the
        // helper.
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
        if (from < 0 || to > _size || to < from) {
            throw new IndexOutOfBoundsException();
        }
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
    public boolean xcontainsAll(final char... c) {
        for (char o : c) {
            if (!xcontains(o)) return false;
        }
        return true;
    }

    @Override
    public boolean xcontainsRange(final int from, final int to, final char... c) {
        if (from < 0 || to > c.length || to < from) {
            throw new IndexOutOfBoundsException();
        }
        for (int i = from; i < to; i++) {
            if (!xcontains(c[i])) return false;
        }
        return true;
    }

    @Override
    public boolean xaddAll(final char... c) {
        return __xaddRange(this, _size, c, 0, c.length) != 0;
    }

    @Override
    public boolean xaddRange(final int from, final int to, final char... c) {
        if (to < from || from < 0 || to > c.length) {
            throw new IndexOutOfBoundsException();
        }
        return __xaddRange(this, _size, c, from, to) != 0;
    }

    @Override
    public boolean xremoveAll(final char... c) {
        return __xremoveRange(this, 0, _size, c, 0, c.length) != 0;
    }

    @Override
    public boolean xremoveRange(final int from, final int to, final char... c) {
        if (to < from || from < 0 || to > c.length) {
            throw new IndexOutOfBoundsException();
        }
        return __xremoveRange(this, 0, _size, c, from, to) != 0;
    }

    @Override
    public boolean xretainAll(final char... c) {
        return __xretainRange(this, _values, 0, _size, c, 0, c.length) != 0;
    }

    @Override
    public boolean xretainRange(final int from, final int to, final char... c) {
        if (to < from || from < 0 || to > c.length) {
            throw new IndexOutOfBoundsException();
        }
        return __xretainRange(this, _values, 0, _size, c, from, to) != 0;
    }

    @Override
    public char[] xtoArray() {
        final int size = _size;
        return __xtoArray(_values, size, 0, size, 0);
    }

    @Override
    public char[] xtoArray(final char[] dest) {
        final int size = _size;
        return __xtoArray(_values, size, 0, size, 0, dest);
    }

    @Override
    public char[] xtoArray(final int from, final int to) {
        return __xtoArray(_values, _size, from, to, 0);
    }

    @Override
    public char[] xtoArray(final int from, final int to, final int destPos, final char[] dest) {
        return __xtoArray(_values, _size, from, to, destPos, dest);
    }

    /**
     * A window [_from, _to) in absolute positions of _list; _from is fixed and _to moves only with
     * changes made through this view, so edits made straight to the parent or through another view
     * do not update it.
     */
    protected static class SubList extends CBaseList implements RandomAccess {

        final CBaseList _list;
        final int _from;
        /**
         * Exclusive end of the window; it grows on inserts and shrinks on removals made through
         * this view.
         */
        int _to;

        SubList(final CBaseList list, final int from, final int to) {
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
            return (_to - _from) == 0;
        }

        @Override
        public boolean contains(final Object o) {
            return __contains(_list._values(), _from, _to, o);
        }

        @Override
        public boolean contains(final int from, final int to, final Object o) {
            final int _from = this._from;
            return _list.contains(_from + from, _from + to, o);
        }

        @Override
        public boolean xcontains(final char o) {
            return _list.xcontains(_from, _to, o);
        }

        @Override
        public boolean xcontains(final int from, final int to, final char o) {
            final int _from = this._from;
            return _list.xcontains(_from + from, _from + to, o);
        }

        @Override
        public boolean add(final Character o) {
            return xadd(o);
        }

        @Override
        public void add(final int index, final Character o) {
            if (index < 0 ||
                    index > _to - _from) {
                throw new IndexOutOfBoundsException();
            }
            _add(index, o);
        }

        @Override
        public boolean xadd(final char o) {
            if (_list._add(_to, o)) {
                _to ++;
                return true;
            }
            return false;
        }

        @Override
        public boolean xadd(final int index, final char o) {
            if (index < 0 ||
                    index > _to - _from) {
                throw new IndexOutOfBoundsException();
            }
            return _add(index, o);
        }

        @Override
        boolean _add(final int index, final char element) {
            if (_list._add(_from + index, element)) {
            _to ++;
            return true;
            }
            return false;
        }

        @Override
        public Character remove(final int index) {
            return xremoveAt(index);
        }

        @Override
        public boolean remove(final Object o) {
            return o instanceof Character && xremove((Character) o);
        }

        @Override
        public boolean remove(final int from, final int to, final Object o) {
            return o instanceof Character && xremove(from, to, (Character) o);
        }

        @Override
        public boolean xremove(final char o) {
            if (_list.xremove(_from, _to, o)) {
                _to --;
                return true;
            }
            return false;
        }

        @Override
        public char xremoveAt(final int index) {
            if (index < 0 ||
                    index >= _to - _from) {
                throw new IndexOutOfBoundsException();
            }
            final char ret = _list.xremoveAt(_from + index);
            _to --;
            return ret;
        }

        @Override
        public boolean xremove(final int from, final int to, final char o) {
            final int _from = this._from;
            if (to < from || from < 0 || to > _to - _from) {
                throw new IndexOutOfBoundsException();
            }
            if (_list.xremove(_from + from, _from + to, o)) {
                _to --;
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
            final int _f = this._from;
            final int _from = _f + from;
            final int _to = _f + to;
            if (_to < _from || _from < _f || _to > this._to) {
                throw new IndexOutOfBoundsException();
            }
            return _list.containsAll(_from, _to, c);
        }

        @Override
        public boolean addAll(final Collection<? extends Character> c) {
            return _addAll(_to -_from, c) != 0;
        }

        @Override
        public boolean addAll(final int index, final Collection<? extends Character> c) {
            return _addAll(index, c) != 0;
        }

        @Override
        int _addAll(final int index, final Collection<? extends Character> c) {
            final int i = _from +index;
            if (index < 0 ||
                i > _to) {
                throw new IndexOutOfBoundsException();
            }
            final int ret = _list._addAll(i, c);
            _to += ret;
            return ret;
        }

        @Override
        public boolean removeAll(final Collection<?> c) {
            return _removeAll(0, _to -_from, c) != 0;
        }

        @Override
        public boolean removeAll(final int from, final int to, final Collection<?> c) {
            return _removeAll(from, to, c) != 0;
        }

        public int _removeAll(final int from, final int to, final Collection<?> c) {
            // Translates to absolute bounds; with a window of [2,6), from 1 and to 3 become [3,5),
            // and _to then shrinks by the number removed.
            final int _f = this._from;
            final int _from = _f + from;
            final int _to = _f + to;
            if (_to < _from || _from < _f || _to > this._to) {
                throw new IndexOutOfBoundsException();
            }
            final CBaseList list = _list;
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
            // Null is rejected before the bounds check, and _to shrinks by the count the helper
            // returns.
            if (c == null) throw new NullPointerException();
            final int _f = this._from;
            final int _from = _f + from;
            final int _to = _f + to;
            if (_to < _from || _from < _f || _to > this._to) {
                throw new IndexOutOfBoundsException();
            }
            final int ret = __retainAll(_list, _list._values(), _from, _to, c);
            this._to -= ret;
            return ret;
        }

        @Override
        public void clear() {
            if (_list.clear(_from, _to)) {
                _to = _from;
            }
        }

        @Override
        public Character get(final int index) {
            final int f = _from;
            if (index < 0 ||
                    index >= _to - f) {
                throw new IndexOutOfBoundsException();
            }
            return _list.get(f + index);
        }

        @Override
        public Character set(final int index, final Character element) {
            final int f = _from;
            if (index < 0 ||
                index >= _to - f) {
                throw new IndexOutOfBoundsException();
            }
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
            if (to < from || from < 0 || _to > this._to) {
                throw new IndexOutOfBoundsException();
            }
            return __indexOf(_list._values(), f + from, _to, o);
        }

        @Override
        public int lastIndexOf(final int from, final int to, final Object o) {
            final int f = _from;
            final int _to = f + to;
            if (to < from || from < 0 || _to > this._to) {
                throw new IndexOutOfBoundsException();
            }
            return __lastIndexOf(_list._values(), f + from, _to, o);
        }

        @Override
        public int xindexOf(final char o) {
            return __xidx(_list._values(), _from, _to, o);
        }

        @Override
        public int xlastIndexOf(final char o) {
            return __xlidx(_list._values(), _from, _to, o);
        }

        @Override
        public int xindexOf(final int from, final int to, final char o) {
            final int f = _from;
            final int _to = f + to;
            if (to < from || from < 0 || _to > this._to) {
                throw new IndexOutOfBoundsException();
            }
            return __xidx(_list._values(), f + from, _to, o);
        }

        @Override
        public int xlastIndexOf(final int from, final int to, final char o) {
            final int f = _from;
            final int _to = f + to;
            if (to < from || from < 0 || _to > this._to) {
                throw new IndexOutOfBoundsException();
            }
            return __xlidx(_list._values(), f + from, _to, o);
        }

        @Override
        public boolean clear(final int from, final int to) {
            final int _from = this._from;
            if (to < from || from < 0 || to > _to - _from) {
                throw new IndexOutOfBoundsException();
            }
            if (_list.clear(_from + from, _from + to)) {
                _to -= (to - from);
                return true;
            }
            return false;
        }

        @Override
        public Object[] toArray() {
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
        public SubList with(final char value) {
            add(value);
            return this;
        }

        @Override
        public SubList capacity(final int desired) {
            final CBaseList list = _list;
            final int diff = list.size() - (_to - _from);
            list.capacity(diff + desired);
            return this;
        }

        @Override
        public CCursor cursor() {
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
            if (_index < _from ||
                _index > _to) {
                throw new IndexOutOfBoundsException();
            }
            return new SubIt(this, _index);
        }

        @Override
        public SubList subList(final int from, final int to) {
            final int _f = this._from;
            final int _from = _f + from;
            final int _to = _f + to;
            if (to < from || _from < _f || _to > this._to) {
                throw new IndexOutOfBoundsException();
            }
            return new SubList(this._list, _from, _to);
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
        char[] _values() {
            return _list._values();
        }

        @Override
        public boolean xcontainsAll(final char... c) {
            final int from = _from;
            final int to = _to;
            final CBaseList list = _list;
            for (char o : c) {
                if (!list.xcontains(from, to, o)) return false;
            }
            return true;
        }

        @Override
        public boolean xcontainsRange(final int from, final int to, final char... c) {
            if (from < 0 || to > c.length || to < from) {
                throw new IndexOutOfBoundsException();
            }
            for (int i = from; i < to; i++) {
                if (!_list.xcontains(_from, _to, c[i])) return false;
            }
            return true;
        }

        @Override
        public boolean xaddAll(final char... c) {
            return __xaddRange(this, _to - _from, c, 0, c.length) != 0;
        }

        @Override
        public boolean xaddRange(final int from, final int to, final char... c) {
            if (to < from || from < 0 || to > c.length) {
                throw new IndexOutOfBoundsException();
            }
            return __xaddRange(this, _to - _from, c, from, to) != 0;
        }

        @Override
        public boolean xremoveAll(final char... c) {
            return __xremoveRange(this, 0, _to - _from, c, 0, c.length) != 0;
        }

        @Override
        public boolean xremoveRange(final int from, final int to, final char... c) {
            if (to < from || from < 0 || to > c.length) {
                throw new IndexOutOfBoundsException();
            }
            return __xremoveRange(this, 0, _to - _from, c, from, to) != 0;
        }

        @Override
        public boolean xretainAll(final char... c) {
            final int ret = __xretainRange(_list, _list._values(), _from, _to, c, 0, c.length);
            _to -= ret;
            return ret != 0;
        }

        @Override
        public boolean xretainRange(final int from, final int to, final char... c) {
            if (to < from || from < 0 || to > c.length) {
                throw new IndexOutOfBoundsException();
            }
            final int ret = __xretainRange(_list, _list._values(), _from, _to, c, from, to);
            _to -= ret;
            return ret != 0;
        }

        @Override
        public char[] xtoArray() {
            return _list.xtoArray(_from, _to);
        }

        @Override
        public char[] xtoArray(final char[] dest) {
            return _list.xtoArray(_from, _to, 0, dest);
        }

        @Override
        public char[] xtoArray(final int from, final int to) {
            final int _f = this._from;
            final int _from = _f + from;
            final int _to = _f + to;
            if (to < from || _from < _f || _to > this._to) {
                throw new IndexOutOfBoundsException();
            }
            return _list.xtoArray(_from, _to);
        }

        @Override
        public char[] xtoArray(final int from, final int to, final int destPos, final char[] dest) {
            final int _f = this._from;
            final int _from = _f + from;
            final int _to = _f + to;
            if (to < from || _from < _f || _to > this._to) {
                throw new IndexOutOfBoundsException();
            }
            return _list.xtoArray(_from, _to, destPos, dest);
        }

    }

    /**
     * Shared state for list iterators and cursors: _index is the absolute array position of the
     * next element, _from is the lowest allowed position, and the subclass supplies the end
     * through _to(), so the end is re-read as the list or view changes.
     */
    public static abstract class _It<I, L extends CBaseList> implements OListIterator<I> {

        /**
         * Marks that there is no current element, so set and remove must fail.
         */
        protected static final int INVALID = -1;

        final L _list;
        final int _from;

        int _index;
        /**
         * Position of the element most recently returned by a forward or backward step; set and
         * remove act on it.
         */
        int _last;
        /**
         * The char most recently read, which value() and the boxed next and previous return.
         */
        protected char _value;

        /**
         * The constructor is private, so only the nested classes here can extend this.
         */
        private _It(final L list, final int from, final int index) {
            _list = list;
            _from = from;
            _index = index;
            _last = INVALID;
        }

        protected abstract int _to();

        @Override
        public boolean hasNext() {
                // Compares against _to() on every call, so elements added through the list are
                // seen.
                return _index < _to();
        }

        @Override
        public boolean hasPrevious() {
                return _index > _from;
        }

        /**
         * Positions count from the start of the list or view, while _index is absolute in the
         * shared array.
         */
        @Override
        public int nextIndex() {
                return _index - _from;
        }

        @Override
        public int previousIndex() {
                // Gives -1 at the start of the list or view.
                return _index - _from - 1;
        }

        /**
         * Moves to the start and clears _last, so set or remove fails until the next step.
         */
        protected void _before() {
                _index = _from;
                _last = INVALID;
        }

        protected void _after() {
                _index = _to();
                _last = INVALID;
        }

        /**
         * Takes a relative index, and the next forward step returns that element; unlike
         * listIterator(int), an index equal to the end is rejected.
         */
        protected void _index(final int index) {
                if (index < 0 ||
                    _from + index >= _to()) {
                    throw new IndexOutOfBoundsException();
                }
                _index = _from + index;
                _last = INVALID;
        }

        /**
         * Writes straight into the shared array without changing the size; _last must come from a
         * step with no add, remove or repositioning since, and INVALID (-1) lies below every
         * _from, so it fails the check.
         */
        protected void _set(final char x) {
                final int index = _last;
                if (index < _from ||
                    index >= _to()) {
                        throw new IllegalStateException();
                }
                _list._values()[index] = x;
        }

        /**
         * Inserts at the cursor's relative position through the list's add and steps past the new
         * element; with _from 0 and _index 2, x goes to 2 and _index becomes 3, so a backward step
         * would return x.
         */
        protected void _add(final char x) {
                _list.add(_index ++ - _from, x);
                _last = INVALID;
        }

        /**
         * Reads the element at _index, records it as _last, and moves past it.
         */
        protected void _advance() throws NoSuchElementException {
                    final int index = _index;
                    if (index >= _to()) {
                            throw new NoSuchElementException();
                    }
                    _value = _list._values()[index];
                    _last = index;
                    _index ++;
        }

        /**
         * Moves back one; _index and _last both become the earlier position, so a following
         * forward step returns the same element again.
         */
        protected void _retreat() throws NoSuchElementException {
                final int index = _index - 1;
                if (index < _from ||
                    index >= _to()) {
                        throw new NoSuchElementException();
                }
                _value = _list._values()[index];
                _index = index;
                _last = index;
        }
    }

    /**
     * Whole-list iterator base: _from is 0 and the end is the list's live size.
     */
    public static abstract class _OIt<I> extends _It<I, CArrayList> {

        private _OIt(final CArrayList list, final int index) {
            super(list, 0, index);
        }

        @Override
        protected int _to() {
            return _list.size();
        }

        @Override
        public void remove() {
            final int index = _last;
            final CArrayList list = _list;
            final int size = list._size;
            if (index < 0 || index >= size) {
                throw new IllegalStateException();
            }
            final char[] values = list._values;
            System.arraycopy(values, index + 1, values, index, size - index - 1);
            list._size --;
            _index = index;
            _last = INVALID;
        }
    }

    /**
     * Boxing iterator: next and previous return Character values, while value, setValue and
     * addValue work on chars.
     */
    public static class It extends _OIt<Character> implements CListIterator {

        private It(final CArrayList list, final int index) {
            super(list, index);
        }

        @Override
        public Character next() {
            _advance();
            return _value;
        }

        @Override
        public Character previous() {
            _retreat();
            return _value;
        }

        @Override
        public void set(final Character x) {
            _set(x);
        }

        @Override
        public void add(final Character x) {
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
        public char value() {
            return _value;
        }

        @Override
        public It setValue(final char value) {
            _set(value);
            return this;
        }

        @Override
        public It addValue(final char value) {
            _add(value);
            return this;
        }
    }

    /**
     * A cursor that returns itself from each step instead of a value, so callers read the current
     * char through value(); iterator() returns this, so one object serves the whole loop.
     */
    public static class Cur extends _OIt<CCursor> implements CCursor {

        public Cur(final CArrayList list, final int index) {
            super(list, index);
        }

        @Override
        public char value() {
            return _value;
        }

        @Override
        public Cur iterator() {
            return this;
        }

        @Override
        public CCursor next() {
            _advance();
            return this;
        }

        @Override
        public CCursor previous() {
            _retreat();
            return this;
        }

        @Override
        public void set(final CCursor that) {
            _set(that.value());
        }

        @Override
        public void add(final CCursor that) {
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
     * Iterator base for views: it starts at the view's _from and reads the end from the view's _to
     * field, which changes as the view is edited.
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
            if (index < _from) {
                throw new IllegalStateException();
            }
            final SubList list = _list;
            if (index >= list._to) {
                throw new IllegalStateException();
            }
            list.xremoveAt(index - list._from);
            _index = index;
            _last = INVALID;
        }
    }

    /**
     * Boxing iterator over a view; positions passed to index(int) are relative to the view's
     * start.
     */
    public static class SubIt extends _SubIt<Character> implements CListIterator {

        private SubIt(final SubList list, final int index) {
            super(list, index);
        }

        @Override
        public Character next() {
            _advance();
            return _value;
        }

        @Override
        public Character previous() {
            _retreat();
            return _value;
        }

        @Override
        public void set(final Character x) {
            _set(x);
        }

        @Override
        public void add(final Character x) {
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
        public char value() {
            return _value;
        }

        @Override
        public SubIt setValue(final char value) {
            _set(value);
            return this;
        }

        @Override
        public SubIt addValue(final char value) {
            _add(value);
            return this;
        }
    }

    /**
     * Cursor over a view; like Cur, each step returns the cursor itself, and value() reads the
     * char it last stepped over.
     */
    public static class SubCur extends _SubIt<CCursor> implements CCursor {

        public SubCur(final SubList list, final int index) {
            super(list, index);
        }

        @Override
        public char value() {
            return _value;
        }

        @Override
        public SubCur iterator() {
            return this;
        }

        @Override
        public CCursor next() {
            _advance();
            return this;
        }

        @Override
        public CCursor previous() {
            _retreat();
            return this;
        }

        @Override
        public void set(final CCursor that) {
            _set(that.value());
        }

        @Override
        public void add(final CCursor that) {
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
