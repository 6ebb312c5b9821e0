/*
 * A card view that reports an impression each time it is attached to a window and a click each
 * time it is clicked, using major, minor and typeMinor. A holder can replace the impression with
 * its own action. Click actions added to the view run after the click report and before the normal
 * click handling.
 */
package com.belravel.nba.mobile.home.cards.ui

import android.content.Context
import android.util.AttributeSet
import androidx.cardview.widget.CardView
import com.belravel.common.android.analytics.AnalyticsManager
import com.belravel.nba.mobile.util.config.Config

/**
 * A card that reports itself: an impression each time it is shown (or the custom impression its
 * holder sets, as inline ads do) and a click with its analytics ids, before the click actions
 * added to it.
 */
open class AnalyticsReportingCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {

    @JvmField
    var major: String? = null

    @JvmField
    var minor: String? = null

    @JvmField
    var typeMinor: String? = null

    /** Set by holders that play their video inline in the card. */
    var isInlineVideo: Boolean = false

    val redesignAnalyticsReporter = RedesignAnalyticsReporter()

    private var cardImpCustomAction: Runnable? = null
    /**
     * Actions accumulate, and nothing here removes them.
     */
    private val clickActions = ArrayList<() -> Unit>()

    /** Replaces the card's impression report. */
    fun setCardImpCustomAction(action: Runnable?) {
        cardImpCustomAction = action
    }

    fun addOnClickAction(action: () -> Unit) {
        clickActions.add(action)
        // An empty listener makes the view clickable, so taps reach performClick. A listener that
        // is already set is kept.
        if (!hasOnClickListeners()) {
            setOnClickListener { }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Runs on every attach, so a card scrolled away and back reports again. A custom action
        // replaces the default report even when typeMinor is empty.
        val custom = cardImpCustomAction
        if (custom != null) {
            custom.run()
        } else if (!typeMinor.isNullOrEmpty()) {
            redesignAnalyticsReporter.reportCardImpressionEvent(major, minor, typeMinor)
        }
    }

    override fun performClick(): Boolean {
        if (!typeMinor.isNullOrEmpty()) {
            AnalyticsManager.registerCardViewClickEvent(major, minor, typeMinor, Config.APP_ID)
        }
        // The click report goes first, then the added actions in order, then the base call that
        // runs the click listener.
        clickActions.forEach { it() }
        return super.performClick()
    }
}
