package com.belravel.nba.mobile.media.video.data;

import java.io.Serializable;

/**
 * A named video filter preset: its title and the selections it holds (stored in the user's
 * profile as JSON).
 */
public class VideoKeyValuePair<T> implements Serializable {

    private static final long serialVersionUID = 6635008154287440129L;

    private String key;
    private T value;

    public VideoKeyValuePair(String key, T value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public T getValue() {
        return value;
    }
}
