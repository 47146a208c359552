/*
 * Generic list contract that joins OCollection with List and adds overloads of the List queries
 * that are limited to an index range. with, capacity, subList and the iterators are narrowed to
 * O-types, so chained calls keep these methods without casts.
 */
package io.machinecode.vial.api.list;

import io.machinecode.vial.api.OCollection;

import java.util.Collection;
import java.util.List;

public interface OList<X> extends OCollection<X>, List<X> {

    @Override
    OList<X> with(final X value);

    @Override
    OList<X> capacity(final int capacity);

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

    @Override
    OListIterator<X> iterator();

    @Override
    OListIterator<X> listIterator();

    @Override
    OListIterator<X> listIterator(final int index);

    /**
     * Returning an OList keeps the range overloads on a sub-range.
     */
    @Override
    OList<X> subList(final int fromIndex, final int toIndex);
}
