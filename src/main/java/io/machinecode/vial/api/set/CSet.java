package io.machinecode.vial.api.set;

import io.machinecode.vial.api.CCollection;

import java.util.Set;

/**
 * Char set combining CCollection with Set<Character>. Narrowed return types keep chained calls
 * typed as CSet.
 */
public interface CSet extends CCollection, Set<Character> {

    @Override
    CSet with(final char value);

    @Override
    CSet capacity(final int capacity);
}
