/*
 * Turns an integer view type into a newly inflated card view holder for a RecyclerView list, and
 * also holds the string preset codes and integer view-type constants that go with those cards. The
 * one method, getCardViewHolder, switches on the view type and inflates the matching layout from
 * R.layout into the parent without attaching it. It then builds the matching holder, passing only
 * the collaborators that holder's constructor takes. The object keeps no mutable state, so calls
 * need no order and can repeat for every holder the list asks for. A view type with no branch ends
 * in a RuntimeException rather than a fallback card.
 */
package com.belravel.nba.mobile.home.recycler

import android.view.LayoutInflater
import android.view.ViewGroup

import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.RedesignCardsListPopup
import com.belravel.nba.mobile.home.recycler.adsviewholders.CardAdG1ViewHolder
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.CardSSOFormH16ViewHolder
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.CardSSOProfileH15ViewHolder
import com.belravel.nba.mobile.home.recycler.countdownviewholders.CardCountdownE23BViewHolder
import com.belravel.nba.mobile.home.recycler.countdownviewholders.CardCountdownE23ViewHolder
import com.belravel.nba.mobile.home.recycler.customviewholders.CardMessageCenterG56ViewHolder
import com.belravel.nba.mobile.home.recycler.eventviewholders.EventH1ViewHolder
import com.belravel.nba.mobile.home.recycler.eventviewholders.EventH2ViewHolder
import com.belravel.nba.mobile.home.recycler.eventviewholders.EventH3ViewHolder
import com.belravel.nba.mobile.home.recycler.eventviewholders.EventH7ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.CardMediaB22ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaA10ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaA13ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaA14ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaA15ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaA16ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaA1ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaA24ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaA2ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaA4ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaB10ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaB12ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaB13ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaB14ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaB15ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaB16ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaB17ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaB1ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaB23ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaB24ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaB26ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaB2ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaB4ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaB6ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaB7ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaB8ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaB9ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaC1ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaC2ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaC3ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaC4ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaC5ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaC7ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaNFLA1ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaNFLA2ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaNFLA3ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaNFLA5ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaNFLA6ViewHolder
import com.belravel.nba.mobile.home.recycler.rosterviewholders.CardFormationF28ViewHolder
import com.belravel.nba.mobile.home.recycler.rosterviewholders.CardFormationF29ViewHolder
import com.belravel.nba.mobile.home.recycler.rosterviewholders.CardPlayerF71ViewHolder
import com.belravel.nba.mobile.home.recycler.rosterviewholders.CardPlayerF7ViewHolder
import com.belravel.nba.mobile.home.recycler.rosterviewholders.CardRosterF2ViewHolder
import com.belravel.nba.mobile.home.recycler.rosterviewholders.CardRosterF35ViewHolder
import com.belravel.nba.mobile.home.recycler.scheduleviewholders.CardScheduleD10ViewHolder
import com.belravel.nba.mobile.home.recycler.scheduleviewholders.CardScheduleD3BViewHolder
import com.belravel.nba.mobile.home.recycler.scheduleviewholders.CardScheduleD3ViewHolder
import com.belravel.nba.mobile.home.recycler.scheduleviewholders.CardScheduleD4ViewHolder
import com.belravel.nba.mobile.home.recycler.scheduleviewholders.CardScheduleD5ViewHolder
import com.belravel.nba.mobile.home.recycler.scheduleviewholders.CardScheduleListF9ViewHolder
import com.belravel.nba.mobile.home.recycler.scheduleviewholders.ScheduleD11ViewHolder
import com.belravel.nba.mobile.home.recycler.scheduleviewholders.ScheduleD12ViewHolder
import com.belravel.nba.mobile.home.recycler.scheduleviewholders.ScheduleD13ViewHolder
import com.belravel.nba.mobile.home.recycler.scheduleviewholders.ScheduleD14ViewHolder
import com.belravel.nba.mobile.home.recycler.scheduleviewholders.ScheduleD1BViewHolder
import com.belravel.nba.mobile.home.recycler.scheduleviewholders.ScheduleD1ViewHolder
import com.belravel.nba.mobile.home.recycler.scheduleviewholders.ScheduleD21ViewHolder
import com.belravel.nba.mobile.home.recycler.scheduleviewholders.ScheduleD2ViewHolder
import com.belravel.nba.mobile.home.recycler.scheduleviewholders.ScheduleD6ViewHolder
import com.belravel.nba.mobile.home.recycler.scheduleviewholders.ScheduleH10ViewHolder
import com.belravel.nba.mobile.home.recycler.scoresviewholders.CardScheduleD3SViewHolder
import com.belravel.nba.mobile.home.recycler.standingsviewholders.StandingsF24ViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardGameFlowG21ViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardGameShotsG20ViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardInjuryReportG51ViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardLeadersE7TViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardLeadersE7ViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardLeadersF25ViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardMatchStatsE13ViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardPlayerStatsF12ViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardPlayerStatsF13ViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardPlayerStatsF17ViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardPlayerStatsF3ViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardPlayerStatsF8ViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardShotTrackerF10TViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardShotTrackerF10ViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardShotTrackerF23TViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardShotTrackerF23ViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardStarting5G50ViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardStatsE14ViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardStatsE19ViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardStatsE1ViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardStatsE2ViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardStatsE6ViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardStatsE8ViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardStatsF20ViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardStatsF22ViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardStatsG28ViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardStatsG30ViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardStatsG32TViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardStatsG32ViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardTeamStatsF11ViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardTeamStatsF4ViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardTeamStatsF5BViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardTeamStatsF5ViewHolder

