package com.belravel.nba.mobile.home.cards.view_extension;

import com.belravel.common.android.xml.Node;

/**
 * The ride-share part of an Uber view of a card. The cards code only builds it from the view's
 * node; no screen of the app reads its content.
 */
public class RideShareInfo {
    public RideShareInfo(Node viewNode) {
    }
}
