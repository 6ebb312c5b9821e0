/*
 * Adds order details to the event view it extends: a filled and an outlined ticket-count badge, a
 * hint, a tickets-state label and an event-status label. The init block reads the AXSOrderView
 * styled attributes once and passes each label's style and color entries to applyTextAttrs, then
 * tints both badge backgrounds. Every property reads and writes its child TextView directly, so
 * the displayed text is the only stored state. Tickets state and event status take turns: setting
 * either one to non-null hides the other.
 */
package com.belrelia.sdk.ui.template

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.annotation.AttrRes
import androidx.annotation.LayoutRes
import androidx.annotation.StyleRes

import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.utils.ext.makeGone
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrGone

/**
 * A view that displays information about the order.
 * Extends the [AXSEventView].
 */
open class AXSOrderView(
    context: Context,
    attrs: AttributeSet?,
    @AttrRes defStyleAttr: Int,
    @StyleRes defStyleRes: Int,
    @LayoutRes layoutRes: Int
) : AXSEventView(context, attrs, defStyleAttr, defStyleRes, layoutRes) {

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        @AttrRes defStyleAttr: Int = 0
    ) : this(context, attrs, defStyleAttr, 0, R.layout.axs_widget_order)

    init {
        // Both defStyleAttr and defStyleRes feed the lookup, and the TypedArray stays open for all
        // the reads below until it is recycled at the end.
        val a = context.obtainStyledAttributes(attrs, R.styleable.AXSOrderView, defStyleAttr, defStyleRes)

        applyTextAttrs(
            findViewById(R.id.axsOrderTicketsCount),
            a,
                R.styleable.AXSOrderView_axsUITicketsCountStyle,
                R.styleable.AXSOrderView_axsUITicketsCountTextColor
            )

        // The outlined badge reuses the filled badge's style and color attributes, so both counts
        // always look alike.
        applyTextAttrs(
            findViewById(R.id.axsOrderOutlineTicketsCount),
            a,
                R.styleable.AXSOrderView_axsUITicketsCountStyle,
                R.styleable.AXSOrderView_axsUITicketsCountTextColor
            )

        applyTextAttrs(
            findViewById(R.id.axsOrderHint),
            a,
                R.styleable.AXSOrderView_axsUIHintStyle,
                R.styleable.AXSOrderView_axsUIHintTextColor
            )

        applyTextAttrs(
            findViewById(R.id.axsOrderTicketsState),
            a,
                R.styleable.AXSOrderView_axsUITicketsStatusStyle,
                R.styleable.AXSOrderView_axsUITicketsStatusTextColor
            )

        // getColorStateList returns null when the attribute is not set; in that case the badges
        // keep whatever tint the layout gives them.
        val ticketBackgroundTint = a.getColorStateList(R.styleable.AXSOrderView_axsUITicketsCountBackgroundTint)
        if (ticketBackgroundTint != null) {
            findViewById<TextView>(R.id.axsOrderTicketsCount)
                .backgroundTintList = ticketBackgroundTint

            findViewById<TextView>(R.id.axsOrderOutlineTicketsCount)
                .backgroundTintList = ticketBackgroundTint
        }

        // Recycling must come after the last read; reading from the array afterwards is not
        // allowed.
        a.recycle()
    }

    /**
     * The number of tickets.
     */
    var ticketsCount: Int?
        get() = findViewById<TextView>(R.id.axsOrderTicketsCount).text.toString().toIntOrNull()
        set(value) {
            // A null value renders as the text "null", but the badge is hidden then and the
            // getter's toIntOrNull turns "null" back into null; setting 3 gives text "3", a
            // visible badge and a getter result of 3.
            findViewById<TextView>(R.id.axsOrderTicketsCount).text = "$value"
            findViewById<TextView>(R.id.axsOrderTicketsCount).makeVisibleOrGone(value != null)
        }

    /**
     * The number of tickets shown in the outlined badge; hidden when null.
     */
    var outlineTicketsCount: Int?
        get() = findViewById<TextView>(R.id.axsOrderOutlineTicketsCount).text.toString().toIntOrNull()
        set(value) {
            // Same null handling as the filled badge: the text becomes "null" and the badge is
            // hidden.
            findViewById<TextView>(R.id.axsOrderOutlineTicketsCount).text = "$value"
            findViewById<TextView>(R.id.axsOrderOutlineTicketsCount).makeVisibleOrGone(value != null)
        }

    /**
     * The tickets state; hidden when null.
     * Setting a non-null value hides the [event status][AXSOrderView.eventStatus].
     */
    var ticketsState: String?
        get() = findViewById<TextView>(R.id.axsOrderTicketsState).text.toString()
        set(value) {
            findViewById<TextView>(R.id.axsOrderTicketsState).text = value
            findViewById<TextView>(R.id.axsOrderTicketsState).makeVisibleOrGone(value != null)
            // Only a non-null state hides the event status; setting null hides this label but does
            // not bring the event status back.
            if (value != null) {
                findViewById<TextView>(R.id.axsOrderEventStatus).makeGone()
            }
        }

    /**
     * The hint text; hidden when null.
     */
    var hint: String?
        get() = findViewById<TextView>(R.id.axsOrderHint).text.toString()
        set(value) {
            findViewById<TextView>(R.id.axsOrderHint).text = value
            findViewById<TextView>(R.id.axsOrderHint).makeVisibleOrGone(value != null)
        }

    /**
     * The event status; hidden when null.
     * Setting a non-null value hides the [tickets state][AXSOrderView.ticketsState].
     */
    var eventStatus: String?
        get() = findViewById<TextView>(R.id.axsOrderEventStatus).text.toString()
        set(value) {
            findViewById<TextView>(R.id.axsOrderEventStatus).text = value
            findViewById<TextView>(R.id.axsOrderEventStatus).makeVisibleOrGone(value != null)
            // This mirrors ticketsState, so whichever of the two was set to non-null last is the
            // one left visible.
            if (value != null) {
                findViewById<TextView>(R.id.axsOrderTicketsState).makeGone()
            }
        }

    /**
     * Sets the click listener of the tickets count group.
     */
    fun setOnTicketClickListener(listener: (View) -> Unit) {
        // The listener goes on the group container, so taps on either badge's area trigger it, not
        // just taps on the count text.
        findViewById<FrameLayout>(R.id.axsOrderTicketsCountGroup).setOnClickListener(listener)
    }
}