import uk.co.spurs.official.R

/**
 * A Kotlin object, so there is one shared instance and every constant is a compile-time value any
 * caller can inline. The string presets and the integer view types are two separate sets:
 * getCardViewHolder reads only the integers, and nothing in this object converts one set into the
 * other.
 */
object CardsViewHolderFactory {

    /**
     * Preset codes are plain strings. Nothing in this object compares against them, so changing a
     * value here only affects callers that match these strings themselves; it does not change
     * which layout getCardViewHolder inflates.
     */
    const val MEDIA_CARD_PRESET_A1 = "A1"
    const val MEDIA_CARD_PRESET_C2 = "C2"
    const val MEDIA_CARD_PRESET_C1 = "C1"
    const val MEDIA_CARD_PRESET_C3 = "C3"
    const val MEDIA_CARD_PRESET_B2 = "B2"
    const val MEDIA_CARD_PRESET_A4 = "A4"
    const val MEDIA_CARD_PRESET_C5 = "C5"
    const val MEDIA_CARD_PRESET_C4 = "C4"
    const val MEDIA_CARD_PRESET_C7 = "C7"
    const val MEDIA_CARD_PRESET_A10 = "A10"
    const val MEDIA_CARD_PRESET_A15 = "A15"
    const val MEDIA_CARD_PRESET_A16 = "A16"
    const val MEDIA_CARD_PRESET_A24 = "A24"
    const val MEDIA_CARD_PRESET_B1 = "B1"
    const val MEDIA_CARD_PRESET_A13 = "A13"
    const val MEDIA_CARD_PRESET_A14 = "A14"
    const val MEDIA_CARD_PRESET_B4 = "B4"
    const val MEDIA_CARD_PRESET_B6 = "B6"
    const val MEDIA_CARD_PRESET_B7 = "B7"
    const val MEDIA_CARD_PRESET_B8 = "B8"
    const val MEDIA_CARD_PRESET_B9 = "B9"
    const val MEDIA_CARD_PRESET_B10 = "B10"
    const val MEDIA_CARD_PRESET_B12 = "B12"
    const val MEDIA_CARD_PRESET_B13 = "B13"
    const val MEDIA_CARD_PRESET_B14 = "B14"
    const val MEDIA_CARD_PRESET_B15 = "B15"
    const val MEDIA_CARD_PRESET_B16 = "B16"
    const val MEDIA_CARD_PRESET_B17 = "B17"
    const val MEDIA_CARD_PRESET_B22 = "B22"
    const val MEDIA_CARD_PRESET_B23 = "B23"
    const val MEDIA_CARD_PRESET_B24 = "B24"
    const val MEDIA_CARD_PRESET_B26 = "B26"
    /**
     * These five presets use an underscore form, unlike the short codes above. Their integer
     * counterparts, TYPE_MEDIA_NFL_*, sit at 3031 to 3036 rather than in the 2000-based media
     * block.
     */
    const val MEDIA_CARD_PRESET_NFL_A1 = "NFL_A1"
    const val MEDIA_CARD_PRESET_NFL_A2 = "NFL_A2"
    const val MEDIA_CARD_PRESET_NFL_A3 = "NFL_A3"
    const val MEDIA_CARD_PRESET_NFL_A5 = "NFL_A5"
    const val MEDIA_CARD_PRESET_NFL_A6 = "NFL_A6"
    /**
     * The H15 and H16 cards are built from the largest set of collaborators in getCardViewHolder:
     * each of their holders receives the loader, the data provider, the cache provider and the
     * popup.
     */
    const val SSO_FORM_CARD_PRESET_H16 = "H16"
    const val SSO_PROFILE_CARD_PRESET_H15 = "H15"
    const val STATS_CARD_PRESET_E1 = "E1"
    const val STATS_CARD_PRESET_E2 = "E2"
    /**
     * G50 resolves through TYPE_STARTING_5_G50 (2050). Its holder is one of the few that receive
     * both the loader and the cache provider.
     */
    const val STARTING_5_CARD_PRESET_G50 = "G50"
    const val MESSAGE_CENTER_CARD_PRESET_G56 = "G56"
    /**
     * F28 and F29 are paired by name but built differently: the F28 holder is given the cache
     * provider, while the F29 holder gets only its view.
     */
    const val GAME_FORMATION_F28 = "F28"
    const val GAME_FORMATION_F29 = "F29"
    const val INJURY_REPORT_CARD_PRESET_G51 = "G51"
    const val LEADERS_CARD_PRESET_F25 = "F25"
    const val STATS_CARD_PRESET_E8 = "E8"
    const val LEADERS_CARD_PRESET_E7 = "E7"
    /**
     * E7T differs from E7 only by the trailing T. Both of their view types inflate the same
     * card_leaders_e7 layout but construct different holder classes.
     */
    const val LEADERS_CARD_PRESET_E7T = "E7T"
    const val STATS_CARD_PRESET_E6 = "E6"
    const val ROSTER_CARD_PRESET_F2 = "F2"
    const val ROSTER_CARD_PRESET_F35 = "F35"
    const val PLAYER_CARD_PRESET_F7 = "F7"
    const val PLAYER_CARD_PRESET_F71 = "F71"
    const val SCHEDULE_LIST_CARD_PRESET_F9 = "F9"
    const val TEAM_STATS_CARD_PRESET_F11 = "F11"
    const val TEAM_STATS_CARD_PRESET_F4 = "F4"
    const val TEAM_STATS_CARD_PRESET_F5 = "F5"
    /**
     * F5B has its own layout, card_team_stats_f5b, unlike the other T and B suffixed pairs here,
     * which reuse their base card's layout.
     */
    const val TEAM_STATS_CARD_PRESET_F5B = "F5B"
    const val STATS_SHOT_TRACKER_PRESET_F10 = "F10"
    /**
     * The T variants of the shot tracker presets (F10T, F23T) map to view types that reuse the
     * base layout of F10 and F23 and differ only in the holder class.
     */
    const val STATS_SHOT_TRACKER_PRESET_F10T = "F10T"
    const val STATS_SHOT_TRACKER_PRESET_F23T = "F23T"
    const val STATS_SHOT_TRACKER_PRESET_F23 = "F23"
    /**
     * F6 and F6B are the only presets whose view types (2068, 2069) hand the popup to their
     * holders without also passing cache or data providers. Both inflate card_top_categories_f6.
     */
    const val TOP_5_PRESET_F6 = "F6"
    const val TOP_5_PRESET_F6B = "F6B"
    const val EVENT_CARD_PRESET_H1 = "H1"
    const val EVENT_CARD_PRESET_H2 = "H2"
    const val EVENT_CARD_PRESET_H3 = "H3"
    const val EVENT_CARD_PRESET_H7 = "H7"
    const val STATS_CARD_PRESET_G28 = "G28"
    const val STATS_CARD_PRESET_G30 = "G30"
    const val STATS_CARD_PRESET_F20 = "F20"
    const val STATS_CARD_PRESET_F22 = "F22"
    const val PLAYER_STATS_CARD_PRESET_F8 = "F8"
    const val STATS_CARD_PRESET_G32 = "G32"
    const val STATS_CARD_PRESET_G32T = "G32T"
    const val PLAYER_STATS_CARD_PRESET_F12 = "F12"
    const val PLAYER_STATS_CARD_PRESET_F13 = "F13"
    const val PLAYER_STATS_CARD_PRESET_F17 = "F17"
    const val PLAYER_STATS_CARD_PRESET_F3 = "F3"
    const val GAME_FLOW_CARD_PRESET_G21 = "G21"
    const val GAME_SHOTS_CARD_PRESET_G20 = "G20"
    /**
     * E23 and E23B correspond to view types 2083 and 3080. These values lie in different numeric
     * ranges, yet both inflate card_countdown_e23.
     */
    const val COUTNDOWN_CARD_PRESET_E23 = "E23"
    const val COUTNDOWN_CARD_PRESET_E23B = "E23B"
    const val SCHEDULE_CARD_PRESET_D2 = "D2"
    /**
     * D3, D3B and D3S all inflate card_schedule_d3. Of the three, only the D3B holder takes the
     * loader, and the D3S holder class comes from the scoresviewholders package.
     */
    const val SCHEDULE_CARD_PRESET_D3B = "D3B"
    const val SCHEDULE_CARD_PRESET_D3S = "D3S"
    const val MATCH_STATS_CARD_PRESET_E13 = "E13"
    const val STATS_CARD_PRESET_E14 = "E14"
    const val MATCH_STATS_CARD_PRESET_E19 = "E19"
    const val SCHEDULE_CARD_PRESET_D21 = "D21"
    const val SCHEDULE_CARD_PRESET_D10 = "D10"
    const val SCHEDULE_CARD_PRESET_H10 = "H10"
    const val SCHEDULE_CARD_PRESET_D14 = "D14"
    const val SCHEDULE_CARD_PRESET_D13 = "D13"
    const val SCHEDULE_CARD_PRESET_D12 = "D12"
    const val SCHEDULE_CARD_PRESET_D11 = "D11"
    const val SCHEDULE_CARD_PRESET_D1B = "D1B"
    const val SCHEDULE_CARD_PRESET_D1 = "D1"
    const val SCHEDULE_CARD_PRESET_D4 = "D4"
    const val SCHEDULE_CARD_PRESET_D5 = "D5"
    const val SCHEDULE_CARD_PRESET_D6 = "D6"
    const val STANDINGS_CARD_PRESET_F24 = "F24"
    const val STANDINGS_CARD_PRESET_D12 = "D12"
    const val SCHEDULE_CARD_PRESET_D3 = "D3"

