/*
 * Turns the seconds since the last order-history update into a short localized phrase, using the
 * largest unit that fits. Returns null when either the seconds or the context is null.
 */
package com.belrelia.sdk.ui.content.tickets.details

import android.content.Context

import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.utils.ext.getQuantityString

internal class Details {
    companion object {
        /**
         * All three constants are counts of seconds, so each branch below can compare against
         * updateSeconds directly.
         */
        private const val MINUTE = 60
        private const val HOUR = 60 * 60
        private const val DAY = 60 * 60 * 24

        fun lastUpdateDescription(sinceUpdateSeconds: Int?, context: Context?) = sinceUpdateSeconds?.let { updateSeconds ->
            context?.let {
                when {
                    // Values below 3 read as "just now", and so do negative values. For example, 2
                    // gives "just now" and 45 uses the seconds plural with 45.
                    updateSeconds < 3 -> context.getString(R.string.axs_shared_order_history_state_just_now)
                    updateSeconds < MINUTE -> getQuantityString(
                        context,
                        R.plurals.axs_shared_order_history_state_x_seconds_format,
                        updateSeconds, updateSeconds
                    )
                    // Integer division truncates. 150 seconds gives 2 minutes and 7199 gives 1
                    // hour.
                    updateSeconds < HOUR -> getQuantityString(
                        context,
                        R.plurals.axs_shared_order_history_state_x_minutes_format,
                        updateSeconds / MINUTE, updateSeconds / MINUTE
                    )
                    updateSeconds < DAY -> getQuantityString(
                        context,
                        R.plurals.axs_shared_order_history_state_x_hours_format,
                        updateSeconds / HOUR, updateSeconds / HOUR
                    )
                    else -> context.getString(R.string.axs_shared_order_history_state_few_days)
                }
            }
        }
    }
}
