package com.belravel.nba.mobile.home.recycler

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belravel.common.android.ui.UiUtils
import com.belravel.nba.mobileapp.R
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingCardView

/**
 * A card of the cards list drawn by its own holder: the card view (which reports the card to
 * analytics), the container its content goes in, and the card's colours.
 */
abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val context: Context = itemView.context
    val inflater: LayoutInflater = LayoutInflater.from(context)
    val cardView: AnalyticsReportingCardView = itemView as AnalyticsReportingCardView
    val container: ViewGroup? = itemView.findViewById(R.id.card_content_container)

    abstract fun bind(card: ShadowCard)

    /** The resources and key the card's impression is reported under. */
    fun setAnalyticsAttributes(major: String?, minor: String?, typeMinor: String?) {
        cardView.major = major
        cardView.minor = minor
        cardView.typeMinor = typeMinor
    }

    fun overrideAnalyticsTypeMinor(typeMinor: String) {
        cardView.typeMinor = typeMinor
    }

    open fun updateStyling(style: Style) {
        updateBackgroundAndBorderColor(style.getCardBGColor(context), style.getCardBorderColor(context), style.cardCornerRadius.radiusInDp)
        updateCardPrimaryTextColor(style.getCardPrimaryTextColor(context))
        updateCardSecondaryTextColor(style.getCardSecondaryTextColor(context))
    }

    /** Colours the card's main text; a holder with text of its own overrides it. */
    open fun updateCardPrimaryTextColor(color: Int) {}

    /** Colours the card's secondary text (dates, subtitles); a holder with such text overrides it. */
    open fun updateCardSecondaryTextColor(color: Int) {}

    /** Colours the card (its border too, for cards that draw one) and rounds its corners by radius dp. */
    open fun updateBackgroundAndBorderColor(cardBGColor: Int, cardBorderColor: Int, borderRadius: Int) {
        cardView.setCardBackgroundColor(cardBGColor)
        cardView.radius = UiUtils.dpToPixels(borderRadius).toFloat()
    }

    open fun onAttachedToWindow() {}

    open fun onDetachedFromWindow() {}
}
