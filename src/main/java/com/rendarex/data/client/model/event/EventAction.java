/*
 * Names a user's action on an event, with the same lowercase word used in JSON and returned by
 * getAction().
 */
package com.rendarex.data.client.model.event;

import com.google.gson.annotations.SerializedName;

public enum  EventAction {
    @SerializedName("interested")
    INTERESTED("interested"),
    @SerializedName("schedule")
    SCHEDULE("schedule"),
    @SerializedName("going")
    GOING("going");

    private final String action;

    EventAction(String s) {
        this.action = s;
    }

    public final String getAction() {
        return action;
    }
}
