/*
 * Extends Collection<Character> with methods that take primitive char values and char arrays, so
 * callers need no Character objects; with and capacity return a CCollection, so calls chain.
 */
package io.machinecode.vial.api;

import java.util.Collection;

public interface CCollection extends Collection<Character> {

    boolean xcontains(final char value);

    boolean xadd(final char value);

    boolean xremove(final char value);

    boolean xcontainsAll(final char... values);

    /**
     * The two int bounds come before the values because a varargs parameter has to be the last
     * one.
     */
    boolean xcontainsRange(final int fromIndex, final int toIndex, final char... values);

    boolean xaddAll(final char... values);

    boolean xaddRange(final int fromIndex, final int toIndex, final char... values);

    boolean xremoveAll(final char... values);

    boolean xremoveRange(final int fromIndex, final int toIndex, final char... values);

    boolean xretainAll(final char... values);

    boolean xretainRange(final int fromIndex, final int toIndex, final char... values);

    char[] xtoArray();

    CCollection with(final char value);

    CCollection capacity(final int capacity);

    CCursor cursor();
}
