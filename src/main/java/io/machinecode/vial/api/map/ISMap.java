/*
 * Declares a map from Integer to Short whose x-prefixed methods use primitive int keys and short
 * values, so those calls avoid boxing; for-each iteration yields ISCursor values.
 */
package io.machinecode.vial.api.map;

import java.util.Map;

/**
 * @see Map
 */
@SuppressWarnings("unused")
public interface ISMap extends Map<Integer,Short>,Iterable<ISCursor> {

  short nv();

  boolean xcontainsKey(final int key);

  boolean xcontainsValue(final short value);

  /**
   * Returns a primitive short, which, unlike the Short from Map.get, can never be null.
   */
  short xget(final int key);

  @Override
  Short getOrDefault(final Object key, final Short defaultValue);

  short xgetOrDefault(final int key, final short defaultValue);

  ISMap with(final int key, final short value);

  short xput(final int key, final short value);

  @Override
  Short putIfAbsent(final Integer key, final Short value);

  short xputIfAbsent(final int key, final short value);

  @Override
  boolean remove(final Object key, final Object value);

  /**
   * Overloaded by arity with xremove(int, short): this form returns a short, that form a boolean.
   */
  short xremove(final int key);

  boolean xremove(final int key, final short value);

  boolean xremoveValue(final short value);


  @Override
  boolean replace(final Integer key, final Short oldValue, final Short newValue);

  boolean xreplace(final int key, final short oldValue, final short newValue);

  @Override
  Short replace(final Integer key, final Short value);

  short xreplace(final int key, final short value);

  ISMap capacity(final int capacity);

  @Override
  ISCursor iterator();
}
