package io.machinecode.vial.core;

import io.machinecode.vial.api.Spread;

/**
 * The spreads the hash containers use. An enum, so that a container keeping one in a field stays
 * serializable and reads back the same instance.
 */
public enum Spreads implements Spread {

    /**
     * Mixes the high 16 bits into the low ones, which the table masks select from.
     */
    QUICK;

    @Override
    public int spread(final int value) {
        return value ^ (value >>> 16);
    }
}
