/*
 * Builds one bracket game from its XML node: the id, name and box-score flag from attributes, a
 * timestamp parsed into a calendar and display strings, a home and an away team, and one media
 * image URL.
 */
package com.belravel.nba.mobile.bracket.data;

import com.belravel.common.android.util.DateFormatter;
import com.belravel.common.android.xml.Node;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public class BracketGame
{
    public String id;
    public String name;
    public boolean disableBoxScore;

    public String timestamp;
    public GregorianCalendar timestamp_cal;

    public String time_formatted;
    public String date_formatted;

    public BracketTeam home;
    public BracketTeam away;

    public String image_url;

    public BracketGame(Node node)
    {
        id = node.getAttributeWithName("Id");
        name = node.getAttributeWithName("Name");
        disableBoxScore = node.getBooleanAttributeWithName("DisableBoxscore");

        timestamp = node.getTextForChild("Timestamp");
        try
        {
            // If the timestamp does not parse, the catch below leaves timestamp_cal null and sets
            // both formatted strings to empty.
            Date date = DateFormatter.parseIso8601(timestamp);

            timestamp_cal = new GregorianCalendar();
            timestamp_cal.setTime(date);

            time_formatted = DateFormatter.formatTime(date,false);
            // The pattern gives a short weekday, a comma, the day number and a short month, for
            // example "Sat, 5 Apr" in an English locale.
            date_formatted = DateFormatter.formatDate(date, new SimpleDateFormat("EEE',' d MMM"));
        }
        catch (ParseException e)
        {
            time_formatted = "";
            date_formatted = "";
        }

        Node element = node.getChildWithName("HomeTeam");
        home = new BracketTeam(element);

        element = node.getChildWithName("AwayTeam");
        away = new BracketTeam(element);

        // The image URL is read from the Item child of the GameMedia child.
        Node imageNode = node.getChildWithName("GameMedia").getChildWithName("Item");
        image_url = imageNode.getTextForChild("ImageUrl");
    }


}
