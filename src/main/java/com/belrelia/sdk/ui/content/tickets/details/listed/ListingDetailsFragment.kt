/*
 * Shows the details of a ticket listing and lets the user either put the tickets up for sale
 * (Preview mode) or retract an existing listing (Review mode). The ticket fields, event info and
 * payment card are filled once in onViewCreated from ListingDetailsViewModel. Two observers then
 * drive the rest of the screen. The data observer switches between the loading, error and content
 * states and, once data arrives, fills prices through initWithData. The operationProgress observer
 * shows the result dialogs and hides the action buttons while a list or retract call runs. On
 * success it reloads order history in the activity-wide AppViewModel and navigates up to order
 * details.
 */
package com.belrelia.sdk.ui.content.tickets.details.listed

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group

import com.belrelia.sdk.core.managers.locale.LocalesRepository
import com.belrelia.sdk.core.models.AXSCreditCard
import com.belrelia.sdk.core.models.AXSOrder
import com.belrelia.sdk.core.utils.sameBy
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.data.Services
import com.belrelia.sdk.ui.base.data.models.AppViewModel
import com.belrelia.sdk.ui.base.template.BaseFragment
import com.belrelia.sdk.ui.base.utils.getNavController
import com.belrelia.sdk.ui.base.utils.getViewModel
import com.belrelia.sdk.ui.base.utils.observe
import com.belrelia.sdk.ui.base.utils.ext.makeGone
import com.belrelia.sdk.ui.base.utils.ext.makeVisible
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrGone
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrInvisible
import com.belrelia.sdk.ui.content.tickets.sell.cards.Cards
import com.belrelia.sdk.ui.data.DateFormatStyle
import com.belrelia.sdk.ui.data.dateFormatter
import com.belrelia.sdk.ui.data.timeFormatter
import com.belrelia.sdk.ui.template.AXSEventView

import java.util.Currency

class ListingDetailsFragment : BaseFragment() {
    /**
     * Both formatters are built once per fragment and used only in initWithData, for the created
     * and expiration timestamps.
     */
    private val eventDateFormat = Services.dateFormatter(DateFormatStyle.Medium, withDayOfTheWeek = true)
    private val eventTimeFormat = Services.timeFormatter(DateFormatStyle.Medium, withDayOfTheWeek = true)

    /**
     * The view model is scoped to this fragment, so it holds the tickets, the mode and the two
     * observables this screen reads.
     */
    internal val model by lazy { getViewModel<ListingDetailsViewModel>(this) }
    /**
     * This model is scoped to the activity, so it is shared with other screens; the lazy delegate
     * defers activity!! until first use, which happens only in the success dialog.
     */
    internal val appModel by lazy { getViewModel<AppViewModel>(activity!!) }

    /**
     * The layout and toolbar are set in init, before any view exists; the bottom bar stays hidden
     * on this screen.
     */
    init {
        configureFragment {
            setLayout(R.layout.axs_tickets_listing_details_fragment)
            setTitle(R.string.axs_listing_details_title)
            setHomeIcon(R.drawable.axs_ic_toolbar_back)
            setToolbarVisible(true)
            setBotBarVisible(false)
        }
    }

    /**
     * For Veritix orders, back navigates up to the order details destination through the nav
     * controller; any other order system falls back to the base behaviour.
     */
    override fun onBackPressed(): Boolean = if (model.mode.order.system == AXSOrder.System.Veritix) {
        getNavController(this).navigateUp(R.id.axs_order_details, true)
    } else super.onBackPressed()

    /**
     * The toolbar home icon is routed through onBackPressed, so the Veritix rule applies to it as
     * well.
     */
    override fun onHomePressed(): Boolean = onBackPressed()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If every ticket shares a section, the first ticket's section is shown; otherwise a
        // "multiple sections" text is shown. Indexing [0] assumes tickets is non-empty.
        view.findViewById<TextView>(R.id.axsListingDetailsSection).text =
            if (model.tickets.sameBy { it.section }) model.tickets[0].section
            else getString(R.string.axs_mixed_tickets_multiple_sections)

        // Row follows the same rule as section: a shared value or a "multiple rows" text.
        view.findViewById<TextView>(R.id.axsListingDetailsRow).text =
            if (model.tickets.sameBy { it.row }) model.tickets[0].row
            else getString(R.string.axs_mixed_tickets_multiple_rows)

        // Seats are sorted and only the first and last are joined; seats "3", "1", "2" show as
        // "1-3". A single ticket shows its own seat, and gaps in the range are not shown.
        view.findViewById<TextView>(R.id.axsListingDetailsSeat).text =
            model.tickets.sortedBy { it.seat }.let { tickets ->
                if (tickets.size > 1) "${tickets.first().seat}-${tickets.last().seat}"
                else tickets.first().seat
            }

