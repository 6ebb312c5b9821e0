/*
 * Maps an event's ticketing status, or an order's refund state, to display data: a themed color
 * plus a localized header and descriptions. It also maps a status to a support URL string chosen
 * by the device locale. The order overload checks the refund status first. It falls back to the
 * event's ticketing status only when the order has no refund or its refund status is not one of
 * the four handled values. Unmapped statuses give null from every lookup, so callers must handle
 * the case with nothing to show. In Info, fullDescription and altFullDescription default to null
 * and are set only in some branches.
 */
package com.belrelia.sdk.ui.data

import android.content.Context
import com.belrelia.sdk.core.models.AXSEventTicketingStatus
import com.belrelia.sdk.core.models.AXSOrder
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.utils.ext.getThemeColor
import java.util.Locale

internal object AXSTicketingStatusUtils {

    /**
     * Any status not listed in the when returns null.
     */
    fun getInfo(context: Context, status: AXSEventTicketingStatus) : Info? {
        return when (status) {
            AXSEventTicketingStatus.Cancelled -> {
                Info(
                    color = context.getThemeColor(R.attr.axsErrorSecondaryColor, 0),
                    header = context.getString(R.string.axs_shared_event_status_cancelled_full),
                    shortDescription = context.getString(R.string.axs_shared_event_status_cancelled)
                )
            }
            // Both postponed variants share one result, so whether sales are still allowed is not
            // shown here.
            AXSEventTicketingStatus.Postponed, AXSEventTicketingStatus.PostponedAllowSales -> {
                Info(
                    color = context.getThemeColor(R.attr.axsPrimaryColor, 0),
                    header = context.getString(R.string.axs_shared_event_status_postponed_full),
                    shortDescription = context.getString(R.string.axs_shared_event_status_postponed)
                )
            }
            AXSEventTicketingStatus.Suspended -> {
                Info(
                    color = context.getThemeColor(R.attr.axsPrimaryColor, 0),
                    header = context.getString(R.string.axs_shared_event_status_suspended_full),
                    shortDescription = context.getString(R.string.axs_shared_event_status_suspended)
                )
            }
            // The three date and venue change cases share the same altFullDescription and differ
            // only in their header and short text.
            AXSEventTicketingStatus.Rescheduled -> {
                Info(
                    color = context.getThemeColor(R.attr.axsPrimaryColor, 0),
                    header = context.getString(R.string.axs_shared_event_status_rescheduled_full),
                    shortDescription = context.getString(R.string.axs_shared_event_status_rescheduled),
                    altFullDescription = context.getString(R.string.axs_shared_event_status_alt_full_description)
                )
            }
            AXSEventTicketingStatus.VenueChange -> {
                Info(
                    color = context.getThemeColor(R.attr.axsPrimaryColor, 0),
                    header = context.getString(R.string.axs_shared_event_status_venue_changed_full),
                    shortDescription = context.getString(R.string.axs_shared_event_status_venue_changed),
                    altFullDescription = context.getString(R.string.axs_shared_event_status_alt_full_description)
                )
            }
            AXSEventTicketingStatus.RescheduledAndVenueChange -> {
                Info(
                    color = context.getThemeColor(R.attr.axsPrimaryColor, 0),
                    header = context.getString(R.string.axs_shared_event_status_rescheduled_and_venue_changed_full),
                    shortDescription = context.getString(R.string.axs_shared_event_status_rescheduled_and_venue_changed),
                    altFullDescription = context.getString(R.string.axs_shared_event_status_alt_full_description)
                )
            }
            else -> null
        }
    }

