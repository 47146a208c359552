/*
 * Declares a map from object keys K to Character whose x-prefixed methods take and return
 * primitive char values, so the value side avoids boxing; for-each iteration yields OCCursor<K>
 * values.
 */
package io.machinecode.vial.api.map;

import java.util.Map;

/**
 * @see Map
 */
@SuppressWarnings("unused")
public interface OCMap<K> extends Map<K,Character>,Iterable<OCCursor<K>> {

  char nv();

  boolean xcontainsValue(final char value);

  /**
   * Takes a K key, whereas Map.get accepts any Object; the char result can never be null.
   */
  char xget(final K key);

  /**
   * Redeclared abstract, so the Map default body is not inherited.
   */
  @Override
  Character getOrDefault(final Object key, final Character defaultValue);

  char xgetOrDefault(final K key, final char defaultValue);

  OCMap<K> with(final K key, final char value);

  char xput(final K key, final char value);

  @Override
  Character putIfAbsent(final Object key, final Character value);

  char xputIfAbsent(final K key, final char value);

  @Override
  boolean remove(final Object key, final Object value);

  boolean xremove(final K key, final char value);

  boolean xremoveValue(final char value);

  @Override
  boolean replace(final Object key, final Character oldValue, final Character newValue);

  boolean xreplace(final K key, final char oldValue, final char newValue);

  @Override
  Character replace(final Object key, final Character value);

  char xreplace(final K key, final char value);

  OCMap<K> capacity(final int capacity);

  @Override
  OCCursor<K> iterator();
}
