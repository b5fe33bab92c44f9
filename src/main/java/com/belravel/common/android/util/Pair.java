package com.belravel.common.android.util;

import java.io.Serializable;

/**
 * A name with a value, posted on the bus as arrays of updates.
 */
public class Pair implements Serializable {
    private final String key;
    private final Object value;

    public Pair(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }
}
