/*
 * Declares a map from object keys K to Byte whose x-prefixed methods take and return primitive
 * byte values, so the value side avoids boxing; for-each iteration yields OBCursor<K> values.
 */
package io.machinecode.vial.api.map;

import java.util.Map;

/**
 * @see Map
 */
@SuppressWarnings("unused")
public interface OBMap<K> extends Map<K,Byte>,Iterable<OBCursor<K>> {

  byte nv();

  boolean xcontainsValue(final byte value);

  /**
   * Takes a K key, whereas Map.get accepts any Object; the byte result can never be null.
   */
  byte xget(final K key);

  @Override
  Byte getOrDefault(final Object key, final Byte defaultValue);

  byte xgetOrDefault(final K key, final byte defaultValue);

  OBMap<K> with(final K key, final byte value);

  byte xput(final K key, final byte value);

  @Override
  Byte putIfAbsent(final Object key, final Byte value);

  byte xputIfAbsent(final K key, final byte value);

  /**
   * Redeclared abstract, so implementations must supply their own body.
   */
  @Override
  boolean remove(final Object key, final Object value);

  boolean xremove(final K key, final byte value);

  boolean xremoveValue(final byte value);

  @Override
  boolean replace(final Object key, final Byte oldValue, final Byte newValue);

  boolean xreplace(final K key, final byte oldValue, final byte newValue);

  @Override
  Byte replace(final Object key, final Byte value);

  byte xreplace(final K key, final byte value);

  OBMap<K> capacity(final int capacity);

  @Override
  OBCursor<K> iterator();
}
