package com.belravel.nba.mobile.gamestats.fragment;

/**
 * Told by a child fragment that it finished loading; the argument names the fragment.
 */
public interface LoadingCompleteListener {
    void onLoadingComplete(String tag);
}
