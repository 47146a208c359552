/*
 * Gathers the char-specific algorithms that char lists share as static methods, which take the
 * backing array, the list, or both as arguments. Lookups scan the array directly: the Object paths
 * box each char and call equals, and the x-prefixed paths compare raw chars with ==. Bulk removals
 * go back through the list's own remove and xremove calls and lower a local end bound after each
 * success, so the list itself does the shifting and size keeping. The toArray family checks the
 * range against size before copying or boxing.
 */
package io.machinecode.vial.core.list;

import io.machinecode.vial.api.list.CList;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.List;

/**
 * Shared static helpers for char lists. Every range is half-open [from, to) over the backing array,
 * and returned indexes are relative to from.
 */
abstract class CBaseList implements CList {

    /**
     * Implemented by each concrete char list; the static helpers below never call these and take
     * the list and its array as arguments instead.
     */
    abstract char[] _values();
    abstract boolean _add(final int idx, final char e);
    abstract int _addAll(int idx, final Collection<? extends Character> c);

    /**
     * Inserts c[min, max) one at a time at consecutive positions from idx, advancing idx even when
     * xadd returns false, and counts only the true results; for example, c = {'x', 'y'}, min 0,
     * max 2 and idx 3 calls xadd(3, 'x') and then xadd(4, 'y').
     */
    static int __xaddRange(final CList list, int idx, final char c[], final int min, int max) {
        int ret = 0;
        for (int i = min; i < max; ++i) {
            if (list.xadd(idx++, c[i])) {
                ++ret;
            }
        }
        return ret;
    }

    /**
     * A null or non-Character argument gives -1 at once, so __idx never calls equals on null.
     */
    static int __indexOf(final char[] values, final int from, final int to, final Object o) {
        return !(o instanceof Character) ? -1 : __idx(values, from, to, o);
    }

    static int __lastIndexOf(final char[] values, final int from, final int to, final Object o) {
        return !(o instanceof Character) ? -1 : __lidx(values, from, to, o);
    }

    static boolean __contains(final char[] values, final int from, final int to, final Object o) {
        return o instanceof Character && __idx(values, from, to, o) != -1;
    }

    /**
     * The char is boxed to Character to reach __idx, whose equals gives the same answer as == on
     * the raw value.
     */
    static boolean __contains(final char[] values, final int from, final int to, final char o) {
        return __idx(values, from, to, o) != -1;
    }

    /**
     * Removes each element of c as often as it occurs, calling remove(from, to, x) until it finds
     * no match; to drops by one after every success so later searches stay inside the shrunken
     * range. A value repeated in c finds nothing on its second pass, and a null c throws
     * NullPointerException from the loop.
     */
    static int __removeAll(final CList list, final int from, int to, final Collection<?> c) {
        int ret = 0;
        for (final Object x : c) {
            while (list.remove(from, to, x)) {
                --to;
                ++ret;
            }
        }
        return ret;
    }

