/*
 * Joins ListIterator with OIterator and narrows before, after and index to return OListIterator,
 * so calls chain without casts.
 */
package io.machinecode.vial.api.list;

import io.machinecode.vial.api.OIterator;

import java.util.ListIterator;

public interface OListIterator<X> extends ListIterator<X>, OIterator<X> {

    @Override
    OListIterator<X> before();

    @Override
    OListIterator<X> after();

    @Override
    OListIterator<X> index(final int index);
}
