/*
 * Joins ICollection with List<Integer> and adds index-range overloads of the List queries, plus
 * int-typed indexed methods. with, capacity, subList and the iterators are narrowed to int-aware
 * types, so chained calls and sub-ranges keep the primitive methods without casts.
 */
package io.machinecode.vial.api.list;

import io.machinecode.vial.api.ICollection;

import java.util.Collection;
import java.util.List;

public interface IList extends ICollection, List<Integer> {

    @Override
    IList with(final int value);

    @Override
    IList capacity(final int capacity);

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
    boolean xadd(final int index, final int value);

    /**
     * Needs its own name because xremove(int) already takes a value, and two methods with one int
     * parameter cannot share a name.
     */
    int xremoveAt(final int index);

    int xindexOf(final int value);

    int xlastIndexOf(final int value);

    boolean xcontains(final int fromIndex, final int toIndex, final int value);

    int xindexOf(final int fromIndex, final int toIndex, final int value);

    int xlastIndexOf(final int fromIndex, final int toIndex, final int value);

    boolean xremove(final int fromIndex, final int toIndex, final int value);

    int[] xtoArray(final int[] array);

    int[] xtoArray(final int fromIndex, final int toIndex);

    /**
     * Takes a caller-supplied array and an offset together with the range bounds.
     */
    int[] xtoArray(final int fromIndex, final int toIndex, final int offset, final int[] array);

    @Override
    IListIterator iterator();

    @Override
    IListIterator listIterator();

    @Override
    IListIterator listIterator(final int index);

    /**
     * Returning an IList keeps the int methods on a sub-range.
     */
    @Override
    IList subList(final int fromIndex, final int toIndex);
}
