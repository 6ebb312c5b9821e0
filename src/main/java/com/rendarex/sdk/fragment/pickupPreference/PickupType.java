/*
 * Lists the two pickup timings, each carrying a lowercase string that getActualName returns, such
 * as "pre_order" or "now".
 */
package com.rendarex.sdk.fragment.pickupPreference;

public enum PickupType {
    PRE_ORDER("pre_order"),
    NOW("now");

    private final String actualName;

    PickupType(String actualName) {
        this.actualName = actualName;
    }

    public final String getActualName() {
        return actualName;
    }
}
