package com.belravel.nba.mobile.home.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.belravel.common.android.ads.AdsData;
import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nba.mobile.home.cards.transformations.CardTransformer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CardTransformerTest {

    private static Node feed(String path) throws Exception {
        return NodeFactory.nodeFromBytes(Files.readAllBytes(new File("src/test/resources/server/belravel/" + path).toPath()));
    }

    private static List<String> titles(Card card) {
        List<String> titles = new ArrayList<>();
        for (MediaItem item : Card.getMediaItems(card)) {
            titles.add(item.title);
        }
        return titles;
    }

    @Test
    public void feedCardsArePlacedWithTheirSourceItemsRepetitionsInlineAdAndHeader() throws Exception {
        CardsListResponse response = new CardsListResponse(FeedNode.lenient(feed("cards/latest")));
        List<Card> cards = new CardTransformer().transform(response, new AdsData.InlineAds(feed("ads/inline")), true);

        // The card of an unknown type is dropped; the header of the first card comes before it.
        assertEquals(6, cards.size());
        assertEquals(Card.CardType.SimulatedHeader, cards.get(0).cardType);
        assertEquals("Top story", cards.get(0).header.getTitle());
        assertEquals(Style.CardVerticalMargin.NONE, cards.get(1).style.getCardVerticalMargin());
        // Each card takes the next items of the media source: one, then the carousel's three.
        assertEquals("[Spurs win the derby]", titles(cards.get(1)).toString());
        assertEquals(Card.CardType.Carousel, cards.get(2).cardType);
        assertEquals("[Match report, Highlights, Injury update]", titles(cards.get(2)).toString());
        assertEquals("Highlights", Card.getMediaItem(new ShadowCard(cards.get(2), 1)).title);
        // The inline ad goes after the first two cards (its starting index).
        assertEquals(Card.ContentType.Ad, cards.get(3).contentType);
        assertEquals("ad1", Card.getInlineAdItem(cards.get(3)).id);
        // A card with a path of its own is loaded later; the repetition takes the last item once.
        assertEquals(Card.ContentType.Roster, cards.get(4).contentType);
        assertNull(cards.get(4).data);
        assertEquals("rest", cards.get(5).id);
        assertEquals("[Ticket news]", titles(cards.get(5)).toString());
    }

    @Test
    public void withoutLegacyPositioningTheInlineAdGoesInAfterTheHeaders() throws Exception {
        CardsListResponse response = new CardsListResponse(FeedNode.lenient(feed("cards/latest")));
        List<Card> cards = new CardTransformer().transform(response, new AdsData.InlineAds(feed("ads/inline")), false);

        // The header counts toward the starting index, so the ad follows the header and the first card.
        assertEquals(6, cards.size());
        assertEquals(Card.CardType.SimulatedHeader, cards.get(0).cardType);
        assertEquals(Card.ContentType.Ad, cards.get(2).contentType);
        assertEquals("ad1", Card.getInlineAdItem(cards.get(2)).id);
        assertEquals(Card.CardType.Carousel, cards.get(3).cardType);
    }
}
