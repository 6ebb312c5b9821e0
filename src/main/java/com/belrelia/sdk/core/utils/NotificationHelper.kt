/*
 * Builds and posts one notification that clears itself when tapped, on a single SDK channel, and
 * lets the caller add to the builder before posting. On Android 8.0 and later the channel is
 * created first, because a notification on a channel that does not exist is not shown.
 */
package com.belrelia.sdk.core.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

/**
 * Posts the SDK's notifications on its own channel.
 */
object NotificationHelper {
    private const val CHANNEL_ID = "axs_sdk_events"

    @JvmStatic
    fun showNotification(
        context: Context,
        title: String,
        contentText: String?,
        id: Int,
        intent: PendingIntent,
        extraContentBuilder: (NotificationCompat.Builder.() -> Unit)?
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Creating an existing channel again makes no duplicate, but the system may update its
            // name, so each call's title can rename the channel.
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT))
        }
        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_dialog_info)
            .setContentTitle(title)
            .setContentText(contentText)
            .setContentIntent(intent)
            .setAutoCancel(true)
        // Runs after the defaults are set, so the caller can override the title, text or icon.
        extraContentBuilder?.invoke(builder)
        NotificationManagerCompat.from(context).notify(id, builder.build())
    }
}
