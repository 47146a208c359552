/*
 * Gives an int key and a short value, and is iterable over ISCursor itself.
 */
package io.machinecode.vial.api.map;

import io.machinecode.vial.api.OIterator;

/**
 * @see Iterator
 */
@SuppressWarnings("unused")
public interface ISCursor extends Iterable<ISCursor>,OIterator<ISCursor> {

  int key();

  short value();
}
