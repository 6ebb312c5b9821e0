package com.belravel.common.android.util;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/** A team's leader in one stat category. */
public class LeaderCategory implements Serializable {
    public String title = "";
    public String teamId = "";
    public Leader leader1;

    public static class Leader implements Serializable {
        public String id = "";
        public String name = "";
        public String number = "";
        public String positionLong = "";

        public Leader(Node node) {
            if (node == null) return;
            id = str(node.getAttributeWithName("id"));
            name = str(node.getTextForChild("Name"));
            number = str(node.getTextForChild("Number"));
            positionLong = str(node.getTextForChild("PositionLong"));
        }
    }

    public LeaderCategory(Node node) {
        if (node == null) {
            leader1 = new Leader(null);
            return;
        }
        title = str(node.getTextForChild("Title"));
        teamId = str(node.getAttributeWithName("team_id"));
        leader1 = new Leader(node.getChildWithName("Leader"));
    }

    static String str(String s) {
        return s == null ? "" : s;
    }
}
