/*
 * Joins CCollection with List<Character> and adds index-range overloads of the List queries, plus
 * char-typed indexed methods. with, capacity, subList and the iterators are narrowed to char-aware
 * types, so chained calls and sub-ranges keep the primitive methods without casts.
 */
package io.machinecode.vial.api.list;

import io.machinecode.vial.api.CCollection;

import java.util.Collection;
import java.util.List;

public interface CList extends CCollection, List<Character> {

    @Override
    CList with(final char value);

    @Override
    CList capacity(final int capacity);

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
    boolean xadd(final int index, final char value);

    /**
     * Returns a primitive char rather than the Character that List.remove(int) returns.
     */
    char xremoveAt(final int index);

    int xindexOf(final char value);

    int xlastIndexOf(final char value);

    boolean xcontains(final int fromIndex, final int toIndex, final char value);

    int xindexOf(final int fromIndex, final int toIndex, final char value);

    int xlastIndexOf(final int fromIndex, final int toIndex, final char value);

    boolean xremove(final int fromIndex, final int toIndex, final char value);

    char[] xtoArray(final char[] array);

    char[] xtoArray(final int fromIndex, final int toIndex);

    /**
     * Takes a caller-supplied array and an offset together with the range bounds.
     */
    char[] xtoArray(final int fromIndex, final int toIndex, final int offset, final char[] array);

    @Override
    CListIterator iterator();

    @Override
    CListIterator listIterator();

    @Override
    CListIterator listIterator(final int index);

    /**
     * Returning a CList keeps the char methods on a sub-range.
     */
    @Override
    CList subList(final int fromIndex, final int toIndex);
}
