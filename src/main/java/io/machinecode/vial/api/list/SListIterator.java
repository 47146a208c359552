/*
 * Narrows before, after and index to SListIterator so calls chain, and adds short-typed value,
 * setValue and addValue.
 */
package io.machinecode.vial.api.list;

public interface SListIterator extends OListIterator<Short> {

    @Override
    SListIterator before();

    @Override
    SListIterator after();

    @Override
    SListIterator index(final int index);

    short value();

    SListIterator setValue(final short value);

    SListIterator addValue(final short value);
}
