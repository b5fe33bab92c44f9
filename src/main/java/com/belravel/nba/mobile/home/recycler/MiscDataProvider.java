package com.belravel.nba.mobile.home.recycler;

import com.belravel.common.android.model.DynamicTitleBarData;

import java.util.Map;

/**
 * Data of the list's host that cards read: parameters the hosting screen injects into card
 * links, and the list's dynamic title bar.
 */
public interface MiscDataProvider {
    Map<String, String> getInjectedParameters();

    DynamicTitleBarData getDynamicTitleBarData();
}
