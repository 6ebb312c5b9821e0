/*
 * Renders a game leaders card. bind reads the game stats item from the card and hands it to
 * bindStatsCard. bindStatsCard sets the analytics tag, title, team logos and names, then rebuilds
 * one row per leader entry inside the leaders container. Each row shows the away and home leader
 * with photo, abbreviated name and stat line, colored from the card's style, and is tappable. The
 * logo variant follows the brightness of the card background, and updateCardPrimaryTextColor
 * recolors only the header texts.
 */
package com.belravel.nba.mobile.home.recycler.statsviewholders

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.squareup.picasso.Picasso
import com.belravel.common.android.ui.UiUtils
import com.belravel.common.android.ui.show
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.statistics.player.PlayerActivity
import com.belravel.nba.mobile.ui.ImageViewCircleTransformer
import com.belravel.nba.mobile.util.LogoFactory
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.mobileapp.R

class CardLeadersF25ViewHolder(
    itemView: View,
    loader: RecyclerViewDataLoader?
) : BaseStatsViewHolder(itemView, loader) {
    private val homeTeamName: TextView = itemView.findViewById(R.id.card_leaders_home_team_name)
    private val awayTeamName: TextView = itemView.findViewById(R.id.card_leaders_away_team_name)
    private val awayTeamLogo: ImageView = itemView.findViewById(R.id.card_leaders_away_team_logo)
    private val homeTeamLogo: ImageView = itemView.findViewById(R.id.card_leaders_home_team_logo)
    private val leadersContainer: ViewGroup = itemView.findViewById(R.id.card_leaders_container)

    override fun bind(card: ShadowCard) {
        super.bind(card)
        // When the card has no game stats item, only the base bind runs, so the team and leader
        // views keep whatever the previous card put there.
        Card.getGameStatsItem(card)?.let {
            bindStatsCard(it, card)
        }
    }

    fun bindStatsCard(boxScoreData: BoxScoreData, card: ShadowCard) {
        // The minor analytics type is replaced on every bind, so a recycled holder does not keep
        // reporting the previous card's game id.
        cardView.redesignAnalyticsReporter.apply {
            overrideAnalyticsTypeMinor(
                buildAnalyticsTypeMinor(card.contentType, card.analyticsId, card.carouselPosition,  boxScoreData.gameId)
            )
        }

        // When leadersTitle is empty the title view is not touched and keeps its existing text.
        if(boxScoreData.leadersTitle.isNotEmpty()) {
            cardStatTitle.text = boxScoreData.redesignLeadersTitle
        }

        // An explicit logoId wins; a null or empty logoId falls back to the team's triCode as the
        // key passed to LogoFactory.
        val homeTeamLogoId = when {
            !boxScoreData.homeTeam.logoId.isNullOrEmpty() -> boxScoreData.homeTeam.logoId
            else -> boxScoreData.homeTeam.triCode
        }

        val awayTeamLogoId = when {
            !boxScoreData.awayTeam.logoId.isNullOrEmpty() -> boxScoreData.awayTeam.logoId
            else -> boxScoreData.awayTeam.triCode
        }

        // One brightness check drives both logos: a light card background picks the LIGHT logo
        // variant, any other picks DARK.
        val isLightColor = UiUtils.isLightBackground(card.style.getCardBGColor(context))

        val homeTeamLogoUrl = LogoFactory.logoUrl(
            homeTeamLogoId,
            if (isLightColor)
                LogoFactory.BackgroundType.LIGHT
            else
                LogoFactory.BackgroundType.DARK
        )
        val awayTeamLogoUrl = LogoFactory.logoUrl(
            awayTeamLogoId,
            if (isLightColor)
                LogoFactory.BackgroundType.LIGHT
            else
                LogoFactory.BackgroundType.DARK
        )

        // A null or blank URL skips loading, leaving the ImageView as it was; trim removes
        // surrounding whitespace before Picasso parses the URL, and noPlaceholder keeps the view
        // free of a placeholder while loading.
        if (!homeTeamLogoUrl.isNullOrBlank()) Picasso.get().load(homeTeamLogoUrl.trim()).noPlaceholder().into(homeTeamLogo)
        if (!awayTeamLogoUrl.isNullOrBlank()) Picasso.get().load(awayTeamLogoUrl.trim()).noPlaceholder().into(awayTeamLogo)

        homeTeamName.text = boxScoreData.homeTeam.name
        awayTeamName.text = boxScoreData.awayTeam.name

        // Clearing first stops rows from the previously bound card piling up under the new ones.
        leadersContainer.removeAllViews()

        // Rows are inflated without attaching to the container (attachToRoot false) so they get
        // its layout params, and are added one by one at the end of each pass, in list order.
        boxScoreData.leaders.forEach { leader ->
            val leadersLayout = inflater.inflate(R.layout.card_leaders_f25_leaders_layout, leadersContainer, false) as LinearLayout

            leadersLayout.findViewById<View>(R.id.card_leaders_vertical_separator)
                .setBackgroundColor(card.style.getCardBorderColor(context))

            val awayLeaderContainer = leadersLayout.findViewById<ViewGroup>(R.id.card_leaders_away_leader_container)

            val awayLeaderImage = leadersLayout.findViewById<ImageView>(R.id.card_leaders_away_team_leader_image)
            val awayLeaderName = leadersLayout.findViewById<TextView>(R.id.card_leaders_away_team_leader_name)
            val awayLeaderStat1 = leadersLayout.findViewById<TextView>(R.id.card_leaders_away_team_leader_stat1)
            val awayLeaderStat2 = leadersLayout.findViewById<TextView>(R.id.card_leaders_away_team_leader_stat2)
            val leaderSeparator = leadersLayout.findViewById<View>(R.id.card_leaders_leader_separator)

            val homeLeaderContainer = leadersLayout.findViewById<ViewGroup>(R.id.card_leaders_home_leader_container)
            val homeLeaderImage = leadersLayout.findViewById<ImageView>(R.id.card_leaders_home_team_leader_image)
            val homeLeaderName = leadersLayout.findViewById<TextView>(R.id.card_leaders_home_team_leader_name)
            val homeLeaderStat1 = leadersLayout.findViewById<TextView>(R.id.card_leaders_home_team_leader_stat1)
            val homeLeaderStat2 = leadersLayout.findViewById<TextView>(R.id.card_leaders_home_team_leader_stat2)

            //Away Leader
            leader.awayLeader.imageUrl?.let { imageUrl->
                if (imageUrl.isNotBlank()){
                    // Runs only for a non-null, non-blank photo URL; the circle transformer
                    // reshapes the loaded player photo before it is shown.
                    Picasso.get()
                        .load(imageUrl.trim())
                        .transform(ImageViewCircleTransformer())
                        .into(awayLeaderImage)
                }
            }

            awayLeaderName.text = leader.awayLeader.abbrevName
            awayLeaderName.setTextColor(card.style.getCardPrimaryTextColor(context))

            awayLeaderStat1.text = leader.awayLeader.statLineText
            awayLeaderStat1.setTextColor(card.style.getCardSecondaryTextColor(context))

            awayLeaderContainer.show()
            // The listener captures this row's leader. A non-blank clickthrough URL is handed to
            // YCUrlResolver, and nothing happens if get() returns null. Otherwise PlayerActivity
            // opens for the leader's id.
            awayLeaderContainer.setOnClickListener{
                if(!leader.awayLeader.cardData.clickthroughURL.isBlank()){
                    YCUrlResolver.get()?.resolveUrl(leader.awayLeader.cardData.clickthroughURL, context)
                } else {
                    context.startActivity(PlayerActivity.getIntent(context, leader.awayLeader.id))
                }
            }

            //Home Leader
            leader.homeLeader.imageUrl?.let { imageUrl ->
                if (imageUrl.isNotBlank()){
                    // Same loading rule as the away photo: skipped for a null or blank URL.
                    Picasso.get()
                        .load(imageUrl.trim())
                        .transform(ImageViewCircleTransformer())
                        .into(homeLeaderImage)
                }
            }

            homeLeaderName.text = leader.homeLeader.abbrevName
            homeLeaderName.setTextColor(card.style.getCardPrimaryTextColor(context))

            homeLeaderStat1.text = leader.homeLeader.statLineText
            homeLeaderStat1.setTextColor(card.style.getCardSecondaryTextColor(context))

            homeLeaderContainer.show()
            // Same choice as the away side: clickthrough URL first, player screen as the fallback.
            homeLeaderContainer.setOnClickListener {
                if(!leader.homeLeader.cardData.clickthroughURL.isBlank()){
                    YCUrlResolver.get()?.resolveUrl(leader.homeLeader.cardData.clickthroughURL, context)
                } else {
                    context.startActivity(PlayerActivity.getIntent(context, leader.homeLeader.id))
                }
            }

            // Tinted with the card border color, matching the vertical separator set above.
            leaderSeparator.setBackgroundColor(card.style.getCardBorderColor(context))
            leaderSeparator.show()

            // The row is attached only after both sides are fully configured.
            leadersContainer.addView(leadersLayout)
        }
    }

    /**
     * Leader names are not recolored here; they take the primary color from card.style during
     * bindStatsCard instead.
     */
    override fun updateCardPrimaryTextColor(color: Int) {
        homeTeamName.setTextColor(color)
        awayTeamName.setTextColor(color)
        cardStatTitle.setTextColor(color)
    }
}
