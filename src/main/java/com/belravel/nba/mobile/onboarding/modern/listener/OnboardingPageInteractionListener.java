/*
 * Each callback names the page type; actions arrive as a list of string maps, one map per action,
 * for the host to interpret.
 */
package com.belravel.nba.mobile.onboarding.modern.listener;

import java.util.HashMap;
import java.util.List;

/**
 * What an onboarding page tells its host: a button tapped (the page it leads to and its actions),
 * a skip, or actions the page runs as it opens.
 */
public interface OnboardingPageInteractionListener {
    void onButtonClick(String type, List<HashMap<String, String>> actions);

    void onSkipClick(String type);

    void onLaunchActions(String type, List<HashMap<String, String>> actions);
}
