package com.belravel.nba.mobile.home.fragment;

import androidx.fragment.app.Fragment;

/**
 * Makes the fragment of a home media tab; the application sets it on HomeFragmentPagerAdapter.
 */
public interface HomeMediaFragmentFactory {
    Fragment instantiateFragment(String newsUrl);
}
