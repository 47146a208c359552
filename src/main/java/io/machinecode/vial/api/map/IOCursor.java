package io.machinecode.vial.api.map;

import io.machinecode.vial.api.OIterator;

/**
 * @see Iterator
 */
@SuppressWarnings("unused")
public interface IOCursor<V> extends Iterable<IOCursor<V>>,OIterator<IOCursor<V>> {

  /**
   * Key stays a primitive int; for-each yields IOCursor<V> items.
   */
  int key();

  V value();
}
