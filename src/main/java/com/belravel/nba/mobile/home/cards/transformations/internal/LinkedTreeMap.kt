/*
 * Groups cards by inline position in a sorted map, so callers can take the positions up to an
 * index and drop them one by one.
 */
package com.belravel.nba.mobile.home.cards.transformations.internal

import com.belravel.nba.mobile.home.cards.Card
import java.util.TreeMap

/**
 * The main cards by inline position, in order; the cards that share a position keep the order of
 * the list.
 */
class LinkedTreeMap(cards: List<Card>) {

    private val map = TreeMap<Int, MutableList<Card>>()

    init {
        for (card in cards) {
            // Cards at positions 3, 0 and 3 give keys 0 and 3, and key 3 holds its two cards in
            // list order.
            map.getOrPut(card.inlinePosition) { ArrayList() }.add(card)
        }
    }

    fun isEmpty() = map.isEmpty()

    fun isNotEmpty() = map.isNotEmpty()

    /**
     * E.g. with keys 0, 3 and 7, index 5 finds key 3, and floorEntries(5) returns copies of the
     * lists for 0 and 3; index -1 finds none.
     */
    fun containsCardsAtOrBelowIndex(index: Int) = map.floorKey(index) != null

    /** The positions at or below [index], lowest first, with their cards. */
    fun floorEntries(index: Int): List<Pair<Int, List<Card>>> =
        map.headMap(index, true).map { Pair(it.key, it.value.toList()) }

    /**
     * Drops a position together with all its cards, so ceilingKey moves on to the next position.
     */
    fun removeCardsAtIndex(index: Int) {
        map.remove(index)
    }

    /** The lowest position at or above [index], or null when no card is left there. */
    fun ceilingKey(index: Int): Int? = map.ceilingKey(index)
}
