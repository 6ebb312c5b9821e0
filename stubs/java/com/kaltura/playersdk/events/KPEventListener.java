/*
 * Stand-in for the legacy Kaltura player SDK (com.kaltura.playersdk), which the registry does not
 * serve: only the members the app calls. No web player runs here; see PlayerViewController.
 */
package com.kaltura.playersdk.events;

import com.kaltura.playersdk.PlayerViewController;
import com.kaltura.playersdk.types.KPError;

/** All player events in one listener (PlayerViewController.addEventListener). */
public interface KPEventListener {
    void onKPlayerStateChanged(PlayerViewController playerViewController, KPlayerState state);

    void onKPlayerPlayheadUpdate(PlayerViewController playerViewController, float currentTimeSeconds);

    void onKPlayerFullScreenToggeled(PlayerViewController playerViewController, boolean isFullscreen);

    void onKPlayerError(PlayerViewController playerViewController, KPError error);
}
