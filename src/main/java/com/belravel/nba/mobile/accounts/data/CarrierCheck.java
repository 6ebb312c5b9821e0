/*
 * Holds the Passed flag read from the answer node. A null node reads as a failed check, and the
 * value is fixed at construction.
 */
package com.belravel.nba.mobile.accounts.data;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.accounts.api.base.SSOResource;

/**
 * Answer of the carrier check: whether the device's carrier is one the app's content is for.
 */
public class CarrierCheck implements SSOResource {

    private final boolean checkPassed;

    public CarrierCheck(Node node) {
        checkPassed = node != null && node.getBooleanChildWithName("Passed");
    }

    public boolean isCheckPassed() {
        return checkPassed;
    }
}
