/*
 * Keeps, for each SSO feature type, whether one user accepted that feature's terms, whether those
 * terms were optional, and when the choice was recorded.
 */
package com.belravel.nba.mobile.accounts.data;

import java.util.HashMap;

/**
 * What one user (by yinz id) has accepted: the terms and conditions of each SSO feature.
 */
public class UserStateRecord {

    public static class TermsState {
        public boolean hasAccepted;
        public boolean optional;
        public long timestamp;
    }

    public HashMap<SSOConfigData.SSOFeatureType, TermsState> termsAndConditionsMap = new HashMap<>();

    /**
     * Each call replaces any earlier state for that feature with a fresh one stamped with the
     * current time.
     */
    public void updateTnCs(SSOConfigData.SSOFeatureType featureKey, boolean accepted, boolean optional) {
        TermsState state = new TermsState();
        state.hasAccepted = accepted;
        state.optional = optional;
        state.timestamp = System.currentTimeMillis();
        termsAndConditionsMap.put(featureKey, state);
    }
}
