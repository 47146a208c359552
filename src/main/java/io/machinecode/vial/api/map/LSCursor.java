/*
 * Gives a long key and a short value, and is iterable over LSCursor itself.
 */
package io.machinecode.vial.api.map;

import io.machinecode.vial.api.OIterator;

/**
 * @see Iterator
 */
@SuppressWarnings("unused")
public interface LSCursor extends Iterable<LSCursor>,OIterator<LSCursor> {

  long key();

  short value();
}
