/*
 * Contract for starting playback of a MediaItem from a Context, with an analytics label passed
 * along.
 */
package com.belravel.nba.mobile.kaltura;

import android.content.Context;

import com.belravel.common.android.model.MediaItem;

public interface KalturaLauncherInterface {

    void launchVideo(Context context, MediaItem item, String analyticsMajor);
}
