/*
 * Turns a parsed response into a flat List<Any> of items for a card, choosing the conversion by
 * Card.ContentType. The Node overload builds model objects from XML. Some types are expanded into
 * one element per media item, game, player, event, category, injury or stat, while others are
 * wrapped as a single object. Schedule and score games also get a heading and a default flag from
 * their containers. The generic overload passes SSO data through unchanged, and the inline-ads
 * method repeats the ad list cyclically. Unhandled content types log a warning and return an empty
 * list.
 */
package com.belravel.nba.mobile.home.cards

import android.util.Log

import com.belravel.common.android.ads.AdsData
import com.belravel.common.android.util.LeaderCategory
import com.belravel.common.android.xml.Node
import com.belravel.lfp.data.LFPFormationData
import com.belravel.nba.mobile.calendar.events.EventsData
import com.belravel.nba.mobile.calendar.events.VenueEvent
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreStat
import com.belravel.nba.mobile.gamestats.gameflow.data.GameFlowData
import com.belravel.nba.mobile.gamestats.shottracker.data.ShotTrackerData
import com.belravel.nba.mobile.home.data.PlayerGameStats
import com.belravel.nba.mobile.home.data.RosterData
import com.belravel.nba.mobile.home.data.ScheduleGameList
import com.belravel.nba.mobile.home.data.TopCategoriesCardItems
import com.belravel.nba.mobile.injury.InjuryPlayer
import com.belravel.nba.mobile.media.data.MediaData
import com.belravel.nba.mobile.media.data.MediaGroup
import com.belravel.nba.mobile.schedule.data.GameSection
import com.belravel.nba.mobile.schedule.data.ScheduleData
import com.belravel.nba.mobile.schedule.data.ScheduleGame
import com.belravel.nba.mobile.schedule.data.Team
import com.belravel.nba.mobile.scores.data.Day
import com.belravel.nba.mobile.scores.data.Game
import com.belravel.nba.mobile.scores.data.ScoresData
import com.belravel.nba.mobile.statistics.player.data.PlayerData
import com.belravel.nba.mobile.statistics.team.data.TeamData

class DataConverter {

