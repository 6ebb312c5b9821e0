/*
 * Names the four ticket kinds: alert, normal, premium and suite.
 */
package com.rendarex.sdk.fragment.eventDetail;

public enum TicketType {
  TICKET_ALERT,

  TICKET_NORMAL,

  TICKET_PREMIUM,

  TICKET_SUITE
}
