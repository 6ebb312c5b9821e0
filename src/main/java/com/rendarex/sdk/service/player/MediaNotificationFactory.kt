/*
 * createBuilder first makes sure the low-importance channel exists on Android 8 and later. It then
 * reads the session controller's current metadata and returns a builder that is not yet built. The
 * caller adds actions and builds; the compact view shows actions by index 0, 1 and 2, so the first
 * three actions added fill it in that order.
 */
package com.rendarex.sdk.service.player

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import androidx.core.app.NotificationCompat
import androidx.media.session.MediaButtonReceiver
import androidx.media.app.NotificationCompat.MediaStyle
import com.rendarex.sdk.AppResources
import android.support.v4.media.session.PlaybackStateCompat

/**
 * Builds the player's media notification: the session's title and art, tapping it opens the
 * session's screen, swiping it away stops playback; the service adds its transport actions.
 */
object MediaNotificationFactory {
    /**
     * Every notification built here goes to the one channel created below; changing the id would
     * create a separate channel on the device.
     */
    private const val CHANNEL_ID = "rendarex_audio_player"

    fun createBuilder(context: Context, mediaSession: MediaSessionCompat): NotificationCompat.Builder {
        // Creating a channel that already exists does not duplicate it, so this can run on every
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, context.getString(AppResources.string.app_name), NotificationManager.IMPORTANCE_LOW)
            )
        }
        // Metadata may be null before any is set, leaving the title and art empty.
        val metadata = mediaSession.controller.metadata
        return NotificationCompat.Builder(context, CHANNEL_ID)
            .setContentTitle(metadata?.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE))
            .setLargeIcon(metadata?.getBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART))
            .setContentIntent(mediaSession.controller.sessionActivity)
            .setDeleteIntent(MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackStateCompat.ACTION_STOP))
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setSmallIcon(AppResources.drawable.ic_play)
            .setStyle(MediaStyle().setMediaSession(mediaSession.sessionToken).setShowActionsInCompactView(0, 1, 2))
    }
}
