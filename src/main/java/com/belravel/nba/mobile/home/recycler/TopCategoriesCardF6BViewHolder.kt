/*
 * Reuses the top categories card holder as it is, except that its edit popup is opened with isF6B
 * set to true.
 */
package com.belravel.nba.mobile.home.recycler

import android.view.View
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.RedesignCardsListPopup

/**
 * The F6B variant of the top categories card (same layout): its popup edits the F6B picks.
 */
class TopCategoriesCardF6BViewHolder(itemView: View, loader: RecyclerViewDataLoader?, popup: RedesignCardsListPopup?) :
    TopCategoriesCardF6ViewHolder(itemView, loader, popup) {

    override val isF6B: Boolean = true
}
