package com.belravel.nba.mobile.home.recycler

import com.belravel.nba.mobile.home.cards.Card

/**
 * The view type of a card drawn by a preset holder (2000 to 3998, see
 * CardsRecyclerViewAdapter.isNewCardViewType). A preset no holder draws gets the single card's
 * own type, so the list draws it the classic way (pager of its views).
 */
object PresetItemViewResolver {
    const val TYPE_TOP_CATEGORIES_F6 = 2090
    const val TYPE_TOP_CATEGORIES_F6B = 2091
    const val TYPE_SURVEY_G35 = 2092

    fun getResolvedItemViewType(contentType: Card.ContentType, preset: String?, isCarouselItem: Boolean): Int =
        when {
            contentType == Card.ContentType.TopCategory && preset == "F6" -> TYPE_TOP_CATEGORIES_F6
            contentType == Card.ContentType.TopCategory && preset == "F6B" -> TYPE_TOP_CATEGORIES_F6B
            contentType == Card.ContentType.Survey && preset == "G35" -> TYPE_SURVEY_G35
            else -> Card.CardType.Single.ordinal
        }
}
