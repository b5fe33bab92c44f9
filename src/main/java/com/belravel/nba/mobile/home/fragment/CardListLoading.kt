package com.belravel.nba.mobile.home.fragment

import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.DataConverter
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.cards.SourceLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** How many ads an Ad source asks for at most. */
private const val MAX_INLINE_ADS = 10

/**
 * Loads every source of the list's cards document at once, each in its own child of this
 * (supervisor) scope, so that one failing source leaves the others alone.
 */
fun CoroutineScope.loadSourcesSupervised(fragment: CardListFragment) {
    val loader = SourceLoader(DataConverter())
    for (source in fragment.cardsListResponse.sources) {
        launch {
            source.items = if (source.contentType == Card.ContentType.Ad) {
                val context = fragment.context ?: return@launch
                loader.fetchInlineAdsData(source.path, MAX_INLINE_ADS, context)
            } else {
                loader.fetchDataFromNetwork(source.path, source.contentType)
            }
        }
    }
}

/**
 * Loads the items of a card that has a path of its own and puts them into the card at its index;
 * a card whose load gives nothing is taken out of the list, so it does not ask again.
 */
suspend fun loadCardData(shadowCard: ShadowCard, fragment: CardListFragment, atIndex: Int) {
    val items = SourceLoader(DataConverter()).fetchDataFromNetwork(shadowCard.parameters.path, shadowCard.contentType)
    if (fragment.activity == null) {
        return
    }
    if (items.isEmpty()) {
        fragment.removeCardAtPosition(atIndex)
    } else {
        fragment.cardsAdapter.updateDataForCardAtIndex(items, atIndex)
    }
}
