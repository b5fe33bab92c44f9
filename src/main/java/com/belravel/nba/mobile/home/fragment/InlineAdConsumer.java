package com.belravel.nba.mobile.home.fragment;

import com.belravel.common.android.ads.AdsData;

/**
 * A list fragment that places the inline ads its host fetched.
 */
public interface InlineAdConsumer {
    void setAdData(AdsData.InlineAds inlineAds);
}
