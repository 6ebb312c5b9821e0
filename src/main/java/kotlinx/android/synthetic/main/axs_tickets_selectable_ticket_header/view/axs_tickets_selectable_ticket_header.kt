/*
 * Finds the header's number text within the view it is called on, usually an inflated header row.
 */
package kotlinx.android.synthetic.main.axs_tickets_selectable_ticket_header.view

import android.view.View
import uk.co.spurs.official.R

val View.axsListItemSelectableTicketHeaderNumber: android.widget.TextView get() = findViewById(R.id.axsListItemSelectableTicketHeaderNumber)
