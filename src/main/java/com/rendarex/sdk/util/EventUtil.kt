/*
 * Builds event share texts and ticket links from string resources and picks an event's start time;
 * only the ticket link also reads stored preferences.
 */
package com.rendarex.sdk.util

import android.content.Context
import com.rendarex.data.client.model.event.Event
import com.rendarex.data.client.model.v2.response.EventDateResponse
import com.rendarex.data.helper.Preferences
import com.rendarex.sdk.AppResources

object EventUtil {

    fun buildShareContent(event: Event, context: Context): String {
        // The first venue's name is used only when venues is non-null and non-empty; otherwise the
        // no-venue template applies, and both pass the app name twice.
        val content = event.venues?.takeIf { it.isNotEmpty() }?.let {
            val venueName = it[0].name
            context.getString(AppResources.String.share_event_content,
                    event.title,
                    venueName,
                    context.getString(AppResources.String.sharing_app_name),
                    context.getString(AppResources.String.sharing_app_name))
        } ?: context.getString(AppResources.String.share_event_content_no_venue,
                event.title,
                context.getString(AppResources.String.sharing_app_name),
                context.getString(AppResources.String.sharing_app_name))
        return content
    }

    fun buildShareTitle(event: Event, context: Context): String {
        val title = context.getString(AppResources.String.share_event_subject) + event.title
        return title
    }

    fun createTicketUrl(ticketUrl: String?, context: Context?): String {
        // Built only with a context; without one the url is returned as it is.
        val preferences = context?.let { Preferences(it) }
        // Every occurrence of the tracking link is replaced with the user-id link only when the
        // url contains it and the stored user id is non-empty; a null url returns an empty string.
        return if (context != null && preferences != null && ticketUrl != null && ticketUrl.contains(context.getString(AppResources.String.ticket_tracking_full_link)) && preferences.userId.isNotEmpty()) {
            ticketUrl.replace(context.getString(AppResources.String.ticket_tracking_full_link), String.format(context.getString(AppResources.String.ticket_tracking_user_id_link), preferences.userId))
        } else {
            ticketUrl ?: ""
        }
    }

    fun getStartTimeLong(eventDates: List<EventDateResponse>?) : Long {
        // Falls back to the current time when the list is null or empty, or when the first date
        // lacks startAt.
        return eventDates?.firstOrNull()?.startAt?.time ?: System.currentTimeMillis()
    }
}
