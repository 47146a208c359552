/*
 * Checks LLHashMap, a map from primitive long to primitive long, against java.util.HashMap<Long,
 * Long>, and checks that a round trip through Java serialization leaves a usable copy. Iterator
 * cases use a layout where removing a key shifts a wrapped key backwards, and they check that the
 * iteration still visits and reads each entry correctly. Further cases cover retainAll and
 * removeAll on the views, an equals that must tell a missing key from a stored 0, and a
 * getOrDefault that accepts a null default.
 */
package io.machinecode.vial.core.map;

import io.machinecode.vial.api.OIterator;
import io.machinecode.vial.api.map.LLCursor;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class LLHashMapTest {

    @Test
    public void behavesAsHashMap() {
        final LLHashMap map = new LLHashMap();
        final Map<Long, Long> expected = new HashMap<>();
        // Key 0 and value 0 among them, and more entries than the first table holds.
        for (long k = -20; k <= 20; k++) {
            // The keys step by 1000003 from -20000060 to 20000060, 41 of them. The values k % 3
            // range from -2 to 2, so some stored values are 0. Both put calls return the previous
            // value, or null when the key is absent.
            assertEquals(expected.put(k * 1000003L, k % 3), map.put(k * 1000003L, k % 3));
        }
        assertEquals(expected.put(7L, 1L), map.put(7L, 1L));
        // The second put on key 7 returns the earlier 1.
        assertEquals(expected.put(7L, 2L), map.put(7L, 2L));
        assertEquals(expected.remove(0L), map.remove(0L));
        // 3000009 is the key stored for k = 3.
        assertEquals(expected.remove(3000009L), map.remove(3000009L));
        assertNull(map.remove(12345L));
        assertEquals(expected.put(0L, 0L), map.put(0L, 0L));

        assertEquals(expected.size(), map.size());
        assertEquals(expected, map);
        assertEquals(map, expected);
        // A map built from a java.util.Map must equal the map built by put calls.
        assertEquals(new LLHashMap(expected), map);
        assertEquals(expected.hashCode(), map.hashCode());
        assertEquals(expected.entrySet(), map.entrySet());
        assertEquals(expected.keySet(), map.keySet());
        // Iteration order differs between the maps, so the values are compared as sorted lists.
        assertEquals(sorted(expected.values()), sorted(map.values()));
        assertTrue(map.xcontainsKey(0L));
        assertFalse(map.xcontainsKey(1L));
        assertEquals(2L, map.xget(7L));
        // 1 is not a key, so the given default of -5 comes back.
        assertEquals(-5L, map.xgetOrDefault(1L, -5L));

        final Map<Long, Long> seen = new HashMap<>();
        for (final LLCursor c : map) {
            seen.put(c.key(), c.value());
        }
        assertEquals(expected, seen);
    }

    @Test
    public void survivesSerialization() throws Exception {
        // Key 0 is included, so its entry must survive serialization as well.
        final LLHashMap map = new LLHashMap().with(1L, 10L).with(0L, 5L);
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(map);
        }
        final LLHashMap copy;
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            copy = (LLHashMap) in.readObject();
        }
        assertEquals(map, copy);
        // The put checks that the deserialized copy can still accept and find new entries.
        copy.xput(2L, 20L);
        assertEquals(20L, copy.xget(2L));
    }

    private static List<Long> sorted(final Iterable<Long> values) {
        final List<Long> ret = new ArrayList<>();
        values.forEach(ret::add);
        Collections.sort(ret);
        return ret;
    }

    /**
     * With an identity spread and 8 slots, 13 wraps to slot 0 behind 5, so removing 5 while
     * iterating moves 13 back and the iterator goes on over its own copy of the table.
     */
    private static LLHashMap wrapped() {
        return new LLHashMap(0, 1.0f, h -> h).with(5L, 50L).with(6L, 60L).with(7L, 70L).with(13L, 130L);
    }

    @Test
    public void iteratorRemovesEveryKey() {
        final LLHashMap map = new LLHashMap().with(-1L, 1L).with(2L, 2L);
        // Retaining every present key changes nothing, so retainAll returns false.
        assertFalse(map.keySet().retainAll(Arrays.asList(-1L, 2L)));
        assertTrue(map.keySet().retainAll(Arrays.asList(2L)));
        assertEquals(Collections.singletonMap(2L, 2L), map);
        final Iterator<Long> it = map.keySet().iterator();
        it.next();
        it.remove();
        assertTrue(map.isEmpty());
        try {
            // A second remove without a call to next must throw IllegalStateException.
            it.remove();
            fail();
        } catch (final IllegalStateException e) {
            // removed already
        }
    }

    @Test
    public void iteratorReadsValuesOfItsOwnCopyAfterRemove() {
        final LLHashMap map = wrapped();
        final Map<Long, Long> seen = new HashMap<>();
        final LLCursor c = map.iterator();
        while (c.hasNext()) {
            c.next();
            seen.put(c.key(), c.value());
            // Removing 5 shifts 13 back into 5's slot. The four entries seen show that each key,
            // 13 included, is still visited once with its own value.
            if (c.key() == 5L) {
                c.remove();
            }
        }
        assertEquals(4, seen.size());
        assertEquals(Long.valueOf(60L), seen.get(6L));
        assertEquals(Long.valueOf(70L), seen.get(7L));
        assertEquals(Long.valueOf(130L), seen.get(13L));

        final LLHashMap retained = wrapped();
        // The wrapped layout is used again, and 50 is the only value not retained, so only key 5
        // is dropped.
        assertTrue(retained.values().retainAll(Arrays.asList(60L, 70L, 130L)));
        assertEquals(new LLHashMap().with(6L, 60L).with(7L, 70L).with(13L, 130L), retained);
    }

    @Test
    public void indexPositionsInTheCurrentTable() {
        final LLHashMap map = wrapped();
        final OIterator<LLCursor> c = map.iterator();
        // The loop advances the iterator up to key 5 and stops there.
        while (c.next().key() != 5L) {
            // up to 5
        }
        c.remove();
        // index(0) rewinds to slot 0 of the table after the removal. The count must equal the 3
        // keys that remain, with 13 counted once.
        c.index(0);
        int count = 0;
        while (c.hasNext()) {
            c.next();
            count++;
        }
        assertEquals(map.size(), count);
    }

    @Test
    public void equalsTellsAMissingKeyFromAStoredZero() {
        // Both maps store the value 0, so they are equal only if an absent key is not read as a
        // stored 0.
        assertFalse(new LLHashMap().with(1L, 0L).equals(new LLHashMap().with(2L, 0L)));
    }

    @Test
    public void getOrDefaultTakesANullDefault() {
        final LLHashMap map = new LLHashMap().with(1L, 2L);
        // The default is a boxed Long, so null is accepted and is returned for the absent key 3.
        assertEquals(Long.valueOf(2L), map.getOrDefault(1L, null));
        assertNull(map.getOrDefault(3L, null));
    }

    @Test
    public void valuesRemoveAllRemovesEveryMatch() {
        final LLHashMap map = new LLHashMap().with(1L, 5L).with(2L, 5L).with(3L, 6L);
        // Keys 1 and 2 both hold 5, so both entries are removed.
        assertTrue(map.values().removeAll(Arrays.asList(5L)));
        assertEquals(Collections.singletonMap(3L, 6L), map);
    }
}
