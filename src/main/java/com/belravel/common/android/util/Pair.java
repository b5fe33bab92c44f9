package com.belravel.common.android.util;

import java.io.Serializable;

/**
 * A name with a value, posted on the bus as arrays of updates.
 */
public class Pair implements Serializable {
    public String key;
    public Object value;

    public Pair(String key, Object value) {
        this.key = key;
        this.value = value;
    }
}
