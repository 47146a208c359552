package io.machinecode.vial.api;

import java.util.Iterator;

/**
 * An Iterator that can be moved: before() goes back to the start, after() to the end, and
 * index(int) to a position, so that the next call to next() returns the element there.
 */
public interface OIterator<X> extends Iterator<X> {

    OIterator<X> before();

    OIterator<X> after();

    OIterator<X> index(final int index);
}
