package com.belravel.common.android.util;

import java.io.Serializable;

/**
 * A display key with its value, e.g. a row of a pick list or a query parameter.
 */
public class KeyValuePair<T> implements Serializable {
    public String key;
    public T value;

    public KeyValuePair(String key, T value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public T getValue() {
        return value;
    }

    /** The display key: what a pick list (an ArrayAdapter) shows for the row. */
    @Override
    public String toString() {
        return key;
    }
}
