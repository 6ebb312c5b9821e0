/*
 * One callback through which the list asks for a card's data, passing the card and its adapter
 * position.
 */
package com.belravel.nba.mobile.home.cards

/**
 * Loads the data of a card that has none yet (a card with a path of its own) and hands it to the
 * list, which binds the card at [position] again with it.
 */
interface RecyclerViewDataLoader {
    fun loadDataFor(card: ShadowCard, position: Int)
}