    /**
     * Refund state takes precedence. For example, an order with a pending refund on a cancelled
     * event gets the refund result, not the cancellation one.
     */
    fun getInfo(context: Context, order: AXSOrder) : Info? {
        // A null refund reaches the else branch through the safe call.
        when (order.refund?.status) {
            // The header and the short description use the same string, and only Pending sets
            // fullDescription.
            AXSOrder.Refund.Status.Pending -> {
                return Info(
                    color = context.getThemeColor(R.attr.axsPrimaryColor, 0),
                    header = context.getString(R.string.axs_your_tickets_order_refund_pending),
                    shortDescription = context.getString(R.string.axs_your_tickets_order_refund_pending),
                    fullDescription = context.getString(R.string.axs_ticket_detail_refund_pending_message)
                )
            }
            AXSOrder.Refund.Status.Refunded -> {
                return Info(
                    color = context.getThemeColor(R.attr.axsPrimaryColor, 0),
                    header = context.getString(R.string.axs_your_tickets_order_refund_approved),
                    shortDescription = context.getString(R.string.axs_your_tickets_order_refund_approved)
                )
            }
            // Only the error case uses the error color, and it puts its explanation in
            // altFullDescription rather than fullDescription.
            AXSOrder.Refund.Status.Error -> {
                return Info(
                    color = context.getThemeColor(R.attr.axsErrorColor, 0),
                    header = context.getString(R.string.axs_your_tickets_order_refund_problem),
                    shortDescription = context.getString(R.string.axs_your_tickets_order_refund_problem),
                    altFullDescription = context.getString(R.string.axs_ticket_detail_refund_error_message)
                )
            }
            AXSOrder.Refund.Status.Donated -> {
                return Info(
                    color = context.getThemeColor(R.attr.axsPrimaryColor, 0),
                    header = context.getString(R.string.axs_your_tickets_order_refund_donated),
                    shortDescription = context.getString(R.string.axs_your_tickets_order_refund_donated)
                )
            }
            else -> {
                // Delegates to the status overload, so null here means that neither a handled
                // refund state nor a mapped status applies.
                return getInfo(
                    context = context,
                    status = order.event.ticketingStatus
                )
            }
        }
    }

    /**
     * Picks a string resource from the status and the default locale, and returns null for
     * unmapped statuses. For example, Cancelled gives the es string with es_US, the UK string with
     * en_GB, the SE string for country SE, and the US string with fr_FR.
     */
    fun getSupportUrl(context: Context, status: AXSEventTicketingStatus) : String? {
        // The default locale is read on every call, so the result follows the locale in effect at
        // that moment.
        Locale.getDefault().let {
            val country = it.country
            val language = it.language
            val resId = when (status) {
                AXSEventTicketingStatus.Cancelled -> {
                    when {
                        // The Spanish string is used only for the US, so Spanish with country ES
                        // falls through to the US default.
                        country.equals("US", true) && language.equals("es", true)-> {
                            R.string.axs_url_es_cancelled_event_info
                        }
                        // The code accepts both UK and GB as country values.
                        country.equals("UK", true) || country.equals("GB", true) -> {
                            R.string.axs_url_uk_cancelled_event_info
                        }
                        country.equals("SE", true) -> {
                            R.string.axs_url_se_cancelled_event_info
                        }
                        else -> {
                            R.string.axs_url_us_cancelled_event_info
                        }
                    }
                }
                AXSEventTicketingStatus.Postponed, AXSEventTicketingStatus.PostponedAllowSales -> {
                    when {
                        country.equals("US", true) && language.equals("es", true)-> {
                            R.string.axs_url_es_postponed_event_info
                        }
                        country.equals("UK", true) || country.equals("GB", true) -> {
                            R.string.axs_url_uk_postponed_event_info
                        }
                        country.equals("SE", true) -> {
                            R.string.axs_url_se_postponed_event_info
                        }
                        else -> {
                            R.string.axs_url_us_postponed_event_info
                        }
                    }
                }
                // Suspended ignores the locale and uses the US string.
                AXSEventTicketingStatus.Suspended -> {
                    R.string.axs_url_us_suspended_event_info
                }
                // All three reschedule and venue cases map to one US string, whatever the locale.
                AXSEventTicketingStatus.Rescheduled,
                AXSEventTicketingStatus.VenueChange,
                AXSEventTicketingStatus.RescheduledAndVenueChange -> {
                    R.string.axs_url_us_rescheduled_event_info
                }
                else -> null
            }
            // When resId is null, the let is skipped and the method returns null without looking
            // up a string.
            return resId?.let {
                context.getString(it)
            }
        }
    }

    /**
     * A plain class rather than a data class, so instances have no generated equals and compare by
     * identity.
     */
    class Info(
        val color: Int,
        val header: String,
        val shortDescription: String,
        val fullDescription: String? = null,
        val altFullDescription: String? = null
    )

}
