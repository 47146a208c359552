/*
 * Gives a K key and an int value, and is iterable over OICursor<K> itself.
 */
package io.machinecode.vial.api.map;

import io.machinecode.vial.api.OIterator;

/**
 * @see Iterator
 */
@SuppressWarnings("unused")
public interface OICursor<K> extends Iterable<OICursor<K>>,OIterator<OICursor<K>> {

  K key();

  int value();
}