        view.findViewById<AXSEventView>(R.id.axsListingDetailsEventInfo).fromEvent(model.mode.order.event)

        // The progress bar shows while loading; the error group shows only when loading has
        // finished with no data; content shows only when it has finished with data. The reload
        // listener is attached again on each emission.
        model.data.observe(this) {
            requireView().findViewById<ProgressBar>(R.id.axsLoadableScreenProgress).makeVisibleOrGone(it.isLoading)
            requireView().findViewById<Group>(R.id.axsLoadableScreenErrorGroup).makeVisibleOrGone(!it.isLoading && it.data == null)
            requireView().findViewById<Button>(R.id.axsLoadableScreenReloadBtn).setOnClickListener { model.reload() }

            requireView().findViewById<LinearLayout>(R.id.axsListingDetailsContent).makeVisibleOrGone(!it.isLoading && it.data != null)
            if (!it.isLoading && it.data != null) initWithData(it.data!!)
        }

        // The result is acted on only after loading ends. A null or unknown result shows no dialog
        // but still updates the buttons below.
        model.operationProgress.observe(this) {
            if (!it.isLoading) {
                when (val data = it.data) {
                    is ListingDetailsViewModel.OperationResult.Success -> {
                        // The success dialog cannot be cancelled, so OK is the only way out. It
                        // reloads order history and leaves to order details. Preview mode reports
                        // a created listing; any other mode reports a deleted one.
                        AlertDialog.Builder(context)
                            .setTitle(R.string.axs_listing_notification_success_title)
                            .setCancelable(false)
                            .setMessage(when (model.mode) {
                                is ListingDetailsViewModel.Mode.Preview -> R.string.axs_listing_notification_listing_created
                                else -> R.string.axs_listing_notification_listing_deleted
                            })
                            .setNeutralButton(R.string.axs_app_ok) { _, _ ->
                                appModel.reloadOrderHistory()
                                getNavController(this).navigateUp(R.id.axs_order_details, true)
                            }
                            .show()
                    }
                    is ListingDetailsViewModel.OperationResult.Error -> {
                        // A non-blank message from the result is preferred. Otherwise the fallback
                        // text depends on mode: Review gets the retract error and anything else
                        // gets the listing error.
                        AlertDialog.Builder(context)
                            .setCancelable(false)
                            .setMessage(
                                data.message?.takeIf { m -> m.isNotBlank() } ?: getString(
                                    when (model.mode) {
                                        is ListingDetailsViewModel.Mode.Review -> R.string.axs_listing_retract_error
                                        else -> R.string.axs_listing_listing_error
                                    }
                                )
                            )
                            .setNeutralButton(R.string.axs_app_ok) { _, _ -> }
                            .show()
                    }
                    else -> {}
                }
            }

            // Invisible rather than gone keeps each view's layout space. While an operation runs
            // both action buttons are hidden, so a second list or retract cannot start. Otherwise
            // only the button for the current mode shows.
            requireView().findViewById<ProgressBar>(R.id.axsListingDetailsOperationProgress).makeVisibleOrInvisible(it.isLoading)
            requireView().findViewById<Button>(R.id.axsListingDetailsRetractBtn).makeVisibleOrInvisible(!it.isLoading && model.mode is ListingDetailsViewModel.Mode.Review)
            requireView().findViewById<Button>(R.id.axsListingDetailsListBtn).makeVisibleOrInvisible(!it.isLoading && model.mode is ListingDetailsViewModel.Mode.Preview)
        }

        // Retracting needs a confirmation first; only the positive button calls model.retract.
        view.findViewById<Button>(R.id.axsListingDetailsRetractBtn).setOnClickListener {
            AlertDialog.Builder(context)
                .setTitle(getString(R.string.axs_listing_details_alert_before_title))
                .setMessage(getString(R.string.axs_listing_details_alert_before_message))
                .setCancelable(false)
                .setPositiveButton(resources.getString(R.string.axs_listing_details_alert_before_continue_btn)) { _, _ -> model.retract() }
                .setNegativeButton(getString(R.string.axs_listing_details_alert_before_cancel_btn)) { _, _ -> }
                .show()
        }

        // Listing starts at once, with no confirmation dialog.
        view.findViewById<Button>(R.id.axsListingDetailsListBtn).setOnClickListener { model.listTicketsForSale() }

