package com.belravel.nba.mobile.home.fragment;

import androidx.fragment.app.Fragment;

/**
 * Makes the fragment of a home tab that mixes a media carousel with a news list; the application
 * sets it on HomeFragmentPagerAdapter.
 */
public interface HomeAggregateFragmentFactory {
    Fragment instantiateFragment(String carouselUrl, String newsUrl);
}
