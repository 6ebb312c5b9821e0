/*
 * Reads the quarter's Name, or "" when it is absent, and builds one Drive for each Drive child, in
 * feed order.
 */
package com.belravel.nba.mobile.gamestats.drive.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One quarter of a football game with its drives in order.
 */
public class Quarter implements Serializable {

    private static final long serialVersionUID = 1L;

    public String name;
    public ArrayList<Drive> drives = new ArrayList<>();

    public Quarter(Node node) {
        name = node.getAttributeWithName("Name");
        // Defaulted to "" so the header text in the drive list is never null.
        if (name == null) {
            name = "";
        }
        for (Node drive : node.getChildrenWithName("Drive")) {
            drives.add(new Drive(drive));
        }
    }
}
