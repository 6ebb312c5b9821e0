/*
 * Finds the your-tickets view in the fragment's view on each read; throws when that view is
 * absent.
 */
package kotlinx.android.synthetic.main.axs_tickets_your_tickets_fragment

import androidx.fragment.app.Fragment
import uk.co.spurs.official.R

val Fragment.axsYourTicketsView: com.belrelia.sdk.ui.template.tickets.AXSYourTicketsView get() = view!!.findViewById(R.id.axsYourTicketsView)
