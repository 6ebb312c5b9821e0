/*
 * Fills a home-feed card that compares the away and home top scorers of one game's box score. bind
 * takes the box score from the card and, when one is present, passes it to bindStatsCard.
 * bindStatsCard sets the analytics label, the title, and each side's photo, name, number and
 * position line, and five label/value stat pairs. It also attaches a click handler to each side.
 * The update…Color overrides let the base class's theming reach this layout's own views, and both
 * background overrides also paint the separator with the border color.
 */
package com.belravel.nba.mobile.home.recycler.statsviewholders

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.squareup.picasso.Picasso
import com.belravel.common.android.ui.hide
import com.belravel.common.android.util.LeaderGraphStatValue
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.statistics.player.PlayerActivity
import com.belravel.nba.mobile.ui.ImageViewCircleTransformer
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.mobileapp.R

// Top scorers card
class CardStatsE6ViewHolder(itemView: View, loader: RecyclerViewDataLoader?) : BaseStatsViewHolder(itemView, loader) {
    /**
     * Each view is looked up once, when the holder is created, and reused on every bind. The field
     * names count stats from 0 to 4, but the layout ids count from 1 to 5, so Stat0 points at the
     * stat1 ids and Stat4 at the stat5 ids.
     */
    private val awayLeaderImage = itemView.findViewById<ImageView>(R.id.card_away_leader_image)
    private val awayLeaderName = itemView.findViewById<TextView>(R.id.card_away_leader_name)
    private val awayLeaderInfo = itemView.findViewById<TextView>(R.id.card_away_leader_info)
    private val awayLeaderStat0Label = itemView.findViewById<TextView>(R.id.card_away_leader_stat1_label)
    private val awayLeaderStat0Value = itemView.findViewById<TextView>(R.id.card_away_leader_stat1_value)
    private val awayLeaderStat1Label = itemView.findViewById<TextView>(R.id.card_away_leader_stat2_label)
    private val awayLeaderStat1Value = itemView.findViewById<TextView>(R.id.card_away_leader_stat2_value)
    private val awayLeaderStat2Label = itemView.findViewById<TextView>(R.id.card_away_leader_stat3_label)
    private val awayLeaderStat2Value = itemView.findViewById<TextView>(R.id.card_away_leader_stat3_value)
    private val awayLeaderStat3Label = itemView.findViewById<TextView>(R.id.card_away_leader_stat4_label)
    private val awayLeaderStat3Value = itemView.findViewById<TextView>(R.id.card_away_leader_stat4_value)
    private val awayLeaderStat4Label = itemView.findViewById<TextView>(R.id.card_away_leader_stat5_label)
    private val awayLeaderStat4Value = itemView.findViewById<TextView>(R.id.card_away_leader_stat5_value)
    /**
     * Found as a ConstraintLayout but only used as a ViewGroup; it receives the click listener for
     * the whole away block.
     */
    private val awayLeaderContainer: ViewGroup = itemView.findViewById<ConstraintLayout>(R.id.card_away_leader_container)

    private val homeLeaderImage = itemView.findViewById<ImageView>(R.id.card_home_leader_image)
    private val homeLeaderName = itemView.findViewById<TextView>(R.id.card_home_leader_name)
    private val homeLeaderInfo = itemView.findViewById<TextView>(R.id.card_home_leader_info)
    private val homeLeaderStat0Label = itemView.findViewById<TextView>(R.id.card_home_leader_stat1_label)
    private val homeLeaderStat0Value = itemView.findViewById<TextView>(R.id.card_home_leader_stat1_value)
    private val homeLeaderStat1Label = itemView.findViewById<TextView>(R.id.card_home_leader_stat2_label)
    private val homeLeaderStat1Value = itemView.findViewById<TextView>(R.id.card_home_leader_stat2_value)
    private val homeLeaderStat2Label = itemView.findViewById<TextView>(R.id.card_home_leader_stat3_label)
    private val homeLeaderStat2Value = itemView.findViewById<TextView>(R.id.card_home_leader_stat3_value)
    private val homeLeaderStat3Label = itemView.findViewById<TextView>(R.id.card_home_leader_stat4_label)
    private val homeLeaderStat3Value = itemView.findViewById<TextView>(R.id.card_home_leader_stat4_value)
    private val homeLeaderStat4Label = itemView.findViewById<TextView>(R.id.card_home_leader_stat5_label)
    private val homeLeaderStat4Value = itemView.findViewById<TextView>(R.id.card_home_leader_stat5_value)
    private val homeLeaderContainer: ViewGroup = itemView.findViewById<ConstraintLayout>(R.id.card_home_leader_container)
    /**
     * The line between the two leader blocks, which takes the card border color whenever the
     * background is updated.
     */
    private val leaderSeparator = itemView.findViewById<View>(R.id.card_stats_leader_separator)

