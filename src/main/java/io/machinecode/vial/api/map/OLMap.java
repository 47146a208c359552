/*
 * Declares a map from object keys K to Long whose x-prefixed methods take and return primitive
 * long values, so the value side avoids boxing; for-each iteration yields OLCursor<K> values.
 */
package io.machinecode.vial.api.map;

import java.util.Map;

/**
 * @see Map
 */
@SuppressWarnings("unused")
public interface OLMap<K> extends Map<K,Long>,Iterable<OLCursor<K>> {

  long nv();

  boolean xcontainsValue(final long value);

  long xget(final K key);

  @Override
  Long getOrDefault(final Object key, final Long defaultValue);

  long xgetOrDefault(final K key, final long defaultValue);

  /**
   * Returns OLMap<K>, so calls can be chained.
   */
  OLMap<K> with(final K key, final long value);

  long xput(final K key, final long value);

  @Override
  Long putIfAbsent(final Object key, final Long value);

  long xputIfAbsent(final K key, final long value);

  /**
   * Redeclared abstract, so each implementation must provide the body itself.
   */
  @Override
  boolean remove(final Object key, final Object value);

  boolean xremove(final K key, final long value);

  boolean xremoveValue(final long value);

  @Override
  boolean replace(final Object key, final Long oldValue, final Long newValue);

  boolean xreplace(final K key, final long oldValue, final long newValue);

  @Override
  Long replace(final Object key, final Long value);

  long xreplace(final K key, final long value);

  OLMap<K> capacity(final int capacity);

  @Override
  OLCursor<K> iterator();
}
