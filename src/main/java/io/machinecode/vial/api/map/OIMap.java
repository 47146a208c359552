/*
 * Declares a map from object keys K to Integer whose x-prefixed methods take and return primitive
 * int values, sparing the value side from boxing; for-each iteration yields OICursor<K> values.
 */
package io.machinecode.vial.api.map;

import java.util.Map;

/**
 * @see Map
 */
@SuppressWarnings("unused")
public interface OIMap<K> extends Map<K,Integer>,Iterable<OICursor<K>> {

  int nv();

  boolean xcontainsValue(final int value);

  /**
   * Takes a typed K key, unlike the Object that Map.get accepts; the int result can never be null.
   */
  int xget(final K key);

  @Override
  Integer getOrDefault(final Object key, final Integer defaultValue);

  int xgetOrDefault(final K key, final int defaultValue);

  OIMap<K> with(final K key, final int value);

  int xput(final K key, final int value);

  @Override
  Integer putIfAbsent(final Object key, final Integer value);

  int xputIfAbsent(final K key, final int value);

  /**
   * Redeclared abstract, so implementations cannot inherit the Map default.
   */
  @Override
  boolean remove(final Object key, final Object value);

  boolean xremove(final K key, final int value);

  boolean xremoveValue(final int value);

  @Override
  boolean replace(final Object key, final Integer oldValue, final Integer newValue);

  boolean xreplace(final K key, final int oldValue, final int newValue);

  @Override
  Integer replace(final Object key, final Integer value);

  int xreplace(final K key, final int value);

  OIMap<K> capacity(final int capacity);

  @Override
  OICursor<K> iterator();
}