    // Media Cards
    const val TYPE_MEDIA_A1 = 2000
    /**
     * The first media view types run consecutively from 2000 (A1) through 2021 (C7). Every TYPE_
     * value in this object is distinct; a repeated value would leave the later branch in the when
     * unreachable, because Kotlin takes the first matching branch.
     */
    const val TYPE_MEDIA_A2 = 2001
    const val TYPE_MEDIA_A4 = 2002
    const val TYPE_MEDIA_A10 = 2003
    const val TYPE_MEDIA_A13 = 2004
    const val TYPE_MEDIA_A14 = 2005
    const val TYPE_MEDIA_A15 = 2006
    const val TYPE_MEDIA_A16 = 2007
    const val TYPE_MEDIA_A24 = 2008
    const val TYPE_MEDIA_B1 = 2009
    const val TYPE_MEDIA_B2 = 2010
    const val TYPE_MEDIA_B4 = 2011
    const val TYPE_MEDIA_B6 = 2012
    const val TYPE_MEDIA_B7 = 2013
    const val TYPE_MEDIA_B8 = 2014
    const val TYPE_MEDIA_B9 = 2015
    const val TYPE_MEDIA_C1 = 2016
    const val TYPE_MEDIA_C2 = 2017
    const val TYPE_MEDIA_C3 = 2018
    const val TYPE_MEDIA_C4 = 2019
    const val TYPE_MEDIA_C5 = 2020
    const val TYPE_MEDIA_C7 = 2021

