package com.belravel.nba.mobile.home.cards;

import java.util.HashMap;

/**
 * What a view holder binds: a whole card, or a page of a carousel that stands in for its card
 * with only one item of the card's data.
 */
public interface ShadowCard {
    Object getData();

    int getCarouselPosition();

    String getAnalyticsId();

    HashMap<String, String> getAdditionalCardData();

    Style getStyle();

    Card.CardType getCardType();

    Card.ContentType getContentType();

    Card.Parameters getParameters();

    Layout getLayout();

    String getResolvedPreset();

    Boolean hasCardHeader();

    int getStartingColumnIndex();
}
