/*
 * Drives a two-step screen for putting tickets up for sale. The user first picks tickets, then
 * sets price, expiration, split rule and message, and the view model's mode decides which group is
 * shown. Inputs are bound both ways to the view model's values, and its validity flag enables the
 * Next button. Next tries to advance the mode, then validates, then either offers to convert
 * tickets to digital or navigates on. Conversion results arrive through conversionStatus, and a
 * success continues to the same follow-up screens with the converted ticket ids.
 */
package com.belrelia.sdk.ui.content.tickets.sell

import android.animation.LayoutTransition
import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belrelia.sdk.core.models.AXSOfferListing
import com.belrelia.sdk.core.models.AXSTicket
import com.belrelia.sdk.core.utils.so
import com.belrelia.sdk.core.utils.tryOrElse
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.data.models.AppViewModel
import com.belrelia.sdk.ui.base.template.BaseFragment
import com.belrelia.sdk.ui.base.utils.getViewModel
import com.belrelia.sdk.ui.base.utils.navController
import com.belrelia.sdk.ui.base.utils.observe
import com.belrelia.sdk.ui.base.utils.adapters.HeaderFooterRecyclerViewAdapter
import com.belrelia.sdk.ui.base.utils.adapters.SimpleViewHolder
import com.belrelia.sdk.ui.base.utils.ext.bind
import com.belrelia.sdk.ui.base.utils.ext.enableLayoutTransition
import com.belrelia.sdk.ui.base.utils.ext.hideKeyboard
import com.belrelia.sdk.ui.base.utils.ext.inflate
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrGone
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrInvisible
import com.belrelia.sdk.ui.base.utils.ext.setHtmlText
import com.belrelia.sdk.ui.base.utils.widgets.CurrencyEditText
import com.belrelia.sdk.ui.base.utils.widgets.ExtendSpinner
import com.belrelia.sdk.ui.content.tickets.details.listed.ListingDetailsViewModel
import com.belrelia.sdk.ui.content.tickets.sell.cards.ChooseCreditCardViewModel
import kotlinx.android.synthetic.main.axs_template_spinner_list_item_dropdown.view.*
import kotlinx.android.synthetic.main.axs_template_spinner_list_item_no_selection.view.*
import kotlinx.android.synthetic.main.axs_template_spinner_list_item_selected.view.*
import kotlinx.android.synthetic.main.axs_tickets_selectable_ticket_item.view.*
import kotlinx.android.synthetic.main.axs_tickets_sell_tickets_fragment.*
import java.util.Currency

class SellTicketsFragment : BaseFragment() {

    /**
     * Screen chrome is set at construction: this layout, the sell title, a back icon, a visible
     * toolbar and no bottom bar.
     */
    init {
        configureFragment {
            setLayout(R.layout.axs_tickets_sell_tickets_fragment)
            setTitle(R.string.axs_sell_tickets_title)
            setHomeIcon(R.drawable.axs_ic_toolbar_back)
            setBotBarVisible(false)
            setToolbarVisible(true)
        }
    }

    internal val model by lazy { getViewModel(SellTicketsViewModel::class, null) }
    /**
     * Scoped to the activity, so it is shared with other screens; activity!! throws if this is
     * read while the fragment is detached.
     */
    private val appModel by lazy { activity!!.getViewModel(AppViewModel::class, null) }

    /**
     * The order of this list is the order of the spinner items; each label is found by looking up
     * the format here.
     */
    private val expirationFormats = listOf(
            ExpirationFormatInfo(AXSOfferListing.ExpirationFormat.AtEventStartTime, R.string.axs_sell_expire_option_at_start_event),
            ExpirationFormatInfo(AXSOfferListing.ExpirationFormat.OneDayBeforeEvent, R.string.axs_sell_expire_option_one_day_event),
            ExpirationFormatInfo(AXSOfferListing.ExpirationFormat.OneDayFromNow, R.string.axs_sell_expire_option_one_day_now),
            ExpirationFormatInfo(AXSOfferListing.ExpirationFormat.OneHourAfterEventStart, R.string.axs_sell_expire_option_one_hour_start_event),
            ExpirationFormatInfo(AXSOfferListing.ExpirationFormat.OneHourBeforeEvent, R.string.axs_sell_expire_option_one_hour_event),
            ExpirationFormatInfo(AXSOfferListing.ExpirationFormat.OneWeekFromNow, R.string.axs_sell_expire_option_one_week_now))

