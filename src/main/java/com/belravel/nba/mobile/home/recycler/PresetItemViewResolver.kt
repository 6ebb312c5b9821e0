/*
 * Turns a card's content type and preset string into the integer view type used by the home
 * recycler list. getResolvedItemViewType reads the current league from Config through
 * League.getLeague on every call, then hands the preset to one helper per content type. Each
 * helper matches the preset against fixed strings and returns a fixed integer, with a default for
 * any preset it does not list. Content types that have no branch for the current league resolve to
 * 0. The NBA branch and the branch for every other league accept different sets of content types,
 * and isCustomCarousel classifies content types on its own.
 */
package com.belravel.nba.mobile.home.recycler

import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.util.config.Config

/**
 * Class to get the correct View Holder type for the given [com.belravel.nba.mobile.home.cards.Card],
 * based on its content type, its preset and the current league.
 */
object PresetItemViewResolver {

    /**
     * Because the league is looked up on each call, the same card can resolve differently if the
     * configured league changes. isCarousel only reaches the Media helper. For example,
     * PlayerInjuries and TeamInjuries both go to the injury report helper and get 2051 for any
     * preset.
     */
    fun getResolvedItemViewType(type: Card.ContentType, preset: String, isCarousel: Boolean = false): Int =
        when (League.getLeague()) {
            // NBA is the only league with its own table. GameShots is accepted only here, while
            // GameScores, GameBoxStats, GameFormation and Standings fall to 0 under NBA.
            League.NBA -> {
                when (type) {
                    Card.ContentType.TopCategory -> getTopCategoriesItemViewType(preset)
                    Card.ContentType.Media -> getMediaItemViewType(preset, isCarousel)
                    Card.ContentType.Countdown -> getCountdownClockItemViewType(preset)
                    Card.ContentType.GameSchedule -> getScheduleItemViewType(preset)
                    Card.ContentType.ScheduleList -> getScheduleListItemViewType(preset)
                    Card.ContentType.GameStats -> getGameStatsItemViewType(preset)
                    // Under any other league, GameShots has no branch in the table below and
                    // resolves to 0.
                    Card.ContentType.GameShots -> getShotTrackerItemViewType(preset)
                    Card.ContentType.GameFlow -> getGameFlowItemViewType(preset)
                    Card.ContentType.TeamStats -> getTeamStatsItemViewType(preset)
                    Card.ContentType.TeamStatsLeaders -> getTeamLeadersStatsItemViewType(preset)
                    Card.ContentType.PlayerStats -> getPlayerStatsItemViewType(preset)
                    Card.ContentType.PlayerInjuries -> getInjuryReportItemViewType(preset)
                    Card.ContentType.TeamInjuries -> getInjuryReportItemViewType(preset)
                    Card.ContentType.GameBox -> getGameBoxItemViewType(preset)
                    Card.ContentType.Events -> getEventsItemViewType(preset)
                    Card.ContentType.Roster -> getRosterItemViewType(preset)
                    Card.ContentType.SSOProfile -> getSSOProfileItemViewType(preset)
                    Card.ContentType.SSOForm -> getSSOFormItemViewType(preset)
                    Card.ContentType.Ad -> getAdItemViewType(preset)
                    Card.ContentType.MessageCenter -> getMessageCenterItemViewType(preset)

                    else -> 0
                }
            }

            else -> {

                // Every league other than NBA uses this table, including UNKNOWN when the
                // configured league string is not recognised.
                when (type) {
                    Card.ContentType.TopCategory -> getTopCategoriesItemViewType(preset)
                    Card.ContentType.Media -> getMediaItemViewType(preset, isCarousel)
                    Card.ContentType.GameSchedule -> getScheduleItemViewType(preset)
                    Card.ContentType.ScheduleList -> getScheduleListItemViewType(preset)
                    // GameScores, GameBoxStats, GameFormation and Standings are resolved only in
                    // this non-NBA table.
                    Card.ContentType.GameScores -> getGameScoresItemViewType(preset)
                    Card.ContentType.GameStats -> getGameStatsItemViewType(preset)
                    Card.ContentType.TeamStats -> getTeamStatsItemViewType(preset)
                    Card.ContentType.TeamStatsLeaders -> getTeamLeadersStatsItemViewType(preset)
                    Card.ContentType.PlayerStats -> getPlayerStatsItemViewType(preset)
                    Card.ContentType.PlayerInjuries -> getInjuryReportItemViewType(preset)
                    Card.ContentType.TeamInjuries -> getInjuryReportItemViewType(preset)
                    Card.ContentType.GameBox -> getGameBoxItemViewType(preset)
                    Card.ContentType.GameBoxStats -> getMatchStatsItemViewType(preset)
                    Card.ContentType.Events -> getEventsItemViewType(preset)
                    Card.ContentType.Roster -> getRosterItemViewType(preset)
                    Card.ContentType.GameFormation -> getGameFormationItemViewType(preset)
                    Card.ContentType.GameFlow -> getGameFlowItemViewType(preset)
                    Card.ContentType.Standings -> getStandingsItemViewType(preset)
                    Card.ContentType.SSOProfile -> getSSOProfileItemViewType(preset)
                    Card.ContentType.SSOForm -> getSSOFormItemViewType(preset)
                    Card.ContentType.Countdown -> getCountdownClockItemViewType(preset)
                    Card.ContentType.Ad -> getAdItemViewType(preset)
                    Card.ContentType.MessageCenter -> getMessageCenterItemViewType(preset)
                    else -> 0
                }
            }

        }

