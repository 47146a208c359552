/*
 * Gives a K key and a byte value, and is iterable over OBCursor<K> itself.
 */
package io.machinecode.vial.api.map;

import io.machinecode.vial.api.OIterator;

/**
 * @see Iterator
 */
@SuppressWarnings("unused")
public interface OBCursor<K> extends Iterable<OBCursor<K>>,OIterator<OBCursor<K>> {

  K key();

  byte value();
}