    private val splitFormats = listOf(
            SplitFormatInfo(AXSOfferListing.SplitFormat.AllTogether, R.string.axs_sell_split_option_sell_all),
            SplitFormatInfo(AXSOfferListing.SplitFormat.AnyNumber, R.string.axs_sell_split_option_sell_any),
            SplitFormatInfo(AXSOfferListing.SplitFormat.OnlyEven, R.string.axs_sell_split_option_sell_only_even))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // These transitions animate the remaining views when the mode observer toggles the ticket
        // and options groups to GONE.
        axsSellTicketsContent.enableLayoutTransition(LayoutTransition.CHANGE_APPEARING)
        axsSellTicketsContent.enableLayoutTransition(LayoutTransition.CHANGE_DISAPPEARING)
        axsSellTicketsContent.setOnTouchListener { v, _ ->
            v?.let { it.hideKeyboard() }.so(false)
        }

        with(axsSellTicketsExpirationTypeSpinner) {
            val items = expirationFormats.map { it.expirationFormat }
            val selectedFormat = model.expirationType.value
            // This is -1 when the model holds no expiration type or one missing from the list.
            val selected = expirationFormats.indexOfFirst { it.expirationFormat == selectedFormat }

            setup(items, { format ->
                getString(expirationFormats.first { it.expirationFormat == format }.titleRes)
            }, R.string.axs_sell_expire_option_default, {
                // The checkmark reads the model's current value when each dropdown row is bound,
                // so it follows the stored choice rather than the initial index.
                it == model.expirationType.value
            }, selected) {
                // A pick is written straight to the model; nothing is kept in the spinner alone.
                model.expirationType.value = it
            }
        }

        with(axsSellTicketsSplitTypeSpinner) {
            val items = splitFormats.map { it.splitFormat }
            val selectedFormat = model.splitType.value
            // Like the expiration spinner, this is -1 when the model has no split type yet.
            val selected = splitFormats.indexOfFirst { it.splitFormat == selectedFormat }

            setup(items, { format ->
                getString(splitFormats.first { it.splitFormat == format }.titleRes)
            }, R.string.axs_sell_split_option_default, {
                it == model.splitType.value
            }, selected) {
                model.splitType.value = it
            }
        }

        val moneyEditText = axsSellTicketsPrice.editText as CurrencyEditText
        val currencyFormat = model.order.region.currencyFormat
        // The price field is bound with a formatter, a parser and an error mapper, with fallbacks
        // of an empty string for display and null for parsing.
        model.pricePerTicket.bind(this, axsSellTicketsPrice, { value: Float? ->
            currencyFormat.tryOrElse({ format(value) }, "")
        }, { value: String ->
            currencyFormat.tryOrElse({ parse(value).toFloat() }, null)
        }, {
            // Only validation code 3 yields a message, the price-range error; any other code shows
            // no error text.
            if (it == 3) getString(R.string.axs_sell_price_range_error) else null
        })

        // The edit text gets the same currency format that the binding uses to format and parse,
        // so typed text and stored value agree.
        moneyEditText.setFormat(currencyFormat)

        val messageText = model.message
        // The message has no validation text, so the error mapper always returns null.
        messageText.bind(this, axsSellTicketsMessage) { null }

        val priceRange = model.priceRange
        // Invisible rather than gone, so the label keeps its space when there is no range.
        axsSellTicketsPriceRange.makeVisibleOrInvisible(priceRange != null)
        priceRange?.let {
            // The format's currency is set from the order's currency code; Currency.getInstance
            // throws for a code it does not know.
            val format = model.region.currencyFormat.apply { currency = Currency.getInstance(model.order.currencyCode) }
            // For a range of 10 to 50, the label shows both formatted ends and the price hint
            // shows only the lower one, 10.
            axsSellTicketsPriceRange.text = getString(R.string.axs_sell_price_range_format, format.format(it.first), format.format(it.second))
            axsSellTicketsPrice.hint = getString(R.string.axs_sell_price_per_ticket_range_placeholder_format, format.format(it.first))
        }

        axsSellTicketsPriceRange.setOnClickListener {
            navController.navigate(R.id.action_axs_sell_tickets_to_price_range_explanation)
        }

        axsSellTicketsList.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // The adapter gets a copy of availableTickets, so later changes to that collection are not
        // shown; stable row ids come from each ticket id's hashCode.
        axsSellTicketsList.adapter =
            HeaderFooterRecyclerViewAdapter(model.availableTickets.toList(), { it.id.hashCode().toLong() },
                { TicketsHeaderHolder(it) }, null, { TicketsHolder(it) })

