/*
 * Typed accessors for a selectable ticket row: a fill view, a checkbox, and the section, row and
 * seat texts. They search the view they are called on, so they work on a row as soon as it is
 * inflated, with no fragment involved.
 */
package kotlinx.android.synthetic.main.axs_tickets_selectable_ticket_item.view

import android.view.View
import uk.co.spurs.official.R

val View.axsListItemSelectableTicketFill: android.view.View get() = findViewById(R.id.axsListItemSelectableTicketFill)
val View.axsListItemSelectableTicketChecked: android.widget.CheckBox get() = findViewById(R.id.axsListItemSelectableTicketChecked)
/**
 * Internal, so only code in the same module can reach the section layout.
 */
internal val View.axsListItemSelectableTicketSection: com.belrelia.sdk.ui.base.utils.widgets.DoubleTextLayout get() = findViewById(R.id.axsListItemSelectableTicketSection)
val View.axsListItemSelectableTicketRow: android.widget.TextView get() = findViewById(R.id.axsListItemSelectableTicketRow)
val View.axsListItemSelectableTicketSeat: android.widget.TextView get() = findViewById(R.id.axsListItemSelectableTicketSeat)
