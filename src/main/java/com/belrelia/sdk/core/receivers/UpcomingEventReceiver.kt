/*
 * Reminds the user of upcoming ticketed events by chaining one alarm at a time. schedule(context)
 * picks the earliest eligible event that starts later than the start time stored in shared
 * preferences, then sets a wake-up alarm five hours before it. When the alarm fires, onReceive
 * makes the same choice, shows a notification, stores that event's start so it is skipped later,
 * and schedules the next event. Events come from the cached order history. Refunded, errored or
 * donated orders are dropped, and so are postponed, cancelled or suspended events.
 */
package com.belrelia.sdk.core.receivers

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.content.edit
import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.core.R
import com.belrelia.sdk.core.models.AXSEvent
import com.belrelia.sdk.core.models.AXSEventTicketingStatus
import com.belrelia.sdk.core.models.AXSOrder
import com.belrelia.sdk.core.models.AXSTime
import java.util.TimeZone

internal class UpcomingEventReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        val sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // Defaults to 0 when nothing is stored, so on the first run any future event qualifies.
        val lastShownNotificationTime = sharedPreferences.getLong(PREFS_TIMESTAMP_KEY, 0L)
        // An event whose start has no date counts as 0, so it is never chosen while the stored
        // value is 0 or more.
        val nextEvent = getUpcomingEvents()?.firstOrNull {
            (getStartTime(it).date?.time ?: 0L) > lastShownNotificationTime
        }
        nextEvent?.let {
            showNotification(context, it)
            // Written synchronously before rescheduling, because schedule() reads this value to
            // skip the event just shown.
            sharedPreferences.edit(commit = true) {
                putLong(PREFS_TIMESTAMP_KEY, getStartTime(nextEvent).date?.time ?: 0L)
            }
            schedule(context)
        }
    }

    private fun showNotification(context: Context, event: AXSEvent) {
        val message = context.getString(R.string.event_notification_message)
        // notificationId is a counter for the whole process. Each notification gets a new id
        // instead of replacing the last one, and the count restarts at 0 with the process.
        AXSSDK.Modules.Managers.notificationScheduler.showNotification(context.getString(R.string.event_notification_title, event.title), message, notificationId++) {
            it.setStyle(NotificationCompat.BigTextStyle().bigText(message))
        }
    }

    companion object {
        private const val NOTIFICATION_ALL_DAY_START = 11L * 3600 * 1000 // 11am
        private const val NOTIFICATION_DEFAULT_OFFSET = 5L * 3600 * 1000 // 5 hours

        private const val PREFS_NAME = "com.belrelia.android.notifications"
        private const val PREFS_TIMESTAMP_KEY = "axs.shown_notification_timestamp"

        private var notificationId = 0

        internal val RESTRICTED_EVENT_STATUSES = listOf(AXSEventTicketingStatus.Postponed, AXSEventTicketingStatus.Cancelled, AXSEventTicketingStatus.Suspended, AXSEventTicketingStatus.PostponedAllowSales)
        internal val RESTRICTED_REFUND_STATUSES = listOf(AXSOrder.Refund.Status.Refunded, AXSOrder.Refund.Status.Error, AXSOrder.Refund.Status.Donated)

        private fun AXSEvent.getNotificationTime() = getStartTime(this) - NOTIFICATION_DEFAULT_OFFSET
        /**
         * A date-only event is timed from startDate plus 11 hours, minus the default time zone's
         * offset at that date. For example, with a +2 hour offset the result is startDate plus 9
         * hours.
         */
        internal fun getStartTime(event: AXSEvent): AXSTime {
            return if (event.isDateOnly) {
                val localStartDate = event.startDate + NOTIFICATION_ALL_DAY_START
                val timeZoneOffsetMsec = event.startDate.date?.let { TimeZone.getDefault().getOffset(it.time).toLong() } ?: 0L
                localStartDate - timeZoneOffsetMsec
            } else {
                event.startDateUTC
            }
        }

        /**
         * Returns null when no order history is cached. Sorting by start time lets callers'
         * firstOrNull pick the earliest eligible event.
         */
        private fun getUpcomingEvents(): List<AXSEvent>? {
            val now = AXSTime.now
            return AXSSDK.user.tickets.cachedOrderHistory.data?.orders
                ?.asSequence()
                ?.filter { it.refund?.status !in RESTRICTED_REFUND_STATUSES }
                ?.mapNotNull { it.event }
                ?.distinctBy { it.id }
                ?.filter { getStartTime(it) >= now && it.ticketingStatus !in RESTRICTED_EVENT_STATUSES }
                ?.sortedBy { getStartTime(it) }
                ?.toList()
        }

        fun schedule(context: Context) {
            val lastShownNotificationTime = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getLong(PREFS_TIMESTAMP_KEY, 0L)
            val nextEvent = getUpcomingEvents()?.firstOrNull {
                (getStartTime(it).date?.time ?: 0L) > lastShownNotificationTime
            }
            nextEvent?.let { schedule(context, it) }
        }

        fun schedule(context: Context, triggerTime: Long) {
            val receiverIntent = Intent(context.applicationContext, UpcomingEventReceiver::class.java)
            // Request code 0 and the same explicit intent give one shared PendingIntent, so each
            // new alarm replaces any pending one.
            val pendingReceiverIntent = PendingIntent.getBroadcast(context.applicationContext, 0, receiverIntent, 0)
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, pendingReceiverIntent)
        }

        fun schedule(context: Context, event: AXSEvent) {
            // Fires five hours before getStartTime. Events with no date are not scheduled.
            event.getNotificationTime().date?.let { schedule(context, it.time) }
        }
    }
}
