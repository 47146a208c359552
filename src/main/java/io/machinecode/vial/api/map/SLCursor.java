/*
 * Gives a short key and a long value, and is iterable over SLCursor itself.
 */
package io.machinecode.vial.api.map;

import io.machinecode.vial.api.OIterator;

/**
 * @see Iterator
 */
@SuppressWarnings("unused")
public interface SLCursor extends Iterable<SLCursor>,OIterator<SLCursor> {

  short key();

  long value();
}
