package io.machinecode.vial.api.set;

import io.machinecode.vial.api.LCollection;

import java.util.Set;

/**
 * Long set combining LCollection with Set<Long>. Narrowed return types keep chained calls typed
 * as LSet.
 */
public interface LSet extends LCollection, Set<Long> {

    @Override
    LSet with(final long value);

    @Override
    LSet capacity(final int capacity);
}
