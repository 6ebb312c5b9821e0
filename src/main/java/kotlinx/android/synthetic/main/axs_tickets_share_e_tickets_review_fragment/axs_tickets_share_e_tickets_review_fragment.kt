/*
 * Typed accessors for the share-review screen: the event info, the step label, the recipient
 * layout, the ticket list, the confirm button and the progress bar. Each read looks the view up
 * afresh and throws when the fragment's view is gone.
 */
package kotlinx.android.synthetic.main.axs_tickets_share_e_tickets_review_fragment

import androidx.fragment.app.Fragment
import uk.co.spurs.official.R

val Fragment.axsReviewShareEventInfo: com.belrelia.sdk.ui.template.AXSEventView get() = view!!.findViewById(R.id.axsReviewShareEventInfo)
val Fragment.axsReviewShareEventStepLabel: android.widget.TextView get() = view!!.findViewById(R.id.axsReviewShareEventStepLabel)
/**
 * Internal, so only code in the same module can reach the recipient layout.
 */
internal val Fragment.axsReviewShareRecipient: com.belrelia.sdk.ui.base.utils.widgets.DoubleTextLayout get() = view!!.findViewById(R.id.axsReviewShareRecipient)
val Fragment.axsReviewShareList: androidx.recyclerview.widget.RecyclerView get() = view!!.findViewById(R.id.axsReviewShareList)
val Fragment.axsReviewShareConfirmBtn: android.widget.Button get() = view!!.findViewById(R.id.axsReviewShareConfirmBtn)
val Fragment.axsReviewShareProgress: android.widget.ProgressBar get() = view!!.findViewById(R.id.axsReviewShareProgress)
