/*
 * Turns a cards response into one ordered card list. Main cards go at their inline positions, and
 * the gaps between them are filled with repetition blocks from RepetitionGenerator. Footer cards
 * are appended at the end, and every card gets its source data through addCardWithData. A later
 * pass inserts header cards and records scrollToIndex. Inline ads are inserted before or after
 * that pass depending on the legacy flag. scrollToIndex is instance state, so it stays on the
 * transformer after transform returns.
 */
package com.belravel.nba.mobile.home.cards.transformations

import android.util.Log
import com.belravel.common.android.ads.AdsData
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.CardsListResponse
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.home.cards.transformations.internal.LinkedTreeMap
import com.belravel.nba.mobile.home.cards.transformations.internal.RepetitionGenerator
import com.belravel.nba.mobile.home.cards.transformations.internal.addCardWithData
import com.belravel.nba.mobile.home.cards.transformations.internal.insertInlineAds
import com.belravel.nba.mobile.home.sources.Source
import com.belravel.nba.mobile.schedule.data.ScheduleGame
import com.belravel.nba.mobile.scores.data.Game

class CardTransformer {
    private val TAG = "CARDS_TEST"

    /**
     * Index of the first card whose first data item is a default ScheduleGame or Game. It is
     * written only while it is still 0, so it stays 0 when no such card is found.
     */
    var scrollToIndex = 0

    /**
     * Transforms a list of cards into a new list with added source data, header cards, placements, extra repetitions, etc
     * @param cardsListResponse: raw; unaltered; list of cards
     * @param ads: ads object
     * @param useLegacyInlineAdsPositioning: if true, inline ads will be inserted after drawing from the repetition queue
     * @return new, transformed list of cards
     */
    fun transform(cardsListResponse: CardsListResponse, ads: AdsData.InlineAds?,
                  useLegacyInlineAdsPositioning: Boolean): List<Card> {
        return transform(
            immutableMainCards = cardsListResponse.mainCards,
            immutableRepetitionCards = cardsListResponse.repetitionCards,
            immutableFooterCards = cardsListResponse.footerCards,
            ads = ads,
            originalSources = cardsListResponse.sources,
            useLegacyInlineAdsPositioning = useLegacyInlineAdsPositioning
        )
    }

    private fun transform(immutableMainCards: List<Card>, immutableRepetitionCards: List<Card>, immutableFooterCards: List<Card>,
                          ads: AdsData.InlineAds?, originalSources: List<Source>, useLegacyInlineAdsPositioning: Boolean): List<Card> {

        val mainCards = immutableMainCards.sortedBy { it.inlinePosition }
        val footerCards = immutableFooterCards.sortedBy { it.inlinePosition }

        val sourceMap = mapOfSourceIdToSource(originalSources)
        val repetitionGen = RepetitionGenerator(immutableRepetitionCards, sourceMap)

        // In the legacy branch ads go in before headers, so header cards do not count toward ad
        // spacing and scrollToIndex includes ad cards. In the other branch header cards count
        // toward ad spacing, and scrollToIndex is recorded before ads shift positions.
        return if (useLegacyInlineAdsPositioning) {
            extractAddHeadersAndScrollIndex(buildCardsList(mainCards, repetitionGen, footerCards, sourceMap)
                .insertInlineAds(ads))
        } else {
            extractAddHeadersAndScrollIndex(buildCardsList(mainCards, repetitionGen, footerCards, sourceMap))
                .insertInlineAds(ads)
        }
    }

    private fun buildCardsList(mainCardsList: List<Card>, repetitionGen: RepetitionGenerator, footerCards: List<Card>, sourceMap: Map<String, Source>): MutableList<Card> {
        val cardsList: MutableList<Card> = ArrayList()
        val mainCardsListIter = LinkedTreeMap(mainCardsList)
        // currentIndex advances by the count each pass reports, which can differ from
        // cardsList.size.
        var currentIndex = 0

        while (repetitionGen.isNotEmpty() || mainCardsListIter.isNotEmpty()) {

            var mainCardsAdded = 0

            // Every main card at or below currentIndex is added in this pass. Each index is then
            // removed so a later pass cannot add it again.
            if (mainCardsListIter.containsCardsAtOrBelowIndex(currentIndex)) {
                val floorEntries = mainCardsListIter.floorEntries(currentIndex)
                for (entry in floorEntries) {
                    val floorIndex = entry.first
                    for (card in entry.second) {
                        if (cardsList.addCardWithData(sourceMap, card)) {
                            mainCardsAdded++
                        }
                    }
                    mainCardsListIter.removeCardsAtIndex(floorIndex)
                }
            } else {
                val ceilIndex = mainCardsListIter.ceilingKey(currentIndex)
                // The limit is the gap to the next main card: currentIndex 2 with the next main
                // card at 5 allows at most 3 repetitions. With no main cards left, only the
                // cluster size and source data bound the block.
                val repetitionCount = (ceilIndex ?: Integer.MAX_VALUE) - currentIndex
                mainCardsAdded = repetitionGen.addNextEligibleRepetitionBlock(cardsList, repetitionCount)
            }

            // A pass that adds nothing, such as a missing source or empty data, still moves
            // currentIndex forward by one, so the loop keeps moving toward the next main card
            // index.
            if (mainCardsAdded == 0) {
                mainCardsAdded++
            }
            currentIndex += mainCardsAdded
        }

        // Footer cards whose source data cannot be filled are dropped.
        for (card in footerCards) {
            cardsList.addCardWithData(sourceMap, card)
        }

        return cardsList
    }


    private fun extractAddHeadersAndScrollIndex(cards: MutableList<Card>): MutableList<Card> {
        Log.d(TAG, "\n\nadding headers..")
        printCardList(cards)

        // The card is read at nextIndex() without advancing, so any header is inserted before
        // i.next() moves past that card.
        val i: MutableListIterator<Card> = cards.listIterator()
        while (i.hasNext()) {
            val card = cards[i.nextIndex()]
            if (card.data != null && scrollToIndex == 0) {
                if (card.contentType == Card.ContentType.GameSchedule || card.contentType == Card.ContentType.GameScores) {
                    val data = card.data as List<*>
                    if (data.isNotEmpty() && data[0] is ScheduleGame && (data[0] as ScheduleGame).isDefault) {
                        // This is the card's position before its header is inserted, so afterwards
                        // it points at the header card.
                        scrollToIndex = i.nextIndex()
                    }
                    if (data.isNotEmpty() && data[0] is Game && (data[0] as Game).isDefault) {
                        scrollToIndex = i.nextIndex()
                    }
                }
            }
            // Example: in [A, B] at nextIndex 0 with A having a header, add gives [H, A, B] and
            // nextIndex 1, so i.next() returns A and the walk continues at B.
            if (card.hasHeader()) {
                // will add a header card with content, inserted immediately prior to iterator position
                // (so, new card is added at the index where a card removed from there will be placed)
                i.add(card.makeHeaderCard()!!)
                removeVerticalMargin(card)
            }
            i.next()
        }

        Log.d(TAG, "\n\nPOST adding headers..")
        printCardList(cards)

        return cards
    }

    private fun removeVerticalMargin(card: Card) {
        card.style.cardVerticalMargin = Style.CardVerticalMargin.NONE
    }

    private fun mapOfSourceIdToSource(sources: List<Source>): Map<String, Source> {
        val map: MutableMap<String, Source> = HashMap()
        for (source in sources) {
            // With duplicate ids, the later source replaces the earlier one.
            map[source.id] = source
        }
        return map
    }

    private fun printCardList(list: List<Card>) {
    }

}
