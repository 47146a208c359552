/*
 * Extends Collection<Byte> with methods that take primitive byte values and byte arrays, so
 * callers need no Byte objects; with and capacity return a BCollection, so calls chain.
 */
package io.machinecode.vial.api;

import java.util.Collection;

public interface BCollection extends Collection<Byte> {

    boolean xcontains(final byte value);

    boolean xadd(final byte value);

    boolean xremove(final byte value);

    boolean xcontainsAll(final byte... values);

    /**
     * The two int bounds come before the values because a varargs parameter has to be the last
     * one.
     */
    boolean xcontainsRange(final int fromIndex, final int toIndex, final byte... values);

    boolean xaddAll(final byte... values);

    boolean xaddRange(final int fromIndex, final int toIndex, final byte... values);

    boolean xremoveAll(final byte... values);

    boolean xremoveRange(final int fromIndex, final int toIndex, final byte... values);

    boolean xretainAll(final byte... values);

    boolean xretainRange(final int fromIndex, final int toIndex, final byte... values);

    byte[] xtoArray();

    BCollection with(final byte value);

    BCollection capacity(final int capacity);

    BCursor cursor();
}
