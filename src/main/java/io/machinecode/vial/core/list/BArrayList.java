/*
 * Keeps a growable list of primitive bytes in one array, of which only the first _size slots hold
 * elements, and answers both boxed Byte calls and the x-prefixed primitive calls from that array.
 * Searches, bulk removal and retention, equality, hashing, text and array copies go to static
 * helpers inherited from BBaseList, which get the array and a half-open [from, to) range. SubList
 * is a live window over a parent list: its start is fixed, and its end _to moves by the counts
 * that its own changes report. Iterators and cursors share _It, which holds an absolute array
 * position plus the slot last returned, so set and remove know which slot to touch.
 */
package io.machinecode.vial.core.list;

import io.machinecode.vial.api.BCursor;
import io.machinecode.vial.api.list.BList;
import io.machinecode.vial.api.list.BListIterator;
import io.machinecode.vial.api.list.OListIterator;
import io.machinecode.vial.core.Util;

import java.io.Serializable;
import java.util.Collection;
import java.util.NoSuchElementException;
import java.util.RandomAccess;

/**
 * RandomAccess holds because get and set index the backing array directly, each in constant time.
 */
public class BArrayList extends BBaseList implements RandomAccess, Serializable {

    private static final long serialVersionUID = 0L;

    /**
     * Backing store; slots from _size up to its length are not part of the list and may hold zeros
     * or bytes left behind by earlier removals.
     */
    protected byte[] _values;
    /**
     * Element count and also the insert point for appends; it stays below _values.length after
     * every add, because _add grows the array first.
     */
    protected int _size;

    public BArrayList() {
        // Starts with room for four bytes.
        this(4);
    }

    public BArrayList(final int capacity) {
        // Capacities under four are raised to four, so new BArrayList(0) still allocates four
        // slots, and a negative capacity is treated the same way rather than failing.
        this._values = new byte[Math.max(4, capacity)];
        this._size = 0;
    }

    public BArrayList(Collection<? extends Byte> c) {
        // Sizes the array to the collection, then appends in iteration order. Because _add grows
        // while one free slot is left, a four-element collection starts at length 4 and the fourth
        // add doubles it to 8. A null element fails when it is unboxed.
        this(c.size());
        this.addAll(c);
    }

    @Override
    byte[] _values() {
        // Gives SubList and the iterators direct access to the live array; the reference changes
        // whenever _add or capacity replaces the array, so callers read it again after inserts
        // instead of holding on to it.
        return this._values;
    }

    @Override
    public BList with(byte value) {
        // Appends through xadd and returns this list so calls can be chained.
        this.xadd(value);
        return this;
    }

    @Override
    public BArrayList capacity(int desired) {
        final int size = this._size;
        final byte[] values = this._values;
        final int len = values.length;
        // Takes the larger of _size and desired before Util.pow2, so a desired value below the
        // element count gives way to the count; when the resulting length matches the current one,
        // nothing is reallocated.
        final int cap = Util.pow2(Math.max(size, desired));
        if (cap != len) {
            final byte[] newValues = this._values = new byte[cap];
            // Copies only the live prefix into the new array; the spare slots start as zeros.
            System.arraycopy(values, 0, newValues, 0, size);
        }
        return this;
    }

    @Override
    public int size() {
        return this._size;
    }

    @Override
    public boolean isEmpty() {
        return this._size == 0;
    }

    @Override
    public boolean contains(final Object o) {
        // Scans only the live prefix [0, _size); the ranged forms below check their range first.
        return __contains(this._values, 0, this._size, o);
    }

    @Override
    public boolean xcontains(final byte o) {
        return __contains(this._values, 0, this._size, o);
    }

    @Override
    public boolean xcontains(final int from, final int to, final byte o) {
        // Half-open range check shared by the ranged methods: from may equal to for an empty
        // range, and to may equal _size but not exceed it. Example: with size 5, (2, 5) passes and
        // (3, 6) throws.
        if (to < from || from < 0 || to > this._size) {
            throw new IndexOutOfBoundsException();
        }
        return __contains(this._values, from, to, o);
    }

    @Override
    public boolean contains(final int from, final int to, final Object o) {
        if (to < from || from < 0 || to > this._size) {
            throw new IndexOutOfBoundsException();
        }
        return __contains(this._values, from, to, o);
    }

    @Override
    public boolean add(final Byte o) {
        // Appends at _size; a null Byte fails on unboxing before anything changes.
        return this._add(this._size, o);
    }

    @Override
    public void add(final int index, final Byte o) {
        // Same bounds as _add: index may run from 0 up to and including size.
        this._add(index, o);
    }

    @Override
    public boolean xadd(final byte o) {
        return this._add(this._size, o);
    }

    @Override
    public boolean xadd(final int index, final byte o) {
        return this._add(index, o);
    }

    /**
     * Inserts element at index, shifting the tail right by one. Every insert keeps at least one
     * unused slot past _size. Growth happens while exactly one free slot is left, so after any add
     * _size < _values.length. Example: length 4 and size 3 doubles to 8 before the fourth element
     * is written.
     */
    @Override
    boolean _add(final int index, final byte element) {
        final int s = this._size;
        if (index < 0 || index > s) {
            throw new IndexOutOfBoundsException();
        }
        final byte[] values = this._values;
        final int next = index + 1;
        // Grow once only a single free slot remains
        if (s >= values.length - 1) {
            // The new array receives the prefix and the tail with a one-slot gap at index, so each
            // existing byte is copied only once.
            final byte[] newValues = this._values = new byte[values.length * 2];
            System.arraycopy(values, 0, newValues, 0, index);
            System.arraycopy(values, index, newValues, next, s - index);
            newValues[index] = element;
        } else {
            // The first copy moves a range onto itself and leaves it as it is; the second relies
            // on System.arraycopy behaving as if it used a temporary copy, so shifting the
            // overlapping tail right by one does not overwrite bytes before they are read.
            System.arraycopy(values, 0, values,     0, index);
            System.arraycopy(values, index, values, next, s - index);
            values[index] = element;
        }
        this._size++;
        return true;
    }

