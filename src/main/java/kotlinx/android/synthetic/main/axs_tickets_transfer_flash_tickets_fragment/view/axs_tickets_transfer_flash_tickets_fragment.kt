/*
 * Typed accessors for the transfer-tickets screen: the recipient name, email and message inputs,
 * the ticket list, the step labels, the event view, the contacts, continue and clear buttons, the
 * recent-contact spinner with its group and loader, the banner, and the list and recipient groups.
 * Unlike the fragment accessors, they take any View as receiver and search only that view's
 * subtree. They can therefore be used on a freshly inflated root inside onCreateView, before the
 * fragment's own view exists, and no view!! assertion is involved. Each read repeats the search,
 * so a caller that touches the same view often may want to keep it in a local.
 */
package kotlinx.android.synthetic.main.axs_tickets_transfer_flash_tickets_fragment.view

import android.view.View
import uk.co.spurs.official.R

/**
 * Called on a view that is not this layout's root, or on a subtree without this id, the lookup
 * finds nothing.
 */
val View.axsTransferFlashTicketsContent: android.widget.LinearLayout get() = findViewById(R.id.axsTransferFlashTicketsContent)
/**
 * The name, email and message fields are TextInputLayouts, so their text lives in each one's
 * editText.
 */
val View.axsTransferFlashTicketsRecipientFirstName: com.google.android.material.textfield.TextInputLayout get() = findViewById(R.id.axsTransferFlashTicketsRecipientFirstName)
val View.axsTransferFlashTicketsRecipientLastName: com.google.android.material.textfield.TextInputLayout get() = findViewById(R.id.axsTransferFlashTicketsRecipientLastName)
val View.axsTransferFlashTicketsRecipientEmail: com.google.android.material.textfield.TextInputLayout get() = findViewById(R.id.axsTransferFlashTicketsRecipientEmail)
val View.axsTransferFlashTicketsRecipientMessage: com.google.android.material.textfield.TextInputLayout get() = findViewById(R.id.axsTransferFlashTicketsRecipientMessage)
val View.axsTransferFlashTicketsList: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.axsTransferFlashTicketsList)
val View.axsTransferFlashTicketsStepOne: android.widget.TextView get() = findViewById(R.id.axsTransferFlashTicketsStepOne)
val View.axsTransferFlashTicketsStepTwo: android.widget.TextView get() = findViewById(R.id.axsTransferFlashTicketsStepTwo)
val View.axsTransferFlashTicketsEvent: com.belrelia.sdk.ui.template.AXSEventView get() = findViewById(R.id.axsTransferFlashTicketsEvent)
/**
 * The contacts button needs a click listener attached by the caller; nothing here wires it.
 */
val View.axsTransferFlashTicketsRecipientAddFromContactsBtn: android.widget.Button get() = findViewById(R.id.axsTransferFlashTicketsRecipientAddFromContactsBtn)
val View.axsTransferFlashTicketsContinueBtn: android.widget.Button get() = findViewById(R.id.axsTransferFlashTicketsContinueBtn)
val View.axsTransferFlashTicketsClearBtn: android.widget.Button get() = findViewById(R.id.axsTransferFlashTicketsClearBtn)
/**
 * Internal, so only code in the same module can reach the recent-contact spinner.
 */
internal val View.axsTransferFlashTicketsRecentTransferredContactSpinner: com.belrelia.sdk.ui.base.utils.widgets.ExtendSpinner get() = findViewById(R.id.axsTransferFlashTicketsRecentTransferredContactSpinner)
val View.axsTransferFlashTicketsBanner: com.belrelia.sdk.ui.template.AXSBanner get() = findViewById(R.id.axsTransferFlashTicketsBanner)
val View.axsTransferFlashTicketsListGroup: android.widget.LinearLayout get() = findViewById(R.id.axsTransferFlashTicketsListGroup)
val View.axsTransferFlashTicketsRecipientGroup: android.widget.LinearLayout get() = findViewById(R.id.axsTransferFlashTicketsRecipientGroup)
/**
 * This frame holds both the recent-contact spinner and its loader, so showing or hiding it covers
 * both.
 */
val View.axsTransferFlashTicketsRecentTransferredContactGroup: android.widget.FrameLayout get() = findViewById(R.id.axsTransferFlashTicketsRecentTransferredContactGroup)
val View.axsTransferFlashTicketsRecentTransferredContactLoader: android.widget.ProgressBar get() = findViewById(R.id.axsTransferFlashTicketsRecentTransferredContactLoader)
