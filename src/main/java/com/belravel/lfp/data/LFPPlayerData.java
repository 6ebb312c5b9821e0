/*
 * Copies a Player node's attributes into fields, taking texts as given and reading counts and
 * flags through Node's int and boolean readers, then adds one LFPStatData per Stat child.
 */
package com.belravel.lfp.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * One player (or coach) of a line-up, a bench, a leader row or the man of the match, parsed from
 * a Player node. The player's own stats (Stat children) are the list entries, shown in the player
 * pop-up.
 */
public class LFPPlayerData extends ArrayList<LFPStatData> {

    public String id;
    public String name;
    public String number;
    public String imageUrl;
    public String stats;
    public String percentVote;
    public int goals;
    public int assists;
    public int yellowCards;
    public int redCards;
    public boolean subbedOn;
    public boolean subbedOff;
    public String goalTimes;
    public String assistTimes;
    public String yellowCardTimes;
    public String redCardTimes;
    public String subOnTimes;
    public String subOffTimes;

    public LFPPlayerData(final Node player) {
        this.id = text(player, "Id");
        this.name = text(player, "Name");
        this.number = text(player, "Number");
        this.imageUrl = text(player, "ImageURL");
        this.stats = text(player, "Stats");
        this.percentVote = text(player, "PercentVote");
        // Counts default to 0 when absent or not a number: Goals=" 2 " gives 2 and Goals="two"
        // gives 0.
        this.goals = player.getIntAttributeWithName("Goals", 0);
        this.assists = player.getIntAttributeWithName("Assists", 0);
        this.yellowCards = player.getIntAttributeWithName("YellowCards", 0);
        this.redCards = player.getIntAttributeWithName("RedCards", 0);
        // Flags are true only for true, yes or 1; a missing attribute means false.
        this.subbedOn = player.getBooleanAttributeWithName("SubbedOn");
        this.subbedOff = player.getBooleanAttributeWithName("SubbedOff");
        // The Times strings are kept as the feed sends them, not parsed into numbers.
        this.goalTimes = text(player, "GoalTimes");
        this.assistTimes = text(player, "AssistTimes");
        this.yellowCardTimes = text(player, "YellowCardTimes");
        this.redCardTimes = text(player, "RedCardTimes");
        this.subOnTimes = text(player, "SubOnTimes");
        this.subOffTimes = text(player, "SubOffTimes");
        for (Node stat : player.getChildrenWithName("Stat")) {
            add(new LFPStatData(stat));
        }
    }

    /**
     * An attribute's value, or "" when the feed leaves it out, so the screens can test length().
     */
    static String text(Node node, String name) {
        // Unlike the trimming reader in LFPPlayerBioStatsData, this returns the value untrimmed,
        // so surrounding spaces reach the screens.
        String value = node.getAttributeWithName(name);
        return value == null ? "" : value;
    }
}
