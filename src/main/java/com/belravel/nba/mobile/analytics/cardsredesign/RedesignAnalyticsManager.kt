package com.belravel.nba.mobile.analytics.cardsredesign

import com.belravel.common.android.analytics.AnalyticsManager
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.data.TopCategoriesCardItem

/**
 * Sends the redesigned cards' analytics through AnalyticsManager, with "TYPE|id" labels like the
 * other cards' type-minors.
 */
object RedesignAnalyticsManager : RedesignAnalyticsReporter {
    private const val TOP_CATEGORIES = "TOP_CATEGORIES"
    private const val MAJOR_HOME = "home"

    override fun buildAnalyticsTypeMinorForTopCategoryCardImp(analyticsId: String?): String =
            TOP_CATEGORIES + "|" + (analyticsId ?: "")

    override fun buildAnalyticsTypeMinorForTopCategoryCardClick(analyticsId: String?, itemTitle: String?): String =
            buildAnalyticsTypeMinorForTopCategoryCardImp(analyticsId) + "|" + (itemTitle ?: "")

    override fun reportCardClickEvent(major: String?, minor: String?, typeMinor: String?, teamId: String?) {
        AnalyticsManager.registerCardClickEvent(typeMinor, major, minor, teamId)
    }

    /** The selection goes out as one action whose type-minor lists the category ids in order. */
    override fun reportCurrSelectedCategories(selectedCategories: List<TopCategoriesCardItem>, teamId: String?) {
        val ids = selectedCategories.joinToString(",") { it.id ?: "" }
        AnalyticsManager.registerTopCategoriesCardActionEvent(ids, MAJOR_HOME, TOP_CATEGORIES, teamId)
    }

    override fun buildAnalyticsTypeMinor(contentType: Card.ContentType, analyticsId: String?, position: Int, itemId: String?): String =
            listOfNotNull(contentType.name, analyticsId ?: "", position.takeIf { it >= 0 }?.toString(), itemId).joinToString("|")

    override fun reportA14CardImpressionEvent(major: String?, minor: String?, firstItemId: String?, secondItemId: String?, teamId: String?, analyticsId: String?) {
        AnalyticsManager.registerCardImpressionEvent(buildAnalyticsTypeMinor(Card.ContentType.Media, analyticsId, -1, "$firstItemId,$secondItemId"), major, minor, teamId)
    }
}
