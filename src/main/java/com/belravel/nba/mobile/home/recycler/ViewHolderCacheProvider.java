package com.belravel.nba.mobile.home.recycler;

import android.graphics.Bitmap;
import android.webkit.WebView;

import com.belravel.nba.mobile.home.cards.pager.CustomViewPagerAdapter;

import java.util.Map;

/**
 * State the card view holders keep across recycling, by adapter position: pager positions and
 * adapters, web views, team and stat selections, a profile image, form input and see-more states.
 */
public interface ViewHolderCacheProvider {
    Map<Integer, Integer> getViewPagerScrollPositionMap();

    Map<Integer, CustomViewPagerAdapter> getViewPagerAdapterMap();

    Map<Integer, WebView> getWebViewMap();

    Map<Integer, Integer> getF22teamSelectionCache();

    Map<Integer, Integer> getG50teamSelectionCache();

    Map<Integer, Integer> getF13StatsSelectionCache();

    Map<Integer, Bitmap> getH15ProfileImageCache();

    Map<Integer, Map<String, String>> getH16SSOFormCache();

    Map<Integer, Boolean> getBioCardsSeeMoreVisibilityCache();

    Map<Integer, Boolean> getInjuryReportCardSeeMoreVisibilityCache();
}
