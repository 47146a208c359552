/*
 * Gives a long key and a long value, and is iterable over LLCursor itself.
 */
package io.machinecode.vial.api.map;

import io.machinecode.vial.api.OIterator;

/**
 * @see Iterator
 */
@SuppressWarnings("unused")
public interface LLCursor extends Iterable<LLCursor>,OIterator<LLCursor> {

  long key();

  long value();
}
