/*
 * Shared static helpers for long-valued lists implementing LList, mirroring the int version with
 * long arrays and Long boxing. Most take the backing long array plus a half-open from/to window,
 * so one body serves a whole list and a sublist view, and lookups return positions relative to
 * from. Bulk removal and retention call back into the list's remove and xremove methods, shrinking
 * the window bound after each removal. equals and hashCode follow java.util.List conventions with
 * Long as the element type.
 */
package io.machinecode.vial.core.list;

import io.machinecode.vial.api.list.LList;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.List;

abstract class LBaseList implements LList {

    abstract long[] _values();
    abstract boolean _add(final int idx, final long e);
    abstract int _addAll(int idx, final Collection<? extends Long> c);

    /**
     * Inserts c[min..max) at consecutive positions from idx, moving idx on after every attempt
     * even when xadd returns false, and counts the inserts that returned true.
     */
    static int __xaddRange(final LList list, int idx, final long c[], final int min, int max) {
        int ret = 0;
        for (int i = min; i < max; ++i) {
            if (list.xadd(idx++, c[i])) {
                ++ret;
            }
        }
        return ret;
    }

    /**
     * Only Long arguments are searched, so an Integer holding the same number, or null, gives -1
     * instead of reaching the equals call in __idx.
     */
    static int __indexOf(final long[] values, final int from, final int to, final Object o) {
        return !(o instanceof Long) ? -1 : __idx(values, from, to, o);
    }

    static int __lastIndexOf(final long[] values, final int from, final int to, final Object o) {
        return !(o instanceof Long) ? -1 : __lidx(values, from, to, o);
    }

    static boolean __contains(final long[] values, final int from, final int to, final Object o) {
        return o instanceof Long && __idx(values, from, to, o) != -1;
    }

    /**
     * The primitive is boxed to Long so the equals-based __idx can be reused.
     */
    static boolean __contains(final long[] values, final int from, final int to, final long o) {
        return __idx(values, from, to, o) != -1;
    }

    /**
     * For each element of c, removal repeats until list.remove(from, to, x) returns false, so
     * every duplicate in the window goes; to shrinks by one per removal to keep the window
     * aligned. Window [4, 8, 4] with c {4L} returns 2.
     */
    static int __removeAll(final LList list, final int from, int to, final Collection<?> c) {
        int ret = 0;
        for (final Object x : c) {
            while (list.remove(from, to, x)) {
                --to;
                ++ret;
            }
        }
        return ret;
    }

    /**
     * Same repeat-until-false removal as __removeAll, driven by the primitives in c[min..max).
     */
    static int __xremoveRange(final LList list, final int from, int to, final long c[], final int min, int max) {
        int ret = 0;
        for (int i = min; i < max; ++i) {
            while (list.xremove(from, to, c[i])) {
                --to;
                ++ret;
            }
        }
        return ret;
    }

    /**
     * x is boxed to Long for c.contains, so a collection holding Integers keeps nothing; an empty
     * c removes the whole window.
     */
    static int __retainAll(final LList list, final long[] values, final int from, int to, final Collection<?> c) {
        if (c == null) {
            throw new NullPointerException();
        }
        if (to < from) {
            throw new IndexOutOfBoundsException();
        }
        int ret = 0;
        // i advances only when an element is kept; after list.remove(i) the slot is read again on
        // the expectation that the following element has moved into it, and to drops so the loop
        // still stops at the window's end.
        for (int i = from; i < to;) {
            final long x = values[i];
            if (!c.contains(x)) {
                list.remove(i);
                --to;
                ++ret;
            } else {
                ++i;
            }
        }
        return ret;
    }

    /**
     * Membership is a linear scan of c[min..max) for each element, costing window length times
     * (max - min); when min equals max nothing is found and the whole window is removed.
     */
    static int __xretainRange(final LList list, final long[] values, final int from, int to, final long[] c, final int min, int max) {
        if (c == null) {
            throw new NullPointerException();
        }
        if (to < from) {
            throw new IndexOutOfBoundsException();
        }
        int ret = 0;
        for (int i = from; i < to;) {
            final long x = values[i];
            boolean found = false;
            for (int j = min; j < max; ++j) {
                if (c[j] == x) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                list.remove(i);
                --to;
                ++ret;
            } else {
                ++i;
            }
        }
        return ret;
    }

    /**
     * Equal to any List whose size matches the window and whose elements are all Long with
     * matching values in order; an Integer or null element makes the lists unequal.
     */
    static boolean __equals(final Object self, final long[] values, final int from, final int to, final Object o) {
        if (self == o) {
            return true;
        }
        if (o == null || o instanceof List == false) {
            return false;
        }
        final List<?> that = (List<?>)o;
        final int size = to - from;
        if (size != that.size()) {
            return false;
        }
        for (int i = from; i < to; ++i) {
            final long val = values[i];
            final Object theirs = that.get(i - from);
            if (theirs instanceof Long == false || val != (Long)theirs) {
                return false;
            }
        }
        return true;
    }

