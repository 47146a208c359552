/*
 * Narrows before, after and index to CListIterator so calls chain, and adds char-typed value,
 * setValue and addValue.
 */
package io.machinecode.vial.api.list;

public interface CListIterator extends OListIterator<Character> {

    @Override
    CListIterator before();

    @Override
    CListIterator after();

    @Override
    CListIterator index(final int index);

    char value();

    CListIterator setValue(final char value);

    CListIterator addValue(final char value);
}
