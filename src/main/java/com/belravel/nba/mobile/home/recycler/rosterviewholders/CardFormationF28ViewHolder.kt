/*
 * Builds a match lineup card that shows each team's starting formation and bench as player
 * headshots over a field image, with the two team names acting as tabs. bind takes the game
 * formation from the card and restores which side is selected from a map keyed by adapter
 * position. It rebuilds both teams' rows and benches on every bind, then shows only the selected
 * side and applies the card style. Tapping a team name flips the selection, stores it in the map
 * and re-runs the show/hide step without rebuilding. Tapping a headshot opens a styled stats
 * dialog and sends an mParticle navigation event.
 */
package com.belravel.nba.mobile.home.recycler.rosterviewholders

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.google.android.flexbox.FlexboxLayout
import com.squareup.picasso.Picasso
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.common.android.ui.getStyledRectangleDrawable
import com.belravel.common.android.ui.UiUtils
import com.belravel.common.android.util.ImageTransforms
import com.belravel.lfp.data.LFPFormationRow
import com.belravel.lfp.data.LFPPlayerData
import com.belravel.lfp.data.LFPTeamData
import com.belravel.lfp.data.LFPTeamFormation
import com.belravel.lfp.data.LFPTeamSubstitutesList
import com.belravel.nba.mobile.analytics.MParticleAttributes
import com.belravel.nba.mobile.analytics.MParticleManager
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingCardView
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.home.recycler.ViewHolderCacheProvider

import uk.co.spurs.official.R

/**
 * Needs a non-null cache provider, because the per-position team selection is read from and
 * written to the provider's map; passing null throws IllegalArgumentException at construction.
 */
class CardFormationF28ViewHolder(itemView: View, viewHolderCache: ViewHolderCacheProvider?) : BaseViewHolder(itemView) {
    init {
        // Init blocks and property initializers run in declaration order, so this check runs
        // before selectedTeamCache is set below, and the `!!` there never meets a null provider.
        if (viewHolderCache == null) {
            throw IllegalArgumentException("Must provide team selected cache")
        }
    }

    private val homeTeamName: TextView = itemView.findViewById(R.id.home_team_name)
    private val awayTeamName: TextView = itemView.findViewById(R.id.away_team_name)
    /**
     * Shown or hidden once per side by setUpFormation and then a final time by bind, which decides
     * the outcome.
     */
    private val unavailableTtext: TextView = itemView.findViewById(R.id.lineup_unavailable)
    private val homeFormationContainer: ViewGroup = itemView.findViewById(R.id.home_formation_lineup)
    private val awayFormationContainer: ViewGroup = itemView.findViewById(R.id.away_formation_lineup)
    private val homeFormationBenchContainer: ViewGroup = itemView.findViewById(R.id.home_formation_bench)
    private val awayFormationBenchContainer: ViewGroup = itemView.findViewById(R.id.away_formation_bench)
    private val fieldImageView: ImageView = itemView.findViewById(R.id.field_image_view)
    /**
     * Maps adapter position to true when the home side was last selected at that position. Entries
     * are written only by the team-name click listeners.
     */
    internal val selectedTeamCache: MutableMap<Int, Boolean> = viewHolderCache!!.f28SelectionCache
    /**
     * Its height is raised to 490dp when a formation has more than five rows.
     */
    private val formationCardViewParent: AnalyticsReportingCardView = itemView.findViewById(R.id.card_game_formation_cardview)

