/*
 * Binds one schedule entry from a ShadowCard into a recycled card view that shows two teams,
 * scores or records, date, time, venue, a competition icon and a row of action buttons. bind first
 * runs the base bind and pulls the ScheduleGame out of the card. It then fills the text views,
 * loads images through Picasso, and calls showHideViewsForGameState so the game type decides which
 * views are visible. Buttons are rebuilt inside buttonsContainer on each bind, and each one opens
 * its link either through YCUrlResolver or a WebActivity. The two colour overrides repaint the
 * text views when the card style supplies new colours.
 */
package com.belravel.nba.mobile.home.recycler.scheduleviewholders

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.squareup.picasso.Picasso
import com.belravel.common.android.ui.UiUtils
import com.belravel.common.android.ui.getStyledRectangleDrawable
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.common.integration.util.URLResolver
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.schedule.data.ScheduleGame
import com.belravel.nba.mobile.util.LogoFactory
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.mobile.web.WebActivity
import com.belravel.nba.mobileapp.R

/**
 * Views are looked up once in the constructor and reused on every bind, so each bind has to set or
 * reset anything a previously bound game could have changed.
 */
class CardScheduleD4ViewHolder (itemView: View) : BaseScheduleViewHolder(itemView) {
    /**
     * Holds the inflated action buttons; it is emptied and refilled on each bind that has buttons,
     * and hidden otherwise.
     */
    private val buttonsContainer: ViewGroup = itemView.findViewById(R.id.card_schedule_new_buttons_container)
    private val gameClock: TextView = itemView.findViewById(R.id.card_schedule_new_live_state_clock)
    private val gameInfo: TextView = itemView.findViewById(R.id.card_schedule_new_info)
    private val gameRound: TextView = itemView.findViewById(R.id.card_schedule_new_round_info)
    private val homeScore: TextView = itemView.findViewById(R.id.card_schedule_new_home_team_score)
    private val awayScore: TextView = itemView.findViewById(R.id.card_schedule_new_away_team_score)
    private val homeTeamName: TextView = itemView.findViewById(R.id.card_schedule_new_home_team_name)
    private val awayTeamName: TextView = itemView.findViewById(R.id.card_schedule_new_away_team_name)
    /**
     * For the BYE, CURRENT, FINAL and SCHEDULED types, showHideViewsForGameState shows exactly one
     * of this container and nonByeWeekContainer.
     */
    private val byeweekContainer: ViewGroup = itemView.findViewById(R.id.card_schedule_new_bye_week_container)
    private val nonByeWeekContainer: ViewGroup = itemView.findViewById(R.id.card_schedule_new_non_bye_week_container)
    private val byeWeekLogo: ImageView = itemView.findViewById(R.id.card_schedule_new_bye_week_logo)
    private val byeWeekText: TextView = itemView.findViewById(R.id.card_schedule_new_bye_week_text)
    private val homeTeamRecord: TextView = itemView.findViewById(R.id.card_schedule_new_home_team_record)
    private val awayTeamRecord: TextView = itemView.findViewById(R.id.card_schedule_new_away_team_record)
    private val finalStateIndicator: TextView = itemView.findViewById(R.id.card_schedule_new_final_indicator)
    private val gameDate: TextView = itemView.findViewById(R.id.card_schedule_new_date)
    private val gameTime: TextView = itemView.findViewById(R.id.card_schedule_new_pregame_time)
    private val gameVenue: TextView = itemView.findViewById(R.id.card_schedule_new_venue)
    private val byeWeekTeamRecord: TextView = itemView.findViewById(R.id.card_schedule_new_bye_week_record)
    private val gameCompetition: ImageView = itemView.findViewById(R.id.card_schedule_new_competition_icon)

