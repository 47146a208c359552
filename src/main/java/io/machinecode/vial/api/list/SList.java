/*
 * Joins SCollection with List<Short> and adds index-range overloads of the List queries, plus
 * short-typed indexed methods. with, capacity, subList and the iterators are narrowed to
 * short-aware types, so chained calls and sub-ranges keep the primitive methods without casts.
 */
package io.machinecode.vial.api.list;

import io.machinecode.vial.api.SCollection;

import java.util.Collection;
import java.util.List;

public interface SList extends SCollection, List<Short> {

    @Override
    SList with(final short value);

    @Override
    SList capacity(final int capacity);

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
    boolean xadd(final int index, final short value);

    /**
     * Returns a primitive short rather than the Short that List.remove(int) returns.
     */
    short xremoveAt(final int index);

    int xindexOf(final short value);

    int xlastIndexOf(final short value);

    boolean xcontains(final int fromIndex, final int toIndex, final short value);

    int xindexOf(final int fromIndex, final int toIndex, final short value);

    int xlastIndexOf(final int fromIndex, final int toIndex, final short value);

    boolean xremove(final int fromIndex, final int toIndex, final short value);

    short[] xtoArray(final short[] array);

    short[] xtoArray(final int fromIndex, final int toIndex);

    /**
     * Takes a caller-supplied array and an offset together with the range bounds.
     */
    short[] xtoArray(final int fromIndex, final int toIndex, final int offset, final short[] array);

    @Override
    SListIterator iterator();

    @Override
    SListIterator listIterator();

    @Override
    SListIterator listIterator(final int index);

    /**
     * Returning an SList keeps the short methods on a sub-range.
     */
    @Override
    SList subList(final int fromIndex, final int toIndex);
}
