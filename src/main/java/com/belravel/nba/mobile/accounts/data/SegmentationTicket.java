/*
 * Holds the Ticket text read from the answer node; a null node leaves ticket null.
 */
package com.belravel.nba.mobile.accounts.data;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.accounts.api.base.SSOResource;

/**
 * A ticket that the signed-in session is traded for, to ask for a segmentation token.
 */
public class SegmentationTicket implements SSOResource {

    public String ticket;

    public SegmentationTicket(Node node) {
        ticket = node != null ? node.getTextForChild("Ticket") : null;
    }
}
