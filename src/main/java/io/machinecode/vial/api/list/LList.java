/*
 * Joins LCollection with List<Long> and adds index-range overloads of the List queries, plus
 * long-typed indexed methods. with, capacity, subList and the iterators are narrowed to long-aware
 * types, so chained calls and sub-ranges keep the primitive methods without casts.
 */
package io.machinecode.vial.api.list;

import io.machinecode.vial.api.LCollection;

import java.util.Collection;
import java.util.List;

public interface LList extends LCollection, List<Long> {

    @Override
    LList with(final long value);

    @Override
    LList capacity(final int capacity);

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
     * Takes the int index first and the long value second, in the same order as List.add(int, E).
     */
    boolean xadd(final int index, final long value);

    /**
     * Returns a primitive long rather than the Long that List.remove(int) returns.
     */
    long xremoveAt(final int index);

    int xindexOf(final long value);

    int xlastIndexOf(final long value);

    boolean xcontains(final int fromIndex, final int toIndex, final long value);

    int xindexOf(final int fromIndex, final int toIndex, final long value);

    int xlastIndexOf(final int fromIndex, final int toIndex, final long value);

    boolean xremove(final int fromIndex, final int toIndex, final long value);

    long[] xtoArray(final long[] array);

    long[] xtoArray(final int fromIndex, final int toIndex);

    /**
     * Takes a caller-supplied array and an offset together with the range bounds.
     */
    long[] xtoArray(final int fromIndex, final int toIndex, final int offset, final long[] array);

    @Override
    LListIterator iterator();

    @Override
    LListIterator listIterator();

    @Override
    LListIterator listIterator(final int index);

    /**
     * Returning an LList keeps the long methods on a sub-range.
     */
    @Override
    LList subList(final int fromIndex, final int toIndex);
}
