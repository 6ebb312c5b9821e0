/*
 * Builds the bracket by wrapping each Section child of the feed node in a BracketSection, in feed
 * order; a node without sections gives an empty list.
 */
package com.belravel.nba.mobile.bracket.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * The playoff bracket feed: its rounds in order.
 */
public class BracketData extends ArrayList<BracketSection>
{
    private static final long serialVersionUID = 1L;

    public BracketData(Node node)
    {
        for (Node section : node.getChildrenWithName("Section"))
        {
            add(new BracketSection(section));
        }
    }
}
