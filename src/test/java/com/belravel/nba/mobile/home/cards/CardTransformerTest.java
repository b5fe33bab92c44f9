package com.belravel.nba.mobile.home.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nba.mobile.home.cards.transformations.CardTransformer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A cards document's cards take the items of the sources they name: a single card its cluster and
 * its repeats, a carousel up to its length (with its header as a card above it); a card whose
 * source loaded nothing is left out.
 */
@RunWith(RobolectricTestRunner.class)
public class CardTransformerTest {

    private static final String DOCUMENT = "<CardsList><Style><TitleBarVisible>false</TitleBarVisible></Style>"
            + "<Sources><Source ContentType=\"Roster\" ID=\"players\"><Path>/roster</Path></Source>"
            + "<Source ContentType=\"Coaches\" ID=\"coaches\"><Path>/coaches</Path></Source></Sources>"
            + "<Cards>"
            + "<Card Type=\"Single\" ContentType=\"Roster\"><AnalyticsID>one</AnalyticsID><Parameters><SourceID>players</SourceID>"
            + "<RepetitionMaxLength>1</RepetitionMaxLength></Parameters></Card>"
            + "<Card Type=\"Single\" ContentType=\"Coaches\"><AnalyticsID>coach</AnalyticsID><Parameters><SourceID>coaches</SourceID></Parameters></Card>"
            + "<Card Type=\"Carousel\" ContentType=\"Roster\"><AnalyticsID>row</AnalyticsID><Header><Title>More players</Title></Header>"
            + "<Parameters><SourceID>players</SourceID><CarouselMaxLength>2</CarouselMaxLength></Parameters></Card>"
            + "</Cards></CardsList>";

    @Test
    public void cardsTakeTheirSourcesItemsInOrder() {
        CardsListResponse response = new CardsListResponse(NodeFactory.nodeFromString(DOCUMENT));
        assertFalse(response.getStyle().getShowTitlebar());
        assertEquals(2, response.getSources().size());
        response.getSources().get(0).setItems(Arrays.<Object>asList("a", "b", "c", "d", "e"));

        List<Card> cards = new CardTransformer().transform(response, null, true);

        // One, its one repeat, the carousel's header card, the carousel; the coaches card is gone.
        assertEquals(4, cards.size());
        assertEquals(Collections.singletonList("a"), cards.get(0).getData());
        assertEquals(Collections.singletonList("b"), cards.get(1).getData());
        assertTrue(cards.get(1).repeated);
        assertEquals(Card.CardType.SimulatedHeader, cards.get(2).cardType);
        assertEquals("More players", cards.get(2).header.getTitle());
        assertEquals(Arrays.asList("c", "d"), cards.get(3).getData());
        assertEquals(Card.CardType.Carousel, cards.get(3).cardType);
    }

}
