/*
 * Declares a map from Long to Integer whose x-prefixed methods use primitive long keys and int
 * values, avoiding boxing at those call sites; for-each iteration yields LICursor values.
 */
package io.machinecode.vial.api.map;

import java.util.Map;

/**
 * @see Map
 */
@SuppressWarnings("unused")
public interface LIMap extends Map<Long,Integer>,Iterable<LICursor> {

  int nv();

  boolean xcontainsKey(final long key);

  boolean xcontainsValue(final int value);

  int xget(final long key);

  /**
   * Redeclared without a body, so every implementation must override the Map default.
   */
  @Override
  Integer getOrDefault(final Object key, final Integer defaultValue);

  int xgetOrDefault(final long key, final int defaultValue);

  LIMap with(final long key, final int value);

  int xput(final long key, final int value);

  @Override
  Integer putIfAbsent(final Long key, final Integer value);

  int xputIfAbsent(final long key, final int value);

  @Override
  boolean remove(final Object key, final Object value);

  /**
   * Overloaded by arity: this form returns an int, while xremove(long, int) returns a boolean.
   */
  int xremove(final long key);

  boolean xremove(final long key, final int value);

  boolean xremoveValue(final int value);


  @Override
  boolean replace(final Long key, final Integer oldValue, final Integer newValue);

  boolean xreplace(final long key, final int oldValue, final int newValue);

  @Override
  Integer replace(final Long key, final Integer value);

  int xreplace(final long key, final int value);

  LIMap capacity(final int capacity);

  @Override
  LICursor iterator();
}
