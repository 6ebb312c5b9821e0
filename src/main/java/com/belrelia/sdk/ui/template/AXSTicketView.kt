/*
 * Ticket card built on ConstraintLayout that inflates its layout into itself and keeps section,
 * row, seat and GA section text in child views. fromTicket copies an AXSTicket into those
 * properties. isGA switches between two ConstraintLayout Groups, a normal seat group and a GA
 * group, so exactly one variant is visible. Every property looks up its child by id on each
 * access, so any layout passed in must contain those ids.
 */
package com.belrelia.sdk.ui.template

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.annotation.AttrRes
import androidx.annotation.LayoutRes
import androidx.annotation.StyleRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible

import com.belrelia.sdk.core.models.AXSTicket
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.utils.ext.inflate
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrGone
import com.belrelia.sdk.ui.base.utils.widgets.ExtTextView

/**
 * A view that displays ticket information.
 * The widget can be displayed in two variants.
 */
open class AXSTicketView
constructor(
        context: Context,
        attrs: AttributeSet?,
        @AttrRes defStyleAttr: Int,
        @StyleRes defStyleRes: Int,
        @LayoutRes layoutRes: Int
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    @JvmOverloads
    constructor(
            context: Context,
            attrs: AttributeSet? = null,
            @AttrRes defStyleAttr: Int = 0
    ) : this(context, attrs, defStyleAttr, 0, R.layout.axs_widget_ticket)

    init {
        // Attaching to this makes the inflated children direct content of the view; the secondary
        // constructor supplies the default widget layout.
        context.inflate(layoutRes, this, true)
    }

    /**
     * Initialize the component by passing the ticket object.
     */
    fun fromTicket(ticket: AXSTicket) {
        // All text fields are filled whatever the variant, so switching isGA later shows data that
        // is already set.
        section = ticket.section
        row = ticket.row
        seat = ticket.seat
        isGA = ticket.isGA
        // A null or blank description falls back to the section; for example, a description of "
        // " shows the section instead.
        sectionGA = ticket.description.takeIf { !it.isNullOrBlank() } ?: ticket.section
    }

    /**
     * Section
     */
    var section: String?
        get() = this.findViewById<ExtTextView>(R.id.axsTicketSection).text.toString()
        set(value) {
            this.findViewById<ExtTextView>(R.id.axsTicketSection).text = value
        }

    /**
     * Row
     */
    var row: String?
        get() = this.findViewById<TextView>(R.id.axsTicketRow).text.toString()
        set(value) {
            this.findViewById<TextView>(R.id.axsTicketRow).text = value
        }

    /**
     * Seat
     */
    var seat: String?
        get() = this.findViewById<TextView>(R.id.axsTicketSeat).text.toString()
        set(value) {
            this.findViewById<TextView>(R.id.axsTicketSeat).text = value
        }

    /**
     * Section shown in the GA variant
     */
    var sectionGA: String?
        get() = this.findViewById<TextView>(R.id.axsTicketSectionGA).text.toString()
        set(value) {
            this.findViewById<TextView>(R.id.axsTicketSectionGA).text = value
        }

    /**
     * Switches the view between the normal and the GA variant.
     */
    var isGA: Boolean
        get() = this.findViewById<Group>(R.id.axsTicketDetailsGAGroup).isVisible
        set(value) {
            // Both groups are set on every call, so exactly one variant is ever visible.
            this.findViewById<Group>(R.id.axsTicketDetailsNormalGroup).makeVisibleOrGone(!value)
            this.findViewById<Group>(R.id.axsTicketDetailsGAGroup).makeVisibleOrGone(value)
        }
}
