/*
 * Parses one drive from an XML node. Its attributes are copied as raw strings, and four of them
 * are also wrapped as NamedValueStat entries. The FinalPlay child's text becomes final_play, and
 * the Graphic child is parsed into a Graphic along with the result attribute.
 */
package com.belravel.nba.mobile.gamestats.drive.data;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.statistics.team.NamedValueStat;

import java.io.Serializable;
import java.util.ArrayList;

public class Drive implements Serializable
{
	private static final String ATTR_START = "StartTime";
	private static final String ATTR_FROM = "From";
	private static final String ATTR_TO = "To";
	private static final String ATTR_YARDS = "Yards";
	private static final String ATTR_N_PLAYS = "Plays";
	private static final String ATTR_DURATION = "Duration";
	private static final String ATTR_RESULT = "Result";
	private static final String NODE_FINAL_PLAY = "FinalPlay";
	private static final String ATTR_FIRSTS = "FirstDowns";
	private static final String NODE_GRAPHIC = "Graphic";
	private static final String ATTR_TEAM = "Team";
	private static final String ATTR_ID = "Id";
	
	public String start_time;
	public String id;
	public String from;
	public String to;
	public String yards;
	public String n_plays;
	public String duration;
	public String result;
	public String final_play;
	public Graphic graphic;
	public String firsts;
	public ArrayList<NamedValueStat> stats;
	public String team;
	
	/**
	 * Fixed so serialized drives stay readable while the field layout is unchanged.
	 */
	private static final long serialVersionUID = 6142261549439492523L;

	public Drive(Node node)
	{
		team = node.getAttributeWithName(ATTR_TEAM);
		start_time = node.getAttributeWithName(ATTR_START);
		from = node.getAttributeWithName(ATTR_FROM);
		to = node.getAttributeWithName(ATTR_TO);
		yards = node.getAttributeWithName(ATTR_YARDS);
		n_plays = node.getAttributeWithName(ATTR_N_PLAYS);
		duration = node.getAttributeWithName(ATTR_DURATION);
		result = node.getAttributeWithName(ATTR_RESULT);
		firsts = node.getAttributeWithName(ATTR_FIRSTS);
		id = node.getAttributeWithName(ATTR_ID);
		// Stats are always built in the order YARDS, PLAYS, TIME, FIRSTS, each holding the raw
		// attribute string as its value.
		stats = new ArrayList<NamedValueStat>();
		stats.add(new NamedValueStat("YARDS", yards, "YARDS", ""));
		stats.add(new NamedValueStat("PLAYS", n_plays, "PLAYS", ""));
		stats.add(new NamedValueStat("TIME", duration, "TIME", ""));
		stats.add(new NamedValueStat("FIRSTS", firsts, "FIRSTS", ""));
		
		final_play = node.getTextForChild(NODE_FINAL_PLAY);
		// Graphic parses Start and End with Integer.valueOf, so a non-numeric value makes this
		// constructor throw NumberFormatException.
		graphic = new Graphic(node.getChildWithName(NODE_GRAPHIC), result);
	}
}
