/*
 * Declares a map from Long to Short whose x-prefixed methods use primitive long keys and short
 * values, avoiding boxing; for-each iteration yields LSCursor values.
 */
package io.machinecode.vial.api.map;

import java.util.Map;

/**
 * @see Map
 */
@SuppressWarnings("unused")
public interface LSMap extends Map<Long,Short>,Iterable<LSCursor> {

  short nv();

  boolean xcontainsKey(final long key);

  boolean xcontainsValue(final short value);

  /**
   * Returns a primitive short, which, unlike Map.get's Short, can never be null.
   */
  short xget(final long key);

  @Override
  Short getOrDefault(final Object key, final Short defaultValue);

  short xgetOrDefault(final long key, final short defaultValue);

  LSMap with(final long key, final short value);

  short xput(final long key, final short value);

  @Override
  Short putIfAbsent(final Long key, final Short value);

  short xputIfAbsent(final long key, final short value);

  /**
   * Redeclared without a body, so each implementation must override the Map default.
   */
  @Override
  boolean remove(final Object key, final Object value);

  short xremove(final long key);

  /**
   * Returns boolean, unlike the one-argument xremove, which returns a short.
   */
  boolean xremove(final long key, final short value);

  boolean xremoveValue(final short value);

  @Override
  boolean replace(final Long key, final Short oldValue, final Short newValue);

  boolean xreplace(final long key, final short oldValue, final short newValue);

  @Override
  Short replace(final Long key, final Short value);

  short xreplace(final long key, final short value);

  LSMap capacity(final int capacity);

  @Override
  LSCursor iterator();
}
