/*
 * Declares a map from Long to Long whose x-prefixed methods use primitive long keys and values,
 * avoiding boxing at those call sites; for-each iteration yields LLCursor values.
 */
package io.machinecode.vial.api.map;

import java.util.Map;

/**
 * @see Map
 */
@SuppressWarnings("unused")
public interface LLMap extends Map<Long,Long>,Iterable<LLCursor> {

  long nv();

  boolean xcontainsKey(final long key);

  boolean xcontainsValue(final long value);

  /**
   * Returns a primitive long, which, unlike Map.get's Long, can never be null.
   */
  long xget(final long key);

  @Override
  Long getOrDefault(final Object key, final Long defaultValue);

  long xgetOrDefault(final long key, final long defaultValue);

  /**
   * Returns LLMap, so calls can be chained.
   */
  LLMap with(final long key, final long value);

  long xput(final long key, final long value);

  @Override
  Long putIfAbsent(final Long key, final Long value);

  long xputIfAbsent(final long key, final long value);

  @Override
  boolean remove(final Object key, final Object value);

  long xremove(final long key);

  boolean xremove(final long key, final long value);

  boolean xremoveValue(final long value);


  @Override
  boolean replace(final Long key, final Long oldValue, final Long newValue);

  boolean xreplace(final long key, final long oldValue, final long newValue);

  /**
   * Redeclared abstract, so implementations do not inherit the Map default body.
   */
  @Override
  Long replace(final Long key, final Long value);

  long xreplace(final long key, final long value);

  LLMap capacity(final int capacity);

  @Override
  LLCursor iterator();
}
