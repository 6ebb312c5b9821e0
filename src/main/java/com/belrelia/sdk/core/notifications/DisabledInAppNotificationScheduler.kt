/*
 * Implements InAppNotificationScheduler with methods that do nothing, so calls to show or schedule
 * notifications have no effect.
 */
package com.belrelia.sdk.core.notifications

import androidx.core.app.NotificationCompat

internal class DisabledInAppNotificationScheduler : InAppNotificationScheduler {
    override fun showNotification(title: String, contentText: String?, id: Int, extraContentBuilder: (NotificationCompat.Builder.() -> Unit)?) {
        // NOOP
    }

    override fun scheduleUpcomingNotification() {
        // NOOP
    }
}