        axsSellTicketsStepOne.setHtmlText(getString(R.string.axs_sell_step_one_label))
        axsSellTicketsStepOneDescription.setHtmlText(getString(R.string.axs_sell_step_one_which_seats_label))
        axsSellTicketsStepTwo.setHtmlText(getString(R.string.axs_sell_step_two_label))

        axsSellTicketsEvent.fromEvent(model.order.event)

        axsSellTicketsNextBtn.setOnClickListener {
            // A true result from nextMode ends the click, so validation and navigation happen only
            // when the mode does not advance.
            if (model.nextMode()) return@setOnClickListener
            if (model.validateData().not()) return@setOnClickListener

            // Tickets that need conversion go through a confirmation dialog; navigation then
            // resumes from the conversionStatus observer, not from here.
            if (model.conversionRequired) {
                askForConversion()
                return@setOnClickListener
            }

            val creditCardActionId = R.id.action_axs_sell_tickets_to_choose_credit_card
            val listingActionId = R.id.action_axs_sell_tickets_to_listing_details
            val ticketIds = model.selectedTickets.map { it.id }
            goNext(creditCardActionId, listingActionId, ticketIds)
        }

        model.mode.observe(this) {
            axsSellTicketsListGroup.makeVisibleOrGone(it.ticketsEnabled)
            axsSellTicketsOptionsGroup.makeVisibleOrGone(it.detailsEnabled)
        }

        model.isValid.observe(this) {
            axsSellTicketsNextBtn.isEnabled = it
        }

