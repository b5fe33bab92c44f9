package com.belravel.common.android.util;

import java.io.Serializable;

/**
 * A key with a value: posted on the bus as arrays of updates, and used as a filter item (id and
 * label). Two pairs with equal keys and values are equal.
 */
public class Pair<K, V> implements Serializable {
    private final K key;
    private final V value;

    public Pair(K key, V value) {
        this.key = key;
        this.value = value;
    }

    public K getKey() {
        return key;
    }

    public V getValue() {
        return value;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Pair)) {
            return false;
        }
        Pair<?, ?> pair = (Pair<?, ?>) other;
        return (key == null ? pair.key == null : key.equals(pair.key))
                && (value == null ? pair.value == null : value.equals(pair.value));
    }

    @Override
    public int hashCode() {
        return (key == null ? 0 : key.hashCode()) * 31 + (value == null ? 0 : value.hashCode());
    }
}
