/*
 * Joins BCollection with List<Byte> and adds index-range overloads of the List queries, plus
 * byte-typed indexed methods. with, capacity, subList and the iterators are narrowed to byte-aware
 * types, so chained calls and sub-ranges keep the primitive methods without casts.
 */
package io.machinecode.vial.api.list;

import io.machinecode.vial.api.BCollection;

import java.util.Collection;
import java.util.List;

public interface BList extends BCollection, List<Byte> {

    @Override
    BList with(final byte value);

    @Override
    BList capacity(final int capacity);

    /**
     * The range overloads put the bounds first and keep the Object parameter used by contains,
     * indexOf and lastIndexOf in List.
     */
    boolean contains(final int fromIndex, final int toIndex, final Object value);

    int indexOf(final int fromIndex, final int toIndex, final Object value);

    int lastIndexOf(final int fromIndex, final int toIndex, final Object value);

    /**
     * Returns a boolean, unlike List.clear(), which returns nothing.
     */
    boolean clear(final int fromIndex, final int toIndex);

    boolean remove(final int fromIndex, final int toIndex, final Object value);

    boolean containsAll(final int fromIndex, final int toIndex, final Collection<?> values);

    boolean removeAll(final int fromIndex, final int toIndex, final Collection<?> values);

    boolean retainAll(final int fromIndex, final int toIndex, final Collection<?> values);

    Object[] toArray(final int fromIndex, final int toIndex);

    <T> T[] toArray(final int fromIndex, final int toIndex, final T[] array);

    /**
     * Takes the index first, in the same order as List.add(int, E).
     */
    boolean xadd(final int index, final byte value);

    /**
     * Returns a primitive byte rather than the Byte that List.remove(int) returns.
     */
    byte xremoveAt(final int index);

    int xindexOf(final byte value);

    int xlastIndexOf(final byte value);

    boolean xcontains(final int fromIndex, final int toIndex, final byte value);

    int xindexOf(final int fromIndex, final int toIndex, final byte value);

    int xlastIndexOf(final int fromIndex, final int toIndex, final byte value);

    boolean xremove(final int fromIndex, final int toIndex, final byte value);

    byte[] xtoArray(final byte[] array);

    byte[] xtoArray(final int fromIndex, final int toIndex);

    /**
     * Takes a caller-supplied array and an offset together with the range bounds.
     */
    byte[] xtoArray(final int fromIndex, final int toIndex, final int offset, final byte[] array);

    @Override
    BListIterator iterator();

    @Override
    BListIterator listIterator();

    @Override
    BListIterator listIterator(final int index);

    /**
     * Returning a BList keeps the byte methods on a sub-range.
     */
    @Override
    BList subList(final int fromIndex, final int toIndex);
}
