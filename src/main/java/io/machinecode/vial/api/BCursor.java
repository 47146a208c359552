/*
 * Iterates over cursors of its own type; value reads the current byte.
 */
package io.machinecode.vial.api;

public interface BCursor extends Iterable<BCursor>, OIterator<BCursor> {

    byte value();
}
