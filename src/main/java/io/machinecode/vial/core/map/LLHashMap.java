/*
 * Stores long-to-long mappings in one long array of interleaved key and value cells, using open
 * addressing with linear probing. Key 0 marks an empty slot, so a real key 0 lives in the separate
 * _haveNoValue/_noValue pair instead. Every lookup folds the key to an int, passes it through the
 * Spread, masks it to a home slot and steps two cells at a time until it meets the key or an empty
 * slot; an insert that brings _size up to _threshold rebuilds the table through _rehash. Deletion
 * shifts later entries of the same probe run back instead of leaving markers, so every lookup may
 * stop at the first empty slot. The boxed Map methods and the x-prefixed primitive methods share
 * this logic, reporting an absent key as null or as NO_VALUE. Iterators, cursors and the key,
 * value and entry views read the map's fields directly, visiting table slots in cell order and the
 * key-0 entry last.
 */
package io.machinecode.vial.core.map;

import io.machinecode.vial.api.OIterator;
import io.machinecode.vial.api.Spread;
import io.machinecode.vial.api.map.LLCursor;
import io.machinecode.vial.api.map.LLMap;
import io.machinecode.vial.core.Spreads;
import io.machinecode.vial.core.Util;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * Optimized single threaded hashing {@code long -> long} map.
 *
 * The map implementation is based on a linear probe collision resolution
 * hash table.
 */
public class LLHashMap implements LLMap, Serializable {
    private static final long serialVersionUID = 0L;

    /**
     * The maximum capacity of this container.
     */
    private static final int MAX_CAPACITY = 1 << 29;

    /**
     * The point below which we expand this container, i. e. this is the minimum capacity.
     */
    private static final int MIN_CAPACITY = 4;

    /**
     * Default load factor of the container.
     */
    private static final float DEFAULT_LOAD_FACTOR = 0.75f;

    /**
     * Key 0 doubles as the empty-slot marker in _data, which is why a real key 0 is kept in
     * _haveNoValue/_noValue instead of the table.
     */
    private static final long NO_KEY = 0;

    /**
     * Returned by the primitive x-methods when a key is absent, so there a stored value of 0 and a
     * missing key look alike; xcontainsKey tells them apart.
     */
    private static final long NO_VALUE = 0;

    /**
     * Container data
     */
    private long[] _data;
    // The entry for NO_KEY is kept outside of _data, as NO_KEY marks an empty slot
    private boolean _haveNoValue;
    /**
     * Value of key 0, meaningful only while _haveNoValue is true; removal just clears the flag and
     * leaves this field as it was.
     */
    private long _noValue;

    /**
     * Mixes the folded int hash before masking; every insert, lookup and shift must use this same
     * Spread, since home slots depend on it.
     */
    private final Spread _spread;
    /**
     * Load factor; _threshold is the slot count times this.
     */
    private final float _factor;
    /**
     * Entry count at which an insert triggers _rehash; with 8 slots and factor 0.75 it is (int)(8
     * * 0.75) = 6.
     */
    private int _threshold;
    /**
     * Counts the table entries plus the key-0 entry when present.
     */
    private int _size;

    // Bitmasks vs modulo division
    private int _initialMask;
    /**
     * _initialMask is the slot count minus one and picks a home slot, which is shifted left once
     * to reach its even key cell; _nextMask is the array length minus one and wraps the probe step
     * of 2 back to cell 0. Both act as modulo only for a power-of-two slot count. With 8 slots the
     * masks are 7 and 15, so a hash of 13 gives slot 5 and key cell 10, then probes cells 12, 14
     * and 0.
     */
    private int _nextMask;

    public LLHashMap() {
        this(MIN_CAPACITY, DEFAULT_LOAD_FACTOR, Spreads.QUICK);
    }

    /**
     * capacity counts entries to hold, not slots; the main constructor scales it up by the load
     * factor.
     */
    public LLHashMap(int capacity) {
        this(capacity, DEFAULT_LOAD_FACTOR, Spreads.QUICK);
    }

    public LLHashMap(final float factor) {
        this(MIN_CAPACITY, factor, Spreads.QUICK);
    }

    /**
     * Copying another LLHashMap clones its array and settings exactly, keeping its Spread, factor
     * and slot layout. Any other Map gets the QUICK spread, the default factor and a table sized
     * for m.size() entries, then putAll. For 12 entries, (int)(12 / 0.75) + 1 = 17 is the
     * requested capacity.
     */
    public LLHashMap(final Map<? extends Long, ? extends Long> m) {
        if (m instanceof LLHashMap) {
            final LLHashMap x = (LLHashMap)m;
            _spread = x._spread;
            _factor = x._factor;
            _size = x._size;
            _threshold = x._threshold;
            _initialMask = x._initialMask;
            _nextMask = x._nextMask;
            _haveNoValue = x._haveNoValue;
            _noValue = x._noValue;
            _data = new long[x._data.length];
            System.arraycopy(x._data, 0, _data, 0, x._data.length);
        } else {
            _spread = Spreads.QUICK;
            _factor = DEFAULT_LOAD_FACTOR;
            final int capacity = Math.max((int) (m.size() / _factor) + 1, MIN_CAPACITY);
            _size = 0;

            int cap = Util.capacity(capacity, _factor, MAX_CAPACITY);
            _threshold = (int) (cap * _factor);
            int length = cap * 2;
            _initialMask = cap - 1;
            _nextMask = length - 1;
            _data = new long[length];
            putAll(m);
        }
    }