    /**
     * The base bind runs first so shared card state is set before this card's own data is applied.
     */
    override fun bind(card: ShadowCard) {
        super.bind(card)
        // If the card carries no game stats item, the method returns here without touching any
        // leader view.
        val boxScore = Card.getGameStatsItem(card) ?: return
        bindStatsCard(boxScore, card)
    }

    /**
     * Suppresses the lint warning about the concatenated info text; for example, number 23 and
     * position F give "#23 F".
     */
    @SuppressLint("SetTextI18n")
    fun bindStatsCard(boxScore: BoxScoreData, card: ShadowCard) {
        // Every field the card shows comes from this single topScorers entry.
        val scorerFragment: LeaderGraphStatValue = boxScore.topScorers

        //setting redesign common data for analytics
        val redesignAnalyticFormat = cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(card.contentType, card.analyticsId, card.carouselPosition, boxScore.gameId)
        // The minor analytics type combines the card's content type, analytics id and carousel
        // position with the game id, so each game's card is reported separately.
        overrideAnalyticsTypeMinor(redesignAnalyticFormat)

        // title
        if (card.hasCardHeader()) {
            // A card with its own header hides the stat title. Otherwise the data's title is used,
            // and "TOP SCORERS" is the fallback when that title is empty or whitespace only.
            cardStatTitle.hide()
        } else if (scorerFragment.title.isNotBlank()) {
            cardStatTitle.text = scorerFragment.title
        } else {
            cardStatTitle.text = "TOP SCORERS"
        }

        // -------- away team -------

        // image
        if (scorerFragment.awayLeader.imageUrl.isNotBlank()) {
            // Picasso loads the photo asynchronously and crops it to a circle before setting it on
            // the view.
            Picasso.get()
                .load(scorerFragment.awayLeader.imageUrl)
                .transform(ImageViewCircleTransformer())
                .into(awayLeaderImage)

        } else {
            // Holders are recycled, so a load still pending from an earlier card could finish
            // later and show that player here. Cancelling it first and then clearing the drawable
            // leaves the view empty.
            Picasso.get().cancelRequest(awayLeaderImage)
            awayLeaderImage.setImageDrawable(null)
        }


        // name
        awayLeaderName.text = scorerFragment.awayLeader.name

        // info
        awayLeaderInfo.text = "#" + scorerFragment.awayLeader.number + " " + scorerFragment.awayLeader.position

        // Each label is paired with the text value at the same index, and all five pairs are
        // always overwritten. Because of this, values from a previously bound card never remain.
        awayLeaderStat0Label.text = scorerFragment.awayLeader.stat0Label
        awayLeaderStat0Value.text = scorerFragment.awayLeader.stat0Text

        awayLeaderStat1Label.text = scorerFragment.awayLeader.stat1Label
        awayLeaderStat1Value.text = scorerFragment.awayLeader.stat1Text

        awayLeaderStat2Label.text = scorerFragment.awayLeader.stat2Label
        awayLeaderStat2Value.text = scorerFragment.awayLeader.stat2Text

        awayLeaderStat3Label.text = scorerFragment.awayLeader.stat3Label
        awayLeaderStat3Value.text = scorerFragment.awayLeader.stat3Text

        awayLeaderStat4Label.text = scorerFragment.awayLeader.stat4Label
        awayLeaderStat4Value.text = scorerFragment.awayLeader.stat4Text

        // setOnClickListener replaces the previous listener, so only the latest bind's leader is
        // used. The lambda keeps a reference to that bind's scorerFragment.
        awayLeaderContainer.setOnClickListener {
            // isBlank treats an empty or whitespace-only URL as absent, so such a URL falls
            // through to the player screen.
            if (!scorerFragment.awayLeader.cardData.clickthroughURL.isBlank()) {
                // If YCUrlResolver.get() returns null, the safe call skips the resolve and the tap
                // does nothing.
                YCUrlResolver.get()?.resolveUrl(scorerFragment.awayLeader.cardData.clickthroughURL, context)
            } else {
                // Without a clickthrough URL, the tap opens PlayerActivity for the leader's id.
                context.startActivity(PlayerActivity.getIntent(context, scorerFragment.awayLeader.id))
            }
        }

        // -------- home team -------

        // image
        if (scorerFragment.homeLeader.imageUrl.isNotBlank()) {
            // The home side repeats the away steps exactly, including the circle transform.
            Picasso.get()
                .load(scorerFragment.homeLeader.imageUrl)
                .transform(ImageViewCircleTransformer())
                .into(homeLeaderImage)
        } else {
            // As on the away side, the pending request is cancelled and the drawable cleared, so
            // no recycled photo is left in the view.
            Picasso.get().cancelRequest(homeLeaderImage)
            homeLeaderImage.setImageDrawable(null)
        }


        // name
        homeLeaderName.text = scorerFragment.homeLeader.name

        // info
        homeLeaderInfo.text = "#" + scorerFragment.homeLeader.number + " " + scorerFragment.homeLeader.position

        homeLeaderStat0Label.text = scorerFragment.homeLeader.stat0Label
        homeLeaderStat0Value.text = scorerFragment.homeLeader.stat0Text

        homeLeaderStat1Label.text = scorerFragment.homeLeader.stat1Label
        homeLeaderStat1Value.text = scorerFragment.homeLeader.stat1Text

        homeLeaderStat2Label.text = scorerFragment.homeLeader.stat2Label
        homeLeaderStat2Value.text = scorerFragment.homeLeader.stat2Text

        homeLeaderStat3Label.text = scorerFragment.homeLeader.stat3Label
        homeLeaderStat3Value.text = scorerFragment.homeLeader.stat3Text

        homeLeaderStat4Label.text = scorerFragment.homeLeader.stat4Label
        homeLeaderStat4Value.text = scorerFragment.homeLeader.stat4Text

        // This works like the away listener: a non-blank URL goes through the resolver, otherwise
        // the home leader's player screen opens.
        homeLeaderContainer.setOnClickListener {
            if (!scorerFragment.homeLeader.cardData.clickthroughURL.isBlank()) {
                YCUrlResolver.get()?.resolveUrl(scorerFragment.homeLeader.cardData.clickthroughURL, context)
            } else {
                context.startActivity(PlayerActivity.getIntent(context, scorerFragment.homeLeader.id))
            }
        }
    }