    @Override
    public boolean remove(final Object o) {
        // Only Byte instances can match: an Integer 1 or a null returns false without searching.
        return (o instanceof Byte) && this.xremove((Byte) o);
    }

    @Override
    public boolean remove(final int from, final int to, final Object o) {
        return (o instanceof Byte) && this.xremove(from, to, (Byte) o);
    }

    @Override
    public Byte remove(final int index) {
        // Index-based removal; a call with a Byte argument picks the Object overload instead,
        // because Java tries methods that need no unboxing first.
        return this.xremoveAt(index);
    }

    @Override
    public boolean xremove(final byte o) {
        final byte[] values = this._values;
        final int size = this._size;
        // Removes only the first match; the tail after it slides left by one, and the byte left in
        // the old last slot falls outside the new size.
        final int index = __xidx(values, 0, size, o);
        if (index == -1) {
            return false;
        }
        // Example: size 5 with a match at 1 copies indices 2..4 down to 1..3, and the size becomes
        // 4.
        System.arraycopy(values, index + 1, values, index, size - index - 1);
        this._size--;
        return true;
    }

    @Override
    public boolean xremove(final int from, final int to, final byte o) {
        final int size = this._size;
        if (to < from || from < 0 || to > size) {
            throw new IndexOutOfBoundsException();
        }
        final byte[] values = this._values;
        final int rel = __xidx(values, from, to, o);
        if (rel == -1) {
            return false;
        }
        final int index = from + rel;
        System.arraycopy(values, index + 1, values, index, size - index - 1);
        this._size--;
        return true;
    }

