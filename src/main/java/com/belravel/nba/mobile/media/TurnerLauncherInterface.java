/*
 * Unlike the Ooyala contract, this only returns an Intent and starts nothing. isLive is passed to
 * the builder along with the item.
 */
package com.belravel.nba.mobile.media;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.model.MediaItem;

/** Builds the intent that plays a Turner video; MediaActivity starts it. */
public interface TurnerLauncherInterface {

    Intent launchVideo(Context context, MediaItem item, String analyticsMajor, boolean isLive);
}
