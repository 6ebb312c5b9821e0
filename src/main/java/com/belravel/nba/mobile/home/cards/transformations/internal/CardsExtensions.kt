/*
 * Helpers for building the card list. addCardWithData fills a card from its source before
 * appending it, using numItemsToExtract to size the request. insertInlineAds rebuilds a finished
 * list with ad cards spaced by the ads frequency.
 */
package com.belravel.nba.mobile.home.cards.transformations.internal

import android.util.Log
import com.belravel.common.android.ads.AdsData
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.sources.Source

private const val TAG = "CardsExtensions"

/**
 * @return true if we use the card
 */
fun MutableList<Card>.addCardWithData(sourceMap: Map<String, Source>, card: Card): Boolean {
    if (card.needsDataFromSource()) {
        val source = sourceMap[card.parameters.sourceID]
            ?: return false
        val numItems = numItemsToExtract(card.cardType, card.parameters, card.resolvedPreset)
        val cardItems = source.extractItems(numItems)
        card.data = cardItems
        // The card keeps its assigned data even when it is rejected. When numItems is 0, as for
        // card types outside the listed ones, an empty result is accepted.
        if (numItems > 0 && cardItems.isEmpty()) {
            return false
        }
    }
    this.add(card)
    return true
}

/**
 * Inserts inline ads.
 * **** NOTE: this must be performed after main AND repetitions run over ****
 * @param iAds ads object
 * @return mutated list of cards
 */
fun MutableList<Card>.insertInlineAds(iAds: AdsData.InlineAds?): MutableList<Card> {
    Log.d(TAG, "Will insert inline ads")

    if (isNotEmpty() && iAds != null && !iAds.isEmpty && iAds.frequency > 0) {
        val newCardsList: MutableList<Card> = ArrayList()

        var srcIndex = 0
        var counter = 0
        var adIndex = 0

        // Example: starting_index 2, frequency 3 and cards C0..C6 give C0 C1 Ad C2 C3 C4 Ad C5 C6,
        // with no ad after the last card. When starting_index exceeds size, the leading ad is
        // skipped and the first ad follows the first frequency cards.
        if (iAds.starting_index <= size) {
            for (i in 1..iAds.starting_index) {
                newCardsList.add(get(srcIndex++))
            }
            // adIndex wraps with the modulo, so ads are reused round-robin.
            newCardsList.add(Card(iAds.ads[adIndex++ % iAds.ads.size], true)) // inline AD tag
            Log.d(TAG, "Inserted inline ad at position " + (newCardsList.size - 1))
        }

        // srcIndex, adIndex will increment inside loop
        while (srcIndex != size) {
            if (counter != 0 && counter % iAds.frequency == 0) {
                // insert an ad after every `frequency` cards
                newCardsList.add(Card(iAds.ads[adIndex++ % iAds.ads.size], true)) // inline AD tag
                Log.d(TAG, "Inserted inline ad at position " + (newCardsList.size - 1))
                counter = 0
            }
            newCardsList.add(get(srcIndex++))
            counter++
        }
        // The list is refilled in place, so holders of this list see the result.
        this.clear()
        this.addAll(newCardsList)
    }
    return this
}

fun Card.needsDataFromSource() = parameters.sourceID.isNotBlank() && parameters.path.isBlank() && resolvedPreset.isNotBlank()

fun numItemsToExtract(cardType: Card.CardType, parameters: Card.Parameters, preset: String): Int {
    return when (cardType) {
        Card.CardType.Pager -> parameters.carouselMaxLength
        Card.CardType.Carousel -> parameters.carouselMaxLength
        Card.CardType.Grid -> parameters.carouselMaxLength
        Card.CardType.Single -> when (preset) {
            "A14" -> 2
            else -> 1
        }
        else -> 0
    }
}
