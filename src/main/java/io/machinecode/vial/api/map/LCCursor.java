/*
 * Gives a long key and a char value, and is iterable over LCCursor itself.
 */
package io.machinecode.vial.api.map;

import io.machinecode.vial.api.OIterator;

/**
 * @see Iterator
 */
@SuppressWarnings("unused")
public interface LCCursor extends Iterable<LCCursor>,OIterator<LCCursor> {

  long key();

  char value();
}