    /**
     * The secondary text color only reaches the two "#number position" lines.
     */
    override fun updateCardSecondaryTextColor(color: Int) {
        awayLeaderInfo.setTextColor(color)
        homeLeaderInfo.setTextColor(color)
    }

    /**
     * The primary tint only colors the two leader names.
     */
    override fun updateCardPrimaryTintColor(color: Int) {
        awayLeaderName.setTextColor(color)
        homeLeaderName.setTextColor(color)
    }

    /**
     * The primary text color reaches the title and all twenty stat label and value views, across
     * both sides.
     */
    override fun updateCardPrimaryTextColor(color: Int) {
        cardStatTitle.setTextColor(color)
        awayLeaderStat0Value.setTextColor(color)
        awayLeaderStat0Label.setTextColor(color)
        awayLeaderStat1Value.setTextColor(color)
        awayLeaderStat1Label.setTextColor(color)
        awayLeaderStat2Value.setTextColor(color)
        awayLeaderStat2Label.setTextColor(color)
        awayLeaderStat3Value.setTextColor(color)
        awayLeaderStat3Label.setTextColor(color)
        awayLeaderStat4Value.setTextColor(color)
        awayLeaderStat4Label.setTextColor(color)
        homeLeaderStat0Value.setTextColor(color)
        homeLeaderStat0Label.setTextColor(color)
        homeLeaderStat1Value.setTextColor(color)
        homeLeaderStat1Label.setTextColor(color)
        homeLeaderStat2Value.setTextColor(color)
        homeLeaderStat2Label.setTextColor(color)
        homeLeaderStat3Value.setTextColor(color)
        homeLeaderStat3Label.setTextColor(color)
        homeLeaderStat4Value.setTextColor(color)
        homeLeaderStat4Label.setTextColor(color)
    }

    /**
     * The base class draws the card background and border first, and then the separator is given
     * the same color as the border.
     */
    override fun updateBackgroundAndBorderColor(cardBGColor: Int, cardBorderColor: Int, borderRadius: Int) {
        super.updateBackgroundAndBorderColor(cardBGColor, cardBorderColor, borderRadius)
        leaderSeparator.setBackgroundColor(cardBorderColor)
    }

    /**
     * Even when a background image is used, the separator still takes the border color, so it
     * keeps matching the card outline.
     */
    override fun updateCardBackgroundImage(cardBackgroundImageUrl: String, cardBGColor: Int, cardBorderColor: Int, borderRadius: Int) {
        super.updateCardBackgroundImage(cardBackgroundImageUrl, cardBGColor, cardBorderColor, borderRadius)
        leaderSeparator.setBackgroundColor(cardBorderColor)
    }
}
