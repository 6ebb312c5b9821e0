/*
 * Tags each list row with its kind. A header row fills only heading and a game row only game; the
 * other field stays null, so readers must check type first.
 */
package com.belravel.nba.mobile.bracket.list;

import com.belravel.nba.mobile.bracket.data.BracketGame;
import com.belravel.nba.mobile.bracket.data.BracketSection;

/**
 * A row of the bracket list: a round's header or one of its games.
 */
public class BracketRow
{
    public enum Type
    {
        HEADER, GAME
    }

    public final Type type;
    public String heading;
    public BracketGame game;

    public BracketRow(BracketSection section)
    {
        type = Type.HEADER;
        heading = section.name;
    }

    public BracketRow(BracketGame game)
    {
        type = Type.GAME;
        this.game = game;
    }
}
