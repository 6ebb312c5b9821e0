/*
 * Typed accessors for the sell-tickets screen: the expiration and split spinners, the price and
 * message inputs, the price-range text, the ticket list, the step labels, the event view, the next
 * button, the list and options groups and the conversion progress bar. Every getter searches the
 * fragment's view again on each read, with no caching. Because of view!!, any read before
 * onCreateView has returned or after onDestroyView throws NullPointerException. Callback code that
 * may run late, such as a network reply, therefore has to check that the fragment still has a view
 * before it touches these.
 */
package kotlinx.android.synthetic.main.axs_tickets_sell_tickets_fragment

import androidx.fragment.app.Fragment
import uk.co.spurs.official.R

val Fragment.axsSellTicketsContent: android.widget.LinearLayout get() = view!!.findViewById(R.id.axsSellTicketsContent)
/**
 * Internal, as is the split spinner below, so both are visible only within this module.
 */
internal val Fragment.axsSellTicketsExpirationTypeSpinner: com.belrelia.sdk.ui.base.utils.widgets.ExtendSpinner get() = view!!.findViewById(R.id.axsSellTicketsExpirationTypeSpinner)
internal val Fragment.axsSellTicketsSplitTypeSpinner: com.belrelia.sdk.ui.base.utils.widgets.ExtendSpinner get() = view!!.findViewById(R.id.axsSellTicketsSplitTypeSpinner)
/**
 * A TextInputLayout wraps the field itself, so the typed price is read through its editText and
 * not from this object.
 */
val Fragment.axsSellTicketsPrice: com.google.android.material.textfield.TextInputLayout get() = view!!.findViewById(R.id.axsSellTicketsPrice)
val Fragment.axsSellTicketsMessage: com.google.android.material.textfield.TextInputLayout get() = view!!.findViewById(R.id.axsSellTicketsMessage)
val Fragment.axsSellTicketsPriceRange: android.widget.TextView get() = view!!.findViewById(R.id.axsSellTicketsPriceRange)
/**
 * The list's adapter and layout manager are not set here; whoever reads this must attach them.
 */
val Fragment.axsSellTicketsList: androidx.recyclerview.widget.RecyclerView get() = view!!.findViewById(R.id.axsSellTicketsList)
val Fragment.axsSellTicketsStepOne: android.widget.TextView get() = view!!.findViewById(R.id.axsSellTicketsStepOne)
val Fragment.axsSellTicketsStepOneDescription: android.widget.TextView get() = view!!.findViewById(R.id.axsSellTicketsStepOneDescription)
val Fragment.axsSellTicketsStepTwo: android.widget.TextView get() = view!!.findViewById(R.id.axsSellTicketsStepTwo)
val Fragment.axsSellTicketsEvent: com.belrelia.sdk.ui.template.AXSEventView get() = view!!.findViewById(R.id.axsSellTicketsEvent)
val Fragment.axsSellTicketsNextBtn: android.widget.Button get() = view!!.findViewById(R.id.axsSellTicketsNextBtn)
val Fragment.axsSellTicketsListGroup: android.widget.LinearLayout get() = view!!.findViewById(R.id.axsSellTicketsListGroup)
val Fragment.axsSellTicketsOptionsGroup: android.widget.LinearLayout get() = view!!.findViewById(R.id.axsSellTicketsOptionsGroup)
val Fragment.axsSellTicketsConversionProgress: android.widget.ProgressBar get() = view!!.findViewById(R.id.axsSellTicketsConversionProgress)
