/*
 * Gives a K key and a char value, and is iterable over OCCursor<K> itself.
 */
package io.machinecode.vial.api.map;

import io.machinecode.vial.api.OIterator;

/**
 * @see Iterator
 */
@SuppressWarnings("unused")
public interface OCCursor<K> extends Iterable<OCCursor<K>>,OIterator<OCCursor<K>> {

  K key();

  char value();
}
