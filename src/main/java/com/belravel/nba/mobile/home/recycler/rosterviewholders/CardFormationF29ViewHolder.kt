/*
 * Renders a match line-up card as a flat vertical list of rows inside one container: for each
 * team, a header row with the team logo and formation title, one row per player, then a
 * substitutes header and one row per substitute. bind clears the container, picks light or dark
 * logo URLs from the card background, and then builds the home rows and then the away rows in that
 * order. Each player row gets a flexbox of event chips (sub on, goals, assists, cards, sub off).
 * The chips are added only when the player data shows that event.
 */
package com.belravel.nba.mobile.home.recycler.rosterviewholders

import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.flexbox.FlexboxLayout
import com.squareup.picasso.Picasso
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.UiUtils
import com.belravel.lfp.data.LFPPlayerData
import com.belravel.lfp.data.LFPTeamFormation
import com.belravel.lfp.data.LFPTeamSubstitutesList
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.util.LogoFactory

import uk.co.spurs.official.R

/**
 * The view holder is reused across binds. All player rows are rebuilt from scratch on each bind
 * rather than updated in place.
 */
class CardFormationF29ViewHolder(itemView: View) : BaseViewHolder(itemView) {

    /**
     * Shown only when the model reports the formation as unavailable. Hidden otherwise.
     */
    private val unavailableTtext = itemView.findViewById<TextView>(R.id.lineup_unavailable)
    /**
     * Holds every header, player and spacer row that the setUp methods build. bind empties it on
     * each call.
     */
    private val playerListContainer = itemView.findViewById<ViewGroup>(R.id.player_list_container)

    override fun bind(card: ShadowCard) {
        // If the card has no data, or no formation model can be derived from it, nothing is
        // cleared or restyled. The views keep whatever the previous bind left in them.
        card.data?.let { data ->
            Card.getGameFormation(card)?.let { model ->

                val hometricode =
                        if (!TextUtils.isEmpty(model.homeTeam.logoId)) {
                            // A non-empty logoId is preferred over the tricode as the key passed
                            // to LogoFactory. An empty or null logoId falls back to the tricode.
                            model.homeTeam.logoId;
                        } else {
                            model.homeTeam.tricode;
                        }

                val awaytricode =
                        if (!TextUtils.isEmpty(model.awayTeam.logoId)) {
                            model.awayTeam.logoId;
                        } else {
                            model.awayTeam.tricode;
                        }

                var homeLogo: String
                var awayLogo: String

                // The logo variant follows the card background. A background judged light gets the
                // LIGHT logo URLs and anything else gets DARK, so both teams always use the same
                // variant.
                if (UiUtils.isLightBackground(card.style.getCardBGColor(context))) {
                    homeLogo = LogoFactory.logoUrl(hometricode, LogoFactory.BackgroundType.LIGHT)
                    awayLogo = LogoFactory.logoUrl(awaytricode, LogoFactory.BackgroundType.LIGHT)
                } else {
                    homeLogo = LogoFactory.logoUrl(hometricode, LogoFactory.BackgroundType.DARK)
                    awayLogo = LogoFactory.logoUrl(awaytricode, LogoFactory.BackgroundType.DARK)
                }
                // Needed because the holder is recycled. Without it, rows from an earlier bind
                // would stay and the new rows would be appended after them.
                playerListContainer.removeAllViews()
                // When no formation is available, only the message shows. The container stays
                // empty because it was just cleared.
                if (!model.formationAvailable) {

                    unavailableTtext.visibility = View.VISIBLE
                } else {
                    unavailableTtext.hide()
                    // Call order fixes the row order: home header and players, home bench, then
                    // away header and players, then away bench. The spacer row from setUpBench
                    // appears only between the home bench and the away section.
                    setUpFormation(model.homeFormation, card.style, homeLogo, model.formationTitle)
                    setUpBench(model.homeSubstitutesList, card.style, true, model.subs_header)
                    setUpFormation(model.awayFormation, card.style, awayLogo, model.formationTitle)
                    setUpBench(model.awaySubstitutesList, card.style, false, model.subs_header)
                }
                // Runs on both branches, so styling is applied whether or not player rows were
                // built.
                updateStyling(card.style)
            }

        }
    }