    public LLHashMap(int capacity, float factor) {
        this(capacity, factor, Spreads.QUICK);
    }

    /**
     * Turns the requested entry count into a slot count: with _capacity 4 and factor 0.75, (int)(4
     * / 0.75) + 1 = 6 goes to Util.capacity. The slot count cap it returns gives an array of cap *
     * 2 cells, with each key in an even cell and its value in the odd cell after it. The asserts
     * run only when assertions are enabled.
     */
    public LLHashMap(int _capacity, final float factor, Spread spread) {
        assert factor > 0.0f && factor <= 1.0f;
        assert spread != null;
        assert _capacity >= 0;
        this._spread = spread;
        final int capacity = Math.max((int) (_capacity / factor) + 1, MIN_CAPACITY);
        this._factor = factor;
        _size = 0;
        int cap = Util.capacity(capacity, factor, MAX_CAPACITY);
        int length = cap * 2;
        _threshold = (int) (cap * factor);
        _initialMask = cap - 1;
        _nextMask = length - 1;
        _data = new long[length];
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
    public boolean containsKey(final Object key) {
        return key instanceof Long && xcontainsKey((Long) key);
    }

    @Override
    public boolean xcontainsKey(final long key) {
        if (key == NO_KEY) {
            return _haveNoValue;
        }
        long[] data = _data;
        final int nm = _nextMask;
        int hash = _spread.spread((int)(key ^ (key >>> 32)));
        int index = (hash & _initialMask) << 1;
        for (;;) {
            final long k = data[index];
            if (k == NO_KEY) {
                return false;
            }
            if (k == key) {
                return true;
            }
            index = (index + 2) & nm;
        }
    }

    /**
     * The value the primitive methods use for an absent key, so callers can compare against it.
     */
    @Override
    public long nv() {
        return NO_VALUE;
    }

    @Override
    public boolean containsValue(final Object value) {
        return value instanceof Long && xcontainsValue((Long) value);
    }

    /**
     * Values are not indexed, so after checking the key-0 entry this scans every slot in array
     * order; its cost grows with capacity, not with size.
     */
    @Override
    public boolean xcontainsValue(final long value) {
        if (_haveNoValue && _noValue == value) {
            return true;
        }
        final long[] data = _data;
        final int len = data.length;
        for (int i = 0; i < len; i += 2) {
            final long k = data[i];
            if (k != NO_KEY && data[i + 1] == value) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Long get(final Object _key) {
        if (!(_key instanceof Long)) {
            return null;
        }
        final long key = (Long) _key;
        if (key == NO_KEY) {
            return _haveNoValue ? _noValue : null;
        }
        final long[] data = _data;
        final int nm = _nextMask;
        int hash = _spread.spread((int)(key ^ (key >>> 32)));
        int index = (hash & _initialMask) << 1;
        for (;;) {
            long k = data[index];
            if (k == NO_KEY) {
                return null;
            }
            if (k == key) {
                return data[index + 1];
            }
            index = (index + 2) & nm;
        }
    }

    @Override
    public long xget(final long key) {
        if (key == NO_KEY) {
            return _haveNoValue ? _noValue : NO_VALUE;
        }
        final long[] data = _data;
        final int nm = _nextMask;
        int hash = _spread.spread((int)(key ^ (key >>> 32)));
        int index = (hash & _initialMask) << 1;
        for (;;) {
            long k = data[index];
            if (k == NO_KEY) {
                return NO_VALUE;
            }
            if (k == key) {
                return data[index + 1];
            }
            index = (index + 2) & nm;
        }
    }

    @Override
    public Long getOrDefault(final Object key, final Long defaultValue) {
        final Long value = get(key);
        return value == null ? defaultValue : value;
    }

    @Override
    public long xgetOrDefault(final long key, final long defaultValue) {
        if (key == NO_KEY) {
            return _haveNoValue ? _noValue : defaultValue;
        }
        final long[] data = _data;
        final int nm = _nextMask;
        int hash = _spread.spread((int)(key ^ (key >>> 32)));
        int index = (hash & _initialMask) << 1;
        for (;;) {
            long k = data[index];
            if (k == NO_KEY) {
                return defaultValue;
            }
            if (k == key) {
                return data[index + 1];
            }
            index = (index + 2) & nm;
        }
    }

    @Override
    public LLHashMap with(final long key, final long value) {
        xput(key, value);
        return this;
    }

    @Override
    public Long put(final Long _key, final Long _value) {
        final long key = _key;
        final long value = _value;
        if (key == NO_KEY) {
            final Long old;
            if (!_haveNoValue) {
                _size++;
                old = null;
            } else {
                old = _noValue;
            }
            _noValue = value;
            _haveNoValue = true;
            return old;
        }
        final long[] data = _data;
        final int nm = _nextMask;
        int hash = _spread.spread((int)(key ^ (key >>> 32)));
        int index = (hash & _initialMask) << 1;
        for (;;) {
            final long k = data[index];
            if (k == NO_KEY) {
                data[index] = key;
                data[index + 1] = value;
                if (++_size >= _threshold) {
                    // The new entry is already in place, so _rehash carries it over; the argument
                    // is the current slot count, data.length / 2, and Util.capacity chooses the
                    // next one from it.
                    _rehash(Util.capacity(data.length / 2, _factor, MAX_CAPACITY));
                }
                return null;
            }
            if (k == key) {
                final long old = data[index + 1];
                data[index + 1] = value;
                return old;
            }
            index = (index + 2) & nm;
        }
    }

    @Override
    public long xput(final long key, final long value) {
        if (key == NO_KEY) {
            final long old;
            if (!_haveNoValue) {
                _size++;
                old = NO_VALUE;
            } else {
                old = _noValue;
            }
            _noValue = value;
            _haveNoValue = true;
            return old;
        }
        final long[] data = _data;
        final int nm = _nextMask;
        int hash = _spread.spread((int)(key ^ (key >>> 32)));
        int index = (hash & _initialMask) << 1;
        for (;;) {
            final long k = data[index];
            if (k == NO_KEY) {
                data[index] = key;
                data[index + 1] = value;
                if (++_size >= _threshold) {
                    _rehash(Util.capacity(data.length / 2, _factor, MAX_CAPACITY));
                }
                return NO_VALUE;
            }
            if (k == key) {
                final long old = data[index + 1];
                data[index + 1] = value;
                return old;
            }
            index = (index + 2) & nm;
        }
    }

    @Override
    public Long putIfAbsent(final Long _key, final Long _value) {
        final long key = _key;
        final long value = _value;
        if (key == NO_KEY) {
            if (_haveNoValue) {
                return _noValue;
            }
            _size++;
            _noValue = value;
            _haveNoValue = true;
            return null;
        }
        final long[] data = _data;
        final int nm = _nextMask;
        int hash = _spread.spread((int)(key ^ (key >>> 32)));
        int index = (hash & _initialMask) << 1;
        for (;;) {
            final long k = data[index];
            if (k == NO_KEY) {
                data[index] = key;
                data[index + 1] = value;
                if (++_size >= _threshold) {
                    _rehash(Util.capacity(data.length / 2, _factor, MAX_CAPACITY));
                }
                return null;
            }
            if (k == key) {
                return data[index + 1];
            }
            index = (index + 2) & nm;
        }
    }

    @Override
    public long xputIfAbsent(final long key, final long value) {
        if (key == NO_KEY) {
            if (_haveNoValue) {
                return _noValue;
            }
            _size++;
            _noValue = value;
            _haveNoValue = true;
            return NO_VALUE;
        }
        final long[] data = _data;
        final int nm = _nextMask;
        int hash = _spread.spread((int)(key ^ (key >>> 32)));
        int index = (hash & _initialMask) << 1;
        for (;;) {
            final long k = data[index];
            if (k == NO_KEY) {
                data[index] = key;
                data[index + 1] = value;
                if (++_size >= _threshold) {
                    _rehash(Util.capacity(data.length / 2, _factor, MAX_CAPACITY));
                }
                return NO_VALUE;
            }
            if (k == key) {
                return data[index + 1];
            }
            index = (index + 2) & nm;
        }
    }

    @Override
    public void putAll(final Map<? extends Long, ? extends Long> m) {
        int s = m.size();
        if (s == 0) {
            return;
        }
        // Growing here spares the loop below repeated rehashes.
        _expand(_size + s);
        if (m instanceof LLMap) {
            final Iterator<LLCursor> i = ((LLMap) m).iterator();
            while (i.hasNext()) {
                final LLCursor entry = i.next();
                xput(entry.key(), entry.value());
            }
        } else {
            for (final Entry<? extends Long, ? extends Long> entry : m.entrySet()) {
                xput(entry.getKey(), entry.getValue());
            }
        }
    }

    @Override
    public Long remove(final Object _key) {
        if (!(_key instanceof Long)) {
            return null;
        }
        final long key = (Long) _key;
        if (key == NO_KEY) {
            if (_haveNoValue) {
                _size--;
                _haveNoValue = false;
                return _noValue;
            }
            return null;
        }
        final long[] data = _data;
        final int nm = _nextMask;
        int hash = _spread.spread((int)(key ^ (key >>> 32)));
        int index = (hash & _initialMask) << 1;
        for (;;) {
            final long k = data[index];
            if (k == NO_KEY) {
                return null;
            }
            if (k == key) {
                final long old = data[index + 1];
                _remove(index);
                return old;
            }
            index = (index + 2) & nm;
        }
    }

    @Override
    public long xremove(final long key) {
        if (key == NO_KEY) {
            if (_haveNoValue) {
                _size--;
                _haveNoValue = false;
                return _noValue;
            }
            return NO_VALUE;
        }
        final long[] data = _data;
        final int nm = _nextMask;
        int hash = _spread.spread((int)(key ^ (key >>> 32)));
        int index = (hash & _initialMask) << 1;
        for (;;) {
            final long k = data[index];
            if (k == NO_KEY) {
                return NO_VALUE;
            }
            if (k == key) {
                final long old = data[index + 1];
                _remove(index);
                return old;
            }
            index = (index + 2) & nm;
        }
    }

    @Override
    public boolean remove(final Object key, final Object value) {
        return key instanceof Long && value instanceof Long && xremove((Long) key, (Long) value);
    }

    @Override
    public boolean xremove(final long key, final long value) {
        if (key == NO_KEY) {
            if (_haveNoValue && value == _noValue) {
                _size--;
                _haveNoValue = false;
                return true;
            }
            return false;
        }
        final long[] data = _data;
        final int nm = _nextMask;
        int hash = _spread.spread((int)(key ^ (key >>> 32)));
        int index = (hash & _initialMask) << 1;
        for (;;) {
            final long k = data[index];
            if (k == NO_KEY) {
                return false;
            }
            if (k == key) {
                if (value != data[index + 1]) {
                    return false;
                }
                _remove(index);
                return true;
            }
            index = (index + 2) & nm;
        }
    }

    /**
     * Presence-only removal used by the key view and by iterators whose array no longer matches
     * the map's; it skips reading the old value.
     */
    private boolean _removeKey(final long key) {
        if (key == NO_KEY) {
            if (_haveNoValue) {
                _size--;
                _haveNoValue = false;
                return true;
            }
            return false;
        }
        final long[] data = _data;
        final int nm = _nextMask;
        int hash = _spread.spread((int)(key ^ (key >>> 32)));
        int index = (hash & _initialMask) << 1;
        for (;;) {
            final long k = data[index];
            if (k == NO_KEY) {
                return false;
            }
            if (k == key) {
                _remove(index);
                return true;
            }
            index = (index + 2) & nm;
        }
    }

    /**
     * Backward-shift deletion that keeps every probe run unbroken. index is the hole and next
     * scans forward. The entry at next may fill the hole only if its home slot is not cyclically
     * inside (index, next]; otherwise the move would put it before its home, where lookups would
     * miss it. When an entry moves, its old cell becomes the new hole. The first empty cell ends
     * the run, and the last hole is cleared.
     */
    private void _remove(int index) {
        _size--;
        final long[] data = _data;
        final Spread spread = _spread;
        final int im = _initialMask;
        final int nm = _nextMask;
        int next = (index + 2) & nm;
        for (;;) {
            final long key = data[next];
            if (key == NO_KEY) {
                // Only the key cell is reset; the stale value cell is never read, because an empty
                // key is enough to mark the slot free.
                data[index] = NO_KEY;
                return;
            }
            int hash = spread.spread((int)(key ^ (key >>> 32)));
            int slot = (hash & im) << 1;
            // Unwrapped case (index <= next): move when slot <= index or slot > next. Wrapped
            // case: move only when both hold. With 16 cells: hole 4 and next 6 moves an entry
            // whose home is 4 and keeps one whose home is 6; hole 14 and next 0 moves home 14 and
            // keeps home 0.
            if (index <= next ? (index >= slot || slot > next) : (index >= slot && slot > next)) {
                data[index] = key;
                data[index + 1] = data[next + 1];
                index = next;
            }
            next = (next + 2) & nm;
        }
    }

    @Override
    public boolean xremoveValue(final long value) {
        if (_haveNoValue && (value == NO_VALUE ? _noValue == NO_VALUE : value == _noValue)) {
            _haveNoValue = false;
            _size--;
            return true;
        }
        final long[] data = _data;
        final int len = data.length;
        for (int i = 0; i < len; i += 2) {
            long k = data[i];
            long v = data[i + 1];
            if (k != NO_KEY && (value == NO_VALUE ? v == NO_VALUE : value == v)) {
                // Returning right after _remove matters: the shift may have moved another entry
                // into cell i, and the scan does not go on from there.
                _remove(i);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean replace(final Long key, final Long oldValue, final Long newValue) {
        return xreplace(key, oldValue, newValue);
    }

    @Override
    public boolean xreplace(final long key, final long oldValue, final long newValue) {
        if (key == NO_KEY) {
            if (_haveNoValue && _noValue == oldValue) {
                _noValue = newValue;
                _haveNoValue = true;
                return true;
            }
            return false;
        }
        final long[] data = _data;
        final int nm = _nextMask;
        int hash = _spread.spread((int)(key ^ (key >>> 32)));
        int index = (hash & _initialMask) << 1;
        for (;;) {
            final long k = data[index];
            if (k == NO_KEY) {
                return false;
            }
            if (k == key) {
                if (data[index + 1] != oldValue) {
                    return false;
                }
                data[index + 1] = newValue;
                return true;
            }
            index = (index + 2) & nm;
        }
    }

    @Override
    public Long replace(final Long _key, final Long _value) {
        final long key = _key;
        final long value = _value;
        if (key == NO_KEY) {
            if (!_haveNoValue) {
                return null;
            }
            final long old = _noValue;
            _noValue = value;
            _haveNoValue = true;
            return old;
        }
        final long[] data = _data;
        final int nm = _nextMask;
        int hash = _spread.spread((int)(key ^ (key >>> 32)));
        int index = (hash & _initialMask) << 1;
        for (;;) {
            final long k = data[index];
            if (k == NO_KEY) {
                return null;
            }
            if (k == key) {
                final long old = data[index + 1];
                data[index + 1] = value;
                return old;
            }
            index = (index + 2) & nm;
        }
    }

    @Override
    public long xreplace(final long key, final long value) {
        if (key == NO_KEY) {
            if (!_haveNoValue) {
                return NO_VALUE;
            }
            final long old = _noValue;
            _noValue = value;
            _haveNoValue = true;
            return old;
        }
        final long[] data = _data;
        final int nm = _nextMask;
        int hash = _spread.spread((int)(key ^ (key >>> 32)));
        int index = (hash & _initialMask) << 1;
        for (;;) {
            final long k = data[index];
            if (k == NO_KEY) {
                return NO_VALUE;
            }
            if (k == key) {
                final long old = data[index + 1];
                data[index + 1] = value;
                return old;
            }
            index = (index + 2) & nm;
        }
    }

    @Override
    public void clear() {
        _haveNoValue = false;
        _size = 0;
        final long[] data = _data;
        final int len = data.length;
        for (int i = 0; i < len; i += 2) {
            data[i] = NO_KEY;
        }
    }

    @Override
    public Set<Long> keySet() {
        return new KeySet(this);
    }

    @Override
    public Collection<Long> values() {
        return new ValueCol(this);
    }

    @Override
    public Set<Entry<Long, Long>> entrySet() {
        return new EntrySet(this);
    }

    @Override
    public LLCursor iterator() {
        return new CursorIt(this);
    }

    /**
     * Against an LLMap, values are compared through xget, and a key it lacks makes the maps
     * unequal. Against any other Map, a key it lacks reads as null and makes the maps unequal.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (o instanceof LLMap) {
            final LLMap m = (LLMap)o;
            if (_size != m.size()) {
                return false;
            }
            final Iterator<LLCursor> i = iterator();
            while (i.hasNext()) {
                final LLCursor e = i.next();
                if (e.value() != m.xget(e.key()) || !m.xcontainsKey(e.key())) {
                    return false;
                }
            }
            return true;
        } else if (o instanceof Map) {
            final Map<?, ?> m = (Map)o;
            if (_size != m.size()) {
                return false;
            }
            final Iterator<LLCursor> i = iterator();
            while (i.hasNext()) {
                final LLCursor e = i.next();
                // e.key() is boxed to Long, so the other map only matches if it holds Long keys.
                final Object value = m.get(e.key());
                if (value == null || !value.equals(e.value())) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int ret = 0;
        Iterator<LLCursor> i = iterator();
        while (i.hasNext()) {
            LLCursor e = i.next();
            ret += e.hashCode();
        }
        return ret;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("{");
        boolean add = false;
        final Iterator<LLCursor> i = iterator();
        while (i.hasNext()) {
            final LLCursor e = i.next();
            if (add) {
                sb.append(", ");
            }
            sb.append(e.key()).append("=").append(e.value());
            add = true;
        }
        return sb.append('}').toString();
    }

    @Override
    public LLHashMap capacity(final int desired) {
        final int size = Math.max(_size, MIN_CAPACITY);
        if (desired <= size) {
            return this;
        }
        final float factor = _factor;
        final int pow2desired = Util.capacity(desired, factor, MAX_CAPACITY);
        final int current = _data.length / 2;
        if (pow2desired != current && size < pow2desired) {
            final int pow2min = Util.capacity(size, factor, MAX_CAPACITY);
            if (pow2desired < pow2min) {
                return this;
            }
            _rehash(pow2desired);
            return this;
        }
        return this;
    }

    /**
     * Compares desired against the slot count, not the threshold, and only ever grows.
     */
    private void _expand(final int desired) {
        final int len = _data.length / 2;
        if (desired <= len) {
            return;
        }
        _rehash(Util.capacity(desired, _factor, MAX_CAPACITY));
    }

    /**
     * Rebuilds into a fresh array of capacity * 2 cells. Masks and threshold are recomputed first
     * so that placement uses the new layout, and each table key goes to its new home by a plain
     * probe. The key-0 entry needs no move. Iterators still holding the old array keep reading it.
     */
    private void _rehash(final int capacity) {
        final int length = capacity * 2;
        _threshold = (int) (capacity * _factor);
        final int im = _initialMask = capacity - 1;
        final int nm = _nextMask = length - 1;
        final long[] data = _data;
        final long[] newData = _data = new long[length];
        final Spread spread = _spread;
        for (int i = 0, len = data.length; i < len; i += 2) {
            long key = data[i];
            if (key != NO_KEY) {
                long value = data[i + 1];
                int hash = spread.spread((int) (key ^ (key >>> 32)));
                int index = (hash & im) << 1;
                for (;;) {
                    final long k = newData[index];
                    if (k == NO_KEY) {
                        newData[index] = key;
                        newData[index + 1] = value;
                        break;
                    }
                    if (k == key) {
                        newData[index + 1] = value;
                        break;
                    }
                    index = (index + 2) & nm;
                }
            }
        }
    }

    /**
     * Shared iterator: table slots in ascending index order, then the key-0 entry if present.
     * index holds an even array index or one of the negative states. found means index already
     * points at what the next call to next() returns. The iterator reads the array it captured at
     * construction or at before(), after() or index(int); a later rehash does not change it.
     */
    private static abstract class _It<T> implements OIterator<T> {
        /**
         * INDEX_BEFORE means no element has been located yet, INDEX_NO_VALUE means the key-0 entry
         * is next, and INDEX_FINISHED means everything has been visited.
         */
        private static final int INDEX_BEFORE = -1;
        private static final int INDEX_NO_VALUE = -2;
        private static final int INDEX_FINISHED = -3;

        /**
         * map supplies live fields such as _size, _haveNoValue and _noValue. data may be the map's
         * current array, an older one, or a private tail copy made by _removeAndCopy.
         */
        final LLHashMap map;
        long[] data;
        private int index = INDEX_BEFORE;
        /**
         * key and keyIndex describe the entry last returned by next(); for key 0, keyIndex keeps
         * its previous cell.
         */
        long key;
        /**
         * Whether key holds an element that remove() may take, kept apart from the key so that
         * every key value can be removed.
         */
        private boolean current = false;
        int keyIndex = INDEX_BEFORE;
        private boolean found = false;

        private _It(final LLHashMap map) {
            this.map = map;
            data = map._data;
        }

        /**
         * Moves index to the next element without consuming it. From INDEX_NO_VALUE it goes to
         * INDEX_FINISHED, from INDEX_BEFORE it starts at cell 0, and from a key cell it steps on
         * by 2. It then skips empty key cells. Past the end, the key-0 entry comes next if
         * _haveNoValue is true at that moment.
         */
        private void _advance() {
            assert !found;
            assert index != INDEX_FINISHED;
            switch (index) {
                case INDEX_NO_VALUE:
                    index = INDEX_FINISHED;
                    found = true;
                    return;
                case INDEX_BEFORE:
                    index = 0;
                    break;
                default:
                    index += 2;
                    break;
            }
            long[] data = this.data;
            int len = data.length;
            for (int i = index; i < len; i += 2) {
                final long k = data[i];
                if (k != NO_KEY) {
                    index = i;
                    found = true;
                    return;
                }
            }
            index = map._haveNoValue ? INDEX_NO_VALUE : INDEX_FINISHED;
            found = true;
        }

        @Override
        public boolean hasNext() {
            // Repeated calls are cheap: once found is true, _advance is not run again until next()
            // consumes the element.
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
            // For a table slot, the key is read from data and its cell is saved in keyIndex, which
            // the subclasses use to read the value.
            switch (index) {
                case INDEX_FINISHED: {
                    throw new NoSuchElementException();
                }
                case INDEX_NO_VALUE: {
                    assert map._haveNoValue;
                    key = NO_KEY;
                    break;
                }
                default: {
                    assert index > INDEX_BEFORE && index < this.data.length;
                    key = this.data[keyIndex = index];
                    break;
                }
            }
            // Clearing found makes the following hasNext or next scan on; setting current allows
            // exactly one remove().
            found = false;
            current = true;
            return _get();
        }

        abstract T _get();

        /**
         * Allowed once after each next(); current is cleared so a repeated call throws
         * IllegalStateException.
         */
        @Override
        public void remove() {
            if (!current) {
                throw new IllegalStateException();
            }
            // Key 0 is removed by its flag alone. A table key goes through _removeAndCopy while
            // this iterator still reads the map's array. Otherwise, after a rehash or an earlier
            // tail copy, data no longer matches the map, and the key is removed by lookup.
            if (key == NO_KEY) {
                assert map._haveNoValue;
                --map._size;
                map._haveNoValue = false;
            } else {
                assert keyIndex >= 0;
                assert data[keyIndex] != NO_KEY;
                if (data == map._data) {
                    _removeAndCopy(keyIndex);
                } else {
                    map._removeKey(key);
                }
            }
            current = false;
        }

        /**
         * Same backward shift as LLHashMap._remove, while keeping this iteration correct. An entry
         * pulled back into a cell at or after remove has not been visited yet, so index returns to
         * remove and found reports whether that cell now holds an entry. An entry coming from a
         * wrapped cell before remove was already visited, and moving it forward would show it
         * twice. So before the first such move, the tail of the array from remove on is copied
         * with the hole emptied, and iteration continues in that copy from its cell 0.
         */
        private void _removeAndCopy(final int remove) {
            assert data == map._data;
            map._size--;
            final long[] mapData = map._data;
            long[] data = mapData;
            final Spread spread = map._spread;
            final int im = map._initialMask;
            final int nm = map._nextMask;
            int index = remove;
            int next = (index + 2) & nm;
            for (; ; ) {
                final long key = mapData[next];
                if (key == NO_KEY) {
                    break;
                }
                int hash = spread.spread((int)(key ^ (key >>> 32)));
                int slot = (hash & im) << 1;
                if (index <= next ? (index >= slot || slot > next) : (index >= slot && slot > next)) {
                    // The copy is made once only: afterwards data no longer equals mapData, so
                    // later moves change only the map's array.
                    if (next < remove && index >= remove && data == mapData) {
                        mapData[index] = NO_KEY; // We need to reset this to zero because part of it will be moved to a new array.
                        this.data = data = new long[mapData.length - remove];
                        System.arraycopy(mapData, remove, data, 0, data.length);
                    }
                    mapData[index] = key;
                    mapData[index + 1] = mapData[next + 1];
                    // In the copy, cell 0 stands for map cell remove.
                    this.index = data == mapData ? remove : 0;
                    found = data[this.index] != NO_KEY;
                    index = next;
                }
                next = (next + 2) & nm;
            }
            // The last hole is emptied in the map only; a copy keeps its snapshot.
            mapData[index] = NO_KEY;
        }

        @Override
        public _It<T> before() {
            index = INDEX_BEFORE;
            found = false;
            current = false;
            data = map._data;
            return this;
        }

        @Override
        public _It<T> after() {
            index = INDEX_FINISHED;
            found = true;
            current = false;
            data = map._data;
            return this;
        }

        @Override
        public _It<T> index(final int index) {
            if (index < 0 || index >= map._size) {
                throw new IndexOutOfBoundsException();
            }
            this.current = false;
            this.found = true;
            final long[] data = this.data = map._data;
            int x = 0;
            for (int i = 0, len = data.length; i < len; i += 2) {
                final long k = data[i];
                if (k != NO_KEY) {
                    if (x++ == index) {
                        this.index = i;
                        return this;
                    }
                }
            }
            this.index = map._haveNoValue ? INDEX_NO_VALUE : INDEX_FINISHED;
            return this;
        }
    }

    /**
     * Iterator that is its own cursor: next() returns this, so key() and value() reflect the
     * current element and change on every advance. Callers who need a pair later must copy it out
     * before moving on.
     */
    private static class CursorIt extends _It<LLCursor> implements LLCursor {

        private CursorIt(final LLHashMap map) {
            super(map);
        }

        @Override
        LLCursor _get() {
            return this;
        }

        @Override
        public long key() {
            return key;
        }

        @Override
        public long value() {
            // Reads from the iterator's array, which may be a copy or an array the map has since
            // replaced.
            return key == NO_KEY ? map._noValue : data[keyIndex + 1];
        }

        /**
         * Equal to any LLCursor holding the same key and value at this moment, so the result
         * changes as the cursor moves.
         */
        @Override
        public boolean equals(final Object o) {
            if (this == o) {
                return true;
            }
            if (o != null && o instanceof LLCursor) {
                final LLCursor c = (LLCursor) o;
                final long key = key();
                final long value = value();
                final long ckey = c.key();
                final long cvalue = c.value();
                return key == ckey && value == cvalue;
            }
            return false;
        }

        @Override
        public int hashCode() {
            long key = key();
            long value = value();
            // XOR of the two Long hash codes, matching the Map.Entry hash for the same pair.
            return (int) (key ^ (key >>> 32)) ^ (int) (value ^ (value >>> 32));
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(key()).append("=").append(value());
            return sb.toString();
        }

        @Override
        public LLCursor iterator() {
            return this;
        }
    }

    /**
     * Builds a new En for each element, with the value read at that moment.
     */
    private static class EntryIt extends _It<Entry<Long, Long>> {

        private EntryIt(final LLHashMap map) {
            super(map);
        }

        @Override
        Entry<Long, Long> _get() {
            return new En<>(map, key, key == NO_KEY ? map._noValue : data[keyIndex + 1]);
        }
    }

    private static class KeyIt extends _It<Long> {

        private KeyIt(final LLHashMap map) {
            super(map);
        }

        @Override
        Long _get() {
            return key;
        }
    }

    private static class ValueIt extends _It<Long> {

        private ValueIt(final LLHashMap map) {
            super(map);
        }

        @Override
        Long _get() {
            // Key 0's value comes from the map field; any other value comes from the iterator's
            // array.
            return key == NO_KEY ? map._noValue : data[keyIndex + 1];
        }
    }

    /**
     * Base for the three live views. add and addAll are unsupported, size reads the map's _size
     * directly, and removal goes through the subclass remove or the iterator.
     */
    private static abstract class _Col<X> implements Collection<X> {

        final LLHashMap map;

        private _Col(final LLHashMap map) {
            this.map = map;
        }

        @Override
        public int size() {
            return map._size;
        }

        @Override
        public boolean isEmpty() {
            return map._size == 0;
        }

        @Override
        public boolean add(final X e) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean addAll(final Collection<? extends X> c) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean containsAll(final Collection<?> c) {
            for (Object o : c) {
                if (!this.contains(o)) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public boolean removeAll(final Collection<?> c) {
            boolean ret = false;
            for (Object o : c) {
                while (remove(o)) {
                    ret = true;
                }
            }
            return ret;
        }

        @Override
        public boolean retainAll(final Collection<?> c) {
            if (c == null) {
                throw new NullPointerException();
            }
            final Iterator<X> it = iterator();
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
        public Object[] toArray() {
            final Object[] ret = new Object[map._size];
            int ri = 0;
            if (map._haveNoValue) {
                ret[ri++] = _get(NO_KEY);
            }
            final long[] mapData = map._data;
            final int len = mapData.length;
            for (int i = 0; i < len; i += 2) {
                final long key = mapData[i];
                if (key != NO_KEY) {
                    ret[ri++] = _get(key);
                }
            }
            return ret;
        }

        @Override
        public <T> T[] toArray(T[] a) {
            final int size = map._size;
            final int length = a.length;
            T[] ret;
            if (length == size) {
                ret = a;
            } else if (length > size) {
                ret = a;
                a[size] = null;
            } else {
                ret = (T[]) Array.newInstance(a.getClass().getComponentType(), size);
            }
            int ri = 0;
            if (map._haveNoValue) {
                ret[ri++] = (T) _get(NO_KEY);
            }
            final long[] mapData = map._data;
            final int len = mapData.length;
            for (int i = 0; i < len; i += 2) {
                final long key = mapData[i];
                if (key != NO_KEY) {
                    ret[ri++] = (T) _get(key);
                }
            }
            return ret;
        }

        abstract X _get(final long key);

        @Override
        public void clear() {
            map.clear();
        }

        @Override
        public boolean equals(final Object o) {
            if (this == o) {
                return true;
            }
            if (o != null && o instanceof Collection) {
                final Collection<?> c = (Collection<?>) o;
                return c.size() == this.size() && this.containsAll(c);
            }
            return false;
        }

        @Override
        public int hashCode() {
            int h = 0;
            for (X x : this) {
                h += x.hashCode();
            }
            return h;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("[");
            boolean add = false;
            for (final X e : this) {
                if (add) {
                    sb.append(',');
                }
                sb.append(e);
                add = true;
            }
            return sb.append(']').toString();
        }
    }

    /**
     * Key view: membership and removal go straight to the map's key lookup.
     */
    private static class KeySet extends _Col<Long> implements Set<Long> {

        private KeySet(final LLHashMap map) {
            super(map);
        }

        @Override
        public boolean contains(final Object o) {
            return map.containsKey(o);
        }

        @Override
        public Iterator<Long> iterator() {
            return new KeyIt(map);
        }

        @Override
        public boolean remove(final Object o) {
            return o instanceof Long && map._removeKey((Long) o);
        }

        @Override
        Long _get(long key) {
            return key;
        }

        @Override
        public boolean equals(final Object o) {
            return o instanceof Set && super.equals(o);
        }
    }

    /**
     * Value view, where one value can occur many times: contains scans the table, and remove drops
     * one matching entry.
     */
    private static class ValueCol extends _Col<Long> {

        private ValueCol(final LLHashMap map) {
            super(map);
        }

        @Override
        Long _get(long key) {
            // Gets a key and looks its value up again, because toArray passes keys.
            return map.xget(key);
        }

        @Override
        public boolean contains(final Object o) {
            return map.containsValue(o);
        }

        @Override
        public Iterator<Long> iterator() {
            return new ValueIt(map);
        }

        @Override
        public boolean remove(final Object o) {
            return o instanceof Long && map.xremoveValue((Long)o);
        }
    }

    private static class EntrySet extends _Col<Entry<Long, Long>> implements Set<Entry<Long, Long>> {

        private EntrySet(final LLHashMap map) {
            super(map);
        }

        /**
         * Requires a Long key that is present and a non-null value equal to the stored one;
         * containsKey rejects non-Long keys before the cast.
         */
        @Override
        public boolean contains(final Object o) {
            if (!(o instanceof Entry)) {
                return false;
            }
            final Entry<?, ?> e = (Entry<?, ?>) o;
            final Object key = e.getKey();
            if (!map.containsKey(key)) {
                return false;
            }
            final long value = map.xget((Long)key);
            final Object evalue = e.getValue();
            return evalue != null && evalue.equals(value);
        }

        @Override
        public Iterator<Entry<Long, Long>> iterator() {
            return new EntryIt(map);
        }

        @Override
        Entry<Long, Long> _get(long key) {
            return new En<>(map, key, map.xget(key));
        }

        @Override
        public boolean remove(final Object o) {
            if (!(o instanceof Entry)) {
                return false;
            }
            final Entry<?, ?> e = (Entry<?, ?>) o;
            return map.remove(e.getKey(), e.getValue());
        }

        @Override
        public boolean equals(final Object o) {
            return o instanceof Set && super.equals(o);
        }
    }
}
