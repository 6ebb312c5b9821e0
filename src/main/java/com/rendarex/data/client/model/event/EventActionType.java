/*
 * Pairs three constants with hyphenated codes, such as "e-ticket" for E_TICKET.
 */
package com.rendarex.data.client.model.event;

public enum EventActionType {
    MANUAL("manual"),
    E_TICKET("e-ticket"),
    PAPER_TICKET("paper-ticket");

    private final String actionType;

    /**
     * These codes are not serialized names, so any JSON mapping uses the constant names.
     */
    EventActionType(String actionType) {
        this.actionType = actionType;
    }

    public final String getActionType() {
        return actionType;
    }
}
