/*
 * Iterates over cursors of its own type; value reads the current char.
 */
package io.machinecode.vial.api;

public interface CCursor extends Iterable<CCursor>, OIterator<CCursor> {

    char value();
}