    /**
     * Does nothing when the card has no data or Card.getGameFormation returns null, so the views
     * keep whatever they showed before.
     */
    override fun bind(card: ShadowCard) {
        card.data?.let { _ ->

            val gameFormation = Card.getGameFormation(card)

            gameFormation?.let {
                // A stored choice wins; otherwise the client's own side starts selected:
                // isClientHome true shows home first, false shows away first.
                if (selectedTeamCache.containsKey(adapterPosition)) {
                    it.isHomeSelected = selectedTeamCache[adapterPosition]
                } else {
                    it.isHomeSelected = it.isClientHome
                }

                // An empty or null name leaves the text view unchanged rather than clearing it.
                if (!TextUtils.isEmpty(it.homeTeam.name)) {
                    homeTeamName.text = it.homeTeam.name
                }

                if (!TextUtils.isEmpty(it.awayTeam.name)) {
                    awayTeamName.text = it.awayTeam.name
                }

                unavailableTtext.text = it.unavailable_text

                /* update layout click listener and state*/
                homeTeamName.setOnClickListener(object : View.OnClickListener {
                    // Acts only when the away side is showing, so repeated taps on the selected
                    // tab do nothing. The choice is stored under the holder's current adapter
                    // position and only visibility and tab styling are redone.
                    override fun onClick(view: View) {

                        if (!gameFormation.isHomeSelected) {
                            gameFormation.isHomeSelected = true
                            selectedTeamCache.put(adapterPosition, gameFormation.isHomeSelected)
                            showHideLineUp(gameFormation.isHomeSelected, card.style)
                        }
                    }
                })

                awayTeamName.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // Mirror of the home listener: acts only when home is showing, then stores
                        // false for this position.
                        if (gameFormation.isHomeSelected) {
                            gameFormation.isHomeSelected = false
                            selectedTeamCache.put(adapterPosition, gameFormation.isHomeSelected)

                            showHideLineUp(gameFormation.isHomeSelected, card.style)
                        }
                    }
                })

                // Both sides are built on every bind regardless of selection, and showHideLineUp
                // hides one afterwards. The isClient flag is isClientHome for home and its
                // negation for away, so only the client team's popups use tint colours.
                setUpFormation(it.homeFormation, homeFormationContainer, gameFormation.playerClickThru, gameFormation.playerStatsTitle, card.style, gameFormation.isClientHome, gameFormation.homeTeam, card)

                setUpBench(it.homeSubstitutesList, homeFormationBenchContainer, gameFormation.playerClickThru, gameFormation.playerStatsTitle, card.style, gameFormation.isClientHome, gameFormation.homeTeam, card)

                setUpFormation(it.awayFormation, awayFormationContainer, gameFormation.playerClickThru, gameFormation.playerStatsTitle, card.style, !gameFormation.isClientHome, gameFormation.awayTeam, card)

                setUpBench(it.awaySubstitutesList, awayFormationBenchContainer, gameFormation.playerClickThru, gameFormation.playerStatsTitle, card.style, !gameFormation.isClientHome, gameFormation.awayTeam, card)

                //if both teams do not have formation - show unavailable label
                if (!gameFormation.formationAvailable) {
                    show(unavailableTtext)
                } else {
                    hide(unavailableTtext)
                }