    /**
     * Appends the substitutes section for one team. An empty list adds no header and no rows.
     * isHome only controls whether a trailing spacer row is added.
     */
    private fun setUpBench(substitutesList: LFPTeamSubstitutesList, style: Style, isHome: Boolean, subs_header: String) {
        if (!substitutesList.isEmpty()) {
            // Reuses the formation header layout but hides the logo, so the bench header shows
            // only subs_header in the primary text colour. It is inflated with the container as
            // parent for layout params but not attached, then added explicitly.
            inflater.inflate(R.layout.card_formation_player_item_header, playerListContainer, false)
                    .let { viewGroup ->
                        (viewGroup as LinearLayout).let { layout ->
                            layout.findViewById<ImageView>(R.id.team_logo).setVisibility(View.GONE)
                            layout.findViewById<TextView>(R.id.player_item_header_text).also { tv ->
                                tv.text = subs_header
                                tv.setTextColor(style.getCardPrimaryTextColor(context))
                            }
                            playerListContainer.addView(layout)
                        }
                    }
        }

        // idx comes from forEachIndexed, so bench row shading restarts at 0 for each team. It does
        // not continue from the formation rows above it.
        substitutesList.forEachIndexed { idx, playerData ->
            inflater.inflate(R.layout.card_formation_player_item, playerListContainer, false)
                    .let { viewGroup ->
                        (viewGroup as LinearLayout).let { layout ->
                            val playerNumber = layout.findViewById<TextView>(R.id.player_number)
                            val playerName = layout.findViewById<TextView>(R.id.player_name)
                            val flexLayout = layout.findViewById<FlexboxLayout>(R.id.player_events_container)
                            playerNumber.apply {
                                text = playerData.number
                                setTextColor(style.getCardPrimaryTextColor(context))
                            }

                            playerName.apply {
                                text = playerData.name
                                setTextColor(style.getCardPrimaryTextColor(context))
                            }

                            // The chips are added to the flexbox in this order, so the row always
                            // shows sub on, goals, assists, cards, then sub off.
                            addSubOn(playerData,flexLayout,style)
                            addGoals(playerData,flexLayout, style)
                            addAssists(playerData,flexLayout,style)
                            addYellowRedCardDrawables(playerData,flexLayout, style)
                            addSubOff(playerData,flexLayout, style)

                            GradientDrawable().also { gradientDrawable ->
                                gradientDrawable.shape = GradientDrawable.RECTANGLE
                                // Rows alternate in colour. For example, idx 0 and 2 use the card
                                // background, while idx 1 and 3 use the card's secondary text
                                // colour as a fill.
                                if (idx % 2 == 0) {
                                    gradientDrawable.setColor(style.getCardBGColor(context))
                                } else {
                                    gradientDrawable.setColor(style.getCardSecondaryTextColor(context))
                                }
                                layout.setBackground(gradientDrawable)
                            }
                            playerListContainer.addView(layout)
                        }
                    }

        }
        // After the home bench only, a player-item row is added with just its background set to
        // the card border colour, acting as a divider before the away section. Its text views are
        // left as inflated.
        if (substitutesList.size > 0 && isHome) {
            inflater.inflate(R.layout.card_formation_player_item, playerListContainer, false)
                    .let { viewGroup ->
                        (viewGroup as LinearLayout).let { layout ->

                            GradientDrawable().also { gradientDrawable ->
                                gradientDrawable.shape = GradientDrawable.RECTANGLE
                                gradientDrawable.setColor(style.getCardBorderColor(context));
                                layout.setBackground(gradientDrawable)
                            }
                            playerListContainer.addView(layout)
                        }
                    }
        }

    }

