/*
 * Holds the Verified flag read from the answer node. A null node counts as not verified, and the
 * value is fixed once built.
 */
package com.belravel.nba.mobile.accounts.data;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.accounts.api.base.SSOResource;

/**
 * Answer of the third-party account verification: whether the credentials were accepted.
 */
public class VerifyResult implements SSOResource {

    private final boolean verified;

    public VerifyResult(Node node) {
        verified = node != null && node.getBooleanChildWithName("Verified");
    }

    public boolean isVerified() {
        return verified;
    }
}
