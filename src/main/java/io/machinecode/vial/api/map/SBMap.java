/*
 * Declares a map from Short to Byte whose x-prefixed methods use primitive short keys and byte
 * values, avoiding boxing at those call sites; for-each iteration yields SBCursor values.
 */
package io.machinecode.vial.api.map;

import java.util.Map;

/**
 * @see Map
 */
@SuppressWarnings("unused")
public interface SBMap extends Map<Short,Byte>,Iterable<SBCursor> {

  byte nv();

  boolean xcontainsKey(final short key);

  boolean xcontainsValue(final byte value);

  /**
   * Returns a primitive byte, which, unlike Map.get's Byte, can never be null.
   */
  byte xget(final short key);

  /**
   * Redeclared without a body, so every implementation must override the Map default.
   */
  @Override
  Byte getOrDefault(final Object key, final Byte defaultValue);

  byte xgetOrDefault(final short key, final byte defaultValue);

  SBMap with(final short key, final byte value);

  byte xput(final short key, final byte value);

  @Override
  Byte putIfAbsent(final Short key, final Byte value);

  byte xputIfAbsent(final short key, final byte value);

  @Override
  boolean remove(final Object key, final Object value);

  byte xremove(final short key);

  boolean xremove(final short key, final byte value);

  boolean xremoveValue(final byte value);

  @Override
  boolean replace(final Short key, final Byte oldValue, final Byte newValue);

  boolean xreplace(final short key, final byte oldValue, final byte newValue);

  @Override
  Byte replace(final Short key, final Byte value);

  byte xreplace(final short key, final byte value);

  /**
   * Returns SBMap, so calls can be chained.
   */
  SBMap capacity(final int capacity);

  @Override
  SBCursor iterator();
}