    /**
     * When card.data is null or no ScheduleGame can be obtained, the views are left as the
     * previous bind set them.
     */
    override fun bind(card: ShadowCard) {
        super.bind(card)
        card.data?.let {
            // Because let is inline, this return leaves bind itself, not just the let block.
            val scheduleItem: ScheduleGame = Card.getScheduleItem(card)?: return
            // Uses the team's logoId and falls back to its tricode when logoId is null or empty;
            // the result is used only for the bye-week logo.
            val teamId: String = if (!TextUtils.isEmpty(scheduleItem.team.logoId)) scheduleItem.team.logoId else scheduleItem.team.tricode
            // team is the card's own side and opponent the other; the home flag maps them to
            // screen positions. For example, with home false, team.record goes to the away record
            // view and opponent.record to the home one.
            var homeTeamRecordString = if (scheduleItem.home) scheduleItem.team.record else scheduleItem.opponent.record
            var awayTeamRecordString = if (scheduleItem.home) scheduleItem.opponent.record else scheduleItem.team.record
            var homeTeamNameString = if (scheduleItem.home) scheduleItem.team.name else scheduleItem.opponent.name
            var awayTeamNameString = if (scheduleItem.home) scheduleItem.opponent.name else scheduleItem.team.name

            // Empty records or names clear the view, so a recycled view never keeps the previous
            // game's text.
            homeTeamRecord.setText(if (!TextUtils.isEmpty(homeTeamRecordString)) homeTeamRecordString else "")
            awayTeamRecord.setText(if (!TextUtils.isEmpty(awayTeamRecordString)) awayTeamRecordString else "")
            homeTeamName.setText(if (!TextUtils.isEmpty(homeTeamNameString)) homeTeamNameString else "")
            awayTeamName.setText(if (!TextUtils.isEmpty(awayTeamNameString)) awayTeamNameString else "")

            // These are set for every type; showHideViewsForGameState later hides the ones the
            // current type does not use.
            gameDate.text = scheduleItem.date_formatted_no_year
            gameVenue.text = scheduleItem.venue
            gameClock.text = scheduleItem.clock
            homeScore.text = scheduleItem.home_score
            awayScore.text = scheduleItem.away_score
            gameTime.text = scheduleItem.time_formatted

            // Hiding the icon when there is no URL keeps a recycled view from showing the previous
            // game's competition. noPlaceholder leaves the view empty until the image arrives.
            if(!TextUtils.isEmpty(scheduleItem.competitionLogoUrl)) {
                gameCompetition.show()
                Picasso.get().load(scheduleItem.competitionLogoUrl).noPlaceholder().into(gameCompetition)
            } else {
                gameCompetition.hide()
            }

            // Only bye weeks load the team logo and record, and byeWeekTeamRecord is filled and
            // shown only when the record is non-empty.
            if (scheduleItem.type == ScheduleGame.Type.BYE) {
                LogoFactory.logoUrl(teamId, LogoFactory.BackgroundType.LIGHT)?.let {
                    // The URL's string form is checked for blank first. The load then uses the
                    // trimmed string of a second logoUrl call made with the same arguments.
                    if(it.toString().isNotBlank()) {
                        Picasso.get().load(LogoFactory.logoUrl(teamId, LogoFactory.BackgroundType.LIGHT).toString().trim()).noPlaceholder().into(byeWeekLogo)
                    }
                }
                if (scheduleItem.team.record.isNotEmpty()){
                    byeWeekTeamRecord.text = scheduleItem.team.record
                    byeWeekTeamRecord.show()
                }
            }

            // Runs after all texts are set, so visibility and the gameInfo label depend only on
            // scheduleItem.type.
            showHideViewsForGameState(scheduleItem.type)

            // removeAllViews runs before inflating, so buttons from an earlier game are not kept
            // alongside the new ones.
            if (scheduleItem.buttons != null && scheduleItem.buttons.size > 0) {
                buttonsContainer.removeAllViews()
                buttonsContainer.show()
                for (button: ScheduleGame.Button in scheduleItem.buttons) {
                    // Inflated with attachToRoot false and added to buttonsContainer only at the
                    // end of the loop, after its layout params and background are set.
                    val buttonView = LayoutInflater.from(context).inflate(uk.co.spurs.official.R.layout.card_schedule_new_button, buttonsContainer,false) as LinearLayout
                    // Width 0 with weight 1 shares the row equally between buttons. With three
                    // buttons, each gets a third of the width left after its 12dp margins on both
                    // sides.
                    val params = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                    params.setMargins(UiUtils.dpToPixels(12), 0, UiUtils.dpToPixels(12), 0)
                    buttonView.setLayoutParams(params)
                    val buttonText: TextView = buttonView.findViewById(uk.co.spurs.official.R.id.card_schedule_new_button_title)
                    var buttonIcon: ImageView = buttonView.findViewById(uk.co.spurs.official.R.id.card_schedule_new_button_image)
                    var buttonSeparator: View = buttonView.findViewById(uk.co.spurs.official.R.id.card_schedule_new_button_separator)
                    var buttonContainer: ViewGroup = buttonView.findViewById(uk.co.spurs.official.R.id.card_schedule_new_button_holder)

                    buttonSeparator.hide()


                    // There are three cases. An image URL with no title shows only the icon, and a
                    // title with no URL shows only white text. Any other case, both present or
                    // both blank, shows icon and text with 5dp start padding and loads the icon
                    // only when a URL exists.
                    if(!button.imageUrl.isNullOrBlank() && button.Title.isNullOrBlank()){
                      buttonIcon.show()
                      buttonText.hide()
                      Picasso.get().load(button.imageUrl.trim()).into(buttonIcon)
                    }else if (!button.Title.isNullOrBlank() && button.imageUrl.isNullOrBlank()){
                        buttonIcon.hide()
                        buttonText.show()
                        buttonText.text = button.Title
                        buttonText.setTextColor(Color.WHITE)
                    } else{
                        buttonIcon.show()
                        buttonText.show()
                        buttonText.text = button.Title
                        buttonText.setPadding(UiUtils.dpToPixels(5), 0, 0, 0)
                        buttonText.setTextColor(Color.WHITE)
                        if (!button.imageUrl.isNullOrBlank()) Picasso.get().load(button.imageUrl.trim()).into(buttonIcon)
                    }

                    // The listener captures this iteration's button, so each view opens its own
                    // link. Links passing isYCLink go to YCUrlResolver, whose get() may return
                    // null; any other link starts a WebActivity, with the string URL passed under
                    // the extra key shown.
                    buttonView.setOnClickListener {
                        if (button.ycUrl.isYCLink()) {
                            YCUrlResolver.get()?.resolveUrl(button.ycUrl, context, URLResolver.LaunchType.PUSH_TOP)
                        } else {
                            val openWebActivityIntent = Intent(context, WebActivity::class.java)
                            openWebActivityIntent.putExtra("Web activity extra url", button.ycUrl.toStringUrl())
                            context.startActivity(openWebActivityIntent)
                        }
                    }

                    // Fill and stroke both use the card style's button colour, so the border
                    // matches the background.
                    buttonContainer.background = GradientDrawable().getStyledRectangleDrawable(card.style.getCardButtonBGColor(context), card.style.getCardButtonBGColor(context), 1,5)
                    // This 10dp padding on all four sides is set on the inner holder, inside the
                    // 12dp side margins on the button view.
                    buttonContainer.setPadding(UiUtils.dpToPixels(10),UiUtils.dpToPixels(10),UiUtils.dpToPixels(10),UiUtils.dpToPixels(10))
                    buttonsContainer.addView(buttonView)
                }
            } else {
                buttonsContainer.hide()
            }

        }
    }

