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
        this.id = player.getAttributeWithName("Id");
        this.name = player.getAttributeWithName("Name");
        this.number = player.getAttributeWithName("Number");
        this.imageUrl = player.getAttributeWithName("ImageURL");
        this.stats = player.getAttributeWithName("Stats");
        this.percentVote = player.getAttributeWithName("PercentVote");
        this.goals = player.getIntAttributeWithName("Goals", 0);
        this.assists = player.getIntAttributeWithName("Assists", 0);
        this.yellowCards = player.getIntAttributeWithName("YellowCards", 0);
        this.redCards = player.getIntAttributeWithName("RedCards", 0);
        this.subbedOn = player.getBooleanAttributeWithName("SubbedOn");
        this.subbedOff = player.getBooleanAttributeWithName("SubbedOff");
        this.goalTimes = player.getAttributeWithName("GoalTimes");
        this.assistTimes = player.getAttributeWithName("AssistTimes");
        this.yellowCardTimes = player.getAttributeWithName("YellowCardTimes");
        this.redCardTimes = player.getAttributeWithName("RedCardTimes");
        this.subOnTimes = player.getAttributeWithName("SubOnTimes");
        this.subOffTimes = player.getAttributeWithName("SubOffTimes");
        for (Node stat : player.getChildrenWithName("Stat")) {
            add(new LFPStatData(stat));
        }
    }
}
