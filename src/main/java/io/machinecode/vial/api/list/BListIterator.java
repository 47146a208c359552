/*
 * Narrows before, after and index to BListIterator so calls chain, and adds byte-typed value,
 * setValue and addValue.
 */
package io.machinecode.vial.api.list;

public interface BListIterator extends OListIterator<Byte> {

    @Override
    BListIterator before();

    @Override
    BListIterator after();

    @Override
    BListIterator index(final int index);

    byte value();

    BListIterator setValue(final byte value);

    BListIterator addValue(final byte value);
}
