/*
 * Immutable analytics event holding the authentication type an SSO registration used.
 */
package com.belravel.nba.mobile.analytics.events;

import com.belravel.nba.mobile.accounts.api.AuthenticationType;

public class AnalyticsEventSSORegister {
    public final AuthenticationType type;

    public AnalyticsEventSSORegister(final AuthenticationType type) {
        this.type = type;
    }
}
