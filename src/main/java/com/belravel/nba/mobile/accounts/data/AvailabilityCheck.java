/*
 * Holds the Available flag read from the answer node. A null node reads as not available, and the
 * value cannot change after construction.
 */
package com.belravel.nba.mobile.accounts.data;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.accounts.api.base.SSOResource;

/**
 * Answer of the availability check: whether the identity is still free.
 */
public class AvailabilityCheck implements SSOResource {

    private final boolean available;

    public AvailabilityCheck(Node node) {
        available = node != null && node.getBooleanChildWithName("Available");
    }

    public boolean isAvailable() {
        return available;
    }
}
