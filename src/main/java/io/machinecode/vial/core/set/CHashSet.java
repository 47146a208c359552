/*
 * An open-addressing hash set of primitive chars with linear probing. Members live in `_keys`, and
 * char 0 (`NO_KEY`) marks an empty slot, so the element 0 is tracked apart in `_haveNoValue` and
 * counted in `_size`. A slot index comes from `_spread` masked by `_mask`. Lookups walk forward
 * from that slot until they reach the key or an empty slot. Removal shifts later keys of a probe
 * chain back into the hole rather than leaving markers, which keeps every chain unbroken for that
 * walk. `_It` and its two subclasses iterate the array slots in ascending order, then the zero
 * element, and can remove during iteration.
 */
package io.machinecode.vial.core.set;

import io.machinecode.vial.api.CCursor;
import io.machinecode.vial.api.OIterator;
import io.machinecode.vial.api.Spread;
import io.machinecode.vial.api.set.CSet;
import io.machinecode.vial.core.Spreads;
import io.machinecode.vial.core.Util;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;

public class CHashSet implements CSet, Serializable {

    private static final long serialVersionUID = 0L;

    /**
     * Upper bound handed to `Util.capacity` whenever a table size is computed.
     */
    private static final int MAX_CAPACITY = 1 << 30;
    private static final int MIN_CAPACITY = 1 << 2;

    private static final float DEFAULT_LOAD_FACTOR = .75f;

    /**
     * Empty-slot marker. Because of this, the char 0 can never be stored in `_keys` and is
     * recorded by `_haveNoValue` instead.
     */
    private static final char NO_KEY = (char)0;

    private char[] _keys;
    /**
     * True when char 0 is a member. It is included in `_size` but occupies no slot.
     */
    private boolean _haveNoValue;
    private final Spread _spread;
    private final float _factor;
    /**
     * Value of `_size` at which `xadd` rehashes. It is set to table length times `_factor`, and
     * `_rehash` sets it again.
     */
    private int _threshold;
    private int _size;
    /**
     * Table length minus one, used with & to map spread values and wrap probe indexes.
     */
    private int _mask;

    public CHashSet() {
        this(MIN_CAPACITY, DEFAULT_LOAD_FACTOR, Spreads.QUICK);
    }

    public CHashSet(final int capacity) {
        this(capacity, DEFAULT_LOAD_FACTOR, Spreads.QUICK);
    }

    public CHashSet(final float factor) {
        this(MIN_CAPACITY, factor, Spreads.QUICK);
    }

    /**
     * Copying another `CHashSet` clones its array and settings directly, so no rehash happens. Any
     * other collection is sized first and then filled through `addAll`.
     */
    public CHashSet(final Collection<? extends Character> c) {
        if (c instanceof CHashSet) {
            final CHashSet set = (CHashSet)c;
            this._spread = set._spread;
            this._factor = set._factor;
            this._size = set._size;
            this._threshold = set._threshold;
            this._mask = set._mask;
            this._haveNoValue = set._haveNoValue;
            this._keys = new char[set._keys.length];
            System.arraycopy(set._keys, 0, this._keys, 0, set._keys.length);
        } else {
            this._spread = Spreads.QUICK;
            this._factor = DEFAULT_LOAD_FACTOR;
            // Room for the incoming size at the load factor. For example, 6 elements at .75 give
            // 6/.75+1 = 9.
            final int capacity = Math.max((int)(c.size() / this._factor) + 1, MIN_CAPACITY);
            this._size = 0;
            final int cap = Util.capacity(capacity, this._factor, MAX_CAPACITY);
            this._threshold = (int)(cap * this._factor);
            this._mask = cap - 1;
            this._keys = new char[cap];
            addAll(c);
        }
    }

    public CHashSet(final char... c) {
        this(c.length, DEFAULT_LOAD_FACTOR, Spreads.QUICK);
        xaddAll(c);
    }

    public CHashSet(final int capacity, final float factor) {
        this(capacity, factor, Spreads.QUICK);
    }

