package io.machinecode.vial.core.map;

import java.util.Map;

/**
 * A Map.Entry that writes setValue through to its map for its key.
 */
final class En<K, V> implements Map.Entry<K, V> {

    private final Map<K, V> map;
    private final K key;
    private V value;

    En(final Map<K, V> map, final K key, final V value) {
        this.map = map;
        this.key = key;
        this.value = value;
    }

    @Override
    public K getKey() {
        return key;
    }

    @Override
    public V getValue() {
        return value;
    }

    @Override
    public V setValue(final V value) {
        final V old = this.value;
        map.put(key, value);
        this.value = value;
        return old;
    }

    /**
     * As Map.Entry.equals says: equal keys and equal values, null included.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Map.Entry)) {
            return false;
        }
        final Map.Entry<?, ?> e = (Map.Entry<?, ?>) o;
        return (key == null ? e.getKey() == null : key.equals(e.getKey()))
                && (value == null ? e.getValue() == null : value.equals(e.getValue()));
    }

    /**
     * Key hash XOR value hash, as Map.Entry.hashCode says.
     */
    @Override
    public int hashCode() {
        return (key == null ? 0 : key.hashCode()) ^ (value == null ? 0 : value.hashCode());
    }

    @Override
    public String toString() {
        return key + "=" + value;
    }
}
