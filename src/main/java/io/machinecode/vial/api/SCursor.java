/*
 * Iterates over cursors of its own type; value reads the current short.
 */
package io.machinecode.vial.api;

public interface SCursor extends Iterable<SCursor>, OIterator<SCursor> {

    short value();
}