    /**
     * Arguments are checked only by assertions. For `_capacity` 0 and factor .75, (int)(0/.75)+1 =
     * 1 is raised to `MIN_CAPACITY` 4 before `Util.capacity` picks the table length.
     */
    public CHashSet(final int _capacity, final float factor, final Spread spread) {
        assert factor > 0 && factor <= 1;
        assert spread != null;
        assert _capacity >= 0;
        _spread = spread;
        _factor = factor;
        final int capacity = Math.max((int)(_capacity / factor) + 1, MIN_CAPACITY);
        _size = 0;
        final int cap = Util.capacity(capacity, factor, MAX_CAPACITY);
        _threshold = (int)(cap * factor);
        _mask = cap - 1;
        _keys = new char[cap];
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
    public boolean contains(final Object key) {
        // Non-Character objects, including null, are never members.
        return key instanceof Character && xcontains((char)key);
    }

    @Override
    public boolean xcontains(final char key) {
        // Zero cannot be probed for because it is the empty marker, so the flag answers instead.
        if (key == NO_KEY) {
            return _haveNoValue;
        }
        final char[] keys = _keys;
        final int mask = _mask;
        int index = _spread.spread(key) & mask;
        // An empty slot ends the search. This is correct only because `_remove` never leaves gaps
        // inside a probe chain.
        for (; ; index = index + 1 & mask) {
            final char k = keys[index];
            if (k == NO_KEY) {
                return false;
            }
            if (k == key) {
                return true;
            }
        }
    }

    @Override
    public CHashSet with(char key) {
        xadd(key);
        return this;
    }

    @Override
    public boolean add(final Character key) {
        return xadd(key);
    }

    @Override
    public boolean xadd(final char key) {
        if (key == NO_KEY) {
            if (_haveNoValue) {
                return false;
            }
            // Zero counts toward `_size`, but this path never checks the threshold.
            ++_size;
            _haveNoValue = true;
            return true;
        }
        final char[] keys = _keys;
        final int mask = _mask;
        int index = _spread.spread(key) & _mask;
        for (;;) {
            final char k = keys[index];
            if (k == NO_KEY) {
                keys[index] = key;
                // `_size` includes zero, so a set holding char 0 reaches the threshold one real
                // slot earlier.
                if (++_size >= _threshold) {
                    _rehash(Util.capacity(keys.length, _factor, MAX_CAPACITY));
                }
                return true;
            }
            if (k == key) {
                return false;
            }
            index = index + 1 & mask;
        }
    }

    @Override
    public boolean xaddAll(final char... c) {
        final int s = c.length;
        if (s == 0) {
            return false;
        }
        // Expands once for the worst case where every element is new, so the `xadd` calls below
        // rarely rehash. `_expand` compares against array length, not `_threshold`.
        _expand(_size + s);
        boolean ret = false;
        for (int i = 0, len = c.length; i < len; i++) {
            // OR-accumulates, so the result is true if at least one element was new. Duplicates
            // inside `c` simply return false.
            ret |= xadd(c[i]);
        }
        return ret;
    }

    @Override
    public boolean xaddRange(final int from, final int to, final char... c) {
        // `from` is inclusive and `to` exclusive. An empty range returns false without touching
        // the set.
        if (from < 0 || to > c.length || to < from) {
            throw new IndexOutOfBoundsException();
        }
        final int s = to - from;
        if (s == 0) {
            return false;
        }
        _expand(_size + s);
        boolean ret = false;
        for (int i = from; i < to; i++) {
            ret |= xadd(c[i]);
        }
        return ret;
    }

    @Override
    public boolean addAll(final Collection<? extends Character> c) {
        final int s = c.size();
        if (s == 0) {
            return false;
        }
        _expand(_size + s);
        boolean ret = false;
        for (final Character key : c) {
            // Unboxes each element, so a null element in `c` throws NullPointerException.
            ret |= xadd(key);
        }
        return ret;
    }

    @Override
    public CCursor cursor() {
        return new CursorIt(this);
    }

    @Override
    public boolean remove(final Object key) {
        return key instanceof Character && xremove((char) key);
    }

    @Override
    public boolean xremove(final char key) {
        if (key == NO_KEY) {
            if (_haveNoValue) {
                --_size;
                _haveNoValue = false;
                return true;
            }
            return false;
        }
        final char[] keys = _keys;
        final int mask = _mask;
        int index = _spread.spread(key) & mask;
        for (;;) {
            final char k = keys[index];
            if (k == NO_KEY) {
                return false;
            }
            if (k == key) {
                // Hands the found slot to `_remove`, which fills the hole and decrements `_size`.
                _remove(index);
                return true;
            }
            index = index + 1 & mask;
        }
    }

    /**
     * Backward-shift deletion. `index` is the current hole. Each following key is moved into the
     * hole unless its home slot lies cyclically in (index, next], because moving it then would put
     * it before its home, where probes could not find it. The walk ends at an empty slot, which
     * becomes the final hole.
     */
    private void _remove(int index) {
        --_size;
        final char[] keys = _keys;
        final Spread spread = _spread;
        final int mask = _mask;
        int next = index + 1 & mask;
        for (;;) {
            final char key = keys[next];
            if (key == NO_KEY) {
                keys[index] = NO_KEY;
                return;
            }
            final int slot = spread.spread(key) & mask;
            // Unwrapped case: keep the key only when index < slot <= next. With mask 7, hole 6 and
            // next 7, a key whose home is 7 stays, but a key whose home is 5 moves to 6 and the
            // hole becomes 7. In the wrapped case (next < index), the key moves only when slot
            // lies in (next, index].
            if (index <= next ? index >= slot || slot > next : index >= slot && slot > next) {
                keys[index] = key;
                index = next;
            }
            next = next + 1 & mask;
        }
    }

    @Override
    public void clear() {
        // Keeps the current array length; only the contents are wiped.
        _haveNoValue = false;
        _size = 0;
        final char[] keys = _keys;
        for (int i = 0, len = keys.length; i < len; i++) {
            keys[i] = NO_KEY;
        }
    }

    @Override
    public OIterator<Character> iterator() {
        return new ValueIt(this);
    }

    @Override
    public CHashSet capacity(final int desired) {
        // The current size, at least `MIN_CAPACITY`, is a floor. Requests at or below it are
        // ignored.
        final int size = Math.max(_size, MIN_CAPACITY);
        if (desired <= size) {
            return this;
        }
        final float factor = _factor;
        final int pow2desired = Util.capacity(desired, factor, MAX_CAPACITY);
        final int current = _keys.length;
        // Rehashes only when the computed length differs from the present one and still exceeds
        // the size. The `pow2min` check stops it going below what the size needs.
        if (pow2desired != current && size < pow2desired) {
            final int pow2min = Util.capacity(size, factor, MAX_CAPACITY);
            if (pow2desired >= pow2min) {
                _rehash(pow2desired);
            }
        }
        return this;
    }

    /**
     * Compares the desired element count with the raw array length.
     */
    private void _expand(final int desired) {
        final int len = _keys.length;
        if (desired <= len) {
            return;
        }
        _rehash(Util.capacity(desired, _factor, MAX_CAPACITY));
    }

    /**
     * Sets the new threshold and mask first, then reinserts every nonzero key from the old array
     * into a fresh one. `_haveNoValue` is untouched because zero is never in the array.
     */
    private void _rehash(final int capacity) {
        _threshold = (int)(capacity * _factor);
        final int mask = _mask = capacity - 1;
        final char[] keys = _keys;
        final char[] newKeys = _keys = new char[capacity];
        final Spread spread = _spread;
        for (final char key : keys) {
            if (key != NO_KEY) {
                int index = spread.spread(key) & mask;
                for (;;) {
                    final char k = newKeys[index];
                    if (k == NO_KEY) {
                        newKeys[index] = key;
                        break;
                    }
                    if (k == key) {
                        break;
                    }
                    index = index + 1 & mask;
                }
            }
        }
    }

    @Override
    public boolean xcontainsAll(final char... c) {
        for (final char o : c) {
            if (!xcontains(o)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean xcontainsRange(final int from, final int to, final char... c) {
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
    public boolean containsAll(final Collection<?> c) {
        for (final Object o : c) {
            if (!contains(o)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean xremoveAll(final char... c) {
        boolean ret = false;
        for (final char o : c) {
            ret |= xremove(o);
        }
        return ret;
    }

    @Override
    public boolean xremoveRange(final int from, final int to, final char... c) {
        if (from < 0 || to > c.length || to < from) {
            throw new IndexOutOfBoundsException();
        }
        boolean ret = false;
        for (int i = from; i < to; i++) {
            ret |= xremove(c[i]);
        }
        return ret;
    }

    @Override
    public boolean removeAll(final Collection<?> c) {
        boolean ret = false;
        for (final Object o : c) {
            ret |= remove(o);
        }
        return ret;
    }

    @Override
    public boolean retainAll(final Collection<?> c) {
        if (c == null) {
            throw new NullPointerException();
        }
        // Goes through the iterator so that removal keeps its scan position valid. Each element is
        // boxed for `c.contains`.
        final OIterator<Character> it = iterator();
        boolean ret = false;
        while (it.hasNext()) {
            if (!c.contains(it.next())) {
                it.remove();
                ret = true;
            }
        }
        return ret;
    }

    @Override
    public boolean xretainRange(final int from, final int to, final char... c) {
        if (from < 0 || to > c.length || to < from) {
            throw new IndexOutOfBoundsException();
        }
        final OIterator<Character> it = iterator();
        boolean ret = false;
        // The labelled continue skips removal as soon as the element appears in the range. The
        // scan is linear in the range length for each element.
        search:
        while (it.hasNext()) {
            final char k = it.next();
            for (int i = from; i < to; i++) {
                if (k == c[i]) {
                    continue search;
                }
            }
            it.remove();
            ret = true;
        }
        return ret;
    }

    @Override
    public boolean xretainAll(final char... c) {
        if (c == null) {
            throw new NullPointerException();
        }
        final OIterator<Character> it = iterator();
        boolean ret = false;
        search:
        while (it.hasNext()) {
            final char k = it.next();
            for (final char o : c) {
                if (k == o) {
                    continue search;
                }
            }
            it.remove();
            ret = true;
        }
        return ret;
    }

    @Override
    public char[] xtoArray() {
        final char[] ret = new char[_size];
        int ri = 0;
        // Zero is always placed first, followed by keys in slot order.
        if (_haveNoValue) {
            ret[ri++] = NO_KEY;
        }
        for (final char key : _keys) {
            if (key != NO_KEY) {
                ret[ri++] = key;
            }
        }
        return ret;
    }

    @Override
    public Object[] toArray() {
        final Object[] ret = new Object[_size];
        int ri = 0;
        if (_haveNoValue) {
            // `NO_KEY` is boxed to a Character here.
            ret[ri++] = NO_KEY;
        }
        for (final char key : _keys) {
            if (key != NO_KEY) {
                ret[ri++] = key;
            }
        }
        return ret;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T[] toArray(final T[] array) {
        final int size = _size;
        final Object[] ret;
        final int length = array.length;
        if (length == size) {
            ret = array;
        } else if (length > size) {
            ret = array;
            // A larger array gets a null right after the last element, as the Collection contract
            // describes.
            array[size] = null;
        } else {
            ret = (T[])Array.newInstance(array.getClass().getComponentType(), size);
        }
        int ri = 0;
        if (_haveNoValue) {
            ret[ri++] = NO_KEY;
        }
        for (final char key : _keys) {
            if (key != NO_KEY) {
                ret[ri++] = key;
            }
        }
        return (T[])ret;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || !(o instanceof Set)) {
            return false;
        }
        final Set<?> c = (Set<?>)o;
        // Equal to any Set with the same size whose elements are all contained here. Non-Character
        // elements fail `contains`.
        return c.size() == size() && containsAll(c);
    }

    @Override
    public int hashCode() {
        // Sum of the char values. This matches the Set rule of summing element hash codes, since a
        // Character hashes to its value. Zero adds nothing.
        int h = 0;
        if (_haveNoValue) {
            final char key = NO_KEY;
            h += key;
        }
        for (final char key : _keys) {
            if (key != NO_KEY) {
                h += key;
            }
        }
        return h;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("[");
        boolean add = false;
        for (final Character e : this) {
            if (add) {
                sb.append(',');
            }
            sb.append(e);
            add = true;
        }
        return sb.append(']').toString();
    }

    /**
     * `index` holds a slot number (0 or more) or one of the three negative states below. The order
     * is always `INDEX_BEFORE`, then the array slots ascending, then `INDEX_NO_KEY` if zero is
     * present, then `INDEX_FINISHED`.
     */
    private static abstract class _It<T> implements OIterator<T> {

        private static final int INDEX_BEFORE = -1;
        private static final int INDEX_NO_KEY = -2;
        private static final int INDEX_FINISHED = -3;

        /**
         * Backing set, shared with the iterator, so removals here update its size and contents.
         */
        final CHashSet set;

        /**
         * The array being scanned. It is normally the set's own array, but `_removeAndCopy` may
         * replace it with a copy of the tail.
         */
        private char[] keys;

        private int index = INDEX_BEFORE;

        /**
         * Last value returned by `next()`, read by `_get` and `remove`.
         */
        char key;

        /**
         * Whether key holds an element that remove() may take, kept apart from the key so that
         * every key value can be removed.
         */
        private boolean current = false;

        /**
         * Slot of the last key returned from the array, used by `remove`.
         */
        private int keyIndex = -1;

        /**
         * True when `index` already points at the element the next `next()` will return, so
         * `hasNext` and `next` advance at most once.
         */
        private boolean found = false;

        private _It(final CHashSet set) {
            this.set = set;
            this.keys = set._keys;
        }

        /**
         * Moves to the next occupied slot after `index`. When the array is exhausted it moves to
         * the zero element, or to the end state if zero is absent.
         */
        private void _advance() {
            assert !found;
            assert index != INDEX_FINISHED;

            switch (index) {
                case INDEX_NO_KEY: {
                    index = INDEX_FINISHED;
                    found = true;
                    return;
                }
                case INDEX_BEFORE: {
                    index = 0;
                    break;
                }
                default: {
                    ++index;
                    break;
                }
            }

            final char[] keys = this.keys;
            for (int i = index, len = keys.length; i < len; i++) {
                if (keys[i] != NO_KEY) {
                    index = i;
                    found = true;
                    return;
                }
            }

            index = set._haveNoValue ? INDEX_NO_KEY : INDEX_FINISHED;
            found = true;
        }

        @Override
        public boolean hasNext() {
            if (!found) {
                _advance();
            }
            assert index != INDEX_BEFORE;
            return index != INDEX_FINISHED;
        }

        @Override
        public T next() {
            if (!found) {
                _advance();
            }
            assert index != INDEX_BEFORE;
            switch (index) {
                case INDEX_FINISHED: {
                    throw new NoSuchElementException();
                }
                case INDEX_NO_KEY: {
                    assert set._haveNoValue;
                    key = NO_KEY;
                    break;
                }
                default: {
                    assert index > INDEX_BEFORE && index < keys.length;
                    // Records the slot so that `remove` can delete it without probing.
                    key = keys[keyIndex = index];
                    break;
                }
            }
            // Clearing `found` makes the following call advance past this element.
            found = false;
            current = true;
            return _get();
        }

        @Override
        public void remove() {
            if (!current) {
                throw new IllegalStateException();
            }
            if (key == NO_KEY) {
                assert set._haveNoValue;
                --set._size;
                set._haveNoValue = false;
            } else {
                assert keyIndex >= 0;
                // If the set has since rehashed, or this iterator is scanning a copy, the slot is
                // unreliable, so it removes by value.
                if (keys == set._keys) {
                    _removeAndCopy(keyIndex);
                } else {
                    // `key` is boxed and goes through `remove(Object)`, then `xremove`.
                    set.remove(key);
                }
            }
            current = false;
        }

        /*
            We know that the iterator is over the original keys array.
            This means that the remove function may shift keys that
            are already returned by this iterator.
            We therefore have to clone the keys array so that the function iterating over it is
            not compromised by the shifting.

            We do this lazily since a remove might not happen,
            and because any shifting we do only happens on the array region
            from the index of this removed key to the index of the last key
            that is removed by the shift
         */
        private void _removeAndCopy(final int remove) {
            // The same backward shift as `_remove`, but it also keeps the iterator's position
            // consistent with the shifted keys.
            assert this.keys == set._keys;
            --set._size;
            char[] keys = set._keys;
            char[] ret = keys;
            final Spread spread = set._spread;
            final int mask = set._mask;
            int index = remove;
            int next = index + 1 & mask;
            for (;;) {
                final char key = keys[next];
                if (key == NO_KEY) {
                    keys[index] = NO_KEY;
                    return;
                }
                final int slot = spread.spread(key) & mask;
                if (index <= next ? index >= slot || slot > next : index >= slot && slot > next) {
                    // A key from a wrapped slot below `remove` would land at or after `remove` and
                    // be returned twice. The hole is emptied, and the tail from `remove` onward is
                    // copied once into the iterator's own array before the live array is changed.
                    if (next < remove && index >= remove && ret == keys) {
                        keys[index] = NO_KEY;
                        this.keys = ret = new char[keys.length - remove];
                        System.arraycopy(keys, remove, ret, 0, ret.length);
                    }
                    keys[index] = key;
                    // The local `index` shadows the field here. The field is reset to `remove` in
                    // the live array, or to 0 in the copy, which stands for the same slot. `found`
                    // is true only if a key now sits there, so that shifted key is returned next.
                    final int pos = this.index = ret == keys ? remove : 0;
                    found = ret[pos] != NO_KEY;
                    index = next;
                }
                next = next + 1 & mask;
            }
        }

        /**
         * Restarts before the first slot, over the set's current array, so a copy from an earlier
         * removal is dropped.
         */
        @Override
        public _It<T> before() {
            index = INDEX_BEFORE;
            found = false;
            current = false;
            keys = set._keys;
            return this;
        }

        @Override
        public _It<T> after() {
            index = INDEX_FINISHED;
            found = true;
            current = false;
            keys = set._keys;
            return this;
        }

        /**
         * Positions on the n-th occupied slot counting only array keys. For example, with array
         * [0,'a',0,'b'], `index(1)` selects slot 3. If n equals the array key count, it selects
         * the zero element.
         */
        @Override
        public _It<T> index(final int index) {
            if (index < 0 || index >= set._size) {
                throw new IndexOutOfBoundsException();
            }
            current = false;
            // Setting `found` makes the next `next()` return the chosen element rather than
            // advance past it.
            found = true;
            final char[] keys = this.keys = set._keys;
            for (int i = 0, x = 0, len = keys.length; i < len; i++) {
                if (keys[i] != NO_KEY) {
                    if (x++ == index) {
                        this.index = i;
                        return this;
                    }
                }
            }
            this.index = set._haveNoValue ? INDEX_NO_KEY: INDEX_FINISHED;
            return this;
        }

        abstract T _get();
    }

    /**
     * Returns itself from every `next()`. `value()` reflects the latest element only until the
     * cursor moves again.
     */
    private static class CursorIt extends _It<CCursor> implements CCursor {
        private CursorIt(final CHashSet set) {
            super(set);
        }

        @Override
        CCursor _get() {
            return this;
        }

        @Override
        public char value() {
            return key;
        }

        @Override
        public CCursor iterator() {
            return this;
        }
    }

    /**
     * Yields each element boxed as a Character.
     */
    private static class ValueIt extends _It<Character> {
        private ValueIt(final CHashSet set) {
            super(set);
        }

        @Override
        Character _get() {
            return key;
        }
    }
}
