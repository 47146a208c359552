/*
 * Declares a map from object keys K to Short whose x-prefixed methods take and return primitive
 * short values, so the value side avoids boxing; for-each iteration yields OSCursor<K> values.
 */
package io.machinecode.vial.api.map;

import java.util.Map;

/**
 * @see Map
 */
@SuppressWarnings("unused")
public interface OSMap<K> extends Map<K,Short>,Iterable<OSCursor<K>> {

  short nv();

  boolean xcontainsValue(final short value);

  /**
   * Takes a typed K key, unlike the Object that Map.get accepts; the short result can never be
   * null.
   */
  short xget(final K key);

  @Override
  Short getOrDefault(final Object key, final Short defaultValue);

  short xgetOrDefault(final K key, final short defaultValue);

  OSMap<K> with(final K key, final short value);

  short xput(final K key, final short value);

  @Override
  Short putIfAbsent(final Object key, final Short value);

  short xputIfAbsent(final K key, final short value);

  /**
   * Redeclared abstract, so implementations must replace the Map default body.
   */
  @Override
  boolean remove(final Object key, final Object value);

  boolean xremove(final K key, final short value);

  boolean xremoveValue(final short value);

  @Override
  boolean replace(final Object key, final Short oldValue, final Short newValue);

  boolean xreplace(final K key, final short oldValue, final short newValue);

  @Override
  Short replace(final Object key, final Short value);

  short xreplace(final K key, final short value);

  OSMap<K> capacity(final int capacity);

  @Override
  OSCursor<K> iterator();
}