    /**
     * Resolves to 3079 whatever the preset is, because the listed preset and the default give the
     * same value.
     */
    private fun getStandingsItemViewType(preset: String): Int {
        return when (preset) {
            "F24" -> 3079
            else -> 3079
        }
    }

    /**
     * The carousel check runs before the preset table, so A14 inside a carousel gives 2013 (the B7
     * value), while A14 outside a carousel gives 2005.
     */
    fun getMediaItemViewType(preset: String, isCarousel: Boolean): Int {
        return when {
            // A14 inside a carousel uses the B7 layout
            isCarousel && preset == "A14" -> return 2013

            else -> {
                // Matching is on the exact, case-sensitive string. An unlisted preset such as "A3"
                // or "a1" falls to 2006, the same value as A15. The NFL_ presets are listed here
                // too, so the Media helper also serves presets with that prefix.
                when (preset) {
                    "A1" -> 2000
                    "A2" -> 2001
                    "B1" -> 2009
                    "B2" -> 2010
                    "A4" -> 2002

                    "A10" -> 2003

                    "A24" -> 2008

                    "B4" -> 2011
                    "B6" -> 2012
                    "B7" -> 2013
                    "B8" -> 2014
                    "B9" -> 2015
                    "B10" -> 2022
                    "B12" -> 2023
                    "B13" -> 2024
                    "B14" -> 2025
                    "B15" -> 2026
                    "B16" -> 2027
                    "B17" -> 2028
                    "B23" -> 2030
                    "B24" -> 2031

                    "B26" -> 2032

                    "C1" -> 2016
                    "C2" -> 2017
                    "C3" -> 2018
                    "C5" -> 2020
                    "C4" -> 2019
                    "C7" -> 2021
                    "A13" -> 2004
                    "A14" -> 2005
                    "A15" -> 2006
                    "A16" -> 2007

                    "NFL_A1" -> 3031
                    "NFL_A2" -> 3032
                    "NFL_A3" -> 3033
                    "NFL_A5" -> 3035
                    "NFL_A6" -> 3036

                    else -> 2006
                }
            }
        }
    }

    /**
     * Keys ending in T are separate strings from their plain forms elsewhere. For example, "G32T"
     * gives 2045 here, while "G32" in the game box helper gives 2044, and "F10T" gives 2065 while
     * "F10" in the shot tracker gives 2064.
     */
    private fun getTeamStatsItemViewType(preset: String): Int {
        return when (preset) {
            "F4" -> 2062
            "F10T" -> 2065
            "F11" -> 2063
            "F23T" -> 2066
            "G32T" -> 2045
            "E7T" -> 2055

            else -> 2062
        }
    }

    /**
     * "F6B" is the only preset that changes the result. Every other preset gets the F6 value,
     * 2068.
     */
    private fun getTopCategoriesItemViewType(preset: String): Int {
        return when (preset) {
            "F6" -> 2068
            "F6B" -> 2069
            else -> 2068
        }
    }

    private fun getInjuryReportItemViewType(preset: String): Int {
        return when (preset) {
            "G51" -> 2051
            else -> 2051
        }
    }

    /**
     * Only "F5B" gives 2073. Any other preset gets 2072, the F5 value.
     */
    private fun getTeamLeadersStatsItemViewType(preset: String): Int {
        return when (preset) {
            "F5" -> 2072
            "F5B" -> 2073
            else -> 2072
        }
    }

    /**
     * The default, 2074, equals the H3 value rather than H1's, so an unknown events preset is
     * shown with the H3 view type.
     */
    private fun getEventsItemViewType(preset: String): Int {
        return when (preset) {
            "H1" -> 2075
            "H2" -> 2076
            "H3" -> 2074
            "H7" -> 2077

            else -> 2074
        }
    }

    /**
     * An unknown preset falls to 2070, the F8 value, not the F3 value that is listed first.
     */
    private fun getPlayerStatsItemViewType(preset: String): Int {
        return when (preset) {
            "F3" -> 2078
            "F8" -> 2070
            "F12" -> 2071
            "F13" -> 2079
            "F17" -> 2084

            else -> 2070
        }
    }

    /**
     * Presets with two different letter prefixes (D and H10) are resolved here. An unlisted preset
     * gets 2034, the D1 value.
     */
    private fun getScheduleItemViewType(preset: String): Int {
        return when (preset) {
            "D1" -> 2034
            "D2" -> 2035
            "D3" -> 3069
            "D4" -> 3012
            "D6" -> 3074

            "D12" -> 2038
            "D14" -> 2040
            "D21" -> 2036

            "H10" -> 2041

            else -> 2034
        }
    }

