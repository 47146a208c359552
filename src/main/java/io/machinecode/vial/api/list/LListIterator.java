/*
 * Narrows before, after and index to LListIterator so calls chain, and adds long-typed value,
 * setValue and addValue.
 */
package io.machinecode.vial.api.list;

public interface LListIterator extends OListIterator<Long> {

    @Override
    LListIterator before();

    @Override
    LListIterator after();

    @Override
    LListIterator index(final int index);

    long value();

    LListIterator setValue(final long value);

    LListIterator addValue(final long value);
}