    @Override
    public byte xremoveAt(final int index) {
        final int size = this._size;
        // Unlike insertion, index must be strictly below size.
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException();
        }
        final byte[] values = this._values;
        // Read before the shift, which overwrites this slot with its successor.
        final byte old = values[index];
        System.arraycopy(values, index + 1, values, index, size - index - 1);
        this._size--;
        return old;
    }

    @Override
    public boolean clear(final int from, final int to) {
        final int size = this._size;
        if (to < from || from < 0 || to > size) {
            throw new IndexOutOfBoundsException();
        }
        // An empty range changes nothing and reports false, which SubList.clear relies on to
        // decide whether to move its end.
        if (to == from) return false;
        final byte[] values = this._values;
        // Example: size 10 and clear(2, 5) copy the 5 elements at 5..9 down to 2..6, and the size
        // becomes 7.
        final int left = size - to;
        System.arraycopy(values, to, values, from, left);
        this._size -= (to - from);
        return true;
    }

    @Override
    public void clear() {
        // Only resets the count; the array keeps its length and its old bytes, which now lie
        // outside the list.
        this._size = 0;
    }

    @Override
    public Byte get(int index) {
        if (index < 0 || index >= this._size) {
            throw new IndexOutOfBoundsException();
        }
        return this._values[index];
    }

    @Override
    public Byte set(int index, Byte element) {
        if (index < 0 || index >= this._size) {
            throw new IndexOutOfBoundsException();
        }
        final byte[] values = this._values;
        final byte old = values[index];
        // A null element fails on unboxing at this store, after the old value was read but before
        // anything changes.
        values[index] = element;
        return old;
    }

    @Override
    public int indexOf(final Object o) {
        // Object and primitive searches both cover only [0, _size); the ranged forms check the
        // range before searching.
        return __indexOf(this._values, 0, this._size, o);
    }

    @Override
    public int lastIndexOf(final Object o) {
        return __lastIndexOf(this._values, 0, this._size, o);
    }

    @Override
    public int indexOf(final int from, final int to, final Object o) {
        if (to < from || from < 0 || to > this._size) {
            throw new IndexOutOfBoundsException();
        }
        return __indexOf(this._values, from, to, o);
    }

    @Override
    public int lastIndexOf(final int from, final int to, final Object o) {
        if (to < from || from < 0 || to > this._size) {
            throw new IndexOutOfBoundsException();
        }
        return __lastIndexOf(this._values, from, to, o);
    }

    @Override
    public int xindexOf(final byte o) {
        return __xidx(this._values, 0, this._size, o);
    }

    @Override
    public int xlastIndexOf(final byte o) {
        return __xlidx(this._values, 0, this._size, o);
    }

    @Override
    public int xindexOf(final int from, final int to, final byte o) {
        if (to < from || from < 0 || to > this._size) {
            throw new IndexOutOfBoundsException();
        }
        return __xidx(this._values, from, to, o);
    }

    @Override
    public int xlastIndexOf(final int from, final int to, final byte o) {
        if (to < from || from < 0 || to > this._size) {
            throw new IndexOutOfBoundsException();
        }
        return __xlidx(this._values, from, to, o);
    }

    @Override
    public boolean containsAll(final Collection<?> c) {
        // Checks each element of c with contains, so an empty c yields true and the first miss
        // stops the loop.
        for (final Object x : c) {
            if (!this.contains(x)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean containsAll(int from, int to, Collection<?> c) {
        if (to < from || from < 0 || to > this._size) {
            throw new IndexOutOfBoundsException();
        }
        for (final Object x : c) {
            // Tests every element of c against [from, to) only.
            if (!__contains(this._values, from, to, x)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean addAll(final Collection<? extends Byte> c) {
        boolean ret = false;
        // Uses |= so every element is added; add here either returns true or throws, so the result
        // is true exactly when c is non-empty.
        for (final Byte x : c) {
            ret |= this.add(x);
        }
        return ret;
    }

    @Override
    public boolean addAll(int index, final Collection<? extends Byte> c) {
        boolean ret = false;
        for (final Byte x : c) {
            // The post-increment keeps c's order: inserting [7, 8] at 1 puts 7 at 1 and 8 at 2.
            ret |= this._add(index++, x);
        }
        return ret;
    }

    @Override
    int _addAll(int index, final Collection<? extends Byte> c) {
        // Returns how many elements were inserted, which SubList adds to its end; here it equals
        // the number of elements in c, since _add returns true or throws, and a failure partway
        // leaves the earlier inserts in place.
        int ret = 0;
        for (final Byte x : c) {
            if (this._add(index++, x)) {
                ret++;
            }
        }
        return ret;
    }

    @Override
    public boolean removeAll(final Collection<?> c) {
        // The helper gets the list itself as well as the range; a non-zero count means something
        // was removed.
        return __removeAll(this, 0, this._size, c) != 0;
    }

    @Override
    public boolean removeAll(final int from, int to, final Collection<?> c) {
        if (to < from || from < 0 || to > this._size) {
            throw new IndexOutOfBoundsException();
        }
        return __removeAll(this, from, to, c) != 0;
    }

    @Override
    public boolean retainAll(final Collection<?> c) {
        // Passes both the list and its current array; a non-zero count from the helper means the
        // list changed.
        return __retainAll(this, this._values, 0, this._size, c) != 0;
    }

    @Override
    public boolean retainAll(final int from, int to, final Collection<?> c) {
        if (to < from || from < 0 || to > this._size) {
            throw new IndexOutOfBoundsException();
        }
        return __retainAll(this, this._values, from, to, c) != 0;
    }

    @Override
    public Cur cursor() {
        // Cursors and iterators created here start before the first element, at position 0.
        return new Cur(this, 0);
    }

    @Override
    public It iterator() {
        return new It(this, 0);
    }

    @Override
    public BArrayList.It listIterator() {
        return new It(this, 0);
    }

    @Override
    public It listIterator(final int index) {
        // Unlike _It.index, this accepts size itself, which gives an iterator placed after the
        // last element.
        if (index < 0 || index > this._size) {
            throw new IndexOutOfBoundsException();
        }
        return new It(this, index);
    }

    @Override
    public Object[] toArray() {
        final int size = this._size;
        final Object[] ret = new Object[size];
        final byte[] values = this._values;
        // Boxes each byte into a new Object array of exactly _size entries.
        for (int i = 0; i < size; i++) {
            ret[i] = values[i];
        }
        return ret;
    }

    @Override
    public <T> T[] toArray(final T[] dest) {
        final int size = this._size;
        // Copies [0, size) into dest from position 0, leaving it to the helper how a short dest is
        // handled.
        return __toArray(this._values, size, 0, size, 0, dest);
    }

    @Override
    public Object[] toArray(final int from, final int to) {
        // Passes _size next to the range so the helper knows the list length.
        return __toArray(this._values, this._size, from, to, 0);
    }

    @Override
    public <T> T[] toArray(final int from, final int to, final T[] dest) {
        return __toArray(this._values, this._size, from, to, 0, dest);
    }

    @Override
    public SubList subList(int from, int to) {
        if (from < 0 || to > this._size || to < from) {
            throw new IndexOutOfBoundsException();
        }
        // The view shares this list's array instead of copying it.
        return new SubList(this, from, to);
    }

    @Override
    public boolean equals(Object o) {
        // Compares only the live prefix, so spare capacity affects neither equality nor hashCode.
        return __equals(this, this._values, 0, this._size, o);
    }

    @Override
    public int hashCode() {
        return __hashCode(this._values, 0, this._size);
    }

    @Override
    public String toString() {
        return __toString(this._values, 0, this._size);
    }

    @Override
    public boolean xcontainsAll(final byte... c) {
        // Each value in c is searched for separately across the whole list; values repeated in c
        // are checked again, and an empty c returns true.
        for (final byte o : c) {
            if (!xcontains(o)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean xcontainsRange(final int from, final int to, final byte... c) {
        // Here from and to bound the argument array c, not this list.
        if (from < 0 || to > c.length || to < from) {
            throw new IndexOutOfBoundsException();
        }
        for (int i = from; i < to; i++) {
            if (!xcontains(c[i])) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean xaddAll(final byte... c) {
        // Appends c at _size in order; a zero count, as for an empty c, gives false.
        return __xaddRange(this, this._size, c, 0, c.length) != 0;
    }

    @Override
    public boolean xaddRange(final int from, final int to, final byte... c) {
        if (to < from || from < 0 || to > c.length) {
            throw new IndexOutOfBoundsException();
        }
        return __xaddRange(this, this._size, c, from, to) != 0;
    }

    @Override
    public boolean xremoveAll(final byte... c) {
        // Removes using every value of c over the whole list.
        return __xremoveRange(this, 0, this._size, c, 0, c.length) != 0;
    }

    @Override
    public boolean xremoveRange(final int from, final int to, final byte... c) {
        if (to < from || from < 0 || to > c.length) {
            throw new IndexOutOfBoundsException();
        }
        return __xremoveRange(this, 0, this._size, c, from, to) != 0;
    }

    @Override
    public boolean xretainAll(final byte... c) {
        // Keeps only bytes found in c; only the range over c can be narrowed, and the list range
        // is always [0, _size).
        return __xretainRange(this, this._values, 0, this._size, c, 0, c.length) != 0;
    }

    @Override
    public boolean xretainRange(final int from, final int to, final byte... c) {
        if (to < from || from < 0 || to > c.length) {
            throw new IndexOutOfBoundsException();
        }
        return __xretainRange(this, this._values, 0, this._size, c, from, to) != 0;
    }

    @Override
    public byte[] xtoArray() {
        final int size = this._size;
        // Returns a new byte array holding the live elements from position 0.
        return __xtoArray(this._values, size, 0, size, 0);
    }

    @Override
    public byte[] xtoArray(final byte[] dest) {
        final int size = this._size;
        return __xtoArray(this._values, size, 0, size, 0, dest);
    }

    @Override
    public byte[] xtoArray(final int from, final int to) {
        return __xtoArray(this._values, this._size, from, to, 0);
    }

    @Override
    public byte[] xtoArray(final int from, final int to, final int destPos, final byte[] dest) {
        // destPos is where in dest the copy begins.
        return __xtoArray(this._values, this._size, from, to, destPos, dest);
    }

    /**
     * Live window [_from, _to) over a parent's array. _from is fixed and _to follows the view's
     * own changes; changes made on the parent directly, or through another view, do not update
     * _to.
     */
    protected static class SubList extends BBaseList implements RandomAccess {
        /**
         * Parent list, whose array and size are the ones that actually change.
         */
        final BBaseList _list;
        final int _from;
        /**
         * Exclusive end in parent indices; the view's size is _to - _from.
         */
        int _to;

        SubList(final BBaseList list, final int from, final int to) {
            this._list = list;
            this._from = from;
            this._to = to;
        }

        @Override
        public int size() {
            return this._to - this._from;
        }

        @Override
        public boolean isEmpty() {
            return (this._to - this._from) == 0;
        }

        @Override
        public boolean contains(Object o) {
            // Reads parent array slots [_from, _to) directly, without going through the parent's
            // methods.
            return __contains(this._list._values(), this._from, this._to, o);
        }

        @Override
        public boolean contains(int from, final int to, Object o) {
            // View indices are shifted by _from, and the parent then checks the shifted range
            // against its own size.
            return this._list.contains(this._from + from, this._from + to, o);
        }

        @Override
        public boolean xcontains(byte o) {
            return this._list.xcontains(this._from, this._to, o);
        }

        @Override
        public boolean xcontains(int from, final int to, byte o) {
            return this._list.xcontains(this._from + from, this._from + to, o);
        }

        @Override
        public boolean add(final Byte o) {
            return this.xadd(o);
        }

        @Override
        public void add(final int index, final Byte o) {
            if (index < 0 || index > this._to - this._from) {
                throw new IndexOutOfBoundsException();
            }
            this._add(index, o);
        }

        @Override
        public boolean xadd(final byte o) {
            // Appends at the view's end, which inserts into the middle of the parent when the view
            // ends before it. Example: view [2, 5) inserts at parent index 5 and becomes [2, 6).
            if (this._list._add(this._to, o)) {
                this._to++;
                return true;
            } else {
                return false;
            }
        }

        @Override
        public boolean xadd(final int index, final byte o) {
            if (index < 0 || index > this._to - this._from) {
                throw new IndexOutOfBoundsException();
            }
            return this._add(index, o);
        }

        @Override
        boolean _add(final int index, final byte element) {
            // Converts to a parent index and widens the view by one on success; the public callers
            // check the relative index first.
            if (this._list._add(this._from + index, element)) {
                this._to++;
                return true;
            } else {
                return false;
            }
        }

        @Override
        public Byte remove(final int index) {
            return this.xremoveAt(index);
        }

        @Override
        public boolean remove(final Object o) {
            return (o instanceof Byte) && this.xremove((Byte) o);
        }

        @Override
        public boolean remove(final int from, final int to, final Object o) {
            return (o instanceof Byte) && this.xremove(from, to, (Byte) o);
        }

        @Override
        public boolean xremove(final byte o) {
            // Removes the first match inside the view's parent range, and shrinks the view by one
            // only if a byte was removed.
            if (this._list.xremove(this._from, this._to, o)) {
                this._to--;
                return true;
            } else {
                return false;
            }
        }

        @Override
        public byte xremoveAt(final int index) {
            if (index < 0 || index >= this._to - this._from) {
                throw new IndexOutOfBoundsException();
            }
            // The parent shifts its whole tail, including elements past the view, and the view's
            // end moves left by one.
            final byte ret = this._list.xremoveAt(this._from + index);
            this._to--;
            return ret;
        }

        @Override
        public boolean xremove(final int from, final int to, final byte o) {
            if (to < from || from < 0 || to > this._to - this._from) {
                throw new IndexOutOfBoundsException();
            }
            if (this._list.xremove(this._from + from, this._from + to, o)) {
                this._to--;
                return true;
            } else {
                return false;
            }
        }

        @Override
        public boolean containsAll(Collection<?> c) {
            // Asks the parent to test only the window.
            return this._list.containsAll(this._from, this._to, c);
        }

        @Override
        public boolean containsAll(int from, int to, Collection<?> c) {
            final int _f = this._from;
            final int _from = _f + from;
            final int _to = _f + to;
            // Bounds are checked in parent terms: the shifted range must lie inside [_from, _to).
            if (_to < _from || _from < _f || _to > this._to) {
                throw new IndexOutOfBoundsException();
            }
            return this._list.containsAll(_from, _to, c);
        }

        @Override
        public boolean addAll(final Collection<? extends Byte> c) {
            // Appends at the view's relative end, _to - _from.
            return this._addAll(this._to - this._from, c) != 0;
        }

        @Override
        public boolean addAll(final int index, final Collection<? extends Byte> c) {
            return this._addAll(index, c) != 0;
        }

        @Override
        int _addAll(final int index, final Collection<? extends Byte> c) {
            // Example: view [3, 6) with index 2 inserts at parent index 5; the view then grows by
            // the count the parent reports.
            final int i = this._from + index;
            if (index < 0 || i > this._to) {
                throw new IndexOutOfBoundsException();
            }
            final int ret = this._list._addAll(i, c);
            this._to += ret;
            return ret;
        }

        @Override
        public boolean removeAll(final Collection<?> c) {
            return this._removeAll(0, this._to - this._from, c) != 0;
        }

        @Override
        public boolean removeAll(final int from, final int to, final Collection<?> c) {
            return this._removeAll(from, to, c) != 0;
        }

        /**
         * Shifts the range into parent indices, removes through the parent, and shrinks the view
         * by the returned count so that _to still marks its end.
         */
        public int _removeAll(int from, int to, Collection<?> c) {
            final int _f =    this._from;
            final int _from = this._from + from;
            final int _to =   this._from + to;
            if (_to < _from || _from < _f || _to > this._to) {
                throw new IndexOutOfBoundsException();
            }
            final BBaseList list = this._list;
            final int ret = __removeAll(list, _from, _to, c);
            this._to -= ret;
            return ret;
        }

        @Override
        public boolean retainAll(final Collection<?> c) {
            return this._retainAll(0, this._to - this._from, c) != 0;
        }

        @Override
        public boolean retainAll(final int from, final int to, final Collection<?> c) {
            return this._retainAll(from, to, c) != 0;
        }

        private int _retainAll(final int from, final int to, final Collection<?> c) {
            // Rejects a null c before checking bounds, so a null collection fails even for an
            // empty range.
            if (c == null) {
                throw new NullPointerException();
            }
            final int _f = this._from;
            final int _from = this._from + from;
            final int _to = this._from + to;
            if (_to < _from || _from < _f || _to > this._to) {
                throw new IndexOutOfBoundsException();
            }
            // Retention runs on the parent's array over the shifted range; the returned count is
            // subtracted from _to.
            final int ret = __retainAll(this._list, this._list._values(), _from, _to, c);
            this._to -= ret;
            return ret;
        }

        @Override
        public void clear() {
            // Empties the view; when it was already empty the parent returns false, and _to
            // already equals _from.
            if (this._list.clear(this._from, this._to)) {
                this._to = this._from;
            }
        }

        @Override
        public Byte get(int index) {
            final int f = this._from;
            if (index < 0 || index >= this._to - f) {
                throw new IndexOutOfBoundsException();
            }
            // Checks against the view's own size before adding the offset, so a valid view index
            // always maps inside the parent.
            return this._list.get(f + index);
        }

        @Override
        public Byte set(int index, Byte element) {
            final int f = this._from;
            if (index < 0 || index >= this._to - f) {
                throw new IndexOutOfBoundsException();
            }
            return this._list.set(f + index, element);
        }

        @Override
        public int indexOf(Object o) {
            // Scans the parent array over the window only.
            return __indexOf(this._list._values(), this._from, this._to, o);
        }

        @Override
        public int lastIndexOf(Object o) {
            return __lastIndexOf(this._list._values(), this._from, this._to, o);
        }

        @Override
        public int indexOf(int from, int to, Object o) {
            final int f = this._from;
            // The end is checked in parent terms against _to, the start only for being
            // non-negative.
            final int _to = f + to;
            if (to < from || from < 0 || _to > this._to) {
                throw new IndexOutOfBoundsException();
            }
            return __indexOf(this._list._values(), f + from, _to, o);
        }

        @Override
        public int lastIndexOf(int from, int to, Object o) {
            final int f = this._from;
            final int _to = f + to;
            if (to < from || from < 0 || _to > this._to) {
                throw new IndexOutOfBoundsException();
            }
            return __lastIndexOf(this._list._values(), f + from, _to, o);
        }

        @Override
        public int xindexOf(byte o) {
            return __xidx(this._list._values(), this._from, this._to, o);
        }

        @Override
        public int xlastIndexOf(byte o) {
            return __xlidx(this._list._values(), this._from, this._to, o);
        }

        @Override
        public int xindexOf(int from, int to, byte o) {
            final int f = this._from;
            final int _to = f + to;
            if (to < from || from < 0 || _to > this._to) {
                throw new IndexOutOfBoundsException();
            }
            return __xidx(this._list._values(), f + from, _to, o);
        }

        @Override
        public int xlastIndexOf(int from, int to, byte o) {
            final int f = this._from;
            final int _to = f + to;
            if (to < from || from < 0 || _to > this._to) {
                throw new IndexOutOfBoundsException();
            }
            return __xlidx(this._list._values(), f + from, _to, o);
        }

        @Override
        public boolean clear(int from, int to) {
            final int _from = this._from;
            // The range is checked against the view's size, and on success the view shrinks by the
            // cleared width. Example: view [4, 10) clearing (1, 3) clears parent [5, 7), and _to
            // becomes 8.
            if (to < from || from < 0 || to > this._to - _from) {
                throw new IndexOutOfBoundsException();
            }
            if (this._list.clear(_from + from, _from + to)) {
                this._to -= (to - from);
                return true;
            } else {
                return false;
            }
        }

        @Override
        public Object[] toArray() {
            // Copies the window out through the parent's ranged toArray.
            return this._list.toArray(this._from, this._to);
        }

        @Override
        public <T> T[] toArray(T[] a) {
            return this._list.toArray(this._from, this._to, a);
        }

        @Override
        public Object[] toArray(int from, int to) {
            final int _from = this._from;
            return this._list.toArray(_from + from, _from + to);
        }

        @Override
        public <T> T[] toArray(int from, int to, T[] a) {
            final int _from = this._from;
            return this._list.toArray(_from + from, _from + to, a);
        }

        @Override
        public SubList with(byte value) {
            // Goes through add, which boxes value, and returns the view for chaining.
            this.add(value);
            return this;
        }

        @Override
        public SubList capacity(final int desired) {
            final BBaseList list = this._list;
            // diff counts the parent elements outside the view, so the parent is asked for room
            // for those plus desired. Example: parent size 10, view size 3 and desired 8 ask the
            // parent for capacity 15.
            final int diff = list.size() - (this._to - this._from);
            list.capacity(diff + desired);
            return this;
        }

        @Override
        public BCursor cursor() {
            // Iterators hold absolute parent positions, so they start at _from rather than 0.
            return new SubCur(this, this._from);
        }

        @Override
        public SubIt iterator() {
            return new SubIt(this, this._from);
        }

        @Override
        public SubIt listIterator() {
            return new SubIt(this, this._from);
        }

        @Override
        public SubIt listIterator(int index) {
            // Converts to a parent position; index may equal the view size, which places the
            // iterator after the last element.
            final int _index = this._from + index;
            if (_index < this._from || _index > this._to) {
                throw new IndexOutOfBoundsException();
            }
            return new SubIt(this, _index);
        }

        @Override
        public SubList subList(int from, int to) {
            final int _f = this._from;
            final int _from = _f + from;
            final int _to = _f + to;
            // The new view refers to the parent list directly, not to this view, so changes
            // through it move only its own _to.
            if (to < from || _from < _f || _to > this._to) {
                throw new IndexOutOfBoundsException();
            }
            return new SubList(this._list, _from, _to);
        }

        @Override
        public boolean equals(final Object o) {
            // Equality, hashing and text cover only the window.
            return __equals(this, this._list._values(), this._from, this._to, o);
        }

        @Override
        public int hashCode() {
            return __hashCode(this._list._values(), this._from, this._to);
        }

        @Override
        public String toString() {
            return __toString(this._list._values(), this._from, this._to);
        }


        @Override
        byte[] _values() {
            // Always returns the parent's current array, read again on each call.
            return this._list._values();
        }

        @Override
        public boolean xcontainsAll(final byte... c) {
            final int from = this._from;
            final int to = this._to;
            final BBaseList list = this._list;
            for (final byte o : c) {
                // Each value is tested against the parent within the window's bounds.
                if (!list.xcontains(from, to, o)) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public boolean xcontainsRange(final int from, final int to, final byte... c) {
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

        @Override
        public boolean xaddAll(final byte... c) {
            // Adds through this view, so each insert goes through _add and widens _to.
            return __xaddRange(this, this._to - this._from, c, 0, c.length) != 0;
        }

        @Override
        public boolean xaddRange(final int from, final int to, final byte... c) {
            if (to < from || from < 0 || to > c.length) {
                throw new IndexOutOfBoundsException();
            }
            return __xaddRange(this, this._to - this._from, c, from, to) != 0;
        }

        @Override
        public boolean xremoveAll(final byte... c) {
            // Passes the view itself with view-relative bounds, unlike xretainAll, which works on
            // the parent and adjusts _to itself.
            return __xremoveRange(this, 0, this._to - this._from, c, 0, c.length) != 0;
        }

        @Override
        public boolean xremoveRange(final int from, final int to, final byte... c) {
            if (to < from || from < 0 || to > c.length) {
                throw new IndexOutOfBoundsException();
            }
            return __xremoveRange(this, 0, this._to - this._from, c, from, to) != 0;
        }

        @Override
        public boolean xretainAll(final byte... c) {
            // Runs on the parent's array over [_from, _to) and subtracts the returned count from
            // _to.
            final int ret = __xretainRange(this._list, this._list._values(), this._from, this._to, c, 0, c.length);
            this._to -= ret;
            return ret != 0;
        }

        @Override
        public boolean xretainRange(final int from, final int to, final byte... c) {
            if (to < from || from < 0 || to > c.length) {
                throw new IndexOutOfBoundsException();
            }
            final int ret = __xretainRange(this._list, this._list._values(), this._from, this._to, c, from, to);
            this._to -= ret;
            return ret != 0;
        }

        @Override
        public byte[] xtoArray() {
            return this._list.xtoArray(this._from, this._to);
        }

        @Override
        public byte[] xtoArray(final byte[] dest) {
            return this._list.xtoArray(this._from, this._to, 0, dest);
        }

        @Override
        public byte[] xtoArray(final int from, final int to) {
            final int _f = this._from;
            final int _from = _f + from;
            final int _to = _f + to;
            // The shifted range must fit inside the window before the parent copies it.
            if (to < from || _from < _f || _to > this._to) {
                throw new IndexOutOfBoundsException();
            }
            return this._list.xtoArray(_from, _to);
        }

        @Override
        public byte[] xtoArray(final int from, final int to, final int destPos, final byte[] dest) {
            final int _f = this._from;
            final int _from = _f + from;
            final int _to = _f + to;
            if (to < from || _from < _f || _to > this._to) {
                throw new IndexOutOfBoundsException();
            }
            return this._list.xtoArray(_from, _to, destPos, dest);
        }
    }

    /**
     * Shared position logic for the list and sublist iterators and cursors. _index is the absolute
     * array slot that the next call to next reads, _from is the lowest slot, and _to() is the
     * exclusive end; relative indices are these values minus _from.
     */
    public static abstract class _It<I, L extends BBaseList> implements OListIterator<I> {

        /**
         * Marks that no element can be set or removed.
         */
        protected static final int INVALID = -1;

        final L _list;
        final int _from;

        int _index;
        /**
         * Slot last returned by next or previous; repositioning, add and remove reset it to
         * INVALID.
         */
        int _last;

        /**
         * Byte cached by the last move, which value() returns without touching the array again.
         */
        protected byte _value;

        private _It(final L list, final int from, final int index) {
            this._list = list;
            this._from = from;
            this._index = index;
            this._last = INVALID;
        }

        protected abstract int _to();

        @Override
        public boolean hasNext() {
            // _to() is read on every call, so the end follows the list or view size as it changes.
            return this._index < this._to();
        }

        @Override
        public boolean hasPrevious() {
            return this._index > this._from;
        }

        @Override
        public int nextIndex() {
            // Example: a sublist iterator with _from 3 and _index 5 reports nextIndex 2 and
            // previousIndex 1.
            return this._index - this._from;
        }

        @Override
        public int previousIndex() {
            return this._index - this._from - 1;
        }

        protected void _before() {
            // Moves before the first element, so the next call to next reads slot _from.
            this._index = this._from;
            this._last = INVALID;
        }

        protected void _after() {
            // Moves after the last element, so previous reads the final one.
            this._index = this._to();
            this._last = INVALID;
        }

        protected void _index(final int index) {
            // Accepts relative positions 0 to size - 1 only; the end position is reached through
            // _after instead.
            if (index < 0 || this._from + index >= this._to()) {
                throw new IndexOutOfBoundsException();
            }
            this._index = this._from + index;
            this._last = INVALID;
        }

        protected void _set(final byte x) {
            // Writes straight into the backing array at _last, so it needs a prior next or
            // previous with no add or remove since; the list's own set is not called.
            final int index = this._last;
            if (index < this._from || index >= this._to()) {
                throw new IllegalStateException();
            }
            this._list._values()[index] = x;
        }

        protected void _add(final byte x) {
            // Inserts through the list at the relative position, then steps _index past it, so a
            // following next returns the element that was already there and previous returns the
            // new one.
            this._list.add(this._index++ - this._from, x);
            this._last = INVALID;
        }

        protected void _advance() throws NoSuchElementException {
            final int index = this._index;
            // Fails at the end; otherwise it records the slot in _last before stepping forward.
            if (index >= this._to()) {
                throw new NoSuchElementException();
            }
            this._value = this._list._values()[index];
            this._last = index;
            this._index++;
        }

        protected void _retreat() throws NoSuchElementException {
            final int index = this._index - 1;
            // The upper check catches an _index left past the end when the list shrank outside
            // this iterator.
            if ((index < this._from) || (index >= this._to())) {
                throw new NoSuchElementException();
            }
            this._value = this._list._values()[index];
            // Both _index and _last become the slot that was read, so a following next returns the
            // same element again.
            this._index = index;
            this._last = index;
        }
    }

    /**
     * Base for iterators over the whole list: _from is 0 and the end is the live size.
     */
    public static abstract class _OIt<I> extends _It<I, BArrayList> {

        private _OIt(final BArrayList list, final int index) {
            super(list, 0, index);
        }

        @Override
        protected int _to() {
            return this._list.size();
        }

        @Override
        public void remove() {
            final int index = this._last;
            final BArrayList list = this._list;
            final int size = list._size;
            // Valid only after next or previous with no add or remove since; the size check also
            // rejects a _last left beyond a list that has since shrunk.
            if (index < 0 || index >= size) {
                throw new IllegalStateException();
            }

            final byte[] values = list._values;
            // Moves the tail down over the element last returned.
            System.arraycopy(values, index + 1, values, index, size - index - 1);
            list._size--;

            // Putting _index on the removed slot works in both directions: after next it steps
            // back one, so the element that slid into the slot comes next; after previous it
            // already pointed there. Example: next returned slot 2 and left _index at 3, which
            // becomes 2.
            this._index = index;
            this._last = INVALID;
        }
    }

    /**
     * Boxed iterator that also offers the primitive value, setValue and addValue calls, each
     * handed to the shared _It steps.
     */
    public static class It extends _OIt<Byte> implements BListIterator {

        private It(final BArrayList list, final int index) {
            super(list, index);
        }

        @Override
        public Byte next() {
            this._advance();
            // Returns the byte just cached by _advance, boxed.
            return this._value;
        }

        @Override
        public Byte previous() {
            this._retreat();
            return this._value;
        }

        @Override
        public void set(final Byte x) {
            // A null x fails on unboxing before _set runs.
            this._set(x);
        }

        @Override
        public void add(final Byte x) {
            this._add(x);
        }

        @Override
        public BArrayList.It before() {
            this._before();
            return this;
        }

        @Override
        public BArrayList.It after() {
            this._after();
            return this;
        }

        @Override
        public BArrayList.It index(final int i) {
            this._index(i);
            return this;
        }

        @Override
        public byte value() {
            // Byte from the last next or previous, or 0 before any move, since the field starts at
            // its default.
            return this._value;
        }

        @Override
        public BArrayList.It setValue(final byte x) {
            this._set(x);
            return this;
        }

        @Override
        public BArrayList.It addValue(final byte x) {
            this._add(x);
            return this;
        }
    }

    /**
     * Cursor whose next and previous return this same object, with value() giving the current
     * byte; iterator() also returns this, so a for-each loop gets the same object on every step
     * and its value changes as it moves.
     */
    public static class Cur extends _OIt<BCursor> implements BCursor {

        public Cur(final BArrayList list, final int index) {
            super(list, index);
        }

        @Override
        public byte value() {
            return this._value;
        }

        @Override
        public Cur iterator() {
            return this;
        }

        @Override
        public BCursor next() {
            this._advance();
            return this;
        }

        @Override
        public BCursor previous() {
            this._retreat();
            return this;
        }

        @Override
        public void set(BCursor that) {
            // Copies only the byte from the given cursor, which may belong to another list.
            this._set(that.value());
        }

        @Override
        public void add(BCursor that) {
            // Inserts the other cursor's byte at this cursor's position, with the same stepping as
            // the iterator's add.
            this._add(that.value());
        }

        @Override
        public BArrayList.Cur before() {
            this._before();
            return this;
        }

        @Override
        public BArrayList.Cur after() {
            this._after();
            return this;
        }

        @Override
        public BArrayList.Cur index(final int i) {
            this._index(i);
            return this;
        }
    }

    /**
     * Base for iterators over a SubList: positions are parent slots, _from is the view's start and
     * the end is the view's current _to.
     */
    public static abstract class _SubIt<I> extends _It<I, SubList> {

        private _SubIt(final SubList list, final int index) {
            super(list, list._from, index);
        }

        @Override
        protected int _to() {
            return this._list._to;
        }

        @Override
        public void remove() {
            final int index = this._last;
            // Rejects INVALID and any slot outside the window's current bounds.
            if (index < this._from) {
                throw new IllegalStateException();
            }
            final SubList list = this._list;
            if (index >= list._to) {
                throw new IllegalStateException();
            }

            // Removed through the view, so the parent's size follows and the view shrinks by one.
            list.xremoveAt(index - list._from);

            // As in the whole-list version, _index lands on the removed slot, so next yields the
            // element that moved into it.
            this._index = index;
            this._last = INVALID;
        }
    }

    /**
     * Same calls as It, but add and remove go through the SubList so that its end stays correct.
     */
    public static class SubIt extends _SubIt<Byte> implements BListIterator {

        private SubIt(final SubList list, final int index) {
            super(list, index);
        }

        @Override
        public Byte next() {
            this._advance();
            return this._value;
        }

        @Override
        public Byte previous() {
            this._retreat();
            return this._value;
        }

        @Override
        public void set(final Byte x) {
            this._set(x);
        }

        @Override
        public void add(final Byte x) {
            // Inserts through the view's add, which checks the relative index and widens _to.
            this._add(x);
        }

        @Override
        public SubIt before() {
            this._before();
            return this;
        }

        @Override
        public SubIt after() {
            this._after();
            return this;
        }

        @Override
        public SubIt index(final int i) {
            this._index(i);
            return this;
        }

        @Override
        public byte value() {
            return this._value;
        }

        @Override
        public SubIt setValue(final byte x) {
            this._set(x);
            return this;
        }

        @Override
        public SubIt addValue(final byte x) {
            this._add(x);
            return this;
        }
    }

    /**
     * Cursor over a SubList that returns itself from next, previous and iterator, as Cur does for
     * the whole list.
     */
    public static class SubCur extends _SubIt<BCursor> implements BCursor {

        public SubCur(final SubList list, final int index) {
            super(list, index);
        }

        @Override
        public byte value() {
            return this._value;
        }

        @Override
        public SubCur iterator() {
            return this;
        }

        @Override
        public BCursor next() {
            this._advance();
            return this;
        }

        @Override
        public BCursor previous() {
            this._retreat();
            return this;
        }

        @Override
        public void set(BCursor that) {
            // Writes the other cursor's byte into the parent slot last visited by this cursor.
            this._set(that.value());
        }

        @Override
        public void add(BCursor that) {
            this._add(that.value());
        }

        @Override
        public SubCur before() {
            this._before();
            return this;
        }

        @Override
        public SubCur after() {
            this._after();
            return this;
        }

        @Override
        public SubCur index(final int i) {
            this._index(i);
            return this;
        }
    }
}
