/*
 * Gathers the short-specific algorithms that short lists share as static methods, which take the
 * backing array, the list, or both as arguments. Lookups scan the array directly: the Object paths
 * box each short and call equals, and the x-prefixed paths compare raw shorts with ==. Bulk
 * removals go back through the list's own remove and xremove calls and lower a local end bound
 * after each success, so the list itself does the shifting and size keeping. The toArray family
 * checks the range against size before copying or boxing.
 */
package io.machinecode.vial.core.list;

import io.machinecode.vial.api.list.SList;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.List;

/**
 * Shared static helpers for short lists. Every range is half-open [from, to) over the backing array,
 * and returned indexes are relative to from.
 */
abstract class SBaseList implements SList {

    /**
     * Implemented by each concrete short list; the static helpers below never call these and take
     * the list and its array as arguments instead.
     */
    abstract short[] _values();
    abstract boolean _add(final int idx, final short e);
    abstract int _addAll(int idx, final Collection<? extends Short> c);

    /**
     * Inserts c[min, max) one at a time at consecutive positions from idx, advancing idx even when
     * xadd returns false, and counts only the true results; for example, c = {5, 6}, min 0, max 2
     * and idx 3 calls xadd(3, 5) and then xadd(4, 6).
     */
    static int __xaddRange(final SList list, int idx, final short c[], final int min, int max) {
        int ret = 0;
        for (int i = min; i < max; ++i) {
            if (list.xadd(idx++, c[i])) {
                ++ret;
            }
        }
        return ret;
    }

    /**
     * A null or non-Short argument gives -1 at once, so __idx never calls equals on null.
     */
    static int __indexOf(final short[] values, final int from, final int to, final Object o) {
        return !(o instanceof Short) ? -1 : __idx(values, from, to, o);
    }

    static int __lastIndexOf(final short[] values, final int from, final int to, final Object o) {
        return !(o instanceof Short) ? -1 : __lidx(values, from, to, o);
    }

    static boolean __contains(final short[] values, final int from, final int to, final Object o) {
        return o instanceof Short && __idx(values, from, to, o) != -1;
    }

    /**
     * The short is boxed to Short to reach __idx, whose equals gives the same answer as == on the
     * raw value.
     */
    static boolean __contains(final short[] values, final int from, final int to, final short o) {
        return __idx(values, from, to, o) != -1;
    }

    /**
     * Removes each element of c as often as it occurs, calling remove(from, to, x) until it finds
     * no match; to drops by one after every success so later searches stay inside the shrunken
     * range. A value repeated in c finds nothing on its second pass, and a null c throws
     * NullPointerException from the loop.
     */
    static int __removeAll(final SList list, final int from, int to, final Collection<?> c) {
        int ret = 0;
        for (final Object x : c) {
            while (list.remove(from, to, x)) {
                --to;
                ++ret;
            }
        }
        return ret;
    }

