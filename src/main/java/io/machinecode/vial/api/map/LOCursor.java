/*
 * Gives a long key and a V value, and is iterable over LOCursor<V> itself.
 */
package io.machinecode.vial.api.map;

import io.machinecode.vial.api.OIterator;

/**
 * @see Iterator
 */
@SuppressWarnings("unused")
public interface LOCursor<V> extends Iterable<LOCursor<V>>,OIterator<LOCursor<V>> {

  long key();

  V value();
}
