/*
 * Iterates over cursors of its own type; value reads the current int.
 */
package io.machinecode.vial.api;

public interface ICursor extends Iterable<ICursor>, OIterator<ICursor> {

    int value();
}
