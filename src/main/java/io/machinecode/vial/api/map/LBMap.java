/*
 * Declares a map from Long to Byte whose x-prefixed methods use primitive long keys and byte
 * values, avoiding boxing at those call sites; for-each iteration yields LBCursor values.
 */
package io.machinecode.vial.api.map;

import java.util.Map;

/**
 * @see Map
 */
@SuppressWarnings("unused")
public interface LBMap extends Map<Long,Byte>,Iterable<LBCursor> {

  byte nv();

  boolean xcontainsKey(final long key);

  boolean xcontainsValue(final byte value);

  byte xget(final long key);

  /**
   * Redeclared abstract, so each implementation must provide its own body instead of the Map
   * default.
   */
  @Override
  Byte getOrDefault(final Object key, final Byte defaultValue);

  byte xgetOrDefault(final long key, final byte defaultValue);

  LBMap with(final long key, final byte value);

  byte xput(final long key, final byte value);

  @Override
  Byte putIfAbsent(final Long key, final Byte value);

  byte xputIfAbsent(final long key, final byte value);

  @Override
  boolean remove(final Object key, final Object value);

  byte xremove(final long key);

  boolean xremove(final long key, final byte value);

  boolean xremoveValue(final byte value);


  @Override
  boolean replace(final Long key, final Byte oldValue, final Byte newValue);

  /**
   * Returns boolean, while the two-argument xreplace returns a byte.
   */
  boolean xreplace(final long key, final byte oldValue, final byte newValue);

  @Override
  Byte replace(final Long key, final Byte value);

  byte xreplace(final long key, final byte value);

  LBMap capacity(final int capacity);

  @Override
  LBCursor iterator();
}
