package com.belrelia.sdk.core.notifications;

import androidx.core.app.j;

import kotlin.jvm.a.b_2;
import kotlin.t;

public interface InAppNotificationScheduler {
    void scheduleUpcomingNotification();

    /**
     * This method should be used to display a notification to a user.
     *
     * @param message   - message for the notification
     * @param channelId - channelId for the notification showing up the screen
     */
    void showNotification(String title, String message, int channelId, b_2<? super j.e, t> builderConstraints);
}
