package com.belravel.common.android.model;

/**
 * A piece of media (video, audio, article) from the feed. Only what the build's code reads.
 */
public class MediaItem {
    public String id;
}
