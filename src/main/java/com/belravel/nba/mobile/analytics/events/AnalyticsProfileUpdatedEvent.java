/*
 * An immutable carrier for the profile returned by the server, exposed through one public final
 * field and set only at construction.
 */
package com.belravel.nba.mobile.analytics.events;

import com.belravel.nba.mobile.accounts.data.ProfileData;

/**
 * Analytics event carrying the user's profile as the server returned it.
 */
public class AnalyticsProfileUpdatedEvent {
    public final ProfileData profileData;

    public AnalyticsProfileUpdatedEvent(final ProfileData profileData) {
        this.profileData = profileData;
    }
}
