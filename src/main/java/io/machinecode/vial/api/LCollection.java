/*
 * Extends Collection<Long> with methods that take primitive long values and long arrays, so
 * callers need no Long objects; with and capacity return an LCollection, so calls chain.
 */
package io.machinecode.vial.api;

import java.util.Collection;

public interface LCollection extends Collection<Long> {

    boolean xcontains(final long value);

    boolean xadd(final long value);

    boolean xremove(final long value);

    boolean xcontainsAll(final long... values);

    /**
     * The two int bounds come before the values because a varargs parameter has to be the last
     * one.
     */
    boolean xcontainsRange(final int fromIndex, final int toIndex, final long... values);

    boolean xaddAll(final long... values);

    boolean xaddRange(final int fromIndex, final int toIndex, final long... values);

    boolean xremoveAll(final long... values);

    boolean xremoveRange(final int fromIndex, final int toIndex, final long... values);

    boolean xretainAll(final long... values);

    boolean xretainRange(final int fromIndex, final int toIndex, final long... values);

    long[] xtoArray();

    LCollection with(final long value);

    LCollection capacity(final int capacity);

    LCursor cursor();
}
