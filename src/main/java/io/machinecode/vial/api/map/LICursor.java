/*
 * Gives a long key and an int value, and is iterable over LICursor itself.
 */
package io.machinecode.vial.api.map;

import io.machinecode.vial.api.OIterator;

/**
 * @see Iterator
 */
@SuppressWarnings("unused")
public interface LICursor extends Iterable<LICursor>,OIterator<LICursor> {

  long key();

  int value();
}
