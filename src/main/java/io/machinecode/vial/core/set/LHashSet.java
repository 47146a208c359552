/*
 * Stores a set of primitive long values in a single open-addressed array with linear probing,
 * where a slot holding zero means empty. Zero is therefore never stored in the array: its
 * membership is a separate flag, and the size count includes it. Adds, lookups and removals all
 * fold the 64-bit key into an int, pass it through the configured Spread, mask it to a start slot
 * and probe forward one slot at a time. Removal shifts later probe-chain entries backwards instead
 * of leaving markers. The shared iterator walks the array in slot order and reports zero last, and
 * it can remove entries while the walk continues.
 */
package io.machinecode.vial.core.set;

import io.machinecode.vial.api.LCursor;
import io.machinecode.vial.api.OIterator;
import io.machinecode.vial.api.Spread;
import io.machinecode.vial.api.set.LSet;
import io.machinecode.vial.core.Spreads;
import io.machinecode.vial.core.Util;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * <p>An unsynchronized {@link LSet}.</p>
 *
 * <p>Iterators on this set will allow concurrent modifications.</p>
 *
 * @see io.machinecode.vial.core.Spreads
 */
@SuppressWarnings("unchecked")
public class LHashSet implements LSet, Serializable {

    private static final long serialVersionUID = 0L;

    private static final int MAX_CAPACITY = 1 << 30;
    private static final int MIN_CAPACITY = 4;

    private static final float DEFAULT_LOAD_FACTOR = 0.75F;

    /**
     * Marks an empty slot, so the real value zero is tracked by _haveNoValue instead of being
     * written into _keys.
     */
    private static final long NO_KEY = 0L;

    /**
     * Probe table; its length minus one is _mask, and every non-zero element sits at or after its
     * home slot along a run of occupied slots.
     */
    private long[] _keys;

    /**
     * True when zero is a member; it counts toward _size but occupies no slot.
     */
    private boolean _haveNoValue;

    private final Spread _spread;
    private final float _factor;

    /**
     * Element count at which xadd grows the table, computed as (int)(length * _factor) on every
     * resize.
     */
    private int _threshold;
    private int _size;
    private int _mask;

    public LHashSet() {
        this(MIN_CAPACITY, DEFAULT_LOAD_FACTOR, Spreads.QUICK);
    }

    public LHashSet(final int capacity) {
        this(capacity, DEFAULT_LOAD_FACTOR, Spreads.QUICK);
    }

    public LHashSet(final float factor) {
        this(MIN_CAPACITY, factor, Spreads.QUICK);
    }

    /**
     * Copying from another LHashSet clones its array and settings directly, so the slot layout
     * matches and nothing is rehashed.
     */
    public LHashSet(final Collection<? extends Long> c) {
        if (c instanceof LHashSet) {
            final LHashSet x = (LHashSet)c;
            this._spread = x._spread;
            this._factor = x._factor;
            this._size = x._size;
            this._threshold = x._threshold;
            this._mask = x._mask;
            this._haveNoValue = x._haveNoValue;
            this._keys = new long[x._keys.length];
            System.arraycopy(x._keys, 0, this._keys, 0, x._keys.length);
        } else {
            this._spread = Spreads.QUICK;
            this._factor = DEFAULT_LOAD_FACTOR;
            // Sizes for the incoming count at the default factor, e.g. 6 elements give 6 / 0.75 +
            // 1 = 9 before Util.capacity derives the table length.
            final int capacity = Math.max((int) (c.size() / this._factor) + 1, MIN_CAPACITY);
            this._size = 0;
            final int cap = Util.capacity(capacity, this._factor, MAX_CAPACITY);
            this._threshold = (int)(cap * this._factor);
            this._mask = cap - 1;
            this._keys = new long[cap];

            // addAll grows the table again only if the count exceeds the table length, then
            // inserts each element through xadd.
            this.addAll(c);
        }
    }

    public LHashSet(final long ... c) {
        this(c.length, DEFAULT_LOAD_FACTOR, Spreads.QUICK);
        this.xaddAll(c);
    }

    public LHashSet(final int capacity, final float factor) {
        this(capacity, factor, Spreads.QUICK);
    }

