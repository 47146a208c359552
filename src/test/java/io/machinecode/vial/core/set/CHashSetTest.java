package io.machinecode.vial.core.set;

import io.machinecode.vial.api.CCursor;
import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CHashSetTest {

    @Test
    public void behavesAsHashSet() {
        final CHashSet set = new CHashSet();
        final Set<Character> expected = new HashSet<>();
        // '\0' among them, and more keys than the first table holds.
        assertEquals(expected.add('\0'), set.xadd('\0'));
        for (char c = 'a'; c <= 'z'; c++) {
            assertEquals(expected.add(c), set.xadd(c));
        }
        // 'a' is already present, so both add calls return false.
        assertEquals(expected.add('a'), set.add('a'));
        assertEquals(expected.remove('\0'), set.xremove('\0'));
        assertEquals(expected.remove('q'), set.remove('q'));
        // 'Q' was never added, so both remove calls return false.
        assertEquals(expected.remove('Q'), set.remove('Q'));
        // 'q' was removed earlier, so only 'a', 'b', 'c' and 'x' remain.
        assertEquals(expected.retainAll(Arrays.asList('a', 'b', 'c', 'x')), set.retainAll(Arrays.asList('a', 'b', 'c', 'x')));
        assertEquals(expected.add('\0'), set.xadd('\0'));

        assertEquals(expected.size(), set.size());
        assertEquals(expected, set);
        assertEquals(set, expected);
        assertEquals(expected.hashCode(), set.hashCode());
        // toArray's order is not fixed, so the elements are compared as a HashSet.
        assertEquals(expected, new HashSet<>(Arrays.asList(set.toArray(new Character[0]))));
        assertTrue(set.xcontains('\0'));
        assertFalse(set.xcontains('d'));

        final Set<Character> seen = new HashSet<>();
        for (final CCursor c : set.cursor()) {
            seen.add(c.value());
        }
        assertEquals(expected, seen);
    }

    @Test
    public void indexPositionsInTheCurrentTable() {
        final CHashSet set = new CHashSet().with('a');
        // The cursor is taken while the set holds one key, and the 25 adds that follow must grow
        // the table.
        final CCursor c = set.cursor();
        for (char k = 'b'; k <= 'z'; k++) {
            set.xadd(k);
        }
        // index(25) has to find a next element in the grown table.
        assertTrue(c.index(25).hasNext());
    }

    @Test
    public void iteratorRemovesTheLastChar() {
        final CHashSet set = new CHashSet().with('\uffff').with('a');
        assertTrue(set.retainAll(Arrays.asList('a')));
        assertEquals(new HashSet<>(Arrays.asList('a')), set);
    }
}