    /**
     * gameInfo and gameVenue are shown for every type before the branch runs, and each branch then
     * sets the rest. A type not listed falls to the empty else, so apart from those two views it
     * keeps the visibility and gameInfo text left by the previous bind.
     */
    fun showHideViewsForGameState(gameState: ScheduleGame.Type) {
        gameInfo.show()
        gameVenue.show()
        when (gameState){
            // Live games show both scores and the clock, hide records, date and time, and put the
            // match-centre string in gameInfo.
            ScheduleGame.Type.CURRENT -> {
                awayTeamRecord.hide()
                homeTeamRecord.hide()
                awayScore.show()
                homeScore.show()
                gameInfo.text = context.getString(uk.co.spurs.official.R.string.match_center)
                finalStateIndicator.hide()
                gameClock.show()
                byeweekContainer.hide()
                nonByeWeekContainer.show()
                gameTime.hide()
                gameDate.hide()
            }
            // Switches to the bye-week container and hides gameInfo again right after it was shown
            // above, together with date and time.
            ScheduleGame.Type.BYE -> {
                byeweekContainer.show()
                nonByeWeekContainer.hide()
                gameInfo.hide()
                gameDate.hide()
                gameTime.hide()
            }
            // Finished games show scores, the final indicator and the date, and hide the clock,
            // the pre-game time and the records.
            ScheduleGame.Type.FINAL -> {
                awayTeamRecord.hide()
                homeTeamRecord.hide()
                awayScore.show()
                homeScore.show()
                gameInfo.text = context.getString(uk.co.spurs.official.R.string.recap)
                finalStateIndicator.show()
                gameDate.show()
                byeweekContainer.hide()
                nonByeWeekContainer.show()
                gameClock.hide()
                gameTime.hide()
            }
            // Upcoming games show records, date and pre-game time in place of scores and clock,
            // and put the preview string in gameInfo.
            ScheduleGame.Type.SCHEDULED -> {
                awayScore.hide()
                homeScore.hide()
                awayTeamRecord.show()
                homeTeamRecord.show()
                gameDate.show()
                byeweekContainer.hide()
                nonByeWeekContainer.show()
                gameClock.hide()
                gameTime.show()
                gameInfo.text = context.getString(uk.co.spurs.official.R.string.preview)
            }
            else -> {}
        }
    }

    /**
     * Every text view except gameVenue takes the primary colour, and gameVenue takes the secondary
     * one below. A new text view added to this holder needs to go into one of these two methods to
     * follow the card style.
     */
    override fun updateCardPrimaryTextColor(color: Int) {
        gameDate.setTextColor(color)
        gameTime.setTextColor(color)
        finalStateIndicator.setTextColor(color)
        awayScore.setTextColor(color)
        homeScore.setTextColor(color)
        gameClock.setTextColor(color)
        awayTeamRecord.setTextColor(color)
        homeTeamRecord.setTextColor(color)
        homeTeamName.setTextColor(color)
        awayTeamName.setTextColor(color)
        gameInfo.setTextColor(color)
        byeWeekTeamRecord.setTextColor(color)
        byeWeekText.setTextColor(color)
    }

    /**
     * gameVenue is the only view painted with the secondary colour.
     */
    override fun updateCardSecondaryTextColor(color: Int) {
        gameVenue.setTextColor(color)
    }
}