                // Visibility must be applied after building, because both containers were just
                // filled.
                showHideLineUp(gameFormation.isHomeSelected, card.style)
                updateStyling(card.style)
            }
        }
    }

    /**
     * Clears the bench container, then adds one headshot per substitute in list order. The `!!`
     * means a null substitutes list throws NullPointerException.
     */
    private fun setUpBench(substitutesList: LFPTeamSubstitutesList?, formationBenchContainer: ViewGroup, playerClickThru: String, playerStatsTitle: String, style: Style, isClient: Boolean, team: LFPTeamData, shadowCard: ShadowCard) {
        formationBenchContainer.removeAllViews()
        for (player in substitutesList!!) {
            val formationPlayerHeadshotLayout: RelativeLayout = inflater.inflate(R.layout.formation_player_headshot_layout, formationBenchContainer, false) as RelativeLayout
            val cardIndicator: ImageView = formationPlayerHeadshotLayout.findViewById(R.id.player_card_indicator)
            val playerShadow: View = formationPlayerHeadshotLayout.findViewById(R.id.player_shadow)
            // Bench headshots drop the shadow; formation headshots keep the layout's default.
            playerShadow.visibility = View.GONE
            val subIcon: ImageView = formationPlayerHeadshotLayout.findViewById(R.id.player_sub_indicator)
            val goalIcon: ImageView = formationPlayerHeadshotLayout.findViewById(R.id.player_goal_indicator)
            val assistIcon: ImageView = formationPlayerHeadshotLayout.findViewById(R.id.player_assist_indicator)
            val goalAssistContainer: LinearLayout = formationPlayerHeadshotLayout.findViewById(R.id.player_bottom_container)

            val thumb: ImageView = formationPlayerHeadshotLayout.findViewById(R.id.player_image)
            // Goal and assist icons are only changed when the player has at least one goal or
            // assist. Otherwise they keep the inflated layout's default visibility.
            if (player.goals > 0 || player.assists > 0) {
                addGoalAssistDrawables(player, goalAssistContainer, goalIcon, assistIcon)
            }

            addYellowRedCardDrawables(player, cardIndicator)
            addSubonOffDrawable(player, subIcon)
            // The bench uses the circular crop, the same as the field rows.
            setplayerHeadShot(player, thumb, true)
            //dialog box
            formationPlayerHeadshotLayout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    showPlayerPopUp(player, playerClickThru, playerStatsTitle, style, isClient)
                    trackMParticleClick(player, shadowCard, team)
                }
            })
            formationBenchContainer.addView(formationPlayerHeadshotLayout)
        }
    }

    /**
     * Builds a new dialog on every tap. A FrameLayout wrapper is both the dialog's view and the
     * inflate root, and one stats row is added for each entry yielded by iterating the player.
     */
    fun showPlayerPopUp(player: LFPPlayerData, playerClickThru: String, playerStatsTitle: String, style: Style, isClient: Boolean) {
        val dialogLayout: FrameLayout = FrameLayout(context)
        dialogLayout.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        val builder = AlertDialog.Builder(dialogLayout.context, R.style.CardFormationDialogTheme)
        builder.setView(dialogLayout)
        val alertDialog: AlertDialog = builder.create()
        // The dialog closes when the user touches outside it.
        alertDialog.setCanceledOnTouchOutside(true)
        // Inflating with a root attaches the popup layout into dialogLayout and returns that root,
        // so the lookups below search inside the popup.
        val dialogView: View = alertDialog.layoutInflater.inflate(R.layout.card_formation_player_popup, dialogLayout)
        val thumb: ImageView = dialogView.findViewById(R.id.lfp_player_dialog_thumb)

        val name: TextView = dialogView.findViewById(R.id.lfp_player_dialog_name)
        val number: TextView = dialogView.findViewById(R.id.lfp_player_dialog_number)
        val topBackgroundContainer: ImageView = dialogView.findViewById(R.id.card_formation_popup_top_background)
        val bottomBackgroundContainer: View = dialogView.findViewById(R.id.card_formation_popup_bottom_background)
        val statsTitleText: TextView = dialogView.findViewById(R.id.lfp_player_dialog_stats_text)
        val statContainer: FlexboxLayout = dialogView.findViewById(R.id.lfp_player_dialog_stat_container)

        setplayerHeadShot(player, thumb, false)
        name.text = player.name
        number.text = player.number

        statsTitleText.text = playerStatsTitle

        // same styling for both home and away
        statsTitleText.background = getStyledRectangleDrawable(GradientDrawable(), style.getCardBorderColor(context), style.getCardBorderColor(context), 0, 0)
        statsTitleText.setTextColor(style.getCardPrimaryTextColor(context))
        // The casts require both popup background views to have GradientDrawable backgrounds; any
        // other drawable type throws ClassCastException.
        val topRoundedRect = topBackgroundContainer.background as GradientDrawable
        val bottomRoundedRect = bottomBackgroundContainer.background as GradientDrawable

        topRoundedRect.setColor(style.getCardBGColor(context))
        bottomRoundedRect.setColor(style.getCardBGColor(context))

        // client team players use the tint colors, the other team the secondary text color
        if (isClient) {
            name.setBackgroundColor(style.getCardPrimaryTintColor(context))
            number.setBackgroundColor(style.getCardPrimaryTintColor(context))
            name.setTextColor(style.getCardPrimaryTintTextColor(context))
            number.setTextColor(style.getCardPrimaryTintTextColor(context))
        } else {
            name.setBackgroundColor(style.getCardSecondaryTextColor(context))
            number.setBackgroundColor(style.getCardSecondaryTextColor(context))
            name.setTextColor(style.getCardPrimaryTextColor(context))
            number.setTextColor(style.getCardPrimaryTextColor(context))
        }

        // The font file path comes from a string resource and is loaded from assets each time a
        // popup opens.
        val typeface: Typeface = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.player_pop_up_custom_branding_font))
        name.typeface = typeface
        number.typeface = typeface
        // LFPPlayerData is iterated directly, and each element supplies a statName and statValue
        // pair for one bordered box in the flexbox.
        for (stats in player) {
            val statsRow: LinearLayout = inflater. inflate(R.layout.card_formation_player_pop_up_stats_item, statContainer, false) as LinearLayout
            val statName: TextView = statsRow.findViewById(R.id.lfp_player_dialog_stat_name)
            val statValue: TextView = statsRow.findViewById(R.id.lfp_player_dialog_stat_value)
            val statBox: ViewGroup = statsRow.findViewById(R.id.card_formation_popup_stat_container)
            val statBoxBorder = statBox.background as GradientDrawable
            statBoxBorder.setColor(Color.TRANSPARENT)
            // Each stat box is transparent with a 1dp border in the card border colour.
            statBoxBorder.setStroke(UiUtils.dpToPixels(1), style.getCardBorderColor(context));

            statName.setTextColor(style.getCardPrimaryTextColor(context))
            statValue.setTextColor(style.getCardPrimaryTextColor(context))
            statName.text = stats.statName
            statValue.text = stats.statValue
            statContainer.addView(statsRow)
        }
        alertDialog.show()
    }

    /**
     * The selected tab gets the primary tint fill and tint text colour. The other tab gets a
     * transparent fill and secondary text colour, and both keep a 1dp border. Only visibility
     * changes, so the built rows stay in place for the next switch.
     */
    fun showHideLineUp(isHomeSelected: Boolean, style: Style) {
        /*
        Showing selected team formation and styling the selected textview,
        hiding the other team formation lineup
         */
        val homeTeamTV = homeTeamName.background as GradientDrawable
        val awayTeamTV = awayTeamName.background as GradientDrawable
        if (isHomeSelected) {
            homeTeamTV.setColor(style.getCardPrimaryTintColor(context))
            awayTeamTV.setColor(Color.TRANSPARENT)
            awayTeamTV.setStroke(UiUtils.dpToPixels(1), style.getCardBorderColor(context));
            homeTeamTV.setStroke(UiUtils.dpToPixels(1), style.getCardBorderColor(context));
            homeTeamName.setTextColor(style.getCardPrimaryTintTextColor(context))
            awayTeamName.setTextColor(style.getCardSecondaryTextColor(context))
            homeFormationContainer.visibility = View.VISIBLE
            homeFormationBenchContainer.visibility = View.VISIBLE
            awayFormationContainer.visibility = View.GONE
            awayFormationBenchContainer.visibility = View.GONE
        } else {
            awayTeamTV.setColor(style.getCardPrimaryTintColor(context))
            homeTeamTV.setColor(Color.TRANSPARENT)
            awayTeamTV.setStroke(UiUtils.dpToPixels(1), style.getCardBorderColor(context));
            homeTeamTV.setStroke(UiUtils.dpToPixels(1), style.getCardBorderColor(context));
            awayTeamName.setTextColor(style.getCardPrimaryTintTextColor(context))
            homeTeamName.setTextColor(style.getCardSecondaryTextColor(context))
            awayFormationContainer.visibility = View.VISIBLE
            awayFormationBenchContainer.visibility = View.VISIBLE
            homeFormationContainer.visibility = View.GONE
            homeFormationBenchContainer.visibility = View.GONE
        }
    }

    /**
     * Clears the container and shows the unavailable label when this formation is null or empty.
     * It returns only on null, and an empty list is stopped by the range guard below.
     */
    private fun setUpFormation(formation: LFPTeamFormation?, formationContainer: ViewGroup, playerClickThru: String, playerStatsTitle: String, style: Style, isClient: Boolean, team: LFPTeamData, shadowCard: ShadowCard) {
        formationContainer.removeAllViews()
        if (formation.isNullOrEmpty()) show(unavailableTtext) else hide(unavailableTtext)
        if (formation == null) return

        /*
            more than 5 rows in the formation: enlarge the field image and the card
         */
        val listSize: Int = formation?.size!!

        // The larger field (360dp, stretched to fit with FIT_XY) and the 490dp card height are set
        // only when there are more than five rows.
        if (listSize > 5) {
            fieldImageView.getLayoutParams().height = dpToPx(360f)
            fieldImageView.scaleType = ImageView.ScaleType.FIT_XY

            formationCardViewParent.layoutParams.height = dpToPx(490f)
        }
        // rows are added from the last to the first
        val rangeIterator = formation?.indices?.reversed()!!

        rangeIterator.let {
            val start = rangeIterator.first
            val end = rangeIterator.last
            val step = rangeIterator.step

            // These guards return when the progression is empty, so the loop below never indexes a
            // missing row.
            if (step > 0 && start > end) return
            if (step < 0 && start < end) return

            var f: Int = start
            // The condition is always true; the loop ends only through the break after the row at
            // index end has been added, so each index from start to end is handled once.
            while (f == end || f != end) {
                val row: LFPFormationRow = formation!![f]

                val formationPlayerRow: LinearLayout = inflater.inflate(R.layout.lfp_vertical_formation_row, formationContainer, false) as LinearLayout

                // Players within a row are also added from last to first.
                for (pos in row.size - 1 downTo 0) {
                    val player: LFPPlayerData = row[pos]
                    val formationPlayerHeadshotLayout: RelativeLayout = inflater.inflate(R.layout.formation_player_headshot_layout, formationPlayerRow, false) as RelativeLayout
                    val cardIndicator: ImageView = formationPlayerHeadshotLayout.findViewById(R.id.player_card_indicator)
                    val subIcon: ImageView = formationPlayerHeadshotLayout.findViewById(R.id.player_sub_indicator)
                    val goalIcon: ImageView = formationPlayerHeadshotLayout.findViewById(R.id.player_goal_indicator)
                    val assistIcon: ImageView = formationPlayerHeadshotLayout.findViewById(R.id.player_assist_indicator)
                    val goalAssistContainer: LinearLayout = formationPlayerHeadshotLayout.findViewById(R.id.player_bottom_container)
                    val thumb: ImageView = formationPlayerHeadshotLayout.findViewById(R.id.player_image)
                    if (player.goals > 0 || player.assists > 0) {
                        addGoalAssistDrawables(player, goalAssistContainer, goalIcon, assistIcon)
                    }
                    //click listener
                    formationPlayerHeadshotLayout.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            showPlayerPopUp(player, playerClickThru, playerStatsTitle, style, isClient)
                            trackMParticleClick(player, shadowCard, team)

                        }
                    })
                    addYellowRedCardDrawables(player, cardIndicator)
                    addSubonOffDrawable(player, subIcon)
                    setplayerHeadShot(player, thumb, true)
                    formationPlayerRow.addView(formationPlayerHeadshotLayout)
                }
                formationContainer.addView(formationPlayerRow)
                if (f == end) {
                    break
                }
                f +=step
            }
        }
    }

    /**
     * A circular crop is used on the field and bench, and the popup shows the uncropped image. An
     * empty URL loads the bundled default photo instead, and the same default is the placeholder
     * while a remote image loads.
     */
    private fun setplayerHeadShot(player: LFPPlayerData, thumb: ImageView, circleTransform: Boolean) {
        if (circleTransform) {
            if (player.imageUrl.length > 0) {
                Picasso.get().load(player.imageUrl).transform(ImageTransforms.CircleTransform()).placeholder(R.drawable.playerphoto_default_lfp).into(thumb)
            } else {
                Picasso.get().load(R.drawable.playerphoto_default_lfp).transform(ImageTransforms.CircleTransform()).placeholder(R.drawable.playerphoto_default_lfp).into(thumb)

            }
        } else {
            if (player.imageUrl.length > 0) {
                Picasso.get().load(player.imageUrl).placeholder(R.drawable.playerphoto_default_lfp).into(thumb)
            } else {
                Picasso.get().load(R.drawable.playerphoto_default_lfp).placeholder(R.drawable.playerphoto_default_lfp).into(thumb)

            }
        }
    }

    /**
     * subbedOff takes precedence when both flags are set. INVISIBLE rather than GONE keeps the
     * icon's space, so headshots stay aligned.
     */
    private fun addSubonOffDrawable(player: LFPPlayerData, subIcon: ImageView) {
        if (player.subbedOff) {
            subIcon.setImageResource(R.drawable.icon_subbed_off)
            subIcon.visibility = View.VISIBLE
        } else if (player.subbedOn) {
            subIcon.setImageResource(R.drawable.icon_subbed_on)
            subIcon.visibility = View.VISIBLE
        } else {
            subIcon.visibility = View.INVISIBLE
        }
    }

    /**
     * Each icon is shown independently, and hidden icons stay INVISIBLE, keeping their slots in
     * the bottom row.
     */
    private fun addGoalAssistDrawables(player: LFPPlayerData, goalAssistContainer: LinearLayout, goal: ImageView, assist: ImageView) {
        if (player.goals > 0) {
            goal.visibility = View.VISIBLE
        } else {
            goal.visibility = View.INVISIBLE
        }
        if (player.assists > 0) {
            assist.visibility = View.VISIBLE
        } else {
            assist.visibility = View.INVISIBLE
        }
    }

    /**
     * Yellow count 0 hides the icon, 1 shows a yellow card, 2 shows the second-yellow icon, and
     * any other count hides it. A single red card then replaces this only when yellows are below
     * 2. Example: 1 yellow and 1 red shows red, while 2 yellows and 1 red keeps the second-yellow
     * icon.
     */
    private fun addYellowRedCardDrawables(player: LFPPlayerData, card: ImageView) {
        when (player.yellowCards) {
            0 -> card.visibility = View.INVISIBLE
            1 -> {
                card.visibility = View.VISIBLE
                card.setImageResource(R.drawable.icon_yellowcard)
            }
            2 -> {
                card.visibility = View.VISIBLE
                card.setImageResource(R.drawable.icon_secondyellow)
            }
            else ->       card.visibility = View.INVISIBLE

        }
        if (player.redCards == 1 && player.yellowCards < 2) {
            card.visibility = View.VISIBLE
            card.setImageResource(R.drawable.icon_redcard)
        }
    }

    /**
     * The card background colour is passed as the border colour too, so the supplied
     * cardBorderColor is not used and the border matches the background.
     */
    override fun updateBackgroundAndBorderColor(cardBGColor: Int, cardBorderColor: Int, borderRadius: Int) {
        // the border takes the card background color
        super.updateBackgroundAndBorderColor(cardBGColor, cardBGColor, borderRadius)
    }

    /**
     * Positions are reported one-based: adapterPosition 0 is sent as "1". When the holder has no
     * adapter position (negative), the card's carousel position plus one is sent instead. Bench
     * and field taps both report the placement name "lineup_field".
     */
    fun trackMParticleClick(player: LFPPlayerData, card: ShadowCard, team: LFPTeamData) {
        val attributes = MParticleAttributes(cardView.major, cardView.minor)
        attributes.placementType = card.cardTypeMParticleString
        //position is based on the adapter position, else on the carousel position
        if (adapterPosition >= 0) attributes.position = (adapterPosition+1).toString() else attributes.position = (card.carouselPosition+1).toString()
        //player id and name
        attributes.playerID = player.id
        attributes.playerName = player.name
        //which lineup
        attributes.placementName = "lineup_field"
        //team id and name
        attributes.teamName = team.name
        attributes.teamID = team.id
        MParticleManager.trackNavigationEvent(MParticleManager.EventName.playerSelect, attributes)
    }

    /**
     * Multiplies by the display density and truncates toward zero. For example, 360dp at density
     * 3.0 gives 1080 pixels.
     */
    private fun dpToPx(dip: Float): Int {
        val px: Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics()).toInt()
        return px
    }

}
