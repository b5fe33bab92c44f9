package com.belravel.common.android.loading;

import com.belravel.common.android.ui.menu.YinzMenuActivity;

/**
 * Receives the market, venue and ad source state that YinzNodeHandler reads from a loaded YinzNode.
 */
public interface YinzNodeListener {
    void setAdSource(YinzMenuActivity.AdSource adSource);

    void onVenueStatusUpdate();

    void onMarketStatusUpdate();
}
