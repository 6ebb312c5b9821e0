/*
 * Implements InAppNotificationScheduler by passing display to NotificationHelper with one fixed
 * PendingIntent, and by passing scheduling to UpcomingEventReceiver's alarm.
 */
package com.belrelia.sdk.core.notifications

import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat
import com.belrelia.sdk.core.receivers.UpcomingEventReceiver
import com.belrelia.sdk.core.utils.NotificationHelper

internal class SdkInAppNotificationScheduler(private val context: Context, private val intent: PendingIntent) : InAppNotificationScheduler {
    override fun showNotification(title: String, contentText: String?, id: Int, extraContentBuilder: (NotificationCompat.Builder.() -> Unit)?) {
        // Every notification from this instance gets the PendingIntent supplied at construction.
        // The optional builder block lets callers add styling.
        NotificationHelper.showNotification(
                context,
                title,
                contentText,
                id,
                intent,
                extraContentBuilder
        )
    }

    override fun scheduleUpcomingNotification() {
        // Only sets the alarm for the next eligible event. Nothing is shown until the receiver
        // fires.
        UpcomingEventReceiver.schedule(context)
    }
}
