/*
 * Parses a team's profile from an XML node: names and ids, an optional won/lost/draw record,
 * optional push settings, recent results, summary stat pairs and box-score stat lists. The nested
 * SimpleStatSection and Stat classes turn Section and Stat children into pairs of name, short name
 * and value. The hasRecord and hasPushEnabled flags tell callers whether those optional parts were
 * present.
 */
package com.belravel.nba.mobile.data;

import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreStatList;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreTeam;
import com.belravel.nba.mobile.standings.data.Division;

import java.util.ArrayList;
import java.util.List;

public class TeamData {
  public String fullName;
  public String ladderPosition;
  public String id;
  public String description;
  public String logoId;

  public boolean hasRecord = true;

  public String won;
  public String lost;
  public String draw;

  public boolean hasPushEnabled = false;
  public String pushValue;
  public String pushPrefix;

  public String triCode;

  public List<SimpleStatSection> simpleStatSections;

  public class SimpleStatSection {
    public Stat stat1;
    public Stat stat2;

    public SimpleStatSection(Node n) {
      ArrayList<Node> stats = n.getChildrenWithName("Stat");
      // Only the first two Stat children are used; with fewer than two, both stats come from empty
      // nodes rather than one real and one blank.
      if (stats.size() > 1) {
        stat1 = new Stat(stats.get(0));
        stat2 = new Stat(stats.get(1));
      } else {
        stat1 = new Stat(new Node());
        stat2 = new Stat(new Node());
      }
    }
  }

  public class Stat {
    public String name;
    public String shortName;
    public String value;

    public Stat(Node node) {
      name = node.getAttributeWithName("Name");
      shortName = node.getAttributeWithName("ShortName");
      value = node.getAttributeWithName("Value");
    }
  }

  //Facts
  public List<BoxScoreStatList> statsSections;
  public BoxScoreTeam awayTeam;
  public BoxScoreTeam homeTeam;

  public List<String> last10Matches;

  public Division division;

  public TeamData(Node node) {
    fullName = node.getTextForChild("FullName");
    ladderPosition = node.getTextForChild("LadderPosition");
    id = node.getTextForChild("Id");
    description = node.getTextForChild("Description");
    logoId = node.getTextForChild("LogoId");

    // hasRecord starts true and turns false only when the Record child is missing, and won, lost
    // and draw then stay null.
    if (node.hasChildWithName("Record")) {
      Node recordNode = node.getChildWithName("Record");
      won = recordNode.getAttributeWithName("Won");
      lost = recordNode.getAttributeWithName("Lost");
      draw = recordNode.getAttributeWithName("Draw");
    } else {
      hasRecord = false;
    }

    if (node.hasChildWithName("PushSettings")) {
      DLog.v("PushSettings", "Got the child!");
      Node pushNode = node.getChildWithName(("PushSettings"));
      pushValue = pushNode.getAttributeWithName("Enabled");
      // Push counts as enabled only when the Enabled attribute is exactly "true"; any other text,
      // including "True", disables it.
      if (pushValue.equals("true")) {
        hasPushEnabled = true;
      } else {
        hasPushEnabled = false;
      }
      pushPrefix = pushNode.getAttributeWithName("PushTagPrefix");
    } else {
      hasPushEnabled = false;
    }

    triCode = node.getTextForChild("TriCode");

    // Last is fetched without a presence check, unlike Division, which is optional and leaves
    // division null when absent.
    Node last = node.getChildWithName("Last");
    if(node.hasChildWithName("Division")) {
      division = new Division(node.getChildWithName("Division"));
    }
    // The list is presized to the number of Result children and holds their Value attributes in
    // document order.
    last10Matches = new ArrayList<>(last.countChildrenWithName("Result"));
    for (Node rn : last.getChildrenWithName("Result")) last10Matches.add(rn.getAttributeWithName("Value"));

    simpleStatSections = new ArrayList<>();
    for (Node statSectionNode : node.getChildrenWithName("Section")) {
      simpleStatSections.add(new SimpleStatSection(statSectionNode));
    }

    statsSections = new ArrayList<>();
    for (Node statNode : node.getChildrenWithName("Stats")) {
      statsSections.add(new BoxScoreStatList(statNode));
    }

    // Both box-score teams are built from empty nodes, and they get this team's logoId only
    // through the chained assignment.
    awayTeam = new BoxScoreTeam(new Node());
    homeTeam = new BoxScoreTeam(new Node());
    homeTeam.logoId = awayTeam.logoId = logoId;
  }
}
