/*
 * Builds an intent for the app's ImaVideoAutoPlayerActivity carrying the media item and two
 * analytics values, and returns it without starting it, so the caller decides when to launch.
 */
package com.belravel.nba.mobile.media;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.model.MediaItem;
import com.belravel.nba.mobile.video.ima.ImaVideoAutoPlayerActivity;

/** Plays a Turner video's stream in the app's own video player. */
public class DefaultTurnerLauncher implements TurnerLauncherInterface {

    @Override
    public Intent launchVideo(Context context, MediaItem item, String analyticsMajor, boolean isLive) {
        Intent intent = new Intent(context, ImaVideoAutoPlayerActivity.class);
        // The extra keys are plain strings, so the player activity must read them under exactly
        // these names.
        intent.putExtra("Video player activity extra media item", item);
        intent.putExtra("Video player activity extra analytics major res", analyticsMajor);
        intent.putExtra("Video player activity extra analytics minor res", item.id);
        return intent;
    }
}
