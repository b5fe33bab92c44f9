package com.belravel.nba.mobile.home.cards.transformations

import com.belravel.common.android.ads.AdsData
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.CardsListResponse

/**
 * Turns a cards document, with its loaded sources and the page's ads, into the cards the list
 * shows:
 * - a card that names a source (its SourceID parameter) takes that source's next items: a single
 *   card its cluster, a carousel or pager up to its maximum length, a grid its columns; a single
 *   card is repeated while the source has items and its repetitions allow. A card whose source
 *   gave nothing is left out.
 * - a carousel or grid with header content gets the header as a card of its own above it.
 * - with legacy inline ads, the ads go in from their starting index, one every frequency cards.
 */
class CardTransformer {

    fun transform(response: CardsListResponse, adsData: AdsData?, useLegacyInlineAds: Boolean): List<Card> {
        val sources = response.sources.associateBy { it.id }
        // Each transform hands out the sources' items from the start again.
        val cards = ArrayList<Card>()
        val taken = HashMap<String, Int>()

        fun takeItems(sourceId: String, count: Int): List<Any?> {
            val source = sources[sourceId] ?: return emptyList()
            val from = taken[sourceId] ?: 0
            val to = minOf(source.items.size, from + maxOf(count, 0))
            taken[sourceId] = to
            return source.items.subList(from, to).toList()
        }

        fun hasMore(sourceId: String): Boolean = (taken[sourceId] ?: 0) < (sources[sourceId]?.items?.size ?: 0)

        for (card in response.cards) {
            val sourceId = card.parameters.sourceID
            if (sourceId.isNullOrEmpty() || !sources.containsKey(sourceId)) {
                addWithHeader(cards, card)
                continue
            }
            val count = when (card.cardType) {
                Card.CardType.Carousel, Card.CardType.Pager -> card.parameters.carouselMaxLength
                Card.CardType.Grid -> card.parameters.gridNumColumns
                else -> card.parameters.cluster
            }
            val items = takeItems(sourceId, count)
            if (items.isEmpty()) {
                continue
            }
            card.data = items
            addWithHeader(cards, card)
            if (card.cardType == Card.CardType.Single || card.cardType == Card.CardType.Repetition) {
                while (hasMore(sourceId) && card.hasRepetitionsRemaining()) {
                    val repeat = card.newRepeatCard()
                    repeat.data = takeItems(sourceId, card.parameters.cluster)
                    cards.add(repeat)
                }
            }
        }

        val inlineAds = adsData?.inline_ads
        if (useLegacyInlineAds && inlineAds != null && !inlineAds.isEmpty && inlineAds.ads != null) {
            var position = inlineAds.starting_index
            for (ad in inlineAds.ads) {
                if (position > cards.size) {
                    break
                }
                cards.add(position, Card(ad, true))
                position += maxOf(inlineAds.frequency, 1) + 1
            }
        }
        return cards
    }

    private fun addWithHeader(cards: MutableList<Card>, card: Card) {
        if ((card.cardType == Card.CardType.Carousel || card.cardType == Card.CardType.Grid) && card.hasHeader()) {
            card.makeHeaderCard()?.let { cards.add(it) }
        }
        cards.add(card)
    }
}
