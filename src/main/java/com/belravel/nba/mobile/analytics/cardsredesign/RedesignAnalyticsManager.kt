package com.belravel.nba.mobile.analytics.cardsredesign

import com.belravel.common.android.analytics.AnalyticsManager
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.data.TopCategoriesCardItem

/**
 * Reports the cards' analytics through the app's analytics manager.
 */
object RedesignAnalyticsManager : RedesignAnalyticsReporter {

    override fun buildAnalyticsTypeMinor(contentType: Card.ContentType, cardAnalyticsId: String?, position: Int, itemId: String?): String =
        listOfNotNull(cardAnalyticsId, contentType.name, position.takeIf { it >= 0 }?.toString(), itemId).joinToString(":")

    override fun buildAnalyticsTypeMinorForTopCategoryCardImp(cardAnalyticsId: String?): String = "$cardAnalyticsId:IMP"

    override fun buildAnalyticsTypeMinorForTopCategoryCardClick(cardAnalyticsId: String?, categoryTitle: String?): String =
        "$cardAnalyticsId:$categoryTitle"

    override fun reportCardClickEvent(major: String?, minor: String?, typeMinor: String, teamId: String?) {
        AnalyticsManager.registerCardClickEvent(typeMinor, major, minor, teamId)
    }

    override fun reportCurrSelectedCategories(categories: List<TopCategoriesCardItem>, teamId: String?) {
        AnalyticsManager.registerTopCategoriesCardActionEvent(categories.joinToString(",") { it.id }, null, null, teamId)
    }

    override fun reportA14CardImpressionEvent(major: String?, minor: String?, firstItemId: String?, secondItemId: String?, teamId: String?, cardAnalyticsId: String?) {
        AnalyticsManager.registerCardImpressionEvent("$cardAnalyticsId:$firstItemId,$secondItemId", major, minor, teamId)
    }
}
