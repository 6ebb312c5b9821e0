/*
 * Shows a per-player stats card one player at a time. The card's data may be a list, of which only
 * the PlayerGameStats entries are kept, or a single PlayerGameStats. bind reads the saved index
 * for the holder's adapter position, clamps it to the list and calls show, which fills the photo,
 * name and stat rows and wires the arrow buttons. An arrow click goes through select, which stores
 * the new index in the shared cache before redrawing, so a rebound holder at the same position
 * reopens on the same player.
 */
package com.belravel.nba.mobile.home.recycler.statsviewholders

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.squareup.picasso.Picasso
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.data.PlayerGameStats
import com.belravel.nba.mobile.home.recycler.ViewHolderCacheProvider
import uk.co.spurs.official.R

/**
 * The players' game stats card: one player's stats of the game at a time (photo, name, one row per
 * stat), with previous/next buttons through the card's players; the player shown is kept per card
 * position in the adapter's F22 selection cache.
 */
class CardStatsF22ViewHolder(
    itemView: View, loader: RecyclerViewDataLoader?, private val cacheProvider: ViewHolderCacheProvider?
) : BaseStatsViewHolder(itemView, loader) {

    private val playerImage: ImageView = itemView.findViewById(R.id.card_stats_player_image)
    private val playerName: TextView = itemView.findViewById(R.id.card_stats_player_name)
    private val statsContainer: ViewGroup = itemView.findViewById(R.id.card_stats_container)
    private val previous: TextView = itemView.findViewById(R.id.card_stats_previous)
    private val next: TextView = itemView.findViewById(R.id.card_stats_next)

    /**
     * Reports data only when at least one player can be shown: other data types, or a list with no
     * PlayerGameStats, count as none.
     */
    override fun hasData(card: ShadowCard): Boolean = players(card).isNotEmpty()

    private fun players(card: ShadowCard): List<PlayerGameStats> =
        (card.data as? List<*>)?.filterIsInstance<PlayerGameStats>() ?: listOfNotNull(card.data as? PlayerGameStats)

    override fun bind(card: ShadowCard) {
        super.bind(card)
        val players = players(card)
        // An empty list returns here, which also keeps coerceIn below from getting the range
        // 0..-1, which would throw.
        if (players.isEmpty()) return
        cardStatTitle.text = card.header?.title ?: ""
        val position = adapterPosition
        // The saved index defaults to 0 when there is no cache or no entry, and is clamped because
        // the list may have shrunk: a saved 4 with 3 players shows index 2.
        show(players, (cacheProvider?.f22teamSelectionCache?.get(position) ?: 0).coerceIn(0, players.size - 1), position, card)
    }

    private fun show(players: List<PlayerGameStats>, index: Int, position: Int, card: ShadowCard) {
        val player = players[index]
        overrideAnalyticsTypeMinor(cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(card.contentType, card.analyticsId, card.carouselPosition, player.gameId))
        playerName.text = player.playerName
        // A blank url cancels any pending load into this reused image view, so an earlier player's
        // photo cannot land late, and then clears the image.
        if (player.imageUrl.isNotBlank()) Picasso.get().load(player.imageUrl.trim()).into(playerImage)
        else { Picasso.get().cancelRequest(playerImage); playerImage.setImageDrawable(null) }
        // Rows are rebuilt for every player shown, so a player with fewer stats leaves no rows
        // behind from the previous one.
        statsContainer.removeAllViews()
        for (stat in player.stats) {
            val row = inflater.inflate(R.layout.lfp_favorite_player_stat, statsContainer, false)
            row.findViewById<TextView>(R.id.stat_name).text = stat.name
            row.findViewById<TextView>(R.id.stat_value).text = stat.value
            statsContainer.addView(row)
        }
        // INVISIBLE rather than GONE keeps the buttons' space, so the layout does not shift at
        // either end; with one player both are hidden.
        previous.visibility = if (index > 0) View.VISIBLE else View.INVISIBLE
        next.visibility = if (index < players.size - 1) View.VISIBLE else View.INVISIBLE
        // Listeners are replaced on every show and capture the current index: at index 1, previous
        // selects 0 and next selects 2.
        previous.setOnClickListener { select(players, index - 1, position, card) }
        next.setOnClickListener { select(players, index + 1, position, card) }
    }

    private fun select(players: List<PlayerGameStats>, index: Int, position: Int, card: ShadowCard) {
        // With no cache provider the choice is shown but not remembered, so the next bind returns
        // to the first player.
        cacheProvider?.f22teamSelectionCache?.put(position, index)
        show(players, index, position, card)
    }
}
