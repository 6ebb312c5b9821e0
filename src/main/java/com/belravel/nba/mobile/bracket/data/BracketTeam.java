/*
 * Reads a team's Id, Name, Seed and Score attributes and its LogoUrl child text. A missing value
 * becomes an empty string, so readers never see null. Seed and score stay unparsed text.
 */
package com.belravel.nba.mobile.bracket.data;

import com.belravel.common.android.xml.Node;

/**
 * One team of a bracket game: name, seed, score and logo.
 */
public class BracketTeam
{
    public String id;
    public String name;
    public String seed;
    public String score;
    public String logo_url;

    public BracketTeam(Node node)
    {
        id = valueOf(node.getAttributeWithName("Id"));
        name = valueOf(node.getAttributeWithName("Name"));
        seed = valueOf(node.getAttributeWithName("Seed"));
        score = valueOf(node.getAttributeWithName("Score"));
        logo_url = valueOf(node.getTextForChild("LogoUrl"));
    }

    private static String valueOf(String value)
    {
        return value != null ? value : "";
    }
}