    /**
     * Output order follows the order of the parsed containers. For any content type without a
     * branch, the result is an empty list.
     */
    fun flattenResponse(responseNode: Node, contentType: Card.ContentType): List<Any> {
        val output = ArrayList<Any>()
        when (contentType) {
            Card.ContentType.Media -> {
                // Media groups are concatenated, so the list holds the groups' items rather than
                // the groups themselves.
                MediaData(responseNode).forEach { mediaGroup: MediaGroup ->
                    output.addAll(mediaGroup)
                }
            }
            Card.ContentType.GameSchedule -> {
                val scheduleData = ScheduleData(responseNode)
                // Each game gets a new Team built from the same top-level Team child of the
                // response, plus its section's heading. isDefault is true only for games whose id
                // equals scheduleData.defaultGameId.
                scheduleData.forEach { gameSection: GameSection ->
                    gameSection.forEach { game: ScheduleGame ->
                        game.team = Team(
                            responseNode.getChildWithName("Team")
                        )
                        game.gameSectionHeading = gameSection.heading
                        game.isDefault = game.id.equals(scheduleData.defaultGameId)
                        output.add(game)
                    }
                }
            }
            Card.ContentType.GameScores -> {
                val scoreData = ScoresData(responseNode)
                scoreData.forEach { day: Day ->
                    day.forEach { game: Game ->
                        game.dayHeading = day.name
                        // Same rule as the schedule branch: only games whose game_id matches the
                        // response's defaultGameId are marked default, and each game carries its
                        // day's name as its heading.
                        game.isDefault =
                            game.game_id.equals(scoreData.defaultGameId)
                        output.add(game)
                    }
                }
            }
            // This branch and several below add a single object that wraps the whole node, so the
            // card gets a one-element list.
            Card.ContentType.GameFormation -> {
                output.add(
                    LFPFormationData(responseNode)
                )
            }
            Card.ContentType.GameBox -> {
                output.add(
                    BoxScoreData(responseNode)
                )
            }
            Card.ContentType.GameStats -> {
                output.add(
                    PlayerGameStats(responseNode)
                )
            }
            Card.ContentType.Roster -> {
                // Roster results are expanded to one item per player.
                val rosterData = RosterData(responseNode)
                rosterData.players.forEach { player ->
                    output.add(player)
                }
            }
            Card.ContentType.ScheduleList -> {
                output.add(
                    ScheduleGameList(responseNode)
                )
            }
            Card.ContentType.TeamStats -> {
                output.add(
                    TeamData(responseNode)
                )
            }
            // TeamStats, Standings and Views all produce the same single TeamData built from the
            // node.
            Card.ContentType.Standings -> {
                output.add(
                    TeamData(responseNode)
                )
            }
            Card.ContentType.GameShots -> {
                output.add(
                    ShotTrackerData(responseNode,"")
                )
            }
            Card.ContentType.TopCategory -> {
                output.add(
                    TopCategoriesCardItems(responseNode)
                )
            }
            Card.ContentType.PlayerStats -> {
                output.add(PlayerData(responseNode))
            }
            Card.ContentType.Events -> {
                val eventsData = EventsData(responseNode)
                eventsData.forEach { event: VenueEvent ->
                    output.add(event)
                }
            }
            Card.ContentType.TeamStatsLeaders -> {
                // Only the leader categories are kept, one item per category; the rest of TeamData
                // is discarded.
                val playerStatsCategories = TeamData(responseNode).categories
                playerStatsCategories.forEach { category: LeaderCategory ->
                    output.add(category)
                }
            }
            Card.ContentType.PlayerInjuries -> {
                val playerInjuries =
                    responseNode.getChildWithName("Injuries").getChildrenWithName("Injury")
                playerInjuries.forEach {
                    output.add(InjuryPlayer(it))
                }
            }
            // Handled exactly like PlayerInjuries: each Injury child under Injuries becomes an
            // InjuryPlayer.
            Card.ContentType.TeamInjuries -> {
                val teamInjuries =
                    responseNode.getChildWithName("Injuries").getChildrenWithName("Injury")
                teamInjuries.forEach {
                    output.add(InjuryPlayer(it))
                }
            }
            Card.ContentType.GameFlow -> {
                output.add(
                    GameFlowData(responseNode)
                )
            }
            Card.ContentType.GameBoxStats -> {
                // Stats from every section are merged into one list, and each stat is tagged with
                // the box score's home and away teams and its section's clientIsHome. Example:
                // sections with 5 and 0 stats yield 5 items.
                val boxScoreData = BoxScoreData(responseNode)

                val gameBoxStatsList: ArrayList<BoxScoreStat> = arrayListOf()

                boxScoreData.statsSections.forEach{statSection->
                    if(statSection.stats.isNotEmpty()) {
                        statSection.stats.forEach {
                            it.homeTeam = boxScoreData.homeTeam
                            it.awayTeam = boxScoreData.awayTeam
                            it.isHome = statSection.clientIsHome
                            gameBoxStatsList.add(it)
                        }
                    }
                }

                output.addAll(gameBoxStatsList)
            }
            Card.ContentType.Views ->{
                output.add(
                    TeamData(responseNode)
                )
            }
            else -> {
                // The warning is the only effect; no exception is thrown and the caller receives
                // an empty list.
                Log.w(
                    "DataConverter",
                    "Cannot convert data for unknown contentType:$contentType"
                )
            }
        }

        return output

    }

    /**
     * For SSOProfile and SSOForm, the data object is added as the only item, unchanged; for any
     * other type the list is empty.
     */
    fun <T : Any> flattenResponse(data: T, contentType: Card.ContentType): List<Any> {
        val output = ArrayList<Any>()
        when (contentType) {
            Card.ContentType.SSOProfile -> {
                output.add(data)
            }
            Card.ContentType.SSOForm -> {
                output.add(data)
            }
            else -> {
                Log.w(
                    "DataConverter",
                    "Cannot convert data for unknown contentType:$contentType"
                )
            }
        }


        return output

    }

    /**
     * Returns numItems + 1 entries, picking ads by index modulo the ad count. Example: numItems 2
     * with two ads gives ads[0], ads[1], ads[0]. A negative numItems returns an empty list.
     */
    fun flattenInlineAdsResponse(inlineAds: AdsData.InlineAds, numItems: Int): List<Any> {
        val output = ArrayList<Any>()
        if (numItems >= 0) {
            for (i in 0..numItems) {
                val adConfiguration = inlineAds.ads[i % inlineAds.ads.size]
                output.add(adConfiguration)
            }
        }

        return output
    }
}
