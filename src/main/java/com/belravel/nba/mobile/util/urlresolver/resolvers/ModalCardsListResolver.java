package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;

/**
 * MODAL_CARDS_LIST, an action, opens the same card list as CARDS on top of the current screen.
 */
public class ModalCardsListResolver extends CardsListResolver {

    @Override
    public String[] getFeatures() {
        return new String[] {"MODAL_CARDS_LIST"};
    }

}
