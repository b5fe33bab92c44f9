package com.belravel.sobek.data.xjc;

import java.io.Serializable;

/**
 * One key and value pair of a log entry or of a segment's meta.
 */
public class Tag implements Serializable {
    private static final long serialVersionUID = -6480835010588604198L;

    protected String key;
    protected String value;

    public Tag() {
    }

    public String getKey() {
        return key;
    }

    public void setKey(String value) {
        this.key = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
