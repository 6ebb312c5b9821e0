/*
 * Turns the Seat children of an answer node into a list of section, row and seat values in
 * document order. The no-argument constructor leaves the list empty.
 */
package com.belravel.nba.mobile.accounts.data;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.accounts.api.base.SSOResource;

import java.util.ArrayList;

/**
 * The signed-in user's season ticket seats; stored as JSON between starts.
 */
public class SeatInfo implements SSOResource {

    public static class Seat {
        public String section;
        public String row;
        public String seat;
    }

    public ArrayList<Seat> seats = new ArrayList<>();

    public SeatInfo() {
    }

    public SeatInfo(Node node) {
        // A null node gives an empty list instead of failing.
        if (node == null) {
            return;
        }
        for (Node seatNode : node.getChildrenWithName("Seat")) {
            Seat seat = new Seat();
            seat.section = seatNode.getTextForChild("Section");
            seat.row = seatNode.getTextForChild("Row");
            // The seat field is read from the Number child.
            seat.seat = seatNode.getTextForChild("Number");
            seats.add(seat);
        }
    }
}