    static int __xremoveRange(final SList list, final int from, int to, final short c[], final int min, int max) {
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
     * After a removal i is not advanced, so values[i] is read again before moving on. Each short is
     * boxed before the contains call.
     */
    static int __retainAll(final SList list, final short[] values, final int from, int to, final Collection<?> c) {
        if (c == null) {
            throw new NullPointerException();
        }
        if (to < from) {
            throw new IndexOutOfBoundsException();
        }
        int ret = 0;
        // i is an absolute index into values, and the loop relies on list.remove(i) shifting later
        // shorts down in this same array. For example, [1, 2, 2, 3] with from 0, to 4 and c = {2}
        // removes 1, keeps both 2s, removes 3 and returns 2.
        for (int i = from; i < to;) {
            final short x = values[i];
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
     * Tests membership with a linear == scan of c[min, max), so the cost is the range length times
     * max - min; an empty slice of c (min equal to max) removes every short in the range.
     */
    static int __xretainRange(final SList list, final short[] values, final int from, int to, final short[] c, final int min, int max) {
        if (c == null) {
            throw new NullPointerException();
        }
        if (to < from) {
            throw new IndexOutOfBoundsException();
        }
        int ret = 0;
        for (int i = from; i < to;) {
            final short x = values[i];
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
     * Matches any List of the same size whose elements are all Shorts with equal values. A null
     * or non-Short element gives false.
     */
    static boolean __equals(final Object self, final short[] values, final int from, final int to, final Object o) {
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
            final short val = values[i];
            final Object theirs = that.get(i - from);
            if (theirs instanceof Short == false || val != (Short)theirs) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same formula as List.hashCode with Short.hashCode. For example, [1, 2] gives 31 * (31 * 1
     * + 1) + 2 = 994, and an empty range gives 1.
     */
    static int __hashCode(final short[] values, final int from, final int to) {
        int h = 1;
        for (int i = from; i < to; ++i) {
            final short key = values[i];
            // The short is sign-extended, so -1 adds -1 as Short.hashCode does, and the sum wraps
            // on int overflow just as List.hashCode does.
            h = 31 * h + key;
        }
        return h;
    }

    /**
     * Shorts are appended in signed decimal: {300, -2} renders as [300, -2], and an empty range as
     * [].
     */
    static String __toString(final short[] values, final int from, final int to) {
        final StringBuilder sb = new StringBuilder("[");
        boolean add = false;
        for (int i = from; i < to; ++i) {
            if (add) {
                sb.append(", ");
            }
            add = true;
            final short val = values[i];
            sb.append(val);
        }
        sb.append(']');
        return sb.toString();
    }

    static int __xlidx(final short[] values, final int from, final int to, final short o) {
        for (int i = to - 1; i >= from; --i) {
            if (o == values[i]) {
                return i - from;
            }
        }
        return -1;
    }

    /**
     * o must be non-null; each values[i] is boxed to Short before equals, so an Integer or Byte
     * holding the same number never matches.
     */
    static int __lidx(final short[] values, final int from, final int to, final Object o) {
        for (int i = to - 1; i >= from; --i) {
            if (o.equals(values[i])) {
                return i - from;
            }
        }
        return -1;
    }

    /**
     * Returns the offset of the first match; for example, values {7, 9, 9} with from 1 and to 3,
     * searching 9, returns 0.
     */
    static int __xidx(final short[] values, final int from, final int to, final short o) {
        for (int i = from; i < to; ++i) {
            if (o == values[i]) {
                return i - from;
            }
        }
        return -1;
    }

    static int __idx(final short[] values, final int from, final int to, final Object o) {
        for (int i = from; i < to; ++i) {
            if (o.equals(values[i])) {
                return i - from;
            }
        }
        return -1;
    }

    /**
     * Boxes each short of the range into a new Object[] of length to - from, writing from position
     * min of the result; size is only used to check to.
     */
    static Object[] __toArray(final short[] values, final int size, final int from, final int to, final int min) {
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

    static short[] __xtoArray(final short[] values, final int size, final int from, final int to, final int min) {
        if (from < 0 || to > size || to < from) {
            throw new IndexOutOfBoundsException();
        }
        final int len = to - from;
        final short[] ret = new short[len];
        System.arraycopy(values, from, ret, min, len);
        return ret;
    }

    static <T> T[] __toArray(final short[] values, final int size, final int from, final int to, final int min, final T[] a) {
        if (from < 0 || to > size || to < from) {
            throw new IndexOutOfBoundsException();
        }
        final int len = to - from;
        final T[] ret;
        // When a is too small, a new array with a's component type is made, so a type that cannot
        // hold Short fails with ArrayStoreException.
        if (a.length < len) {
            ret = (T[])Array.newInstance(a.getClass().getComponentType(), len);
        } else {
            if (a.length > len) {
                // When a has room to spare, a null right after the copied elements marks where
                // they end; later slots keep their old contents.
                a[len] = null;
            }
            ret = a;
        }
        for (int i = from, j = min; i < to; ++i, ++j) {
            // The double cast boxes the short and is unchecked, so the real type check happens at
            // the array store.
            ret[j] = (T)(Object)values[i];
        }
        return ret;
    }

    @SuppressWarnings("SuspiciousSystemArraycopy")
    static short[] __xtoArray(final short[] values, final int size, final int from, final int to, final int min, final short[] a) {
        if (from < 0 || to > size || to < from) {
            throw new IndexOutOfBoundsException();
        }
        final int len = to - from;
        final short[] ret;
        // A primitive array cannot hold a null end marker, so when a is longer than the range the
        // slots after the copied shorts keep what a held.
        if (a.length < len) {
            ret = new short[len];
        } else {
            ret = a;
        }
        System.arraycopy(values, from, ret, min, len);
        return ret;
    }
}
