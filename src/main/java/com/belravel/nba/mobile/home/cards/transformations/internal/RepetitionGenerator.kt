package com.belravel.nba.mobile.home.cards.transformations.internal

import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.sources.Source

/**
 * Cycles through the repetition cards on request. Data is extracted and a repetition count is
 * returned to the caller.
 */
class RepetitionGenerator(
    repetitionCards: List<Card>,
    private val sources: Map<String, Source>
) {

    private val repetitionCards: MutableList<Card> = repetitionCards.toMutableList()
    /**
     * Starts at -1 so the first advance lands on index 0.
     */
    private var repCardIdx = -1

    /**
     * Adds the next eligible repetition block to the list of cards
     * @param cardsList: list to add new repetition block to
     * @param limit: maximum allowed repetitions
     * @return number of repetitions added
     */
    fun addNextEligibleRepetitionBlock(cardsList: MutableList<Card>, limit: Int): Int {
        var repetitionCard: Card? = null
        var repetitionCount = 0

        while (repetitionCards.isNotEmpty()) {
            // Removing a card can leave the index at or past the new size. In that case it
            // restarts at 0 instead of wrapping past the end.
            repCardIdx = if (repCardIdx >= repetitionCards.size) 0 else (repCardIdx + 1) % repetitionCards.size

            repetitionCard = repetitionCards[repCardIdx]

            val source = sources[repetitionCard.parameters.sourceID]

            val cluster = repetitionCard.parameters.cluster
            val data = source?.data?.size ?: 0
            // The block size is capped by the cluster, by the free slots before the next main
            // card, and by how many items the source holds.
            repetitionCount = Math.min(cluster, Math.min(limit, data))

            // Cards with no repetitions left, a zero cluster, or no source data are removed for
            // good. This is what lets the generator eventually become empty.
            if (repetitionCard.hasRepetitionsRemaining() && repetitionCard.parameters.cluster != 0
                && (source?.data?.size ?: 0) != 0) {
                break
            }
            repetitionCards.remove(repetitionCard)
            repetitionCard = null
            repetitionCount = 0
        }

        // If every card was removed, repetitionCard is null and repetitionCount is zero, so no
        // cards are added and zero is returned.
        repetitionCard?.let {card ->
            for (i in 1..repetitionCount) {
                cardsList.addCardWithData(sources, card.newRepeatCard())
            }
        }

        return repetitionCount
    }

    fun isEmpty() = repetitionCards.isEmpty()

    fun isNotEmpty() = repetitionCards.isNotEmpty()

}
