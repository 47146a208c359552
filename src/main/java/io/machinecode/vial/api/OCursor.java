/*
 * Narrows iterator and next to OCursor types, so for-each loops over a cursor need no casts.
 */
package io.machinecode.vial.api;

public interface OCursor<V> extends Iterable<OCursor<V>>, OIterator<OCursor<V>> {

    V value();

    @Override
    OIterator<OCursor<V>> iterator();

    @Override
    OCursor<V> next();
}
