/*
 * Immutable analytics event for a finished SSO authentication. The constructor takes success, type
 * and accountCreated in that order, which differs from the field order.
 */
package com.belravel.nba.mobile.analytics.events;

import com.belravel.nba.mobile.accounts.api.AuthenticationType;

public class AnalyticsEventSSOAuthComplete {
    public final boolean success;
    public final boolean accountCreated;
    public final AuthenticationType type;

    public AnalyticsEventSSOAuthComplete(final boolean success,
                                         final AuthenticationType type,
                                         final boolean accountCreated) {
        this.success = success;
        this.type = type;
        this.accountCreated = accountCreated;
    }
}
