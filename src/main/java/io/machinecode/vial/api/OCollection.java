/*
 * Generic counterpart of the primitive collections, which narrows iterator to return an OIterator
 * over V.
 */
package io.machinecode.vial.api;

import java.util.Collection;

public interface OCollection<V> extends Collection<V> {

    OCollection<V> with(final V value);

    OCollection<V> capacity(final int capacity);

    OCursor<V> cursor();

    @Override
    OIterator<V> iterator();
}
