/*
 * Holds the four display strings of a stat exactly as given, with no trimming or null checks;
 * TeamData.TeamStat fills it from a feed node after trimming each value.
 */
package com.belravel.nba.mobile.statistics.team;

import java.io.Serializable;

/**
 * A statistic shown as a name and a value (for example "YARDS" and "45"), with its short label
 * and the unit or rank text shown beside the value.
 */
public class NamedValueStat implements Serializable {

    private static final long serialVersionUID = 1L;

    public String statName;
    public String statValue;
    public String statAbbreviation;
    public String statSuffix;

    public NamedValueStat(String statName, String statValue, String statAbbreviation, String statSuffix) {
        this.statName = statName;
        this.statValue = statValue;
        this.statAbbreviation = statAbbreviation;
        this.statSuffix = statSuffix;
    }
}