    /**
     * Folds each long the way Long.hashCode does, XORing its high 32 bits into the low ones, so
     * the result matches List.hashCode for Longs. For [-1L] the fold is 0, giving 31 * 1 + 0 = 31.
     */
    static int __hashCode(final long[] values, final int from, final int to) {
        int h = 1;
        for (int i = from; i < to; ++i) {
            final long key = values[i];
            h = 31 * h + (int)(key ^ (key >>> 32));
        }
        return h;
    }

    /**
     * Builds the bracketed, comma-separated form, e.g. "[3, 5]", or "[]" when from equals to.
     */
    static String __toString(final long[] values, final int from, final int to) {
        final StringBuilder sb = new StringBuilder("[");
        boolean add = false;
        for (int i = from; i < to; ++i) {
            if (add) {
                sb.append(", ");
            }
            add = true;
            final long val = values[i];
            sb.append(val);
        }
        sb.append(']');
        return sb.toString();
    }

    /**
     * Backward search returning the match's offset from from rather than the array index; -1 when
     * absent.
     */
    static int __xlidx(final long[] values, final int from, final int to, final long o) {
        for (int i = to - 1; i >= from; --i) {
            if (o == values[i]) {
                return i - from;
            }
        }
        return -1;
    }

    /**
     * o.equals is called on each boxed element, so o must be non-null; __lastIndexOf guarantees a
     * Long.
     */
    static int __lidx(final long[] values, final int from, final int to, final Object o) {
        for (int i = to - 1; i >= from; --i) {
            if (o.equals(values[i])) {
                return i - from;
            }
        }
        return -1;
    }

    static int __xidx(final long[] values, final int from, final int to, final long o) {
        for (int i = from; i < to; ++i) {
            if (o == values[i]) {
                return i - from;
            }
        }
        return -1;
    }

    /**
     * Forward counterpart of __lidx, so the earliest match in the window is reported.
     */
    static int __idx(final long[] values, final int from, final int to, final Object o) {
        for (int i = from; i < to; ++i) {
            if (o.equals(values[i])) {
                return i - from;
            }
        }
        return -1;
    }

    /**
     * Bounds are checked against size, the list's logical length, not the backing array's
     * capacity, before each element is boxed into a fresh array starting at slot min.
     */
    static Object[] __toArray(final long[] values, final int size, final int from, final int to, final int min) {
        if (from < 0 || to > size || to < from) {
            throw new IndexOutOfBoundsException();
        }
        final int len = to - from;
        final Object[] ret = new Object[len];
        for (int i = from, j = min; i < to; ++i, ++j) {
            ret[j] = values[i];
        }
        return ret;
    }

    static long[] __xtoArray(final long[] values, final int size, final int from, final int to, final int min) {
        if (from < 0 || to > size || to < from) {
            throw new IndexOutOfBoundsException();
        }
        final int len = to - from;
        final long[] ret = new long[len];
        System.arraycopy(values, from, ret, min, len);
        return ret;
    }

    /**
     * A too-small a is replaced by a new array of its component type sized to - from; a larger one
     * gets a null just past the copied elements, per Collection.toArray(T[]). Boxed Longs are
     * stored through an unchecked cast, so an array type unable to hold Long throws
     * ArrayStoreException.
     */
    static <T> T[] __toArray(final long[] values, final int size, final int from, final int to, final int min, final T[] a) {
        if (from < 0 || to > size || to < from) {
            throw new IndexOutOfBoundsException();
        }
        final int len = to - from;
        final T[] ret;
        if (a.length < len) {
            ret = (T[])Array.newInstance(a.getClass().getComponentType(), len);
        } else {
            if (a.length > len) {
                a[len] = null;
            }
            ret = a;
        }
        for (int i = from, j = min; i < to; ++i, ++j) {
            ret[j] = (T)(Object)values[i];
        }
        return ret;
    }

    /**
     * When a is long enough it is filled and returned; no terminator is written, so slots beyond
     * the copied range keep their previous values.
     */
    @SuppressWarnings("SuspiciousSystemArraycopy")
    static long[] __xtoArray(final long[] values, final int size, final int from, final int to, final int min, final long[] a) {
        if (from < 0 || to > size || to < from) {
            throw new IndexOutOfBoundsException();
        }
        final int len = to - from;
        final long[] ret;
        if (a.length < len) {
            ret = new long[len];
        } else {
            ret = a;
        }
        System.arraycopy(values, from, ret, min, len);
        return ret;
    }
}
