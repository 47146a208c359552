/*
 * Iterates over cursors of its own type; value reads the current long.
 */
package io.machinecode.vial.api;

public interface LCursor extends Iterable<LCursor>, OIterator<LCursor> {

    long value();
}