    /**
     * Appends one team's starting line-up: an optional header with logo and title, then one row
     * per player, walking the formation row by row. An empty formation adds nothing.
     */
    private fun setUpFormation(formation: LFPTeamFormation, style: Style, logoUrl: String, formationTitle: String) {
        if (!formation.isEmpty()) {
            inflater.inflate(R.layout.card_formation_player_item_header, playerListContainer, false)
                    .let { viewGroup ->
                        (viewGroup as LinearLayout).let { layout ->
                            layout.findViewById<ImageView>(R.id.team_logo).also { iv ->
                                iv.visibility = View.VISIBLE
                                // The URL is trimmed before loading. The default team logo shows
                                // until Picasso finishes, and stays if the load fails.
                                Picasso.get().load(logoUrl.trim())
                                        .placeholder(R.drawable.icon_teamlogo_default)
                                        .into(iv)

                            }

                            layout.findViewById<TextView>(R.id.player_item_header_text).also { tv ->
                                tv.text = formationTitle
                                tv.setTextColor(style.getCardPrimaryTextColor(context))
                            }
                            playerListContainer.addView(layout)
                        }
                    }
        }
        // A single counter runs across all formation rows, so shading keeps alternating across row
        // boundaries. For example, in rows of 1, 4, 4 and 2 players, the goalkeeper is idx 0 and
        // the first player of the next row is idx 1. The counter restarts at 0 for each call, so
        // the away team starts fresh.
        var idx = 0
        formation.forEach { row ->
            row.forEach { playerData ->
                inflater.inflate(R.layout.card_formation_player_item, playerListContainer, false)
                        .let { viewGroup ->
                            (viewGroup as LinearLayout).let { layout ->
                                val playerNumber = layout.findViewById<TextView>(R.id.player_number)
                                val playerName = layout.findViewById<TextView>(R.id.player_name)
                                val flexLayout = layout.findViewById<FlexboxLayout>(R.id.player_events_container)
                                playerNumber.apply {
                                    text = playerData.number
                                    setTextColor(style.getCardPrimaryTextColor(context))
                                }

                                playerName.apply {
                                    text = playerData.name
                                    setTextColor(style.getCardPrimaryTextColor(context))
                                }
                                addSubOn(playerData,flexLayout,style)
                                addGoals(playerData,flexLayout, style)
                                addAssists(playerData,flexLayout,style)
                                addYellowRedCardDrawables(playerData,flexLayout, style)
                                addSubOff(playerData,flexLayout, style)

                                GradientDrawable().also { gradientDrawable ->
                                    gradientDrawable.shape = GradientDrawable.RECTANGLE
                                    if (idx % 2 == 0) {
                                        gradientDrawable.setColor(style.getCardBGColor(context))
                                    } else {
                                        gradientDrawable.setColor(style.getCardSecondaryTextColor(context))
                                    }
                                    layout.setBackground(gradientDrawable)
                                }
                                playerListContainer.addView(layout)
                            }
                        }
                idx += 1
            }
        }
    }

    /**
     * Adds a sub-off chip holding an icon and the times in parentheses, but only when subbedOff is
     * true.
     */
    private fun addSubOff(player: LFPPlayerData, eventContainer: FlexboxLayout, style:Style) {

        // The chip is inflated with the list container as parent for layout params, but it is
        // attached to the player's flexbox, not the list. If the condition fails, the inflated
        // view is simply dropped.
        inflater.inflate(R.layout.card_formation_player_event_container, playerListContainer, false).also {viewGroup ->
            val layout = viewGroup as LinearLayout
            layout.findViewById<ImageView>(R.id.player_event_icon).also { eventIcon->
                layout.findViewById<TextView>(R.id.player_event_text).also { eventText ->
                    if(player.subbedOff){
                        eventIcon.setImageResource(R.drawable.icon_subbed_off)
                        eventText.text = "(${player.subOffTimes})"
                        eventText.setTextColor(style.getCardPrimaryTextColor(context))
                        // Only reached when subbedOff is true, so players who stayed on get no
                        // chip.
                        eventContainer.addView(layout)
                    }
                }
            }
        }
    }



    /**
     * Same chip pattern as addSubOff, gated on subbedOn and showing subOnTimes in parentheses.
     */
    private fun addSubOn(player: LFPPlayerData,eventContainer: FlexboxLayout, style: Style) {

        inflater.inflate(R.layout.card_formation_player_event_container, playerListContainer, false).also {viewGroup ->
            val layout = viewGroup as LinearLayout
            layout.findViewById<ImageView>(R.id.player_event_icon).also { eventIcon->
                layout.findViewById<TextView>(R.id.player_event_text).also { eventText ->
                    if(player.subbedOn){
                        eventIcon.setImageResource(R.drawable.icon_subbed_on)
                        eventText.text = "(${player.subOnTimes})"
                        eventText.setTextColor(style.getCardPrimaryTextColor(context))
                        eventContainer.addView(layout)
                    }
                }
            }
        }
    }

