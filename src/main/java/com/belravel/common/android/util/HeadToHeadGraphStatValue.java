package com.belravel.common.android.util;

/**
 * One stat compared between home and away, with each side's scale and the overall maximum.
 */
public class HeadToHeadGraphStatValue {
    public float homeValue;
    public float awayValue;
    public float homeMax;
    public float awayMax;
    public float max;
}
