/*
 * Renders a card that lists a team's most recent games, with one inflated row per game. bind
 * either asks the loader to fetch the card's schedule data or, once that data is on the card,
 * passes it to bindScheduleListData. That method rebuilds the row container, sets the title and
 * wires each row's click to the game stats screen or to the game's clickthrough URL.
 * styleGameResult colours each row's result text.
 */
package com.belravel.nba.mobile.home.recycler.scheduleviewholders

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.squareup.picasso.Picasso
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.data.ScheduleGameList
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.util.LogoFactory
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.mobileapp.R
import uk.co.spurs.official.R as SpursR

/**
 * When loader is null, a card without schedule data stays unbound.
 */
class CardScheduleListF9ViewHolder(
    itemView: View,
    private val loader: RecyclerViewDataLoader?) : BaseViewHolder(itemView) {

    private val cardTitle : TextView = itemView.findViewById(R.id.card_schedule_list_title)
    private val scheduleListContainer : ViewGroup = itemView.findViewById(R.id.card_schedule_list_container)

    override fun bind(card: ShadowCard) {
        updateStyling(card.style)
        // A card with no schedule item has not been loaded yet, so the loader gets the card and
        // this holder's adapter position. A card that has the item is bound straight away.
        if(Card.getScheduleListItem(card) == null){
            loader?.loadDataFor(card, adapterPosition)
        }else{
            Card.getScheduleListItem(card)?.let{bindScheduleListData(it, card)}
        }
    }

    fun bindScheduleListData(scheduleList: ScheduleGameList, card: ShadowCard){
        // Clearing first stops rows from a card bound earlier to this recycled holder from piling
        // up under the new ones.
        scheduleListContainer.removeAllViews()
        // An empty game list leaves the container empty and the title text unchanged.
        if(scheduleList.lastNGames.size>0) {
            // The analytics minor type is keyed on the team id of the first game only.
            cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(card.contentType, card.analyticsId, card.carouselPosition, scheduleList.lastNGames[0].team.id).also{ overrideAnalyticsTypeMinor(it) }
            // One game gives "LAST GAME", while three games give "LAST 3 GAMES".
            val titleText =
                if (scheduleList.lastNGames.size == 1) {
                    "LAST GAME"
                } else {
                    "LAST ${scheduleList.lastNGames.size} GAMES"
                }
            cardTitle.text = titleText

            scheduleList.lastNGames.map { game ->
                val view = inflater.inflate(SpursR.layout.card_schedule_item_layout, null) as ConstraintLayout

                val oppNameTv = view.findViewById<TextView>(R.id.card_schedule_item_opponent_name)
                val oppLogoIv = view.findViewById<ImageView>(R.id.card_schedule_item_opponent_logo)

                val resultTv = view.findViewById<TextView>(R.id.card_schedule_item_result)
                val vsTv = view.findViewById<TextView>(R.id.card_schedule_item_vs_text)
                val separatorV = view.findViewById<View>(R.id.card_schedule_item_separator)

                oppNameTv.text = game.opponent.tricode
                oppNameTv.setTextColor(card.style.getCardPrimaryTextColor(context))
                // A non-empty logoId is preferred, and otherwise the tricode is used. A null or
                // blank URL skips loading, so that row shows no logo.
                LogoFactory.logoUrl(if(!game.opponent.logoId.isNullOrEmpty()) game.opponent.logoId else game.opponent.tricode, LogoFactory.BackgroundType.LIGHT)?.let {
                    if (it.isNotBlank())                         Picasso.get().load(it.trim()).noPlaceholder().into(oppLogoIv)
                }

                // Only true shows "vs", and any other value shows "@ ".
                when (game.home) {
                    true -> vsTv.text = "vs"
                    else -> vsTv.text = "@ "
                }
                vsTv.setTextColor(card.style.getCardPrimaryTextColor(context))

                resultTv.text = game.result

                // The displayed text comes from game.result, but the colour is chosen from
                // game.resultToString.
                styleGameResult(resultTv, game.resultToString)
                separatorV.setBackgroundColor(card.style.getCardBorderColor(context))

                view.setOnClickListener {
                    // With no clickthrough URL, the row opens the game stats activity with this
                    // game's id and selected type 3. Otherwise the URL goes to the resolver, and
                    // nothing happens if YCUrlResolver.get() returns null.
                    if (game.cardData.clickthroughURL.isNullOrEmpty()) {
                        context.startActivity(Intent(context, GameStatsTabActivity::class.java)
                                .putExtra("Game stats tab activity extra game id", game.id)
                                .putExtra("Game stats tab activity extra selected type", 3)
                        )
                    } else {
                        YCUrlResolver.get()?.resolveUrl(game.cardData.clickthroughURL, context)
                    }
                }
                view
            }.forEach { view: View ->
                // add the game views for the group
                scheduleListContainer.addView(view)
            }
        }
    }

    /**
     * "W" is green and "L" is red, while "T" and every other value are black.
     */
    fun styleGameResult(gameResult : TextView, result: String){
        when(result){
            "W" -> gameResult.setTextColor(Color.GREEN)
            "L" -> gameResult.setTextColor(Color.RED)
            "T" -> gameResult.setTextColor(Color.BLACK)
            else -> gameResult.setTextColor(Color.BLACK)
        }
    }

    /**
     * Only the title changes here, because the row texts take their colour from the card style
     * while binding.
     */
    override fun updateCardPrimaryTextColor(color: Int){
        cardTitle.setTextColor(color)
    }
}
