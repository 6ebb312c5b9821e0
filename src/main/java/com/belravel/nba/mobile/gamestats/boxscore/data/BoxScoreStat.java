/*
 * Reads one Stat node into display strings and numeric helpers for drawing a two-sided comparison.
 * The numeric values fall back to the display texts, and max is derived from the values when the
 * feed gives none.
 */
package com.belravel.nba.mobile.gamestats.boxscore.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * One compared statistic: how to draw it (type: PercentCircle, Text, Field, SemiCircle, FullBar,
 * FullVSCircle), the display texts of both sides, their numeric values and maxima.
 */
public class BoxScoreStat implements Serializable {

    private static final long serialVersionUID = 1L;

    public String type;
    public String name;
    public String home;
    public String away;
    public String homeValue;
    public String awayValue;
    public String homeMax;
    public String awayMax;
    /** The larger of the two values' scale, for bars that share one maximum; 0 when unknown. */
    public float max;
    public boolean isHome;
    public BoxScoreTeam homeTeam;
    public BoxScoreTeam awayTeam;

    public BoxScoreStat(Node node) {
        type = BoxScoreNodes.attr(node, "Type");
        name = BoxScoreNodes.attr(node, "Name");
        home = BoxScoreNodes.attr(node, "Home");
        away = BoxScoreNodes.attr(node, "Away");
        // Without HomeValue or AwayValue, the display text itself is used as the value, so "55%"
        // serves as both.
        homeValue = valueOr(BoxScoreNodes.attr(node, "HomeValue"), home);
        awayValue = valueOr(BoxScoreNodes.attr(node, "AwayValue"), away);
        homeMax = valueOr(BoxScoreNodes.attr(node, "HomeMax"), "0");
        awayMax = valueOr(BoxScoreNodes.attr(node, "AwayMax"), "0");
        isHome = BoxScoreNodes.bool(node, "IsHome");
        homeTeam = new BoxScoreTeam(BoxScoreNodes.child(node, "HomeTeam"));
        awayTeam = new BoxScoreTeam(BoxScoreNodes.child(node, "AwayTeam"));

        // Max from the feed wins. Otherwise it is the sum of both values: 55% and 45% give 100,
        // and 12 and 8 give 20. Unparsable values count as 0.
        String maxText = BoxScoreNodes.attr(node, "Max");
        if (maxText.length() > 0) {
            max = parse(maxText);
        } else {
            max = parse(homeValue) + parse(awayValue);
        }
    }

    /** A stat value as a whole number (a "%" sign dropped); 0 when it is not one. */
    public int getValueAsInt(String value) {
        // Truncates toward zero after dropping "%": "12.7" gives 12, and "" or "n/a" gives 0.
        return (int) parse(value);
    }

    private static String valueOr(String value, String fallback) {
        return value.length() > 0 ? value : fallback;
    }

    private static float parse(String value) {
        try {
            return Float.parseFloat(value.replace("%", "").trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }
}
