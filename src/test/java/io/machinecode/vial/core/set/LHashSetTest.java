/*
 * Checks LHashSet, a set of primitive longs, against java.util.HashSet<Long> with keys spread by
 * 1000003, key 0 among them. It also fills a set created with capacity 0 and load factor 1.0, and
 * checks that removing through an iterator and a second remove behave like the JDK's collections.
 */
package io.machinecode.vial.core.set;

import io.machinecode.vial.api.LCursor;
import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class LHashSetTest {

    @Test
    public void behavesAsHashSet() {
        final LHashSet set = new LHashSet();
        final Set<Long> expected = new HashSet<>();
        // Key 0 among them, and more keys than the first table holds.
        for (long k = -20; k <= 20; k++) {
            assertEquals(expected.add(k * 1000003L), set.xadd(k * 1000003L));
        }
        assertEquals(expected.add(5L), set.add(5L));
        // The second add of 5 returns false in both sets.
        assertEquals(expected.add(5L), set.add(5L));
        assertEquals(expected.remove(0L), set.xremove(0L));
        // 2000006 is the key stored for k = 2.
        assertEquals(expected.remove(2000006L), set.remove(2000006L));
        assertEquals(expected.remove(12345L), set.remove(12345L));
        // Both 5 and 1000003 are present, so removeAll returns true.
        assertEquals(expected.removeAll(Arrays.asList(5L, 1000003L)), set.removeAll(Arrays.asList(5L, 1000003L)));
        assertEquals(expected.add(0L), set.xadd(0L));

        assertEquals(expected.size(), set.size());
        assertEquals(expected, set);
        assertEquals(set, expected);
        assertEquals(expected.hashCode(), set.hashCode());
        assertEquals(expected, new HashSet<>(Arrays.asList(set.toArray(new Long[0]))));
        assertTrue(set.xcontains(0L));
        assertFalse(set.xcontains(5L));

        final Set<Long> seen = new HashSet<>();
        for (final LCursor c : set.cursor()) {
            seen.add(c.value());
        }
        assertEquals(expected, seen);
    }

    @Test(timeout = 10000)
    public void growsAtFullLoadFactor() {
        // Capacity 0 with load factor 1.0 means the table is full after every growth. The timeout
        // fails the test rather than letting it hang if the adds never finish.
        final LHashSet set = new LHashSet(0, 1.0f);
        for (long k = 1; k <= 100; k++) {
            set.xadd(k);
        }
        assertEquals(100, set.size());
        // A lookup for the absent key 101 must return false with all 100 keys stored.
        assertFalse(set.xcontains(101L));
        assertTrue(set.xcontains(100L));
    }

    @Test
    public void iteratorRemovesEveryKey() {
        // The key is -1, so removal through the iterator must handle a negative key.
        final LHashSet set = new LHashSet().with(-1L);
        final Iterator<Long> it = set.iterator();
        it.next();
        it.remove();
        assertTrue(set.isEmpty());
        try {
            // A second remove without a call to next must throw IllegalStateException.
            it.remove();
            fail();
        } catch (final IllegalStateException e) {
            // removed already
        }
        final LHashSet retained = new LHashSet().with(-1L).with(5L);
        // Only -1 is dropped, so retainAll returns true and leaves 5.
        assertTrue(retained.retainAll(Arrays.asList(5L)));
        assertEquals(new HashSet<>(Arrays.asList(5L)), retained);
    }
}