    /**
     * Added only when the goal count is above zero. The text shows goalTimes rather than the
     * count.
     */
    private fun addGoals(player: LFPPlayerData,eventContainer: FlexboxLayout, style: Style) {

        inflater.inflate(R.layout.card_formation_player_event_container, playerListContainer, false).also { viewGroup ->
            val layout = viewGroup as LinearLayout
            layout.findViewById<ImageView>(R.id.player_event_icon).also { eventIcon ->
                layout.findViewById<TextView>(R.id.player_event_text).also { eventText ->
                    if (player.goals > 0) {
                        eventIcon.setImageResource(R.drawable.icon_goal)
                        eventText.text = "(${player.goalTimes})"
                        eventText.setTextColor(style.getCardPrimaryTextColor(context))
                        eventContainer.addView(layout)
                    }
                }
            }
        }
    }
    /**
     * Added only when the assist count is above zero. The text shows assistTimes in parentheses.
     */
    private fun addAssists(player: LFPPlayerData,eventContainer: FlexboxLayout, style: Style) {

        inflater.inflate(R.layout.card_formation_player_event_container, playerListContainer, false).also {viewGroup ->
            val layout = viewGroup as LinearLayout
            layout.findViewById<ImageView>(R.id.player_event_icon).also { eventIcon->
                layout.findViewById<TextView>(R.id.player_event_text).also { eventText ->
                    if(player.assists > 0){
                        eventIcon.setImageResource(R.drawable.icon_assists)
                        eventText.text = "(${player.assistTimes})"
                        eventText.setTextColor(style.getCardPrimaryTextColor(context))
                        eventContainer.addView(layout)
                    }
                }
            }
        }
    }

    /**
     * Builds at most one chip for all cards a player received. The icon follows the precedence
     * below, and the chip is attached only if there is at least one yellow or red card.
     */
    private fun addYellowRedCardDrawables(player: LFPPlayerData,eventContainer: FlexboxLayout, style: Style) {

        inflater.inflate(R.layout.card_formation_player_event_container, playerListContainer, false).also { viewGroup ->
            val layout = viewGroup as LinearLayout
            layout.findViewById<ImageView>(R.id.player_event_icon).also { eventIcon ->
                layout.findViewById<TextView>(R.id.player_event_text).also { eventText ->
                    when (player.yellowCards) {
                        // A count of 1 sets the yellow icon and 2 sets the second-yellow icon. Any
                        // other count leaves the icon as inflated. Each card case hides the text
                        // view, so the times set further down are not visible.
                        1 -> {
                            eventIcon.setImageResource(R.drawable.icon_yellowcard)
                            eventText.visibility = View.GONE
                        }
                        2 -> {eventIcon.setImageResource(R.drawable.icon_secondyellow)
                            eventText.visibility = View.GONE
                        }
                    }
                    // A red card overrides the icon only when there are fewer than two yellows.
                    // For example, yellow 1 with red 1 shows the red icon, while yellow 2 with red
                    // 1 keeps the second-yellow icon.
                    if(player.redCards == 1 && player.yellowCards < 2){
                        eventIcon.setImageResource(R.drawable.icon_redcard)
                        eventText.visibility = View.GONE
                    }

                    // The times come from redCardTimes whenever any red card exists, otherwise
                    // from yellowCardTimes. A player with yellowCards 3 and no red still gets a
                    // chip, but with no icon set here.
                    if (player.yellowCards > 0 || player.redCards > 0) {
                        val totalCards = if (player.redCards > 0) player.redCardTimes else player.yellowCardTimes
                        eventText.text = "($totalCards)"
                        eventContainer.addView(layout)
                    }
                }
            }
        }
    }

    // The background color is also used for the border, so no border is visible.
    override fun updateBackgroundAndBorderColor(cardBGColor:Int,cardBorderColor:Int,borderRadius:Int){
        super.updateBackgroundAndBorderColor(cardBGColor, cardBGColor, borderRadius)
    }
}