    static int __xremoveRange(final CList list, final int from, int to, final char c[], final int min, int max) {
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
     * After a removal i is not advanced, so values[i] is read again before moving on. Each char is
     * boxed before the contains call.
     */
    static int __retainAll(final CList list, final char[] values, final int from, int to, final Collection<?> c) {
        if (c == null) {
            throw new NullPointerException();
        }
        if (to < from) {
            throw new IndexOutOfBoundsException();
        }
        int ret = 0;
        // i is an absolute index into values, and the loop relies on list.remove(i) shifting later
        // chars down in this same array. For example, ['a', 'b', 'b', 'c'] with from 0, to 4 and c
        // = {'b'} removes 'a', keeps both 'b's, removes 'c' and returns 2.
        for (int i = from; i < to;) {
            final char x = values[i];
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
     * max - min; an empty slice of c (min equal to max) removes every char in the range.
     */
    static int __xretainRange(final CList list, final char[] values, final int from, int to, final char[] c, final int min, int max) {
        if (c == null) {
            throw new NullPointerException();
        }
        if (to < from) {
            throw new IndexOutOfBoundsException();
        }
        int ret = 0;
        for (int i = from; i < to;) {
            final char x = values[i];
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
     * Matches any List of the same size whose elements are all Characters with equal values. A
     * null or non-Character element gives false.
     */
    static boolean __equals(final Object self, final char[] values, final int from, final int to, final Object o) {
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
            final char val = values[i];
            final Object theirs = that.get(i - from);
            if (theirs instanceof Character == false || val != (Character)theirs) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same formula as List.hashCode with Character.hashCode. For example, ['a'] gives 31 * 1 + 97
     * = 128, and an empty range gives 1.
     */
    static int __hashCode(final char[] values, final int from, final int to) {
        int h = 1;
        for (int i = from; i < to; ++i) {
            final char key = values[i];
            // A char widens without sign, to 0 through 65535, as Character.hashCode does, and the
            // sum wraps on int overflow just as List.hashCode does.
            h = 31 * h + key;
        }
        return h;
    }

    /**
     * Renders as "[a, b]", and an empty range renders as "[]".
     */
    static String __toString(final char[] values, final int from, final int to) {
        final StringBuilder sb = new StringBuilder("[");
        boolean add = false;
        for (int i = from; i < to; ++i) {
            if (add) {
                sb.append(", ");
            }
            add = true;
            final char val = values[i];
            sb.append(val);
        }
        sb.append(']');
        return sb.toString();
    }

    static int __xlidx(final char[] values, final int from, final int to, final char o) {
        for (int i = to - 1; i >= from; --i) {
            if (o == values[i]) {
                return i - from;
            }
        }
        return -1;
    }

    /**
     * o must be non-null; each values[i] is boxed to Character before equals, so the String "a" or
     * the Integer 97 never matches 'a'.
     */
    static int __lidx(final char[] values, final int from, final int to, final Object o) {
        for (int i = to - 1; i >= from; --i) {
            if (o.equals(values[i])) {
                return i - from;
            }
        }
        return -1;
    }

    /**
     * Returns the offset of the first match; for example, values {'p', 'q', 'q'} with from 1 and
     * to 3, searching 'q', returns 0.
     */
    static int __xidx(final char[] values, final int from, final int to, final char o) {
        for (int i = from; i < to; ++i) {
            if (o == values[i]) {
                return i - from;
            }
        }
        return -1;
    }

    static int __idx(final char[] values, final int from, final int to, final Object o) {
        for (int i = from; i < to; ++i) {
            if (o.equals(values[i])) {
                return i - from;
            }
        }
        return -1;
    }

    /**
     * Boxes each char of the range into a new Object[] of length to - from, writing from position
     * min of the result; size is only used to check to.
     */
    static Object[] __toArray(final char[] values, final int size, final int from, final int to, final int min) {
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

    static char[] __xtoArray(final char[] values, final int size, final int from, final int to, final int min) {
        if (from < 0 || to > size || to < from) {
            throw new IndexOutOfBoundsException();
        }
        final int len = to - from;
        final char[] ret = new char[len];
        System.arraycopy(values, from, ret, min, len);
        return ret;
    }

    static <T> T[] __toArray(final char[] values, final int size, final int from, final int to, final int min, final T[] a) {
        if (from < 0 || to > size || to < from) {
            throw new IndexOutOfBoundsException();
        }
        final int len = to - from;
        final T[] ret;
        // When a is too small, a new array with a's component type is made, so a type that cannot
        // hold Character fails with ArrayStoreException.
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
            // The double cast boxes the char and is unchecked, so the real type check happens at
            // the array store.
            ret[j] = (T)(Object)values[i];
        }
        return ret;
    }

    @SuppressWarnings("SuspiciousSystemArraycopy")
    static char[] __xtoArray(final char[] values, final int size, final int from, final int to, final int min, final char[] a) {
        if (from < 0 || to > size || to < from) {
            throw new IndexOutOfBoundsException();
        }
        final int len = to - from;
        final char[] ret;
        // A primitive array cannot hold a null end marker, so when a is longer than the range the
        // slots after the copied chars keep what a held.
        if (a.length < len) {
            ret = new char[len];
        } else {
            ret = a;
        }
        System.arraycopy(values, from, ret, min, len);
        return ret;
    }
}
