package com.belravel.nba.mobile.analytics.cardsredesign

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
}
