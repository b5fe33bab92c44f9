package com.belravel.nba.mobile.media;

/**
 * Posted on the queue clear bus when the user empties the play queue.
 */
public class MediaQueueCacheClearEvent {
}
