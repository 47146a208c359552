package io.machinecode.vial.core;

/**
 * Sizing helpers shared by the lists and the hash containers.
 */
public final class Util {

    private Util() {
    }

    /**
     * The smallest power of two at least n, and at least 1. For example, 0 and 1 give 1, 5 gives
     * 8 and 8 gives 8.
     */
    public static int pow2(final int n) {
        return n <= 1 ? 1 : Integer.highestOneBit(n - 1) << 1;
    }

    /**
     * The smallest power of two c, at most max, whose threshold (int)(c * factor) is greater than
     * n. A table of n slots that has reached its threshold therefore always gets a larger one.
     * For example, n 8 with factor 0.75 gives 16, and with factor 1.0 also 16.
     */
    public static int capacity(final int n, final float factor, final int max) {
        int c = 1;
        while (c < max && (int)(c * factor) <= n) {
            c <<= 1;
        }
        return c;
    }
}
