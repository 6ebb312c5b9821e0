/*
 * Reads the line-up labels and IsClientHome from the root node's attributes, then reads each side
 * from its HomeTeam or AwayTeam child. A missing side or part is replaced by a blank Node, so the
 * formation and bench constructors always get a node and build empty lists instead of needing null
 * checks.
 */
package com.belravel.lfp.data;

import com.belravel.common.android.xml.Node;

/**
 * The line-up feed of one match: both teams with their formation, bench and coach, and the labels
 * the line-up screens show. A missing team leaves its team and coach null and its formation and
 * bench empty.
 */
public class LFPFormationData {

    public LFPTeamData homeTeam;
    public LFPTeamData awayTeam;
    public LFPTeamFormation homeFormation;
    public LFPTeamFormation awayFormation;
    public LFPTeamSubstitutesList homeSubstitutesList;
    public LFPTeamSubstitutesList awaySubstitutesList;
    public LFPPlayerData homeCoach;
    public LFPPlayerData awayCoach;
    public String unavailable_text;
    public String subs_header;
    public String coachTitle;
    public String formationTitle;
    public String playerClickThru;
    public String playerStatsTitle;
    public boolean isClientHome;
    public boolean formationAvailable;
    /**
     * Which side a formation card shows; it starts on the client's side and the card changes it.
     */
    public Boolean isHomeSelected;

    public LFPFormationData(final Node node) {
        this.unavailable_text = LFPPlayerData.text(node, "UnavailableText");
        this.subs_header = LFPPlayerData.text(node, "SubsHeader");
        this.coachTitle = LFPPlayerData.text(node, "CoachTitle");
        this.formationTitle = LFPPlayerData.text(node, "FormationTitle");
        this.playerClickThru = LFPPlayerData.text(node, "PlayerClickThru");
        this.playerStatsTitle = LFPPlayerData.text(node, "PlayerStatsTitle");
        this.isClientHome = node.getBooleanAttributeWithName("IsClientHome");
        // The selected side starts on the client's own side: true when IsClientHome is true, yes
        // or 1, and false when it is missing.
        this.isHomeSelected = isClientHome;

        Node home = childOrEmpty(node, "HomeTeam");
        Node away = childOrEmpty(node, "AwayTeam");
        // Team data is built only from a real node; the blank node serves only the formation,
        // bench and coach lookups below.
        if (node.hasChildWithName("HomeTeam")) {
            this.homeTeam = new LFPTeamData(home);
        }
        if (node.hasChildWithName("AwayTeam")) {
            this.awayTeam = new LFPTeamData(away);
        }
        this.homeFormation = new LFPTeamFormation(childOrEmpty(home, "Formation"));
        this.awayFormation = new LFPTeamFormation(childOrEmpty(away, "Formation"));
        this.homeSubstitutesList = new LFPTeamSubstitutesList(childOrEmpty(home, "Substitutes"));
        this.awaySubstitutesList = new LFPTeamSubstitutesList(childOrEmpty(away, "Substitutes"));
        if (home.hasChildWithName("Coach")) {
            this.homeCoach = new LFPPlayerData(home.getChildWithName("Coach"));
        }
        if (away.hasChildWithName("Coach")) {
            this.awayCoach = new LFPPlayerData(away.getChildWithName("Coach"));
        }
        // True when either side has at least one row: a home formation of four rows with no away
        // formation still counts as available.
        this.formationAvailable = homeFormation.size() > 0 || awayFormation.size() > 0;
    }

    private static Node childOrEmpty(Node node, String name) {
        // A fresh blank Node is made each time, so callers never share or fill the same empty
        // node.
        return node.hasChildWithName(name) ? node.getChildWithName(name) : new Node();
    }
}
