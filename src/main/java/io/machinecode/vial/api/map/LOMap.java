/*
 * Declares a map from Long keys to object values V, with x-prefixed methods taking the key as a
 * primitive long so those calls avoid boxing; for-each iteration yields LOCursor<V> values.
 */
package io.machinecode.vial.api.map;

import java.util.Map;

/**
 * @see Map
 */
@SuppressWarnings("unused")
public interface LOMap<V> extends Map<Long,V>,Iterable<LOCursor<V>> {

  boolean xcontainsKey(final long key);

  V xget(final long key);

  @Override
  V getOrDefault(final Object key, final V defaultValue);

  V xgetOrDefault(final long key, final V defaultValue);

  LOMap<V> with(final long key, final V value);

  V xput(final long key, final V value);

  V xputIfAbsent(final long key, final V value);

  @Override
  V putIfAbsent(final Long key, final V value);

  @Override
  boolean remove(final Object key, final Object value);

  V xremove(final long key);

  boolean xremove(final long key, final V value);

  boolean xremoveValue(final V value);

  @Override
  V replace(final Long key, final V value);

  /**
   * Redeclared abstract, so implementations must supply their own body instead of the Map default.
   */
  @Override
  boolean replace(final Long key, final V oldValue, final V newValue);

  boolean xreplace(final long key, final V oldValue, final V newValue);

  /**
   * This two-argument overload returns V; the three-argument one returns a boolean.
   */
  V xreplace(final long key, final V value);

  LOMap<V> capacity(final int capacity);

  @Override
  LOCursor<V> iterator();
}
