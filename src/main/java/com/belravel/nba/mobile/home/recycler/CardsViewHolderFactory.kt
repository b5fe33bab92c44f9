package com.belravel.nba.mobile.home.recycler

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belravel.nba.jazz.R
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.RedesignCardsListPopup
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.CardSurveyG35ViewHolder

/**
 * Makes the holder of a preset view type (see PresetItemViewResolver).
 */
object CardsViewHolderFactory {

    fun getCardViewHolder(
        parent: ViewGroup,
        viewType: Int,
        resourceMajor: String?,
        loader: RecyclerViewDataLoader?,
        editPopup: RedesignCardsListPopup?,
        cacheProvider: ViewHolderCacheProvider,
        dataProvider: MiscDataProvider?,
        actionProvider: CardsActionProvider?
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            PresetItemViewResolver.TYPE_TOP_CATEGORIES_F6B ->
                TopCategoriesCardF6BViewHolder(inflater.inflate(R.layout.card_top_categories, parent, false), loader, editPopup)
            PresetItemViewResolver.TYPE_SURVEY_G35 ->
                CardSurveyG35ViewHolder(inflater.inflate(R.layout.card_survey_g35, parent, false), loader)
            else ->
                TopCategoriesCardF6ViewHolder(inflater.inflate(R.layout.card_top_categories, parent, false), loader, editPopup)
        }
    }
}
