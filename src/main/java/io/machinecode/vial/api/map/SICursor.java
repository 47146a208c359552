/*
 * Gives a short key and an int value, and is iterable over SICursor itself.
 */
package io.machinecode.vial.api.map;

import io.machinecode.vial.api.OIterator;

/**
 * @see Iterator
 */
@SuppressWarnings("unused")
public interface SICursor extends Iterable<SICursor>,OIterator<SICursor> {

  short key();

  int value();
}
