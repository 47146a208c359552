/*
 * Maps one int to another through a single method that callers implement.
 */
package io.machinecode.vial.api;

public interface Spread {

    int spread(int value);
}
