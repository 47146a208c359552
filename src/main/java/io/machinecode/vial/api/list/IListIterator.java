/*
 * Narrows before, after and index to IListIterator so calls chain, and adds int-typed value,
 * setValue and addValue.
 */
package io.machinecode.vial.api.list;

public interface IListIterator extends OListIterator<Integer> {

    @Override
    IListIterator before();

    @Override
    IListIterator after();

    @Override
    IListIterator index(final int index);

    int value();

    IListIterator setValue(final int value);

    IListIterator addValue(final int value);
}
