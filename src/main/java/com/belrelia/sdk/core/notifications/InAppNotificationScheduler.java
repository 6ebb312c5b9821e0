package com.belrelia.sdk.core.notifications;

import androidx.core.app.NotificationCompat;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public interface InAppNotificationScheduler {
    void scheduleUpcomingNotification();

    /**
     * This method should be used to display a notification to a user.
     *
     * @param message   - message for the notification
     * @param channelId - channelId for the notification showing up the screen
     */
    void showNotification(String title, String message, int channelId, Function1<? super NotificationCompat.Builder, Unit> builderConstraints);
}
