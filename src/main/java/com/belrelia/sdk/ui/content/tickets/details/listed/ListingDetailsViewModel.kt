/*
 * A view model for a ticket listing screen that works in one of two modes: previewing a sale
 * before it is submitted, or reviewing a listing that already exists. On construction it fetches
 * seller fees for the mode's price and ticket ids and publishes the result through data. Listing
 * and retracting report through operationProgress. On success they invoke the notification
 * callback so order history can be refreshed. Each action runs only in its matching mode;
 * otherwise it yields an Error.
 */
package com.belrelia.sdk.ui.content.tickets.details.listed

import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.core.api.user.tickets.TicketsRepository
import com.belrelia.sdk.core.managers.locale.LocalesRepository
import com.belrelia.sdk.core.models.AXSCreditCard
import com.belrelia.sdk.core.models.AXSOfferListing
import com.belrelia.sdk.core.models.AXSOrder
import com.belrelia.sdk.core.models.AXSTicket
import com.belrelia.sdk.core.models.AXSTime
import com.belrelia.sdk.ui.base.template.BaseViewModel
import com.belrelia.sdk.ui.base.utils.LoadableLiveData
import com.belrelia.sdk.ui.content.tickets.Tickets
import com.belrelia.sdk.ui.content.tickets.sell.Sell

class ListingDetailsViewModel internal constructor(
        val mode: Mode,
        val tickets: List<AXSTicket>,
        private val ticketsIds: List<String>,
        val onNotificationAction: ((Tickets.Notification) -> Unit)? = null,
        private val ticketsRepository: TicketsRepository = AXSSDK.user.tickets,
        localesRepository: LocalesRepository = AXSSDK.locales
): BaseViewModel() {

    /**
     * Both modes reduce to the same order, price, timestamps and notes, so reload can build
     * ListingInfo without checking which mode it has.
     */
    sealed class Mode(
            val order: AXSOrder,
            val pricePerTicket: Float,
            val created: AXSTime,
            val expires: AXSTime,
            val notes: String?
    ) {

        class Preview(
                val options: Sell.Options,
                val card: AXSCreditCard?
        ): Mode(options.order, options.pricePerTicket, AXSTime(date = null), options.expirationFormat.toDate(AXSTime.now, options.order.event.startDate), options.message)

        /**
         * Every shared value comes from the existing listing.
         */
        class Review(
                order: AXSOrder,
                val listing: AXSOfferListing
        ): Mode(order, listing.pricePerTicket, listing.created, listing.expires, listing.notes)

    }

    sealed class OperationResult {

        object Success: OperationResult()
        /**
         * The message is null when no error text is available.
         */
        data class Error(val message: String? = null): OperationResult()

    }

    data class ListingInfo(
            val created: AXSTime,
            val expires: AXSTime,
            val pricePerTicket: Float,
            val purchasePrice: Float,
            val connectionFee: Float,
            val taxOnFee: Float,
            val admissionTax: Float,
            val totalPrice: Float,
            val notes: String?
    )

    /**
     * Stays null until fees load, and is set to null again when the fee lookup returns no data.
     */
    val data: LoadableLiveData<ListingInfo?> = LoadableLiveData(null)
    val operationProgress: LoadableLiveData<OperationResult?> = LoadableLiveData(null)
    val region: LocalesRepository.RegionData = localesRepository.region

    // INIT

    init {
        // data and operationProgress are declared above this block, so they are already
        // initialized when reload runs here.
        reload()
    }

    // PUBLIC METHODS

    fun listTicketsForSale() = operationProgress.load(scope) {

        // Only a preview carries the sell options needed to submit, so any other mode returns an
        // Error with no message.
        when (mode is Mode.Preview) {
            true -> {
                val response = ticketsRepository.listTicketsForSale(
                        mode.pricePerTicket,
                        mode.order,
                        ticketsIds,
                        mode.options.splitFormat,
                        mode.options.expirationFormat,
                        mode.notes
                ).execute()

                // Success is judged by the presence of response data, and any error message is
                // passed on.
                when (response.data != null) {
                    true -> {
                        onNotificationAction?.invoke(Tickets.Notification.OrderHistoryInvalidated)
                        OperationResult.Success
                    }
                    false -> OperationResult.Error(response.error?.message)
                }
            }
            false -> OperationResult.Error()
        }

    }

    fun reload() = data.load(scope) {

        // The fees depend on the price, the ticket ids and the order's region.
        val sellerFees = ticketsRepository.getSellerFees(
                mode.pricePerTicket,
                ticketsIds,
                mode.order.region.regionId
        ).data

        when (sellerFees != null) {
            true -> {
                // The amounts are taken from the repository and converted to Float. No totals are
                // recomputed here.
                ListingInfo(
                        mode.created,
                        mode.expires,
                        mode.pricePerTicket,
                        sellerFees.purchasePrice.toFloat(),
                        sellerFees.connectionFee.toFloat(),
                        sellerFees.salesTaxOnFee.toFloat(),
                        sellerFees.admissionTax.toFloat(),
                        sellerFees.totalPrice.toFloat(),
                        mode.notes
                )
            }
            false -> null
        }

    }

    fun retract() = operationProgress.load(scope) {

        // Retracting needs the existing listing, which only Review holds. Unlike listing, a failed
        // retraction carries no message.
        when (mode is Mode.Review) {
            true -> {
                val response = ticketsRepository.retractListing(
                        mode.listing,
                        mode.order
                ).execute()

                when (response.data != null) {
                    true -> {
                        onNotificationAction?.invoke(Tickets.Notification.OrderHistoryInvalidated)
                        OperationResult.Success
                    }
                    false -> OperationResult.Error()
                }
            }
            false -> OperationResult.Error()
        }

    }

}
