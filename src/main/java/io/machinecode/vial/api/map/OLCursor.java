/*
 * Gives a K key and a long value, and is iterable over OLCursor<K> itself.
 */
package io.machinecode.vial.api.map;

import io.machinecode.vial.api.OIterator;

/**
 * @see Iterator
 */
@SuppressWarnings("unused")
public interface OLCursor<K> extends Iterable<OLCursor<K>>,OIterator<OLCursor<K>> {

  K key();

  long value();
}
