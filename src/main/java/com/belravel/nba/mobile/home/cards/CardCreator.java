/*
 * Builds one card_stats_page per call from loaded game or team data, through the StatsPage helper:
 * a title, an optional subtitle, one inflated label and value row per call, and an optional title
 * colour. The root view is an AnalyticsReportingRelativeLayout tagged with the resource major (and
 * a type minor for standings). It is inflated against the parent but not attached, so the caller
 * adds it. Missing data never throws: the page shows a loading title or only its title.
 */
package com.belravel.nba.mobile.home.cards;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belravel.nba.mobile.gamestats.GameStatsCardData;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreTeam;
import com.belravel.nba.mobile.gamestats.gameflow.data.GameFlowData;
import com.belravel.nba.mobile.gamestats.shottracker.data.ShotTrackerData;
import com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingRelativeLayout;
import com.belravel.nba.mobile.statistics.team.data.TeamData;

import uk.co.spurs.official.R;

/**
 * Builds the game and team pages of the pager and carousel cards: a game's box score, shot
 * tracker and flow, and the team standings. Each page is a card_stats_page (title, subtitle and
 * rows of label and value) that reports itself under the screen's analytics major.
 */
public class CardCreator {

    /** The box score of a game: both teams with their scores, and the game's state. */
    public static ViewGroup getBoxCard(ViewGroup parent, GameStatsCardData data, Context context, String resourceMajor) {
        // No type minor is set for game pages; only the standings page passes one.
        StatsPage page = new StatsPage(parent, context, resourceMajor, null);
        BoxScoreData box = data != null ? data.boxScore : null;
        // Without data or without a box score, the page shows only the loading title.
        if (box == null) {
            return page.title(context.getString(R.string.card_stats_loading)).root;
        }
        // teamName falls back to the tri-code, and gives an empty string for a missing team, so
        // the title can read " @ HOME".
        page.title(teamName(box.awayTeam) + " @ " + teamName(box.homeTeam))
                .subtitle(box.game_state != null ? box.game_state : "");
        page.row(teamName(box.awayTeam), box.awayTeam != null ? valueOf(box.awayTeam.score) : "");
        page.row(teamName(box.homeTeam), box.homeTeam != null ? valueOf(box.homeTeam.score) : "");
        return page.root;
    }

    /** The shots of a game: made and taken by each team. */
    public static ViewGroup getShotTrackerCard(ViewGroup parent, GameStatsCardData data, Context context, String resourceMajor) {
        StatsPage page = new StatsPage(parent, context, resourceMajor, null);
        page.title(context.getString(R.string.card_stats_shot_tracker));
        ShotTrackerData shots = data != null ? data.shotTracker : null;
        BoxScoreData box = data != null ? data.boxScore : null;
        // Rows appear only when both the shots and the box score are loaded; otherwise the page
        // keeps just its title.
        if (shots != null && box != null) {
            for (BoxScoreTeam team : new BoxScoreTeam[]{box.awayTeam, box.homeTeam}) {
                if (team == null) {
                    continue;
                }
                int made = 0;
                int taken = 0;
                // Each team's count goes over all shots and keeps those whose teamId matches: 5
                // shots for a team, 3 of them made, shows "3/5". A team with a null id shows
                // "0/0".
                for (ShotTrackerData.Shot shot : shots) {
                    if (team.id != null && team.id.equals(shot.teamId)) {
                        taken++;
                        if (shot.made) {
                            made++;
                        }
                    }
                }
                page.row(teamName(team), made + "/" + taken);
            }
        }
        return page.root;
    }

    /** The flow of a game: the score at its last recorded point. */
    public static ViewGroup getGameFlowCard(ViewGroup parent, GameStatsCardData data, Context context, String resourceMajor) {
        StatsPage page = new StatsPage(parent, context, resourceMajor, null);
        page.title(context.getString(R.string.card_stats_game_flow));
        GameFlowData flow = data != null ? data.gameFlow : null;
        // Only the last point of the flow is shown, and an empty flow leaves only the title. data
        // is non-null here because flow came from it.
        if (flow != null && !flow.isEmpty()) {
            GameFlowData.Point last = flow.get(flow.size() - 1);
            BoxScoreData box = data.boxScore;
            page.subtitle(valueOf(last.time));
            // The team labels are empty when the box score is missing, but the scores from the
            // flow point still show.
            page.row(box != null ? teamName(box.awayTeam) : "", String.valueOf(last.awayScore));
            page.row(box != null ? teamName(box.homeTeam) : "", String.valueOf(last.homeScore));
        }
        return page.root;
    }

    /**
     * The team's standing: its name and the stats of its first group (position, record...). Before
     * the team data arrives (null) the page shows that it is loading.
     */
    public static ViewGroup getLaLigaStandingsCard(ViewGroup parent, TeamData teamData, Context context,
                                                   String resourceMajor, String typeMinor, ShadowCard card) {
        StatsPage page = new StatsPage(parent, context, resourceMajor, typeMinor);
        // A null team gives the loading title with no rows.
        if (teamData == null) {
            return page.title(context.getString(R.string.card_stats_loading)).root;
        }
        page.title(valueOf(teamData.name));
        if (teamData.stats != null && !teamData.stats.isEmpty()) {
            // Only the first stats group becomes rows, in its own order.
            for (var stat : teamData.stats.get(0)) {
                page.row(valueOf(stat.statName), valueOf(stat.statValue));
            }
        }
        // Only the title takes the card style's primary text colour, and only when a card with a
        // style is given.
        if (card != null && card.getStyle() != null) {
            page.color(card.getStyle().getCardPrimaryTextColor(context));
        }
        return page.root;
    }

    static String teamName(BoxScoreTeam team) {
        if (team == null) {
            return "";
        }
        // The name is used unless it is null or empty; the tri-code comes next, and if both are
        // null the result is an empty string.
        return team.name != null && !team.name.isEmpty() ? team.name : valueOf(team.triCode);
    }

    static String valueOf(String value) {
        return value != null ? value : "";
    }

    /** A card_stats_page being filled. */
    static class StatsPage {
        final AnalyticsReportingRelativeLayout root;
        private final LayoutInflater inflater;
        private final LinearLayout rows;

        StatsPage(ViewGroup parent, Context context, String resourceMajor, String typeMinor) {
            inflater = LayoutInflater.from(context);
            // Inflating against the parent without attaching gives the root the parent's layout
            // params; attaching is left to the caller.
            root = (AnalyticsReportingRelativeLayout) inflater.inflate(R.layout.card_stats_page, parent, false);
            root.major = resourceMajor;
            root.typeMinor = typeMinor;
            // Holds the rows that row() appends, in call order.
            rows = root.findViewById(R.id.card_stats_rows);
        }

        StatsPage title(String title) {
            ((TextView) root.findViewById(R.id.card_stats_title)).setText(title);
            return this;
        }

        StatsPage subtitle(String subtitle) {
            ((TextView) root.findViewById(R.id.card_stats_subtitle)).setText(subtitle);
            return this;
        }

        StatsPage row(String label, String value) {
            // Each row is inflated against the rows container for its layout params and then
            // appended, so rows appear in the order of the calls.
            android.view.View row = inflater.inflate(R.layout.card_stats_row, rows, false);
            ((TextView) row.findViewById(R.id.card_stats_row_label)).setText(label);
            ((TextView) row.findViewById(R.id.card_stats_row_value)).setText(value);
            rows.addView(row);
            return this;
        }

        void color(int color) {
            ((TextView) root.findViewById(R.id.card_stats_title)).setTextColor(color);
        }
    }
}
