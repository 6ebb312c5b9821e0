/*
 * Holds one process-wide strategy for building the overview tab. createFragment forwards to
 * whichever strategy was set last, and the default strategy builds the box score tab.
 */
package com.belravel.nba.mobile.gamestats.fragment;

import androidx.fragment.app.Fragment;

/**
 * Creates the game centre's overview tab. An app may replace how it is created (the FA app shows
 * its statistics fragment); by default the overview is the game's box score tab.
 */
public class OverviewFragmentFactory {

    public interface CreateFragmentBehavior {
        Fragment createFragment(String analyticsMinorString, boolean showActionBarOverlays);
    }

    private static final CreateFragmentBehavior DEFAULT_BEHAVIOR = new CreateFragmentBehavior() {
        @Override
        public Fragment createFragment(String gameId, boolean showActionBarOverlays) {
            return BoxScoreTabFragment.newInstance(gameId);
        }
    };

    /**
     * This field is static and shared by every caller, so a behaviour set once applies to all
     * later overview tabs.
     */
    private static CreateFragmentBehavior createFragmentBehavior = DEFAULT_BEHAVIOR;

    public static void setCreateFragmentBehavior(CreateFragmentBehavior behavior) {
        // Passing null restores the default instead of leaving no behaviour at all.
        createFragmentBehavior = behavior != null ? behavior : DEFAULT_BEHAVIOR;
    }

    public static Fragment createFragment(String gameId, boolean showActionBarOverlays) {
        return createFragmentBehavior.createFragment(gameId, showActionBarOverlays);
    }
}
