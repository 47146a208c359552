/*
 * Gives a long key and a byte value, and is iterable over LBCursor itself.
 */
package io.machinecode.vial.api.map;

import io.machinecode.vial.api.OIterator;

/**
 * @see Iterator
 */
@SuppressWarnings("unused")
public interface LBCursor extends Iterable<LBCursor>,OIterator<LBCursor> {

  long key();

  byte value();
}
