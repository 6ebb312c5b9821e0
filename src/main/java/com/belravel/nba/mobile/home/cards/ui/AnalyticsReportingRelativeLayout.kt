/*
 * A page layout that reports an impression when attached and a click when clicked, with the same
 * ids and rules as the reporting card view but without custom actions.
 */
package com.belravel.nba.mobile.home.cards.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.belravel.common.android.analytics.AnalyticsManager
import com.belravel.nba.mobile.util.config.Config

/** A page of a pager card that reports its impression and clicks with its analytics ids. */
class AnalyticsReportingRelativeLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    @JvmField
    var major: String? = null

    @JvmField
    var minor: String? = null

    @JvmField
    var typeMinor: String? = null

    private val reporter = RedesignAnalyticsReporter()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Reported on every attach, and only when typeMinor is set.
        if (!typeMinor.isNullOrEmpty()) {
            reporter.reportCardImpressionEvent(major, minor, typeMinor)
        }
    }

    override fun performClick(): Boolean {
        // Reported before the base call runs the click listener.
        if (!typeMinor.isNullOrEmpty()) {
            AnalyticsManager.registerCardViewClickEvent(major, minor, typeMinor, Config.APP_ID)
        }
        return super.performClick()
    }
}
