/*
 * Extends Collection<Short> with methods that take primitive short values and short arrays, so
 * callers need no Short objects; with and capacity return an SCollection, so calls chain.
 */
package io.machinecode.vial.api;

import java.util.Collection;

public interface SCollection extends Collection<Short> {

    boolean xcontains(final short value);

    boolean xadd(final short value);

    boolean xremove(final short value);

    boolean xcontainsAll(final short... values);

    /**
     * The two int bounds come before the values because a varargs parameter has to be the last
     * one.
     */
    boolean xcontainsRange(final int fromIndex, final int toIndex, final short... values);

    boolean xaddAll(final short... values);

    boolean xaddRange(final int fromIndex, final int toIndex, final short... values);

    boolean xremoveAll(final short... values);

    boolean xremoveRange(final int fromIndex, final int toIndex, final short... values);

    boolean xretainAll(final short... values);

    boolean xretainRange(final int fromIndex, final int toIndex, final short... values);

    short[] xtoArray();

    SCollection with(final short value);

    SCollection capacity(final int capacity);

    SCursor cursor();
}
