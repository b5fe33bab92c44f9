package com.belravel.nba.mobile.home.fragment;

/**
 * A host (activity or parent fragment) that fetches inline ads and hands them to the consumers
 * registered with it.
 */
public interface InlineAdsProvider {
    void registerInlineAdsConsumer(InlineAdConsumer adDataConsumer);

    void unregisterInlineAdsConsumer(InlineAdConsumer adDataConsumer);
}
