/*
 * Gives a K key and a short value, and is iterable over OSCursor<K> itself.
 */
package io.machinecode.vial.api.map;

import io.machinecode.vial.api.OIterator;

/**
 * @see Iterator
 */
@SuppressWarnings("unused")
public interface OSCursor<K> extends Iterable<OSCursor<K>>,OIterator<OSCursor<K>> {

  K key();

  short value();
}
