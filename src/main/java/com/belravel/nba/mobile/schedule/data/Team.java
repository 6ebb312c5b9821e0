/*
 * Reads the team's id, name, tricode, logo id and record from the attributes of a Team node, and
 * turns each missing attribute into an empty string.
 */
package com.belravel.nba.mobile.schedule.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * The client team that a schedule belongs to, as its games show it beside each opponent.
 */
public class Team implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
    public String tricode;
    public String logoId;
    public String record;

    public Team(Node node) {
        if (node == null) {
            // A null node is replaced by an empty Team node, so every field becomes an empty
            // string and the constructor does not fail.
            node = new Node("Team");
        }
        id = valueOf(node.getAttributeWithName("Id"));
        name = valueOf(node.getAttributeWithName("Name"));
        tricode = valueOf(node.getAttributeWithName("TriCode"));
        logoId = valueOf(node.getAttributeWithName("LogoId"));
        record = valueOf(node.getAttributeWithName("Record"));
    }

    private static String valueOf(String value) {
        return value != null ? value : "";
    }
}
