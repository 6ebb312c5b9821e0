/*
 * Reads one past meeting's scores, teams and flags, formats its date, and works out the result by
 * comparing scores, with the penalty shoot-out as a tiebreak.
 */
package com.belravel.nba.mobile.gamestats.boxscore.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.Date;

/**
 * A recent meeting of the two teams, with its scores and which side won.
 */
public class RecentGame implements Serializable {

    private static final long serialVersionUID = 1L;

    public String homeScore;
    public String awayScore;
    public String homePenaltyScore;
    public String awayPenaltyScore;
    public String competitionName;
    public String venue;
    public String homeTriCode;
    public String awayTriCode;
    public String date;
    public String date_formatted;
    public String winningTeamLogoId;
    public boolean isClientHome;
    public boolean isHomeWin;
    public boolean isFixtureDraw;
    public boolean isNeutralFixture;

    public RecentGame(Node node) {
        homeScore = BoxScoreNodes.attr(node, "HomeScore");
        awayScore = BoxScoreNodes.attr(node, "AwayScore");
        homePenaltyScore = BoxScoreNodes.attr(node, "HomePenaltyScore");
        awayPenaltyScore = BoxScoreNodes.attr(node, "AwayPenaltyScore");
        competitionName = BoxScoreNodes.attr(node, "Competition");
        venue = BoxScoreNodes.attr(node, "Venue");
        homeTriCode = BoxScoreNodes.attr(node, "HomeTriCode");
        awayTriCode = BoxScoreNodes.attr(node, "AwayTriCode");
        isClientHome = BoxScoreNodes.bool(node, "ClientIsHome");
        isNeutralFixture = BoxScoreNodes.bool(node, "Neutral");

        date = BoxScoreNodes.attr(node, "Timestamp");
        // A missing or unparsable Timestamp gives a date_formatted of "".
        date_formatted = BoxScoreNodes.format(BoxScoreNodes.parseDate(date), "d MMM yyyy");

        // Scaling the regular score by 100 lets the penalty score decide only when the regular
        // scores are level. For example, 2-2 with penalties 4-3 gives 204 against 203, a home win,
        // while 2-1 without penalties gives 200 against 100.
        int home = toInt(homeScore) * 100 + toInt(homePenaltyScore);
        int away = toInt(awayScore) * 100 + toInt(awayPenaltyScore);
        isFixtureDraw = home == away;
        isHomeWin = home > away;
        // A draw has no winning logo; otherwise this is the winner's HomeLogoId or AwayLogoId
        // attribute, or "" when that is absent.
        winningTeamLogoId = isFixtureDraw ? "" : BoxScoreNodes.attr(node, isHomeWin ? "HomeLogoId" : "AwayLogoId");
    }

    private static int toInt(String value) {
        try {
            // Blank or non-numeric scores count as 0, so two empty scores read as a draw.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
