/*
 * Declares a map keyed by Integer with object values V, adding x-prefixed methods that take the
 * key as a primitive int so those calls avoid boxing. Because iterator is narrowed to IOCursor<V>,
 * a for-each loop over the map yields IOCursor<V> values.
 */
package io.machinecode.vial.api.map;

import java.util.Map;

/**
 * @see Map
 */
@SuppressWarnings("unused")
public interface IOMap<V> extends Map<Integer,V>,Iterable<IOCursor<V>> {

  boolean xcontainsKey(final int key);

  V xget(final int key);

  /**
   * Redeclared without a body, so implementations must supply it rather than inherit the Map
   * default.
   */
  @Override
  V getOrDefault(final Object key, final V defaultValue);

  V xgetOrDefault(final int key, final V defaultValue);

  IOMap<V> with(final int key, final V value);

  V xput(final int key, final V value);

  V xputIfAbsent(final int key, final V value);

  @Override
  V putIfAbsent(final Integer key, final V value);

  @Override
  boolean remove(final Object key, final Object value);

  V xremove(final int key);

  boolean xremove(final int key, final V value);

  boolean xremoveValue(final V value);


  @Override
  V replace(final Integer key, final V value);

  @Override
  boolean replace(final Integer key, final V oldValue, final V newValue);

  boolean xreplace(final int key, final V oldValue, final V newValue);

  V xreplace(final int key, final V value);

  IOMap<V> capacity(final int capacity);

  @Override
  IOCursor<V> iterator();
}
