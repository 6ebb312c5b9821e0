/*
 * Holds a drive's field-graphic values read from a Graphic node: integer start and end, red-zone
 * and negative flags, a score type and an end zone.
 */
package com.belravel.nba.mobile.gamestats.drive.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

public class Graphic implements Serializable
{
	private static final String ATTR_REDZONE = "RedZone";
	private static final String ATTR_ENDZONE = "EndZone";
	private static final String ATTR_SCORE = "ScoreType";
	private static final String ATTR_NEGATIVE = "Negative";
	private static final String ATTR_END = "End";
	private static final String ATTR_START = "Start";
	public int start;
	public int end;
	public ScoreType score_type;
	public boolean redzone;
	public boolean negative;
	public Endzone endzone;
	
	public static enum ScoreType
	{
		TD, FG, NONE, SAFETY;
		/**
		 * Matches enum names ignoring case, e.g. "fg" gives FG; any other string, null included,
		 * gives NONE.
		 */
		public static ScoreType typeFromString(String s)
		{
			if(TD.toString().equalsIgnoreCase(s))
				return TD;
			if(FG.toString().equalsIgnoreCase(s))
				return FG;
			if(SAFETY.toString().equalsIgnoreCase(s))
				return SAFETY;
			return NONE;
		}
	}
	
	public static enum Endzone
	{
		LEFT, RIGHT, NONE;
		public static Endzone endzoneFromString(String s)
		{
			// Unlike typeFromString, a null string throws NullPointerException here; any other
			// unmatched value gives NONE.
			s=s.toUpperCase();
			if(LEFT.toString().equals(s))
				return LEFT;
			if(RIGHT.toString().equals(s))
				return RIGHT;
			return NONE;
		}
	}
	private static final long serialVersionUID = 3883451652699752562L;
	
	public Graphic(Node node, String result)
	{
		// The parsed Integer is unboxed into the int field, so a non-numeric attribute throws
		// NumberFormatException.
		start = Integer.valueOf(node.getAttributeWithName(ATTR_START));
		end = Integer.valueOf(node.getAttributeWithName(ATTR_END));
		score_type = ScoreType.typeFromString(node.getAttributeWithName(ATTR_SCORE));
		// Boolean.valueOf is true only for "true" in any case; anything else, null included, gives
		// false.
		redzone = Boolean.valueOf(node.getAttributeWithName(ATTR_REDZONE));
		negative = Boolean.valueOf(node.getAttributeWithName(ATTR_NEGATIVE));
		endzone = Endzone.endzoneFromString(node.getAttributeWithName(ATTR_ENDZONE));
	}
}
