package io.machinecode.vial.core.map;

import io.machinecode.vial.api.map.LLCursor;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LLHashMapTest {

    @Test
    public void behavesAsHashMap() {
        final LLHashMap map = new LLHashMap();
        final Map<Long, Long> expected = new HashMap<>();
        // Key 0 and value 0 among them, and more entries than the first table holds.
        for (long k = -20; k <= 20; k++) {
            assertEquals(expected.put(k * 1000003L, k % 3), map.put(k * 1000003L, k % 3));
        }
        assertEquals(expected.put(7L, 1L), map.put(7L, 1L));
        assertEquals(expected.put(7L, 2L), map.put(7L, 2L));
        assertEquals(expected.remove(0L), map.remove(0L));
        assertEquals(expected.remove(3000009L), map.remove(3000009L));
        assertNull(map.remove(12345L));
        assertEquals(expected.put(0L, 0L), map.put(0L, 0L));

        assertEquals(expected.size(), map.size());
        assertEquals(expected, map);
        assertEquals(map, expected);
        assertEquals(new LLHashMap(expected), map);
        assertEquals(expected.hashCode(), map.hashCode());
        assertEquals(expected.entrySet(), map.entrySet());
        assertEquals(expected.keySet(), map.keySet());
        assertEquals(sorted(expected.values()), sorted(map.values()));
        assertTrue(map.xcontainsKey(0L));
        assertFalse(map.xcontainsKey(1L));
        assertEquals(2L, map.xget(7L));
        assertEquals(-5L, map.xgetOrDefault(1L, -5L));

        final Map<Long, Long> seen = new HashMap<>();
        for (final LLCursor c : map) {
            seen.put(c.key(), c.value());
        }
        assertEquals(expected, seen);
    }

    @Test
    public void survivesSerialization() throws Exception {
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
        copy.xput(2L, 20L);
        assertEquals(20L, copy.xget(2L));
    }

    private static List<Long> sorted(final Iterable<Long> values) {
        final List<Long> ret = new ArrayList<>();
        values.forEach(ret::add);
        Collections.sort(ret);
        return ret;
    }
}
