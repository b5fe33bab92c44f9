package com.belravel.nba.mobile.analytics.cardsredesign

import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.data.TopCategoriesCardItem

/**
 * What the redesigned cards report: the type-minor labels they tag themselves with, their clicks,
 * and the top categories the user has selected.
 */
interface RedesignAnalyticsReporter {
    fun buildAnalyticsTypeMinorForTopCategoryCardImp(analyticsId: String?): String

    fun buildAnalyticsTypeMinorForTopCategoryCardClick(analyticsId: String?, itemTitle: String?): String

    fun reportCardClickEvent(major: String?, minor: String?, typeMinor: String?, teamId: String?)

    fun reportCurrSelectedCategories(selectedCategories: List<TopCategoriesCardItem>, teamId: String?)

    /** The card, the kind of content, the page of a carousel (-1 for none) and the item. */
    fun buildAnalyticsTypeMinor(contentType: Card.ContentType, analyticsId: String?, position: Int, itemId: String?): String

    /** The impression of a card showing two media items (A14). */
    fun reportA14CardImpressionEvent(major: String?, minor: String?, firstItemId: String?, secondItemId: String?, teamId: String?, analyticsId: String?)
}
