package com.belravel.nba.mobile.home.recycler

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard

/**
 * A card that shows HTML the cards document carries: the description of its first view.
 */
class HtmlCardViewHolder(itemView: View) : BaseViewHolder(itemView) {

    private val webView = WebView(context).also {
        container?.addView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    override fun bind(card: ShadowCard) {
        val html = (card as? Card)?.views?.firstOrNull()?.description.orEmpty()
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
    }
}
