/*
 * Gives a short key and a byte value, and is iterable over SBCursor itself.
 */
package io.machinecode.vial.api.map;

import io.machinecode.vial.api.OIterator;

/**
 * @see Iterator
 */
@SuppressWarnings("unused")
public interface SBCursor extends Iterable<SBCursor>,OIterator<SBCursor> {

  short key();

  byte value();
}