        // The progress view follows isLoading on its own; the alert or navigation depends on the
        // status carried in data.
        model.conversionStatus.observe(this) {
            axsSellTicketsConversionProgress.makeVisibleOrInvisible(it.isLoading)
            when (val status = it.data) {
                is SellTicketsViewModel.ConversionStatus.Failed -> {
                    AlertDialog.Builder(context).setMessage(R.string.axs_sell_conversion_alert_failed)
                        .setCancelable(false)
                        .setNeutralButton(R.string.axs_app_ok) { dialog, _ -> dialog.dismiss() }.show()
                }
                is SellTicketsViewModel.ConversionStatus.Delayed -> showConversionInProgressAlert()
                is SellTicketsViewModel.ConversionStatus.Converted -> {
                    // The status is cleared before navigating, so a later delivery of the same
                    // Converted value does not navigate a second time.
                    model.clearConversionStatus()
                    appModel.reloadOrderHistory()
                    // The converted routes are used with the ids the conversion returned, not the
                    // ids of the tickets as they were selected.
                    goNext(R.id.action_axs_sell_tickets_converted_to_choose_credit_card,
                        R.id.action_axs_sell_tickets_converted_to_listing_details,
                        status.convertedTicketsIds)
                }
                // No status yet, or a cleared one, needs no action.
                null -> Unit
            }
        }
    }

    /**
     * Back first steps the mode back and stays on this screen; only when prevMode returns false
     * does the default back handling run.
     */
    override fun onBackPressed(): Boolean {
        if (model.prevMode()) {
            view?.let { it.hideKeyboard() }
            return true
        }

        return super.onBackPressed()
    }

    override fun onHomePressed(): Boolean = onBackPressed()

    /**
     * Wires a spinner with a placeholder view, a view for the selected item and dropdown rows, and
     * passes typed picks back through onSelected.
     */
    private fun <T> ExtendSpinner.setup(
        items: List<T>,
        titleProvider: (T) -> String,
        @StringRes defaultOption: Int,
        isSelectedProvider: (T) -> Boolean,
        selection: Int,
        onSelected: (T) -> Unit) {
        setUpSpinner(
            items,
            { parent ->
                context.inflate(R.layout.axs_template_spinner_list_item_no_selection, parent, false).also {
                    it.axsListItemNoSelection.text = getString(defaultOption)
                }
            },
            { parent, item ->
                context.inflate(R.layout.axs_template_spinner_list_item_selected, parent, false).also {
                    it.axsListItemSelectedTitle.text = titleProvider(item)
                }
            },
            { parent ->
                SimpleViewHolder<T>(R.layout.axs_template_spinner_list_item_dropdown, parent) { item ->
                    containerView.axsListItemDropdownTitle.text = titleProvider(item)
                    // The checkmark is drawn at the end of the row; 0 in the other slots means no
                    // drawable.
                    containerView.axsListItemDropdownTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, if (isSelectedProvider(item)) R.drawable.axs_ic_checkmark else 0, 0)
                }
            }
        )

        setOnSelectionChangedListener { item, _ ->
            @Suppress("UNCHECKED_CAST")
            onSelected(item as T)
        }

        // The initial selection is applied last, after the views and listener are in place.
        this.selection = selection
    }

    /**
     * Builds the listing options from the model and picks the next screen: card selection when the
     * region supports adding cards, otherwise a listing preview.
     */
    private fun goNext(creditCardActionId: Int, listingActionId: Int, ticketIds: List<String>) {
        // The !! calls throw if price, expiration or split is still null; both callers only get
        // here after validateData has passed.
        val options = Sell.Options(order = model.order, pricePerTicket = model.pricePerTicket.value!!.toFloat(), expirationFormat = model.expirationType.value!!, splitFormat = model.splitType.value!!, selectedTicketsIds = ticketIds, message = model.message.value)
        val (id, listingViewModel) = if (model.order.region.isCreditCardAddingSupported) {
            creditCardActionId to ChooseCreditCardViewModel(model.order, options, model.selectedTickets.toList(), model.onNotificationAction)
        } else {
            val mode = ListingDetailsViewModel.Mode.Preview(options, null)
            listingActionId to ListingDetailsViewModel(mode, model.selectedTickets.toList(), mode.options.selectedTicketsIds, model.onNotificationAction)
        }

        // The chosen screen's view model is handed over with the navigation action.
        navController.navigate(id, listingViewModel)
    }

    /**
     * Shown when conversion is delayed; confirming reloads order history and pops back to the
     * order details screen.
     */
    private fun showConversionInProgressAlert(): AlertDialog {
        return AlertDialog.Builder(context)
            .setMessage(R.string.axs_sell_conversion_alert_in_progress)
            .setNeutralButton(R.string.axs_sell_conversion_alert_ok) { _, _ ->
                appModel.reloadOrderHistory()
                navController.navigateUp(R.id.axs_order_details, true)
            }
            .show()
    }

    /**
     * Continuing starts the conversion, whose result comes back through conversionStatus;
     * cancelling only closes the dialog.
     */
    private fun askForConversion() : AlertDialog {
        return AlertDialog.Builder(context)
            .setTitle(R.string.axs_sell_conversion_alert_title)
            .setMessage(R.string.axs_sell_conversion_alert_message)
            .setPositiveButton(R.string.axs_sell_conversion_alert_contunue) { _, _ ->
                model.convertTicketsToDigital()
            }
            .setNegativeButton(R.string.axs_sell_conversion_alert_cancel, null)
            .show()
    }

    /**
     * Ticket row whose checkbox adds or removes its ticket from the model's selection.
     */
    private inner class TicketsHolder(parent: ViewGroup) : SimpleViewHolder<AXSTicket>(R.layout.axs_tickets_selectable_ticket_item, parent) {

        init {
            // The listener is set once per holder and acts on whatever item the holder last bound;
            // before the first bind, itemData is null and the change is ignored.
            containerView.axsListItemSelectableTicketChecked.setOnCheckedChangeListener { _, isChecked ->
                itemData?.let {
                    model.changeTicketSelection(it, isChecked)
                }
            }
        }

        override fun bind(item: AXSTicket) {
            super.bind(item)

            containerView.axsListItemSelectableTicketSection.primaryText = item.section
            containerView.axsListItemSelectableTicketSection.secondaryText = item.priceCode
            containerView.axsListItemSelectableTicketRow.text = item.row
            containerView.axsListItemSelectableTicketSeat.text = item.seat
            // The checkbox mirrors the model's selection, so recycled rows show the right state
            // for their new ticket.
            containerView.axsListItemSelectableTicketChecked.isChecked = model.selectedTickets.contains(item)
        }
    }

    /**
     * Static header row; nothing is bound into it.
     */
    internal class TicketsHeaderHolder(parent: ViewGroup) : SimpleViewHolder<Unit>(R.layout.axs_tickets_selectable_ticket_header, parent)

    /**
     * Pairs each split format with its label; the expiration type below does the same for
     * expiration formats.
     */
    private data class SplitFormatInfo(val splitFormat: AXSOfferListing.SplitFormat, val titleRes: Int)
    private data class ExpirationFormatInfo(val expirationFormat: AXSOfferListing.ExpirationFormat, val titleRes: Int)
}
