/*
 * Typed accessors for the transfer-details screen: the event info, the pending and step texts, the
 * message, the recipient, the ticket list, the recall and confirm buttons, the progress bar and
 * the frame that holds the buttons. Every read does a new lookup in the fragment's view, and
 * through view!! it throws NullPointerException when the fragment has no view. Code running after
 * an asynchronous reply should check that view is still non-null before it touches these.
 */
package kotlinx.android.synthetic.main.axs_tickets_transfer_details_fragment

import androidx.fragment.app.Fragment
import uk.co.spurs.official.R

val Fragment.axsTransferDetailsEventInfo: com.belrelia.sdk.ui.template.AXSEventView get() = view!!.findViewById(R.id.axsTransferDetailsEventInfo)
val Fragment.axsTransferDetailsPending: android.widget.TextView get() = view!!.findViewById(R.id.axsTransferDetailsPending)
val Fragment.axsTransferDetailsStepThree: android.widget.TextView get() = view!!.findViewById(R.id.axsTransferDetailsStepThree)
val Fragment.axsTransferDetailsMessage: android.widget.TextView get() = view!!.findViewById(R.id.axsTransferDetailsMessage)
/**
 * Internal, so only code in the same module can reach the recipient layout.
 */
internal val Fragment.axsTransferDetailsRecipient: com.belrelia.sdk.ui.base.utils.widgets.DoubleTextLayout get() = view!!.findViewById(R.id.axsTransferDetailsRecipient)
val Fragment.axsTransferDetailsList: androidx.recyclerview.widget.RecyclerView get() = view!!.findViewById(R.id.axsTransferDetailsList)
val Fragment.axsTransferDetailsRecallBtn: android.widget.Button get() = view!!.findViewById(R.id.axsTransferDetailsRecallBtn)
val Fragment.axsTransferDetailsConfirmBtn: android.widget.Button get() = view!!.findViewById(R.id.axsTransferDetailsConfirmBtn)
val Fragment.axsTransferDetailsProgress: android.widget.ProgressBar get() = view!!.findViewById(R.id.axsTransferDetailsProgress)
/**
 * A frame containing both buttons, so hiding it affects recall and confirm together.
 */
val Fragment.axsTransferDetailsButtonsGroup: android.widget.FrameLayout get() = view!!.findViewById(R.id.axsTransferDetailsButtonsGroup)
