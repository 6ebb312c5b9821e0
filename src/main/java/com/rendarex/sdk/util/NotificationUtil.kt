/*
 * Builds and posts one notification per push message. It makes sure the channel exists, picks the
 * intent a tap starts and tags that intent with the reference id. It then wraps the intent in a
 * pending intent keyed like the notification itself.
 */
package com.rendarex.sdk.util

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import com.rendarex.sdk.R

/**
 * Shows a push message as a notification. Tapping it opens the message's url inside the app (the
 * url as a deep link), or the app itself when the message has none.
 */
object NotificationUtil {
    const val CHANNEL_ID = "rendarex_push"
    const val EXTRA_REFERENCE_ID = "reference_id"

    @JvmStatic
    fun showNotification(context: Context, title: String?, message: String?, url: String?, referenceId: String?) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist from Android O on; creating an existing channel again leaves it in
            // place.
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT))
        }
        // Without a launch intent the fallback is a bare Intent, which still gets the extra and
        // the flag below.
        val intent = (if (url.isNullOrEmpty()) context.packageManager.getLaunchIntentForPackage(context.packageName)
            else Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(context.packageName)) ?: Intent()
        intent.putExtra(EXTRA_REFERENCE_ID, referenceId).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The same reference id gives the same id. A second message for reference "abc" (hash
        // 96354) replaces the first notification and, through FLAG_UPDATE_CURRENT, its pending
        // intent's extras. Without a reference id, the current time cut to an int serves as the
        // id.
        val id = referenceId?.hashCode() ?: System.currentTimeMillis().toInt()
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.push_notification_icon)
            .setContentTitle(title)
            .setContentText(message)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            .setAutoCancel(true)
            .setContentIntent(PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
            .build()
        manager.notify(id, notification)
    }
}