    public LHashSet(final int _capacity, final float factor, final Spread spread) {
        assert factor > 0.0f && factor <= 1.0f;
        assert spread != null;
        assert _capacity >= 0;
        this._spread = spread;
        this._factor = factor;
        // Turns an element count into a slot count with spare room for the load factor, never
        // below MIN_CAPACITY; e.g. capacity 10 at 0.5 gives 21.
        final int capacity = Math.max((int) (_capacity / factor) + 1, MIN_CAPACITY);
        this._size = 0;
        final int cap = Util.capacity(capacity, factor, MAX_CAPACITY);
        this._threshold = (int)(cap * factor);
        this._mask = cap - 1;
        this._keys = new long[cap];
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
    public boolean contains(final Object key) {
        // Null and any non-Long object give false rather than throwing.
        return key instanceof Long && this.xcontains((Long)key);
    }

    @Override
    public boolean xcontains(final long key) {
        if (key == NO_KEY) {
            return this._haveNoValue;
        }
        final long[] keys = this._keys;
        final int mask = this._mask;
        // Folds high and low halves the same way Long.hashCode does, then spreads and masks, so
        // every method that probes for a key must compute this identically.
        final int hash = this._spread.spread((int)(key ^ (key >>> 32)));
        int index = hash & mask;
        while (true) {
            final long k = keys[index];
            // An empty slot ends the probe chain; this is only sound because removal never leaves
            // gaps inside a chain.
            if (k == NO_KEY) {
                return false;
            }
            if (k == key) {
                return true;
            }
            index = (index + 1) & mask;
        }
    }

    /**
     * Equivalent to {@link #xadd(long)}
     *
     * @param key The key to add
     * @return this
     */
    @Override
    public LHashSet with(final long key) {
        this.xadd(key);
        return this;
    }

    @Override
    public boolean add(final Long key) {
        // Unboxing means a null key throws NullPointerException here.
        return this.xadd(key);
    }

    @Override
    public boolean xadd(final long key) {
        // Zero only toggles the flag and size, never touching the array or triggering a resize.
        if (key == NO_KEY) { // no key
            if (this._haveNoValue) {
                return false;
            }
            this._size++;
            this._haveNoValue = true;
            return true;
        }
        long[] keys = this._keys;
        int mask = this._mask;
        int hash = this._spread.spread((int)(key ^ (key >>> 32)));
        int index = hash & this._mask;
        while (true) {
            final long k = keys[index];
            if (k == NO_KEY) {
                keys[index] = key;
                // Size is checked after the insert, so the table grows as soon as the threshold is
                // reached, before the next probe could find it too full.
                if (++this._size >= this._threshold) {
                    this._rehash(Util.capacity(keys.length, this._factor, MAX_CAPACITY));
                }
                return true;
            }
            if (k == key) {
                return false;
            }
            index = (index + 1) & mask;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean xaddAll(final long... c) {
        final int s = c.length;
        if (s == 0) {
            return false;
        }
        // Pre-grows once for the worst case where all values are new, so the loop seldom rehashes;
        // duplicates just leave spare room.
        this._expand(this._size + s);
        boolean ret = false;
        for (final long key : c) {
            ret |= this.xadd(key);
        }
        return ret;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean xaddRange(final int from, final int to, final long... c) {
        // Accepts from == to as an empty range; the range is the half-open [from, to).
        if (from < 0 || to > c.length || to < from) {
            throw new IndexOutOfBoundsException();
        }
        final int s = to - from;
        if (s == 0) {
            return false;
        }
        this._expand(this._size + s);
        boolean ret = false;
        for (int i = from ; i < to ; i++) {
            ret |= this.xadd(c[i]);
        }
        return ret;
    }

    @Override
    public boolean addAll(final Collection<? extends Long> c) {
        final int s = c.size();
        if (s == 0) {
            return false;
        }
        this._expand(this._size + s);
        boolean ret = false;
        for (final Long key : c) {
            ret |= this.xadd(key);
        }
        return ret;
    }

    @Override
    public LCursor cursor() {
        return new CursorIt(this);
    }

    @Override
    public boolean remove(final Object key) {
        return key instanceof Long && this.xremove((Long)key);
    }

    @Override
    public boolean xremove(final long key) {
        // Removing zero only clears the flag; the array is left as it is.
        if (key == NO_KEY) {
            if (this._haveNoValue) {
                this._size--;
                this._haveNoValue = false;
                return true;
            }
            return false;
        }
        long[] keys = this._keys;
        int mask = this._mask;
        int hash = this._spread.spread((int)(key ^ (key >>> 32)));
        int index = hash & mask;
        while (true) {
            final long k = keys[index];
            if (k == NO_KEY) {
                return false;
            }
            if (k == key) {
                this._remove(index);
                return true;
            }
            index = (index + 1) & mask;
        }
    }

    /**
     * Deletes by backward shifting: it walks the run after the hole and moves any key that may
     * fill the hole without becoming unreachable, then moves the hole to where that key was. The
     * run ends at the first empty slot, which finally receives the hole.
     */
    private void _remove(int index) {
        this._size--;
        final long[] keys = this._keys;
        final Spread spread = this._spread;
        final int mask = this._mask;
        int next = (index + 1) & mask;
        while (true) {
            final long key = keys[next];
            if (key == NO_KEY) {
                break;
            }
            final int hash = spread.spread((int)(key ^ (key >>> 32)));
            final int slot = hash & mask;
            // A key can fill the hole only if its home slot is not cyclically within (index,
            // next]. Without wrap, e.g. mask 7, index 2, next 3: a key with home 2 moves, one with
            // home 3 stays. When next has wrapped below index, the home must be both at or below
            // index and above next.
            if (index <= next ? (index >= slot || slot > next) : (index >= slot && slot > next)) {
                keys[index] = key;
                index = next;
            }
            next = (next + 1) & mask;
        }
        keys[index] = NO_KEY;
    }

    @Override
    public void clear() {
        // Keeps the current table length, so a cleared set does not shrink.
        this._haveNoValue = false;
        this._size = 0;
        final long[] keys = this._keys;
        final int len = keys.length;
        for (int i = 0 ; i < len ; i++) {
            keys[i] = NO_KEY;
        }
    }

    @Override
    public OIterator<Long> iterator() {
        return new ValueIt(this);
    }

    @Override
    public LHashSet capacity(final int desired) {
        // Never shrinks: requests at or below the current size (or MIN_CAPACITY) and requests that
        // resolve to the current length are ignored.
        final int size = Math.max(this._size, MIN_CAPACITY);
        if (desired <= size) {
            return this;
        }
        final float factor = this._factor;
        final int pow2desired = Util.capacity(desired, factor, MAX_CAPACITY);
        final int current = this._keys.length;
        if (pow2desired == current || size >= pow2desired) {
            return this;
        }
        final int pow2min = Util.capacity(size, factor, MAX_CAPACITY);
        if (pow2desired < pow2min) {
            return this;
        }
        this._rehash(pow2desired);
        return this;
    }

    private void _expand(final int desired) {
        final int len = this._keys.length;
        // Compares the wanted element count with the slot count rather than the threshold; smaller
        // requests are left to the threshold check in xadd.
        if (desired <= len) {
            return;
        }
        this._rehash(Util.capacity(desired, this._factor, MAX_CAPACITY));
    }

    private void _rehash(final int capacity) {
        // Threshold and mask are replaced before reinsertion so that the loop below probes against
        // the new length.
        this._threshold = (int)(capacity * this._factor);
        int mask = this._mask = capacity - 1;
        final long[] keys = this._keys;
        final long[] newKeys = this._keys = new long[capacity];
        final Spread spread = this._spread;
        for (final long key : keys) {
            // Only array slots are moved; the zero flag and _size stay as they are.
            if (key == NO_KEY) {
                continue;
            }
            final int hash = spread.spread((int)(key ^ (key >>> 32)));
            int index = hash & mask;
            while (true) {
                final long k = newKeys[index];
                if (k == NO_KEY) {
                    newKeys[index] = key;
                    break;
                }
                // Elements are already distinct, so this match only ends the probe early and never
                // drops a value.
                if (k == key) {
                    break;
                }
                index = (index + 1) & mask;
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean xcontainsAll(final long... c) {
        for (final long o : c) {
            if (!this.xcontains(o)) {
                return false;
            }
        }
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean xcontainsRange(final int from, int to, final long... c) {
        if (from < 0 || to > c.length || to < from) {
            throw new IndexOutOfBoundsException();
        }
        for (int i = from ; i < to ; i++) {
            if (!this.xcontains(c[i])) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean containsAll(final Collection<?> c) {
        for (final Object o : c) {
            if (!this.contains(o)) {
                return false;
            }
        }
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean xremoveAll(final long... c) {
        boolean ret = false;
        for (final long o : c) {
            ret |= this.xremove(o);
        }
        return ret;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean xremoveRange(final int from, final int to, final long... c) {
        if (from < 0 || to > c.length || to < from) {
            throw new IndexOutOfBoundsException();
        }
        boolean ret = false;
        for (int i = from ; i < to ; i++) {
            ret |= this.xremove(c[i]);
        }
        return ret;
    }

    @Override
    public boolean removeAll(final Collection<?> c) {
        boolean ret = false;
        for (final Object o : c) {
            ret |= this.remove(o);
        }
        return ret;
    }

    @Override
    public boolean retainAll(final Collection<?> c) {
        if (c == null) {
            throw new NullPointerException();
        }
        final OIterator<Long> it = this.iterator();
        boolean ret = false;
        while (it.hasNext()) {
            // Removal goes through the iterator, which keeps the walk consistent while entries
            // shift under it.
            if (!c.contains(it.next())) {
                it.remove();
                ret = true;
            }
        }
        return ret;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean xretainRange(final int from, final int to, final long... c) {
        if (from < 0 || to > c.length || to < from) {
            throw new IndexOutOfBoundsException();
        }
        final OIterator<Long> it = this.iterator();
        boolean ret = false;
        it:
        while (it.hasNext()) {
            final long k = it.next();
            // Linear scan of the range for each element, so the cost is set size times range
            // length.
            for (int i = from ; i < to ; i++) {
                if (k == c[i]) {
                    continue it;
                }
            }
            it.remove();
            ret = true;
        }
        return ret;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean xretainAll(final long... c) {
        // Unlike xretainRange, this passes through no bounds check, so a null array is rejected
        // here explicitly.
        if (c == null) {
            throw new NullPointerException();
        }
        final OIterator<Long> it = this.iterator();
        boolean ret = false;
        it:
        while (it.hasNext()) {
            final long k = it.next();
            for (final long o : c) {
                if (k == o) {
                    continue it;
                }
            }
            it.remove();
            ret = true;
        }
        return ret;
    }

    @Override
    public long[] xtoArray() {
        final long[] ret = new long[this._size];
        int ri = 0;
        // Zero comes first in arrays, whereas the iterator yields it last, so array order and
        // iteration order differ.
        if (this._haveNoValue) {
            ret[ri++] = NO_KEY;
        }
        for (final long key : this._keys) {
            if (key == NO_KEY) {
                continue;
            }
            ret[ri++] = key;
        }
        return ret;
    }

    @Override
    public Object[] toArray() {
        final Object[] ret = new Object[this._size];
        int ri = 0;
        if (this._haveNoValue) {
            ret[ri++] = NO_KEY;
        }
        for (final long key : this._keys) {
            if (key == NO_KEY) {
                continue;
            }
            ret[ri++] = key;
        }
        return ret;
    }

    @Override
    public <T> T[] toArray(final T[] a) {
        final int size = this._size;
        final int length = a.length;
        final T[] ret;
        if (length == size) {
            ret = a;
        } else if (length > size) {
            ret = a;
            // Per the Collection contract, a null right after the last element marks the end in an
            // oversized array.
            a[size] = null;
        } else {
            // A fresh array of the same component type is allocated only when the given one is too
            // short.
            ret = (T[])Array.newInstance(a.getClass().getComponentType(), size);
        }
        int ri = 0;
        if (this._haveNoValue) {
            ret[ri++] = (T)Long.valueOf(NO_KEY);
        }
        for (final long key : this._keys) {
            if (key == NO_KEY) {
                continue;
            }
            ret[ri++] = (T)Long.valueOf(key);
        }
        return ret;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || !(o instanceof Set)) return false;
        final Set<?> c = (Set<?>)o;
        // Equal sizes plus containment of every element of the other set means equal sets;
        // contains rejects non-Long elements, so such sets are unequal.
        return c.size() == this.size() && this.containsAll(c);
    }

    @Override
    public int hashCode() {
        int h = 0;
        if (this._haveNoValue) {
            final long key = NO_KEY;
            // Zero hashes to zero, so this adds nothing; the total is the sum of element hashes
            // that the Set contract requires.
            h += (int) (key ^ (key >>> 32));
        }
        for (final long key : this._keys) {
            if (key == NO_KEY) {
                continue;
            }
            h += (int) (key ^ (key >>> 32));
        }
        return h;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("[");
        boolean add = false;
        final Iterator<Long> iterator = this.iterator();
        while (iterator.hasNext()) {
            final Long e = iterator.next();
            if (add) {
                sb.append(',');
            }
            sb.append(e);
            add = true;
        }
        return sb.append(']').toString();
    }

    /**
     * Walks the table slot by slot, then reports zero last. The index field is either a slot
     * position or one of the negative markers. found means index already points at the element the
     * next call to next returns, which lets hasNext be called repeatedly without moving.
     */
    private static abstract class _It<T> implements OIterator<T> {
        private static final int INDEX_BEFORE = -1;
        private static final int INDEX_NO_KEY = -2;
        private static final int INDEX_FINISHED = -3;
        final LHashSet set;
        /**
         * Array the walk reads; usually the set's own table, but it becomes a private copy of the
         * tail when a removal would move an already-visited key ahead of the walk.
         */
        private long[] keys;
        private int index = INDEX_BEFORE;
        long key;
        /**
         * Whether key holds an element that remove() may take, kept apart from the key so that
         * every key value can be removed.
         */
        private boolean current = false;
        /**
         * Position of the last returned key within keys, used by remove to locate its slot.
         */
        private int keyIndex = -1;
        private boolean found = false;

        private _It(final LHashSet set) {
            this.set = set;
            this.keys = set._keys;
        }

        /**
         * From BEFORE, scanning starts at slot 0; otherwise it starts one past the current slot.
         * After the last occupied slot it moves to the zero marker if zero is a member, else to
         * FINISHED.
         */
        private void _advance() {
            assert !this.found;
            assert this.index != INDEX_FINISHED;
            switch (this.index) {
                case INDEX_BEFORE:
                    this.index = 0;
                    break;
                case INDEX_NO_KEY:
                    this.index = INDEX_FINISHED;
                    this.found = true;
                    return;
                default:
                    this.index = this.index + 1;
                    break;
            }
            final long[] keys = this.keys;
            for (int i = this.index, len = keys.length ; i < len ; i++) {
                if (keys[i] != NO_KEY) {
                    this.index = i;
                    this.found = true;
                    return;
                }
            }
            this.index = this.set._haveNoValue ? INDEX_NO_KEY : INDEX_FINISHED;
            this.found = true;
        }

        @Override
        public boolean hasNext() {
            if (!this.found) {
                this._advance();
            }
            assert this.index != INDEX_BEFORE;
            return this.index != INDEX_FINISHED;
        }

        @Override
        public T next() {
            if (!this.found) {
                this._advance();
            }
            assert this.index != INDEX_BEFORE;
            switch (this.index) {
                case INDEX_NO_KEY:
                    assert this.set._haveNoValue;
                    this.key = NO_KEY;
                    break;
                case INDEX_FINISHED:
                    throw new NoSuchElementException();
                default:
                    assert this.index > INDEX_BEFORE && this.index < this.keys.length;
                    // Records the slot so that remove can delete this exact entry without probing
                    // again.
                    this.key = this.keys[this.keyIndex = this.index];
                    break;
            }
            this.found = false;
            this.current = true;
            return this._get();
        }

        abstract T _get();

        @Override
        public void remove() {
            if (!this.current) {
                throw new IllegalStateException();
            }
            if (this.key == NO_KEY) {
                assert this.set._haveNoValue;
                --this.set._size;
                this.set._haveNoValue = false;
            } else {
                assert this.keyIndex >= 0;
                // If a resize has replaced the set's table, or the walk is on its private copy,
                // the stored slot no longer matches, so removal falls back to a normal lookup by
                // key.
                if (this.keys == this.set._keys) {
                    this._removeAndCopy(this.keyIndex);
                } else {
                    this.set.remove(this.key);
                }
            }
            this.current = false;
        }

        /**
         * Backward-shift deletion as in LHashSet._remove, and it also keeps the walk from skipping
         * or repeating keys. Any key shifted into a slot at or after remove has not been returned
         * yet, so the walk is pointed back at remove.
         */
        private void _removeAndCopy(final int remove) {
            assert this.keys == this.set._keys;
            this.set._size--;
            final long[] setKeys = this.set._keys;
            long[] keys = setKeys;
            final Spread spread = this.set._spread;
            final int mask = this.set._mask;
            int index = remove;
            int next = (index + 1) & mask;
            while (true) {
                final long key = setKeys[next];
                if (key == NO_KEY) {
                    break;
                }
                final int hash = spread.spread((int)(key ^ (key >>> 32)));
                final int slot = hash & mask;
                if (index <= next ? (index >= slot || slot > next) : (index >= slot && slot > next)) {
                    // A key whose slot wrapped below remove was already returned; moving it into a
                    // not-yet-visited slot would make it appear twice. So the unvisited tail is
                    // copied, with the hole cleared first and before the move, and the walk
                    // continues on that copy from position 0.
                    if (next < remove && index >= remove && keys == setKeys) {
                        setKeys[index] = NO_KEY;
                        this.keys = keys = new long[setKeys.length - remove];
                        System.arraycopy(setKeys, remove, keys, 0, keys.length);
                    }
                    setKeys[index] = key;
                    // On the set's own table the walk rewinds to the removed slot, now refilled.
                    // On the copy, position 0 matches slot remove, and found records whether it
                    // holds a key.
                    this.index = (keys == setKeys ? remove : 0);
                    this.found = (keys[this.index] != NO_KEY);
                    index = next;
                }
                next = (next + 1) & mask;
            }
            setKeys[index] = NO_KEY;
        }

        @Override
        public _It<T> before() {
            this.index = INDEX_BEFORE;
            this.found = false;
            this.current = false;
            // Resetting also drops any private copy and takes the set's current table.
            this.keys = this.set._keys;
            return this;
        }

        @Override
        public _It<T> after() {
            this.index = INDEX_FINISHED;
            this.found = true;
            this.current = false;
            this.keys = this.set._keys;
            return this;
        }

        @Override
        public _It<T> index(final int index) {
            // Counts occupied slots in table order and returns the index-th one, with zero counted
            // last. For example, with table [0,5,0,9], zero present and size 3, index 1 lands on 9
            // and index 2 on zero.
            if (index < 0 || index >= this.set._size) {
                throw new IndexOutOfBoundsException();
            }
            this.current = false;
            // found is set so that the next call to next returns this element instead of moving
            // past it.
            this.found = true;
            final long[] keys = this.keys = this.set._keys;
            int x = 0;
            for (int i = 0, len = keys.length; i < len; i++) {
                if (keys[i] == NO_KEY) continue;
                if (x++ == index) {
                    this.index = i;
                    return this;
                }
            }
            this.index = this.set._haveNoValue ? INDEX_NO_KEY : INDEX_FINISHED;
            return this;
        }
    }

    /**
     * Returns itself from next, so the same object serves as both the iterator and the current
     * element; value reads the key without boxing.
     */
    private static class CursorIt extends _It<LCursor> implements LCursor {

        private CursorIt(final LHashSet set) {
            super(set);
        }

        @Override
        LCursor _get() {
            return this;
        }

        @Override
        public long value() {
            return this.key;
        }

        @Override
        public LCursor iterator() {
            return this;
        }
    }

    /**
     * Boxes each key into a Long, for use as a standard java.util.Iterator.
     */
    private static class ValueIt extends _It<Long> {

        private ValueIt(final LHashSet set) {
            super(set);
        }

        @Override
        Long _get() {
            return this.key;
        }
    }
}
