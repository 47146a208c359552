/*
 * Gives a short key and a char value, and is iterable over SCCursor itself.
 */
package io.machinecode.vial.api.map;

import io.machinecode.vial.api.OIterator;

/**
 * @see Iterator
 */
@SuppressWarnings("unused")
public interface SCCursor extends Iterable<SCCursor>,OIterator<SCCursor> {

  short key();

  char value();
}
