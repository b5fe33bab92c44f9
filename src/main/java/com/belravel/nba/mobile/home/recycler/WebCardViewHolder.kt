package com.belravel.nba.mobile.home.recycler

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard

/**
 * A card that shows a web page: its first view's URL (or else its path), with the parameters the
 * hosting screen injects added to the query. The web view of each position is kept by the list,
 * so a page scrolled away and back is not loaded again.
 */
class WebCardViewHolder(
    itemView: View,
    private val cacheProvider: ViewHolderCacheProvider,
    private val dataProvider: MiscDataProvider?
) : BaseViewHolder(itemView) {

    override fun bind(card: ShadowCard) {
        val frame = container ?: return
        val position = adapterPosition
        val webView = cacheProvider.webViewMap[position] ?: WebView(context).also { view ->
            view.settings.javaScriptEnabled = true
            view.webViewClient = WebViewClient()
            view.loadUrl(urlOf(card))
            cacheProvider.webViewMap[position] = view
        }
        (webView.parent as? ViewGroup)?.removeView(webView)
        frame.removeAllViews()
        frame.addView(webView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    private fun urlOf(card: ShadowCard): String {
        val url = (card as? Card)?.views?.firstOrNull()?.URL?.takeIf { it.isNotEmpty() } ?: card.parameters.path
        val builder = Uri.parse(url).buildUpon()
        dataProvider?.injectedParameters?.forEach { (key, value) -> builder.appendQueryParameter(key, value) }
        return builder.build().toString()
    }
}
