/*
 * Typed accessors for a barcode row: its barcode image and the title and description texts shown
 * for a missing ticket. Searching containerView instead of a fragment's view means no view!! check
 * is involved, and each read searches only that holder's own row.
 */
package kotlinx.android.synthetic.main.axs_tickets_e_tickets_barcode_list_item

import com.belrelia.sdk.ui.base.utils.adapters.SimpleViewHolder
import uk.co.spurs.official.R

// The accessors of a row's layout, looked up in the row holder's container view.
val SimpleViewHolder<*>.axsETicketListItemBarcode: android.widget.ImageView get() = containerView.findViewById(R.id.axsETicketListItemBarcode)
/**
 * Every read repeats the lookup, so a bind method that touches these several times can keep the
 * result in a local.
 */
val SimpleViewHolder<*>.axsETicketListItemMissingTitle: android.widget.TextView get() = containerView.findViewById(R.id.axsETicketListItemMissingTitle)
val SimpleViewHolder<*>.axsETicketListItemMissingDescription: android.widget.TextView get() = containerView.findViewById(R.id.axsETicketListItemMissingDescription)
