/*
 * Two plain constants with no fields or serialized-name overrides.
 */
package com.rendarex.data.client.model.v2.response;

public enum TicketErrorType {
    INVALID_CODE,
    UNVERIFIED_EMAIL;
}
