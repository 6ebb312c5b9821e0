/*
 * One name and value pair read from a feed node: the name from its Name attribute and the value
 * from its text, each trimmed and empty when absent.
 */
package com.belravel.nba.mobile.statistics.player.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/** One stat of a player's card on the favourite player card: its name and value. */
public class LFPPlayerCardStat implements Serializable {

    private static final long serialVersionUID = 1L;

    public String name;
    public String value;

    public LFPPlayerCardStat(Node node) {
        name = PlayerCard.valueOf(node.getAttributeWithName("Name"));
        value = PlayerCard.valueOf(node.text);
    }
}