    /**
     * The second run of media types continues the count without a gap, from 2022 (B10) to 2032
     * (B26).
     */
    const val TYPE_MEDIA_B10 = 2022
    const val TYPE_MEDIA_B12 = 2023
    const val TYPE_MEDIA_B13 = 2024
    const val TYPE_MEDIA_B14 = 2025
    const val TYPE_MEDIA_B15 = 2026
    const val TYPE_MEDIA_B16 = 2027
    const val TYPE_MEDIA_B17 = 2028
    const val TYPE_MEDIA_B22 = 2029
    const val TYPE_MEDIA_B23 = 2030
    const val TYPE_MEDIA_B24 = 2031
    const val TYPE_MEDIA_B26 = 2032

    /**
     * The ad card pairs its preset string G1 with view type 3030, which is declared beside it
     * rather than grouped with the other integer types.
     */
    const val AD_CARD_PRESET_G1 = "G1"
    const val TYPE_AD_G1 = 3030
    /**
     * This is declared apart from the other media presets but is an ordinary string like them.
     * TYPE_MEDIA_A2 is 2001.
     */
    const val MEDIA_CARD_PRESET_A2 = "A2"

    // Schedule Cards
    const val TYPE_SCHEDULE_D2 = 2035
    /**
     * The schedule types continue the numbering after the media block. D2 is 2035 and D21 through
     * D10 run 2036 to 2042, while D1B is set to 2085, out of sequence with its neighbours.
     */
    const val TYPE_SCHEDULE_D21 = 2036
    const val TYPE_SCHEDULE_D11 = 2037
    const val TYPE_SCHEDULE_D12 = 2038
    const val TYPE_SCHEDULE_D13 = 2039
    const val TYPE_SCHEDULE_D14 = 2040
    const val TYPE_SCHEDULE_H10 = 2041
    const val TYPE_SCHEDULE_D10 = 2042
    const val TYPE_SCHEDULE_D1B = 2085
    /**
     * Stats, starting-five, injury and E8 types share one consecutive run from 2043 to 2052,
     * continuing directly after TYPE_SCHEDULE_D10 (2042).
     */
    const val TYPE_STATS_G28 = 2043
    const val TYPE_STATS_G32 = 2044
    const val TYPE_STATS_G32T = 2045
    const val TYPE_STATS_E2 = 2046
    const val TYPE_STATS_E1 = 2047
    const val TYPE_STATS_F22 = 2048
    const val TYPE_STATS_G30 = 2049
    const val TYPE_STARTING_5_G50 = 2050
    const val TYPE_INJURY_REPORT_CARD_G51 = 2051
    const val TYPE_STATS_E8 = 2052

    /**
     * The leaders and E6 types take 2053 to 2056. The next value, 2057, belongs to TYPE_ROSTER_F2,
     * declared further down.
     */
    const val TYPE_LEADERS_F25 = 2053
    const val TYPE_LEADERS_E7 = 2054
    const val TYPE_LEADERS_E7T = 2055
    const val TYPE_STATS_E6 = 2056


    /**
     * From 2058 (F7) to 2081 (G20) the values rise by one per declaration without a gap.
     */
    const val TYPE_PLAYER_F7 = 2058
    const val TYPE_PLAYER_F71 = 2059
    const val TYPE_STANDINGS_D12 = 2060
    const val TYPE_SCHEDULE_LIST_F9 = 2061
    const val TYPE_TEAM_STATS_F4 = 2062
    const val TYPE_TEAM_STATS_F11 = 2063
    const val TYPE_STATS_SHOT_TRACKER_F10 = 2064
    const val TYPE_STATS_SHOT_TRACKER_F10T = 2065
    const val TYPE_STATS_SHOT_TRACKER_F23T = 2066
    const val TYPE_STATS_SHOT_TRACKER_F23 = 2067
    /**
     * The two top-categories types sit next to each other in value, and their branches are the
     * only ones that pass the popup without cache or data providers.
     */
    const val TYPE_TOP_5_F6 = 2068
    const val TYPE_TOP_5_F6B = 2069
    const val TYPE_PLAYER_STATS_F8 = 2070
    const val TYPE_PLAYER_STATS_F12 = 2071
    const val TYPE_TEAM_STATS_F5 = 2072
    const val TYPE_TEAM_STATS_F5B = 2073
    const val TYPE_EVENT_H3 = 2074
    const val TYPE_EVENT_H1 = 2075
    const val TYPE_EVENT_H2 = 2076
    const val TYPE_EVENT_H7 = 2077
    const val TYPE_PLAYER_STATS_F3 = 2078
    const val TYPE_PLAYER_STATS_F13 = 2079
    const val TYPE_GAME_FLOW_G21 = 2080
    const val TYPE_GAME_SHOTS_G20 = 2081
    /**
     * E23 takes 2083, while its variant E23B is 3080. Only the integer differs; the branch for
     * each inflates the same layout.
     */
    const val TYPE_COUNTDOWN_E23 = 2083
    const val TYPE_COUNTDOWN_E23B = 3080
    /**
     * Declared after E23 but valued 2082, between G20 (2081) and E23 (2083). The declaration order
     * in this object does not follow the numeric order.
     */
    const val TYPE_GRID = 2082

    /**
     * D1 (2034) and the carousel (2033) fill the values between the last media type (2032) and D2
     * (2035).
     */
    const val TYPE_SCHEDULE_D1 = 2034

    const val TYPE_NEW_CAROUSEL = 2033

    /**
     * F17 takes 2084, between E23 (2083) and D1B (2085).
     */
    const val TYPE_PLAYER_STATS_F17 = 2084

    /**
     * F2 fills 2057, the one value left between E6 (2056) and F7 (2058).
     */
    const val TYPE_ROSTER_F2 = 2057