    /**
     * Presets with several letter prefixes (B, D, E, F, G) are resolved here. An unlisted preset
     * falls to 2043, the G28 value. "D1B" and "D3B" are keys of their own, separate from "D1" and
     * "D3" in the schedule helper.
     */
    private fun getGameBoxItemViewType(preset: String): Int {
        return when (preset) {
            "E1" -> 2047
            "E2" -> 2046
            "E6" -> 2056
            "E7" -> 2054
            "E8" -> 2052
            "D13" -> 2039
            "D10" -> 2042
            "D11" -> 2037
            "B22" -> 2029
            "F25" -> 2053
            "G28" -> 2043
            "G30" -> 2049
            "G32" -> 2044

            "D1B" -> 2085

            "G50" -> 2050

            "D3B" -> 3070

            "E23B" -> 3080

            "E14" -> 3078
            "E19" -> 3076
            "F20" -> 3086

            "D5" -> 3073

            else -> 2043
        }
    }

    private fun getGameStatsItemViewType(preset: String): Int {
        return when (preset) {
            "F22" -> 2048
            else -> 2048
        }
    }

    /**
     * "F29" gives 3077. Every other preset, including "F28", gives 2091.
     */
    private fun getGameFormationItemViewType(preset: String): Int {
        return when (preset) {
            "F28" -> 2091
            "F29" -> 3077
            else -> 2091
        }
    }

    private fun getScheduleListItemViewType(preset: String): Int {
        return when (preset) {
            "F9" -> 2061
            else -> 2061
        }
    }

    /**
     * "F35" gives 2086 and "F71" gives 2059. An unlisted preset gets 2057, the F2 value.
     */
    private fun getRosterItemViewType(preset: String): Int {
        return when (preset) {
            "F2" -> 2057

            "F7" -> 2058

            "F35" -> 2086
            "F71" -> 2059

            else -> 2057
        }
    }

    private fun getGameFlowItemViewType(preset: String): Int {
        return when (preset) {
            "G21" -> 2080
            else -> 2080
        }
    }

    private fun getGameScoresItemViewType(preset: String): Int {
        return when (preset) {
            "D3S" -> 3071
            else -> 3071
        }
    }

    /**
     * Returns 3001 whatever preset is passed. Likewise, the SSO form helper below always returns
     * 3002.
     */
    private fun getSSOProfileItemViewType(preset: String): Int {
        return 3001
    }

    private fun getSSOFormItemViewType(preset: String): Int {
        return 3002
    }

    /**
     * Used only by the NBA table, through GameShots. An unlisted preset gets 2064, the F10 value.
     */
    private fun getShotTrackerItemViewType(preset: String): Int {
        return when (preset) {
            "G20" -> 2081
            "F10" -> 2064
            "F23" -> 2067
            else -> 2064
        }
    }

    private fun getCountdownClockItemViewType(preset: String): Int {
        return when (preset) {
            "E23" -> 2083
            else -> 2083
        }
    }

    /**
     * Public, so it can be called directly as well as through getResolvedItemViewType. It returns
     * 3030 for every preset.
     */
    fun getAdItemViewType(preset: String): Int =
        when (preset) {
            "G1" -> 3030
            else -> 3030
        }

    /**
     * Reached only from the non-NBA table, through GameBoxStats. It returns 3072 for every preset.
     */
    fun getMatchStatsItemViewType(preset: String): Int =
        // Multimatch Stats
        when (preset) {
            "E13" -> 3072
            else -> 3072
        }

    /**
     * The return type is inferred as Int. It returns 2087 for every preset.
     */
    fun getMessageCenterItemViewType(preset: String) =
        // Messaging Center Card Type
        when (preset) {
            "G56" -> 2087
            else -> 2087
        }

    // True for every content type except Media, GameSchedule and Events
    fun isCustomCarousel(contentType: Card.ContentType): Boolean =
        when (contentType) {
            Card.ContentType.Media -> false
            Card.ContentType.GameSchedule -> false
            Card.ContentType.Events -> false

            else -> true
        }

    /**
     * Internal, so only this module can refer to it. Only NBA is handled specially by
     * getResolvedItemViewType, and every other constant takes the same path.
     */
    internal enum class League {
        NBA,
        NFL,
        IOC,
        MLS,
        LFP,
        FA,
        UNKNOWN;

        companion object {
            /**
             * Matches the Config value exactly and case-sensitively against six names. Any other
             * string, such as "nba", maps to UNKNOWN, which then resolves through the non-NBA
             * table.
             */
            fun getLeague(): League {
                return when (Config.getLeague()) {
                    "NBA" -> NBA
                    "FA" -> FA
                    "IOC" -> IOC
                    "LFP" -> LFP
                    "MLS" -> MLS
                    "NFL" -> NFL
                    else -> UNKNOWN
                }
            }
        }

    }
}
