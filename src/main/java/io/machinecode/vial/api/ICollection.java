/*
 * Extends Collection<Integer> with methods that take primitive int values and int arrays, so
 * callers need no Integer objects; with and capacity return an ICollection, so calls chain.
 */
package io.machinecode.vial.api;

import java.util.Collection;

public interface ICollection extends Collection<Integer> {

    boolean xcontains(final int value);

    boolean xadd(final int value);

    boolean xremove(final int value);

    boolean xcontainsAll(final int... values);

    /**
     * The two int bounds come before the values because a varargs parameter has to be the last
     * one.
     */
    boolean xcontainsRange(final int fromIndex, final int toIndex, final int... values);

    boolean xaddAll(final int... values);

    boolean xaddRange(final int fromIndex, final int toIndex, final int... values);

    boolean xremoveAll(final int... values);

    boolean xremoveRange(final int fromIndex, final int toIndex, final int... values);

    boolean xretainAll(final int... values);

    boolean xretainRange(final int fromIndex, final int toIndex, final int... values);

    int[] xtoArray();

    ICollection with(final int value);

    ICollection capacity(final int capacity);

    ICursor cursor();
}
