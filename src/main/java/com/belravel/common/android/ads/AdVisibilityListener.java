package com.belravel.common.android.ads;

/**
 * Told when a banner ad comes on screen and when it leaves it.
 */
public interface AdVisibilityListener {
    void onAdShown(AdsData.Ad ad);

    void onAdGone(AdsData.Ad ad);
}
