/*
 * Parses one bracket round: its Name attribute, blank when absent, and each Game child as a
 * BracketGame in feed order.
 */
package com.belravel.nba.mobile.bracket.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * One round of the bracket with its games, shown as one selector tab.
 */
public class BracketSection extends ArrayList<BracketGame>
{
    private static final long serialVersionUID = 1L;

    public String name;

    public BracketSection(Node node)
    {
        String value = node.getAttributeWithName("Name");
        name = value != null ? value : "";
        for (Node game : node.getChildrenWithName("Game"))
        {
            add(new BracketGame(game));
        }
    }

    // A section is a tab and a key of the activity's row map: it is equal only to itself, not to
    // another round that holds the same games.
    @Override
    public boolean equals(Object o)
    {
        return this == o;
    }

    @Override
    public int hashCode()
    {
        // This matches equals. An identity hash also stays fixed while games are added, whereas
        // ArrayList's content-based hash would change and lose the section inside a hash map.
        return System.identityHashCode(this);
    }
}
