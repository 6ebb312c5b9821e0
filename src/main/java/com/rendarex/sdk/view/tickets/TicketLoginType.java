/*
 * Distinguishes blue-ticket login from login for all other ticket kinds.
 */
package com.rendarex.sdk.view.tickets;

public enum TicketLoginType {
    BLUE_TICKET,
    OTHER_TICKETS
}
