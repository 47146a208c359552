/*
 * Declares a map from Long to Character whose x-prefixed methods use primitive long keys and char
 * values, so those calls skip boxing; for-each iteration yields LCCursor values.
 */
package io.machinecode.vial.api.map;

import java.util.Map;

/**
 * @see Map
 */
@SuppressWarnings("unused")
public interface LCMap extends Map<Long,Character>,Iterable<LCCursor> {

  char nv();

  boolean xcontainsKey(final long key);

  boolean xcontainsValue(final char value);

  /**
   * Returns a primitive char, so unlike Map.get it cannot signal absence with null.
   */
  char xget(final long key);

  @Override
  Character getOrDefault(final Object key, final Character defaultValue);

  char xgetOrDefault(final long key, final char defaultValue);

  LCMap with(final long key, final char value);

  char xput(final long key, final char value);

  @Override
  Character putIfAbsent(final Long key, final Character value);

  char xputIfAbsent(final long key, final char value);

  @Override
  boolean remove(final Object key, final Object value);

  char xremove(final long key);

  boolean xremove(final long key, final char value);

  boolean xremoveValue(final char value);


  @Override
  boolean replace(final Long key, final Character oldValue, final Character newValue);

  boolean xreplace(final long key, final char oldValue, final char newValue);

  @Override
  Character replace(final Long key, final Character value);

  char xreplace(final long key, final char value);

  /**
   * Returns LCMap, so it can be chained with other calls that return LCMap.
   */
  LCMap capacity(final int capacity);

  @Override
  LCCursor iterator();
}
