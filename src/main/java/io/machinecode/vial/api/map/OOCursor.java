package io.machinecode.vial.api.map;

import io.machinecode.vial.api.OIterator;

/**
 * @see Iterator
 */
@SuppressWarnings("unused")
public interface OOCursor<K,V> extends Iterable<OOCursor<K,V>>,OIterator<OOCursor<K,V>> {

  /**
   * Both key and value are objects; for-each yields OOCursor<K,V> items.
   */
  K key();

  V value();
}