    /**
     * F35 (2086) and G56 (2087) follow D1B in value. F35 reuses the F2 layout.
     */
    const val TYPE_ROSTER_F35 = 2086

    const val TYPE_MESSAGE_CENTER_G56 = 2087



    /**
     * F28 is 2091, while its companion F29 is 3077.
     */
    const val TYPE_GAME_FORMATION_F28 = 2091

    const val TYPE_GAME_FORMATION_F29 = 3077

    /**
     * From here the types use values in the 3000s, not in declaration order. For example, D3 is
     * 3069, D3B 3070, D3S 3071, E13 3072, D5 3073, D6 3074, E19 3076, E14 3078 and F24 3079.
     */
    const val TYPE_SCHEDULE_D3S = 3071

    const val TYPE_STATS_E13 = 3072

    const val TYPE_STATS_E14 = 3078

    /**
     * The SSO types take 3001 and 3002, the lowest values in the 3000 range.
     */
    const val TYPE_SSO_PROFILE_H15 = 3001

    const val TYPE_SSO_FORM_H16 = 3002

    const val TYPE_STATS_E19 = 3076

    const val TYPE_SCHEDULE_D5 = 3073

    const val TYPE_SCHEDULE_D6 = 3074

    const val TYPE_SCHEDULE_D3 = 3069

    const val TYPE_SCHEDULE_D3B = 3070

    /**
     * D4 is 3012, well below the other 3000-range schedule types, which start at 3069.
     */
    const val TYPE_SCHEDULE_D4 = 3012

    /**
     * F20 is 3086, the highest view type declared in this object.
     */
    const val TYPE_STATS_F20 = 3086

    const val TYPE_STANDINGS_F24 = 3079

    /**
     * The NFL media types are 3031, 3032, 3033, 3035 and 3036, directly after TYPE_AD_G1 (3030).
     */
    const val TYPE_MEDIA_NFL_A1 = 3031

    const val TYPE_MEDIA_NFL_A2 = 3032

    const val TYPE_MEDIA_NFL_A3 = 3033
    const val TYPE_MEDIA_NFL_A5 = 3035
    const val TYPE_MEDIA_NFL_A6 = 3036