        // A card exists only in Preview mode; other modes pass null, which hides the card block.
        initCreditCard((model.mode as? ListingDetailsViewModel.Mode.Preview)?.card)
    }

    /**
     * Inside with(), format() uses the region's currency formatter, whose currency is first set
     * from the order's code. This changes the shared formatter object. Currency.getInstance throws
     * for an unknown code.
     */
    internal fun initWithData(info: ListingDetailsViewModel.ListingInfo) {
        with(model.region.currencyFormat) {
            currency = Currency.getInstance(model.mode.order.currencyCode)

            val infoView = requireView().findViewById<TextView>(R.id.axsListingDetailsStatus)
            // The status row hides when there is no created date, but its text is still set.
            infoView.makeVisibleOrGone(info.created.date != null)
            infoView.text = getString(
                R.string.axs_listing_details_created_date_format,
                info.created.format(eventDateFormat),
                info.created.format(eventTimeFormat)
            )

            requireView().findViewById<TextView>(R.id.axsListingDetailsExpiration).text = getString(
                R.string.axs_listing_details_expiration_date_format,
                info.expires.format(eventDateFormat),
                info.expires.format(eventTimeFormat)
            )
            requireView().findViewById<TextView>(R.id.axsListingDetailsMyPrice).text = format(info.pricePerTicket)
            val tickets = model.tickets
            // Quantity is the number of tickets held by the model, not a value from info.
            requireView().findViewById<TextView>(R.id.axsListingDetailsQuantity).text = tickets.size.toString()

            requireView().findViewById<TextView>(R.id.axsListingDetailsSubtotal).text = format(info.purchasePrice)

            requireView().findViewById<TextView>(R.id.axsListingDetailsTaxOnFeeLabel)
                .makeVisibleOrGone(model.mode.order.region != LocalesRepository.RegionData.UK)
            // Deductions are negated before formatting so they read as negative amounts; a
            // connectionFee of 2.50 is formatted as -2.50.
            requireView().findViewById<TextView>(R.id.axsListingDetailsConnectionFee).text =
                format(-info.connectionFee)
            // The tax-on-fee and admission-tax rows, labels included, are hidden for the UK
            // region. The connection fee row always shows.
            requireView().findViewById<TextView>(R.id.axsListingDetailsTaxOnFee)
                .makeVisibleOrGone(model.mode.order.region != LocalesRepository.RegionData.UK)
            requireView().findViewById<TextView>(R.id.axsListingDetailsTaxOnFee).text = format(-info.taxOnFee)
            requireView().findViewById<TextView>(R.id.axsListingDetailsAdmissionTaxLabel)
                .makeVisibleOrGone(model.mode.order.region != LocalesRepository.RegionData.UK)
            requireView().findViewById<TextView>(R.id.axsListingDetailsAdmissionTax)
                .makeVisibleOrGone(model.mode.order.region != LocalesRepository.RegionData.UK)
            requireView().findViewById<TextView>(R.id.axsListingDetailsAdmissionTax).text =
                format(-info.admissionTax)

            // The total is shown as supplied by info; it is not recomputed from the lines above.
            requireView().findViewById<TextView>(R.id.axsListingDetailsTotalPrice).text = format(info.totalPrice)

            requireView().findViewById<TextView>(R.id.axsListingDetailsNotes).text = info.notes
        }
    }

    /**
     * With no card the block is hidden and nothing else runs, so no card fields or listeners are
     * set.
     */
    private fun initCreditCard(card: AXSCreditCard?) {
        if (card == null) {
            requireView().findViewById<ConstraintLayout>(R.id.axsListingDetailsCardInfo).makeGone()
            return
        }

        requireView().findViewById<ConstraintLayout>(R.id.axsListingDetailsCardInfo).makeVisible()
        // Only the last two digits of the year are shown: month 4 and year 2027 pass 4 and 27 to
        // the format.
        requireView().findViewById<TextView>(R.id.axsListingDetailsCreditCardExpiration).text =
            getString(R.string.axs_credit_card_expiration_date_format, card.expirationMonth, card.expirationYear % 100)

        // The card type gives a title resource and an optional icon; with no icon, the image view
        // is hidden rather than left showing an old image.
        val type = Cards.getCardTypeData(type = card.type)
        val name = getString(type.titleRes)
        requireView().findViewById<TextView>(R.id.axsListingDetailsCreditCardName).text =
            getString(R.string.axs_credit_card_title_format, name, card.lastDigits)

        type.iconRes?.let {
            requireView().findViewById<ImageView>(R.id.axsListingDetailsCreditCardImg).setImageResource(it)
        }
        requireView().findViewById<ImageView>(R.id.axsListingDetailsCreditCardImg).makeVisibleOrGone(type.iconRes != null)

        // The change button calls navigateUp.
        requireView().findViewById<Button>(R.id.axsListingDetailsCreditCardChangeBtn).setOnClickListener {
            navigateUp()
        }
    }
}
