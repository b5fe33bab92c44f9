package com.belravel.nba.mobile.media.video.data;

/**
 * The video filter screens' name for the media filters' deep copy.
 */
public class DeepClone extends com.belravel.nba.mobile.media.filter.data.DeepClone {
}