    /**
     * @param parent The Parent view for this item
     * @param viewType The type of the view we want to create
     * @param loader The loader that is used to pass in data to the card.
     * @param popup The popup component passed to the cards that take one.
     */
    @Suppress("ConvertMethodToProperty", "ComplexMethod")
    fun getCardViewHolder(
        parent: ViewGroup, viewType: Int, resourceMajor: String?, loader: RecyclerViewDataLoader?,
        popup: RedesignCardsListPopup?, cacheProvider: ViewHolderCacheProvider?, dataProvider: MiscDataProvider?,
        actionProvider: CardsActionProvider?
    ): BaseViewHolder {
        // Every branch follows the same pattern: it inflates a new view with attachToRoot set to
        // false, so the view takes its layout params from parent but is not added to it. The
        // RecyclerView adds the view itself, and attaching it here would leave it with a parent
        // already. Nullable loader, popup, cacheProvider and dataProvider are handed on unchanged,
        // so a null reaches the holder as null. For example, viewType 2017 matches TYPE_MEDIA_C2
        // and returns a MediaC2ViewHolder over card_media_c2 built with dataProvider. A value no
        // branch lists reaches the else branch and throws.
        return when (viewType) {

            // Among the A-series media branches, A1, A2, A4, A10, A15, A16 and A24 give their
            // holder the data provider. A13 and A14 construct theirs from the view alone.
            TYPE_MEDIA_A1 -> {
                // LayoutInflater.from(parent.context) inflates with the parent's context, so the
                // card picks up that context's theme and resources.
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_media_a1, parent, false)
                MediaA1ViewHolder(view, dataProvider)
            }

            TYPE_MEDIA_A2 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_media_a2, parent, false)
                MediaA2ViewHolder(view, dataProvider)
            }

            TYPE_MEDIA_A4 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_media_a4, parent, false)
                MediaA4ViewHolder(view, dataProvider)
            }

            TYPE_MEDIA_A10 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_media_a10, parent, false)
                MediaA10ViewHolder(view, dataProvider)
            }

            // A13 is the first media branch whose holder takes only the view. This holder receives
            // no data provider, so it does not get whatever the provider supplies.
            TYPE_MEDIA_A13 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_media_a13, parent, false)
                MediaA13ViewHolder(view)
            }

            TYPE_MEDIA_A14 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_media_a14, parent, false)
                MediaA14ViewHolder(view)
            }

            TYPE_MEDIA_A15 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_media_a15, parent, false)
                MediaA15ViewHolder(view, dataProvider)
            }

            TYPE_MEDIA_A16 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_media_a16, parent, false)
                MediaA16ViewHolder(view, dataProvider)
            }

            TYPE_MEDIA_A24 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_media_a24, parent, false)
                MediaA24ViewHolder(view, dataProvider)
            }

            // In the B-series, B1, B4, B6, B7, B8 and B9 take only the view, while B2 between them
            // takes the data provider.
            TYPE_MEDIA_B1 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_media_b1, parent, false)
                MediaB1ViewHolder(view)
            }

            TYPE_MEDIA_B2 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_media_b2, parent, false)
                MediaB2ViewHolder(view, dataProvider)
            }

            TYPE_MEDIA_B4 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_media_b4, parent, false)
                MediaB4ViewHolder(view)
            }

            TYPE_MEDIA_B6 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_media_b6, parent, false)
                MediaB6ViewHolder(view)
            }

            TYPE_MEDIA_B7 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_media_b7, parent, false)
                MediaB7ViewHolder(view)
            }

            TYPE_MEDIA_B8 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_media_b8, parent, false)
                MediaB8ViewHolder(view)
            }

            TYPE_MEDIA_B9 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_media_b9, parent, false)
                MediaB9ViewHolder(view)
            }

            // C1 to C4 each pass the data provider. C5 and C7 below do not.
            TYPE_MEDIA_C1 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_media_c1, parent, false)
                MediaC1ViewHolder(view, dataProvider)
            }

            TYPE_MEDIA_C2 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_media_c2, parent, false)
                MediaC2ViewHolder(view, dataProvider)
            }

            TYPE_MEDIA_C3 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_media_c3, parent, false)
                MediaC3ViewHolder(view, dataProvider)
            }

            TYPE_MEDIA_C4 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_media_c4, parent, false)
                MediaC4ViewHolder(view, dataProvider)
            }

            TYPE_MEDIA_C5 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_media_c5, parent, false)
                MediaC5ViewHolder(view)
            }

            TYPE_MEDIA_C7 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_media_c7, parent, false)
                MediaC7ViewHolder(view)
            }

            // B10, B15, B23 and B24 take only the view. B12, B13, B14, B16, B17 and B26 take the
            // data provider.
            TYPE_MEDIA_B10 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_media_b10, parent, false)
                MediaB10ViewHolder(view)
            }

            TYPE_MEDIA_B12 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_media_b12, parent, false)
                MediaB12ViewHolder(view, dataProvider)
            }

            TYPE_MEDIA_B13 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_media_b13, parent, false)
                MediaB13ViewHolder(view, dataProvider)
            }

            TYPE_MEDIA_B14 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_media_b14, parent, false)
                MediaB14ViewHolder(view, dataProvider)
            }

            TYPE_MEDIA_B15 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_media_b15, parent, false)
                MediaB15ViewHolder(view)
            }

            TYPE_MEDIA_B16 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_media_b16, parent, false)
                MediaB16ViewHolder(view, dataProvider)
            }

            TYPE_MEDIA_B17 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_media_b17, parent, false)
                MediaB17ViewHolder(view, dataProvider)
            }

            // B22 is the only media branch whose holder gets the loader instead of the data
            // provider, and its class carries the Card prefix from the media package.
            TYPE_MEDIA_B22 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_media_b22, parent, false)
                CardMediaB22ViewHolder(view, loader)
            }

            TYPE_MEDIA_B23 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_media_b23, parent, false)
                MediaB23ViewHolder(view)
            }

            TYPE_MEDIA_B24 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_media_b24, parent, false)
                MediaB24ViewHolder(view)
            }

            TYPE_MEDIA_B26 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_media_b26, parent, false)
                MediaB26ViewHolder(view, dataProvider)
            }

            // The carousel is the one media-style card given three collaborators: data provider,
            // loader and cache provider, in that order.
            TYPE_NEW_CAROUSEL -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.card_media_carousel, parent, false)
                NewCarouselViewHolder(view, dataProvider, loader, cacheProvider)
            }

            // In the schedule group, D1, D2, D21, D12, D14 and H10 take only the view. D11, D13
            // and D10 also receive the loader.
            TYPE_SCHEDULE_D1 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_schedule_d1, parent, false)
                ScheduleD1ViewHolder(view)
            }

            TYPE_SCHEDULE_D2 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_schedule_d2, parent, false)
                ScheduleD2ViewHolder(view)
            }

            TYPE_SCHEDULE_D21 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_schedule_d21, parent, false)
                ScheduleD21ViewHolder(view)
            }

            TYPE_SCHEDULE_D11 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_schedule_d11, parent, false)
                ScheduleD11ViewHolder(view,loader)
            }

            TYPE_SCHEDULE_D12 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_schedule_d12, parent, false)
                ScheduleD12ViewHolder(view)
            }

            TYPE_SCHEDULE_D13 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_schedule_d13, parent, false)
                ScheduleD13ViewHolder(view,loader)
            }

            TYPE_SCHEDULE_D14 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_schedule_d14, parent, false)
                ScheduleD14ViewHolder(view)
            }

            TYPE_SCHEDULE_H10 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_schedule_h10, parent, false)
                ScheduleH10ViewHolder(view)
            }

            TYPE_SCHEDULE_D10 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_schedule_d10, parent, false)
                CardScheduleD10ViewHolder(view, loader)
            }

            // Most stats holders take the loader as their only collaborator beyond the view.
            TYPE_STATS_G28 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_stats_g28, parent, false)
                CardStatsG28ViewHolder(view, loader)
            }

            TYPE_STATS_G32 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_stats_g32, parent, false)
                CardStatsG32ViewHolder(view, loader)
            }

            // G32T inflates card_stats_g32, the same layout as G32, so any edit to that layout
            // reaches both holders.
            TYPE_STATS_G32T -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_stats_g32, parent, false)
                CardStatsG32TViewHolder(view, loader)
            }

            TYPE_STATS_E2 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_stats_e2, parent, false)
                CardStatsE2ViewHolder(view, loader)
            }

            TYPE_STATS_E1 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_stats_e1, parent, false)
                CardStatsE1ViewHolder(view, loader)
            }

            // F22 is the first stats branch to pass the cache provider alongside the loader.
            TYPE_STATS_F22 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_stats_f22, parent, false)
                CardStatsF22ViewHolder(view, loader, cacheProvider)
            }

            TYPE_STATS_G30 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_stats_g30, parent, false)
                CardStatsG30ViewHolder(view, loader)
            }

            // The starting-five holder gets the loader and the cache provider, the same pair F22
            // receives.
            TYPE_STARTING_5_G50 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_starting_5_g50, parent, false)
                CardStarting5G50ViewHolder(view, loader, cacheProvider)
            }

            // The injury report holder takes only the view, unlike the loader-fed stats holders
            // around it.
            TYPE_INJURY_REPORT_CARD_G51 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_injury_report_g51, parent, false)
                CardInjuryReportG51ViewHolder(view)
            }

            TYPE_STATS_E8 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_stats_e8, parent, false)
                CardStatsE8ViewHolder(view, loader)
            }

            TYPE_LEADERS_F25 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_leaders_f25, parent, false)
                CardLeadersF25ViewHolder(view, loader)
            }

            TYPE_LEADERS_E7 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_leaders_e7, parent, false)
                CardLeadersE7ViewHolder(view, loader)
            }

            // E7T reuses card_leaders_e7 from the branch above and changes only the holder class.
            TYPE_LEADERS_E7T -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_leaders_e7, parent, false)
                CardLeadersE7TViewHolder(view, loader)
            }

            TYPE_STATS_E6 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_stats_e6, parent, false)
                CardStatsE6ViewHolder(view, loader)
            }

            // The roster and player branches F2, F7 and F71 construct their holders from the view
            // alone.
            TYPE_ROSTER_F2 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_roster_f2, parent, false)
                CardRosterF2ViewHolder(view)
            }

            TYPE_PLAYER_F7 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_player_f7, parent, false)
                CardPlayerF7ViewHolder(view)
            }

            TYPE_PLAYER_F71 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_player_f71, parent, false)
                CardPlayerF71ViewHolder(view)
            }

            TYPE_SCHEDULE_LIST_F9 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_schedule_list_f9, parent, false)
                CardScheduleListF9ViewHolder(view,loader)
            }

            TYPE_TEAM_STATS_F4 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_team_stats_f4, parent, false)
                CardTeamStatsF4ViewHolder(view,loader)
            }

            TYPE_TEAM_STATS_F11 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_team_stats_f11, parent, false)
                CardTeamStatsF11ViewHolder(view,loader)
            }

            // F10 and F10T share card_shot_tracker_f10, and F23T and F23 share
            // card_shot_tracker_f23. Each pair differs only in the holder class, and every holder
            // in the two pairs gets the loader.
            TYPE_STATS_SHOT_TRACKER_F10 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_shot_tracker_f10, parent, false)
                CardShotTrackerF10ViewHolder(view, loader)
            }

            TYPE_STATS_SHOT_TRACKER_F10T -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_shot_tracker_f10, parent, false)
                CardShotTrackerF10TViewHolder(view,loader)
            }

            TYPE_STATS_SHOT_TRACKER_F23T -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_shot_tracker_f23, parent, false)
                CardShotTrackerF23TViewHolder(view, loader)
            }

            TYPE_STATS_SHOT_TRACKER_F23 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_shot_tracker_f23, parent, false)
                CardShotTrackerF23ViewHolder(view, loader)
            }

            // Both top-categories holders receive the loader and the popup, and both inflate
            // card_top_categories_f6.
            TYPE_TOP_5_F6 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_top_categories_f6, parent, false)
                TopCategoriesCardF6ViewHolder(view,loader, popup)
            }

            TYPE_TOP_5_F6B -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_top_categories_f6, parent, false)
                TopCategoriesCardF6BViewHolder(view,loader, popup)
            }

            // F8 inflates card_player_f8 rather than a player_stats layout. Its holder gets the
            // loader and the data provider.
            TYPE_PLAYER_STATS_F8 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_player_f8, parent, false)
                CardPlayerStatsF8ViewHolder(view, loader, dataProvider)
            }

            TYPE_PLAYER_STATS_F12 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_player_stats_f12, parent, false)
                CardPlayerStatsF12ViewHolder(view,loader)
            }

            // F5 and F5B each inflate their own layout, unlike the other base and variant pairs
            // that share one.
            TYPE_TEAM_STATS_F5 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_team_stats_f5, parent, false)
                CardTeamStatsF5ViewHolder(view,loader)
            }

            TYPE_TEAM_STATS_F5B -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_team_stats_f5b, parent, false)
                CardTeamStatsF5BViewHolder(view,loader)
            }

            // The four event branches (H3, H1, H2, H7) take only the view.
            TYPE_EVENT_H3 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_event_h3, parent, false)
                EventH3ViewHolder(view)
            }

            TYPE_EVENT_H1 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_event_h1, parent, false)
                EventH1ViewHolder(view)
            }

            TYPE_EVENT_H2 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_event_h2, parent, false)
                EventH2ViewHolder(view)
            }

            TYPE_EVENT_H7 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_event_h7, parent, false)
                EventH7ViewHolder(view)
            }

            TYPE_PLAYER_STATS_F3 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_player_stats_f3, parent, false)
                CardPlayerStatsF3ViewHolder(view,loader)
            }

            // F13 is given the loader and the cache provider, while F3 above gets only the loader.
            TYPE_PLAYER_STATS_F13 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_player_stats_f13, parent, false)
                CardPlayerStatsF13ViewHolder(view,loader,cacheProvider)
            }

            // G21 receives the loader and the data provider, and G20 below receives only the
            // loader.
            TYPE_GAME_FLOW_G21 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_game_flow_g21, parent, false)
                CardGameFlowG21ViewHolder(view, loader,dataProvider)
            }

            TYPE_GAME_SHOTS_G20 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_game_shots_g20, parent, false)
                CardGameShotsG20ViewHolder(view,loader)
            }

            // The grid holder inflates card_new_grid and takes the loader.
            TYPE_GRID -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_new_grid, parent, false)
                CardGridViewHolder(view,loader)
            }

            TYPE_COUNTDOWN_E23 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_countdown_e23, parent, false)
                CardCountdownE23ViewHolder(view)
            }

            TYPE_PLAYER_STATS_F17 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_player_stats_f17, parent, false)
                CardPlayerStatsF17ViewHolder(view,loader)
            }

            // D1B reuses card_schedule_d1 from TYPE_SCHEDULE_D1 but adds the loader, which the D1
            // holder is not given.
            TYPE_SCHEDULE_D1B -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_schedule_d1, parent, false)
                ScheduleD1BViewHolder(view,loader)
            }

            // F35 inflates card_roster_f2, the F2 layout, with a different holder class. Like F2,
            // it takes only the view.
            TYPE_ROSTER_F35 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_roster_f2, parent, false)
                CardRosterF35ViewHolder(view)
            }

            TYPE_MESSAGE_CENTER_G56 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_message_center_g56, parent, false)
                CardMessageCenterG56ViewHolder(view)
            }

            // F28 is the only branch that passes the cache provider without the loader.
            TYPE_GAME_FORMATION_F28 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_game_formation_f28, parent, false)
                CardFormationF28ViewHolder(view, cacheProvider)
            }

            // The H15 and H16 holders take the same four collaborators in different orders: H15
            // gets loader, dataProvider, cacheProvider, popup, and H16 gets loader, cacheProvider,
            // dataProvider, popup. Copying a call from one to the other without reordering would
            // pass the providers into the wrong positions.
            TYPE_SSO_PROFILE_H15 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_sso_profile_h15, parent, false)
                CardSSOProfileH15ViewHolder(view, loader, dataProvider, cacheProvider, popup)
            }

            TYPE_SSO_FORM_H16 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_sso_form_h16, parent, false)
                CardSSOFormH16ViewHolder(view, loader, cacheProvider, dataProvider, popup)
            }
            TYPE_SCHEDULE_D4 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_schedule_d4, parent, false)
                CardScheduleD4ViewHolder(view)
            }

            // The ad card is built from the view alone, so its holder gets nothing from the loader
            // or the providers.
            TYPE_AD_G1 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_ad_g1, parent, false)
                CardAdG1ViewHolder(view)
            }

            // NFL A1, A2, A5 and A6 pass the data provider, while NFL A3 takes only the view.
            TYPE_MEDIA_NFL_A1 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_media_nfl_a1, parent, false)
                MediaNFLA1ViewHolder(view, dataProvider)
            }

            TYPE_MEDIA_NFL_A2 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_media_nfl_a2, parent, false)
                MediaNFLA2ViewHolder(view, dataProvider)
            }

            TYPE_MEDIA_NFL_A3 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_media_nfl_a3, parent, false)
                MediaNFLA3ViewHolder(view)
            }

            TYPE_MEDIA_NFL_A5 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_media_nfl_a5, parent, false)
                MediaNFLA5ViewHolder(view, dataProvider)
            }

            TYPE_MEDIA_NFL_A6 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_media_nfl_a6, parent, false)
                MediaNFLA6ViewHolder(view, dataProvider)
            }


            // D5 is given the loader, while D6 below is not.
            TYPE_SCHEDULE_D5 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_schedule_d5, parent, false)
                CardScheduleD5ViewHolder(view, loader)
            }

            TYPE_SCHEDULE_D6 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_schedule_d6, parent, false)
                ScheduleD6ViewHolder(view)
            }

            // D3, D3B and D3S all inflate card_schedule_d3. Only D3B passes the loader.
            TYPE_SCHEDULE_D3 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_schedule_d3, parent, false)
                CardScheduleD3ViewHolder(view)
            }

            TYPE_SCHEDULE_D3B -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_schedule_d3, parent, false)
                CardScheduleD3BViewHolder(view, loader)
            }

            TYPE_SCHEDULE_D3S -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_schedule_d3, parent, false)
                CardScheduleD3SViewHolder(view)
            }

            // E13 takes only the view, while E14 and E19 both pass the loader.
            TYPE_STATS_E13 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_stats_e13, parent, false)
                CardMatchStatsE13ViewHolder(view)
            }

            TYPE_STATS_E14 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_stats_e14, parent, false)
                CardStatsE14ViewHolder(view, loader)
            }

            // F29 takes only the view, unlike F28, which receives the cache provider.
            TYPE_GAME_FORMATION_F29 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_game_formation_f29, parent, false)
                CardFormationF29ViewHolder(view)
            }

            TYPE_STATS_E19 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_stats_e19, parent, false)
                CardStatsE19ViewHolder(view, loader)
            }

            // E23B reuses card_countdown_e23 from TYPE_COUNTDOWN_E23, and neither countdown holder
            // receives any collaborator.
            TYPE_COUNTDOWN_E23B -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_countdown_e23, parent, false)
                CardCountdownE23BViewHolder(view)
            }

            // F20 inflates card_game_f20, whose layout name does not follow the card_stats_
            // pattern of the other stats branches.
            TYPE_STATS_F20 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_game_f20, parent, false)
                CardStatsF20ViewHolder(view, loader)
            }



            // F24 inflates card_standings_redesign and takes the loader. It is the last listed
            // branch: any viewType matching none of the branches, for example 9999, falls to the
            // else and throws a RuntimeException that names the value, so a new type needs its own
            // branch here before it can be shown.
            TYPE_STANDINGS_F24 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_standings_redesign, parent, false)
                StandingsF24ViewHolder(view,loader)
            }

            else -> throw RuntimeException("Unhandled viewtype:$viewType in CardsViewHolderFactory")
        }
    }
}
