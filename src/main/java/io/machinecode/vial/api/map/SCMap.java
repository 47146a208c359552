/*
 * Declares a map from Short to Character whose x-prefixed methods use primitive short keys and
 * char values, avoiding boxing at those call sites; for-each iteration yields SCCursor values.
 */
package io.machinecode.vial.api.map;

import java.util.Map;

/**
 * @see Map
 */
@SuppressWarnings("unused")
public interface SCMap extends Map<Short,Character>,Iterable<SCCursor> {

  char nv();

  boolean xcontainsKey(final short key);

  boolean xcontainsValue(final char value);

  /**
   * Returns a primitive char, which cannot be null the way Map.get's Character can.
   */
  char xget(final short key);

  @Override
  Character getOrDefault(final Object key, final Character defaultValue);

  char xgetOrDefault(final short key, final char defaultValue);

  SCMap with(final short key, final char value);

  char xput(final short key, final char value);

  @Override
  Character putIfAbsent(final Short key, final Character value);

  char xputIfAbsent(final short key, final char value);

  /**
   * Redeclared abstract, so implementations must supply their own body instead of the Map default.
   */
  @Override
  boolean remove(final Object key, final Object value);

  char xremove(final short key);

  boolean xremove(final short key, final char value);

  boolean xremoveValue(final char value);

  @Override
  boolean replace(final Short key, final Character oldValue, final Character newValue);

  /**
   * Returns boolean, while the two-argument xreplace returns a char.
   */
  boolean xreplace(final short key, final char oldValue, final char newValue);

  @Override
  Character replace(final Short key, final Character value);

  char xreplace(final short key, final char value);

  SCMap capacity(final int capacity);

  @Override
  SCCursor iterator();
}
