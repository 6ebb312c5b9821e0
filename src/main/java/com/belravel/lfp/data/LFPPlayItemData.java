/*
 * Turns one play-by-play XML node into a record of event type, times, titles, scores and
 * commentary text, and maps event types to icon drawables. Raw type strings are normalised by
 * Type.getTypeFromString, and getDrawableIdFromType then picks the icon for the resulting Type.
 */
package com.belravel.lfp.data;

import com.belravel.common.android.xml.Node;

import uk.co.spurs.official.R;

public class LFPPlayItemData {
    /**
     * Only the eight card, foul, goal, substitution, offside and corner types have icons; NONE,
     * START_PERIOD, END_PERIOD and DEFAULT fall through to the blank icon. A null type throws
     * NullPointerException, because switching on an enum dereferences it.
     */
    public static int getDrawableIdFromType(final Type type) {
        switch (type) {
            case YELLOW:
                return R.drawable.icon_yellowcard;
            case RED:
                return R.drawable.icon_redcard;
            case SECOND_YELLOW:
                return R.drawable.icon_secondyellow;
            case FOUL:
                return R.drawable.icon_foul;
            case GOAL:
                return R.drawable.icon_goal;
            case SUB:
                return R.drawable.icon_substitution;
            case OFF_SIDE:
                return R.drawable.icon_offsides;
            case CORNER:
                return R.drawable.icon_corner;
        }
        return R.drawable.nav_icon_blank;
    }

    public static enum Type {
        FOUL,YELLOW,SECOND_YELLOW,OFF_SIDE,RED,GOAL,CORNER,NONE,END_PERIOD,START_PERIOD,DEFAULT,SUB;
        /**
         * Several types accept both a single-letter code and a lowercase word, e.g. "Y" and
         * "yellow" both give YELLOW, while foul, offside, corner and the period markers accept
         * only the word. Matching is case-sensitive, so "Yellow" gives NONE. Unknown strings map
         * to NONE, never to DEFAULT, and a null string throws NullPointerException.
         */
        public static Type getTypeFromString(final String type) {
            switch (type)
            {
                case "yellow":
                case "Y":
                    return YELLOW;
                case "D":
                case "secondYellow":
                    return SECOND_YELLOW;
                case "foul":
                    return FOUL;
                case "offside":
                    return OFF_SIDE;
                case "R":
                case "red":
                    return RED;
                case "G":
                case "goal":
                    return GOAL;
                case "corner":
                    return CORNER;
                case "S":
                case "sub":
                    return SUB;
                case "startperiod":
                    return START_PERIOD;
                case "endperiod":
                    return END_PERIOD;
                default: return NONE;
            }
        }
    }


    public String id;
    public boolean isHome = false;
    public Type type;
    public String time;
    public String timeDetail;
    public String title;
    public String subTitle;
    public String homeScore;
    public String awayScore;
    public String text;
    public boolean generalCommentaryText = false;

    public LFPPlayItemData(final Node node) {
        this.id = node.getAttributeWithName("Id");
        this.isHome = node.getBooleanAttributeWithName("IsHome");
        this.type = Type.getTypeFromString(node.getAttributeWithName("Type"));
        this.time = node.getAttributeWithName("Time");
        this.timeDetail = node.getAttributeWithName("TimeDetail");
        this.title = node.getAttributeWithName("Title");
        this.subTitle = node.getAttributeWithName("SubTitle");
        this.homeScore = node.getAttributeWithName("HomeScore");
        this.awayScore = node.getAttributeWithName("AwayScore");
        this.text = node.getTextForChild("Text");
        // A play counts as general commentary when it has no IsHome attribute or an empty one;
        // IsHome="" sets the flag even though isHome was already read above. Because the presence
        // check comes first and short-circuits, the length is read only when the attribute exists.
        if(!node.hasAttributeWithName("IsHome") || node.getAttributeWithName("IsHome").length() == 0)
            this.generalCommentaryText = true;
    }
}
