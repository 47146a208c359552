/*
 * Declares a generic Map<K,V> that yields OOCursor<K,V> values in a for-each loop, and redeclares
 * several of Map's default methods abstract for implementations to supply.
 */
package io.machinecode.vial.api.map;

import java.util.Map;

@SuppressWarnings("unused")
public interface OOMap<K,V> extends Map<K,V>, Iterable<OOCursor<K,V>> {

  OOMap<K, V> with(final K key, final V value);

  /**
   * Takes any Object as the value and reports the outcome as a boolean.
   */
  boolean removeValue(final Object value);

  @Override
  V getOrDefault(final Object key, final V defaultValue);

  @Override
  V putIfAbsent(final K key, final V value);

  @Override
  boolean remove(final Object key, final Object value);

  @Override
  boolean replace(final K key, final V oldValue, final V newValue);

  @Override
  V replace(final K key, final V value);

  OOMap<K,V> capacity(final int capacity);

  @Override
  OOCursor<K,V> iterator();
}
