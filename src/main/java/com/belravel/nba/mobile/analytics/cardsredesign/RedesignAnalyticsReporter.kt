package com.belravel.nba.mobile.analytics.cardsredesign

import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.data.TopCategoriesCardItem

/**
 * The analytics of the cards of the cards list: the keys (type minor) impressions and clicks are
 * reported under, made of the card's analytics id and what in it was seen or tapped, and the
 * reports themselves.
 */
interface RedesignAnalyticsReporter {
    /** The card, the kind of content, the page of a carousel (-1 for none) and the item. */
    fun buildAnalyticsTypeMinor(contentType: Card.ContentType, cardAnalyticsId: String?, position: Int, itemId: String?): String

    fun buildAnalyticsTypeMinorForTopCategoryCardImp(cardAnalyticsId: String?): String

    fun buildAnalyticsTypeMinorForTopCategoryCardClick(cardAnalyticsId: String?, categoryTitle: String?): String

    fun reportCardClickEvent(major: String?, minor: String?, typeMinor: String, teamId: String?)

    /** The categories a top-categories card shows, by id, in order. */
    fun reportCurrSelectedCategories(categories: List<TopCategoriesCardItem>, teamId: String?)

    fun reportA14CardImpressionEvent(major: String?, minor: String?, firstItemId: String?, secondItemId: String?, teamId: String?, cardAnalyticsId: String?)
}
