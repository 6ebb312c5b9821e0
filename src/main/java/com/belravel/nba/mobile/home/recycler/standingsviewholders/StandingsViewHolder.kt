/*
 * A plain RecyclerView holder that shows a standings card and opens its link on tap. Call
 * setAnalyticsMajor before binding a card whose stats are loaded, because the major is passed to
 * CardCreator along with a null minor. Without stats, bind defaults the path and asks the loader
 * to fetch data. With stats, it swaps in the built standings view and makes the container resolve
 * the card's first view URL on tap.
 */
package com.belravel.nba.mobile.home.recycler.standingsviewholders

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.belravel.common.android.util.YCUrl
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.CardCreator
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.mobileapp.R

class StandingsViewHolder(
    itemView: View,
    private val loader: RecyclerViewDataLoader?
) : RecyclerView.ViewHolder(itemView) {
    private val standingsContainer: ViewGroup =
        itemView.findViewById<LinearLayout>(R.id.card_standings_container)
    private val context: Context = itemView.context

    /**
     * lateinit means reading this before setAnalyticsMajor throws
     * UninitializedPropertyAccessException, but only on the branch where stats are present.
     */
    private lateinit var analyticsMajor: String

    fun bind(card: Card) {
        if (card.parameters.path.isNullOrBlank())
            card.parameters.path = "/Stats/Team"

        // The cast requires every Card passed in to be a ShadowCard, otherwise bind throws
        // ClassCastException.
        if (Card.getTeamStatsItem(card as ShadowCard) == null) {
            loader?.loadDataFor(card, adapterPosition)
        } else {
            Card.getTeamStatsItem(card)?.let {
                val standingsCard = CardCreator.getLaLigaStandingsCard(
                    standingsContainer, it, context, analyticsMajor, null, card
                )
                with(standingsContainer) {
                    removeAllViews()
                    addView(standingsCard as View)
                }

                // Reading views[0] requires the card to have at least one view. The link is parsed
                // once per bind, and each bind replaces the earlier click listener.
                val ycLink = YCUrl(card.views[0].URL)
                standingsContainer.setOnClickListener {
                    // Links that are not YC links are ignored on tap, and a null resolver also
                    // makes the tap do nothing.
                    if (ycLink.isYCLink) {
                        YCUrlResolver.get()?.resolveUrl(ycLink, context)
                    }
                }
            }
        }
    }

    fun setAnalyticsMajor(major: String) {
        analyticsMajor = major
    }
}
