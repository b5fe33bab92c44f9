package com.belravel.nba.mobile.home.recycler;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.belravel.nba.mobile.home.recycler.inlineaudioplayer.InlineAudioManager;

/**
 * What a card's view holder may do to or through its list: drop the card, reach the screen and
 * fragment that hold it, and play inline audio.
 */
public interface CardsActionProvider {
    void removeCardAtPosition(int position);

    FragmentActivity getActivityRef();

    Fragment getParentFragmentRef();

    InlineAudioManager getInlineAudioManager();
}
