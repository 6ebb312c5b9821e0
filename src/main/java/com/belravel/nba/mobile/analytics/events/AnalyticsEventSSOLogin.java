/*
 * Immutable analytics event holding the authentication type an SSO login used.
 */
package com.belravel.nba.mobile.analytics.events;

import com.belravel.nba.mobile.accounts.api.AuthenticationType;

public class AnalyticsEventSSOLogin {
    public final AuthenticationType type;

    public AnalyticsEventSSOLogin(final AuthenticationType type) {
        this.type = type;
    }
}
