/*
 * Declares a map from Short to Integer whose x-prefixed methods use primitive short keys and int
 * values, avoiding boxing at those call sites; for-each iteration yields SICursor values.
 */
package io.machinecode.vial.api.map;

import java.util.Map;

/**
 * @see Map
 */
@SuppressWarnings("unused")
public interface SIMap extends Map<Short,Integer>,Iterable<SICursor> {

  int nv();

  boolean xcontainsKey(final short key);

  boolean xcontainsValue(final int value);

  /**
   * Returns a primitive int, which, unlike Map.get's Integer, can never be null.
   */
  int xget(final short key);

  @Override
  Integer getOrDefault(final Object key, final Integer defaultValue);

  int xgetOrDefault(final short key, final int defaultValue);

  SIMap with(final short key, final int value);

  int xput(final short key, final int value);

  @Override
  Integer putIfAbsent(final Short key, final Integer value);

  int xputIfAbsent(final short key, final int value);

  @Override
  boolean remove(final Object key, final Object value);

  /**
   * Overloaded by arity: this form returns an int, while xremove(short, int) returns a boolean.
   */
  int xremove(final short key);

  boolean xremove(final short key, final int value);

  boolean xremoveValue(final int value);

  @Override
  boolean replace(final Short key, final Integer oldValue, final Integer newValue);

  boolean xreplace(final short key, final int oldValue, final int newValue);

  @Override
  Integer replace(final Short key, final Integer value);

  int xreplace(final short key, final int value);

  /**
   * Returns SIMap, so calls can be chained.
   */
  SIMap capacity(final int capacity);

  @Override
  SICursor iterator();
}
