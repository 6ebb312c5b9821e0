/*
 * Returns nothing, so the implementer starts playback itself from the context, item and analytics
 * major it receives.
 */
package com.belravel.nba.mobile.media;

import android.content.Context;

import com.belravel.common.android.model.MediaItem;

/** Starts playback of an Ooyala video itself; an app that plays them sets one on MediaActivity. */
public interface OoyalaLauncherInterface {

    void launchVideo(Context context, MediaItem item, String analyticsMajor);
}
