package com.belravel.nba.mobile.home;

/**
 * What the home activity asks of its home fragment.
 */
public interface NBAHomeActivityListener {
}
