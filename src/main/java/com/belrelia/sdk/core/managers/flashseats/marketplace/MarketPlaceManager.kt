/*
 * Connects the resale marketplace screens to the SDK's asynchronous resale and user-ticket APIs,
 * and reports each result to a listener. Fetched countries and states are kept in memory, and
 * fetched offers are stored through CacheManager, so the getters return data only after a
 * successful fetch. Listing, retracting and seller-fee requests first check that the user is
 * authorized and that a matching order exists in the cached order history. Most failures reach the
 * listener as a generic model with code 400. Failures from the user-ticket APIs carry the
 * callback's own error code and message instead.
 */
package com.belrelia.sdk.core.managers.flashseats.marketplace

import android.os.Handler
import android.os.Looper
import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.core.R
import com.belrelia.sdk.core.Settings
import com.belrelia.sdk.core.api.token.AXSAuthorizationApiError
import com.belrelia.sdk.core.api.user.tickets.AXSListingFailedError
import com.belrelia.sdk.core.api.user.tickets.AXSSellerFees
import com.belrelia.sdk.core.events.flashseats.OnBuyOfferListener
import com.belrelia.sdk.core.events.flashseats.OnBuyerFeesReceivedListener
import com.belrelia.sdk.core.events.flashseats.OnConfirmListingListener
import com.belrelia.sdk.core.events.flashseats.OnEventMapURLReceivedListener
import com.belrelia.sdk.core.events.flashseats.OnListingRetractListener
import com.belrelia.sdk.core.events.flashseats.OnQuantityOfferListingsListener
import com.belrelia.sdk.core.events.flashseats.OnRetrieveOfferListingsListener
import com.belrelia.sdk.core.events.flashseats.OnSiteSkinsFetchedListener
import com.belrelia.sdk.core.events.flashseats.OnTicketSellerFeesListener
import com.belrelia.sdk.core.events.flashseats.OnTicketsForListingListener
import com.belrelia.sdk.core.managers.ResourceManager
import com.belrelia.sdk.core.managers.CacheManager
import com.belrelia.sdk.core.models.AXSOfferListing
import com.belrelia.sdk.core.models.AXSOrder
import com.belrelia.sdk.core.models.AXSTicket
import com.belrelia.sdk.core.models.flashseats.BaseResonseModel
import com.belrelia.sdk.core.models.flashseats.BuyerFeeResponse
import com.belrelia.sdk.core.models.flashseats.Country
import com.belrelia.sdk.core.models.flashseats.EventConfigs
import com.belrelia.sdk.core.models.flashseats.OfferList
import com.belrelia.sdk.core.models.flashseats.OfferListings
import com.belrelia.sdk.core.models.flashseats.SellerFeesResponse
import com.belrelia.sdk.core.models.flashseats.SiteSkin
import com.belrelia.sdk.core.models.flashseats.State
import com.belrelia.sdk.core.models.flashseats.TicketListing
import com.belrelia.sdk.core.networking.AXSApiError
import com.belrelia.sdk.core.networking.AXSCallback

/**
 * The constructor is private, so callers reach the single shared object through instance.
 */
class MarketPlaceManager private constructor() {

    companion object {
        /**
         * Starts out null and is filled on the first read of instance; every later read returns
         * the same object.
         */
        private var sharedInstance: MarketPlaceManager? = null

        @JvmStatic
        val instance: MarketPlaceManager
            get() {
                if (sharedInstance == null) {
                    sharedInstance = MarketPlaceManager()
                }
                return sharedInstance!!
            }
    }

    /**
     * Only target type for Gson in getErrorMessage, which reads just the message field from an
     * error body.
     */
    private inner class ResponseError {
        internal var message: String? = null
    }

    /**
     * Empty until fetchCountries succeeds, and then the whole list is replaced. A failed fetch
     * keeps the previous value.
     */
    private var countries: List<Country> = ArrayList()
    private var states: List<State> = ArrayList()

    // Builds a response model carrying error code 400 and the generic error message
    internal fun <T : BaseResonseModel> genericError(createModel: () -> T): T {
        // The factory lets each caller get the model type its listener expects, such as
        // OfferListings or BuyerFeeResponse, with the same error fields filled.
        return createModel().apply {
            errorCode = 400
            errorMessages = arrayOf(
                Settings.getInstance().context.resources.getString(R.string.axs_generic_message)
            )
        }
    }

    /**
     * Returns null if the JSON parses but has no message field. It falls back to the generic
     * message string only when parsing throws.
     */
    private fun getErrorMessage(json: String): String? {
        return try {
            ResourceManager.getInstance().gsonInstance.fromJson(json, ResponseError::class.java).message
        } catch (e: Exception) {
            Settings.getInstance().context.resources.getString(R.string.axs_generic_message)
        }
    }

    // Finds the cached order holding any of the given tickets, together with those tickets
    private fun getOrderByTicketsId(ticketsId: List<String>): Pair<AXSOrder?, List<AXSTicket>?> {
        // With no cached order history, this is null and the method returns the pair (null, null).
        val orders = AXSSDK.user.tickets.cachedOrderHistory.data?.orders
        // Picks the first order holding any of the ids. For ids ["a","b"], where an earlier order
        // holds "b" and a later one holds "a", the earlier order wins.
        val order = orders?.find { it.tickets.any { ticketLite -> ticketsId.contains(ticketLite.id) } }
        // Keeps only this order's tickets that were asked for, so ids found in other orders are
        // dropped.
        val tickets = order?.tickets?.filter { ticketLite -> ticketsId.contains(ticketLite.id) }
        return order to tickets
    }

    internal fun saveOffers(list: List<com.belrelia.sdk.core.models.flashseats.Offer>) {
        CacheManager.getInstance().saveOfferData(list)
    }

    // region Fetching

    fun getOfferListings(listener: OnRetrieveOfferListingsListener) {
        // The listener is told about failure through a generic EventConfigs, and the API error
        // itself is discarded.
        AXSSDK.resale.getOfferListings().executeAsync(
            object : AXSCallback<EventConfigs, AXSApiError> {

                override fun onError(e: AXSApiError?, i: Int) {
                    listener.onRetrieveOfferListingFailed(genericError { EventConfigs() })
                }

                override fun onSuccess(t: EventConfigs, i: Int) {
                    // The cache write happens off the calling thread. The listener then gets the
                    // offers read back from the cache, not t.offers directly, so both go through
                    // CacheManager.
                    val localTask = Thread(
                        Runnable {
                            saveOffers(t.offers)
                            // Runs on the UI thread
                            Handler(Looper.getMainLooper()).post {
                                listener.onRetrieveOfferListingSuccess(getOffers())
                            }
                        }
                    )
                    localTask.start()
                }
            }
        )
    }

    fun fetchCountries() {
        // Fire-and-forget: the caller learns of completion only by reading getCountries later.
        AXSSDK.resale.getCountries().executeAsync(
            object : AXSCallback<List<Country>, AXSApiError> {
                override fun onSuccess(t: List<Country>, i: Int) {
                    countries = t
                }

                // Errors are ignored, so the last stored list stays in place.
                override fun onError(e: AXSApiError?, i: Int) {}
            }
        )
    }

    /**
     * Returns an empty list until a fetchCountries call has succeeded.
     */
    fun getCountries(): List<Country> {
        return countries
    }

    fun fetchStates() {
        // Works the same way as fetchCountries, but fills the states field.
        AXSSDK.resale.getStates().executeAsync(
            object : AXSCallback<List<State>, AXSApiError> {
                override fun onSuccess(t: List<State>, i: Int) {
                    states = t
                }

                override fun onError(e: AXSApiError?, i: Int) {}
            }
        )
    }

    fun fetchSiteSkinList(listener: OnSiteSkinsFetchedListener) {
        AXSSDK.resale.getSiteSkins().executeAsync(
            object : AXSCallback<List<SiteSkin>, AXSApiError> {
                // Unlike the other fetches, this one passes the raw API error to the listener,
                // which may be null.
                override fun onError(e: AXSApiError?, i: Int) {
                    listener.onError(e)
                }

                override fun onSuccess(t: List<SiteSkin>, i: Int) {
                    listener.onSiteSkinsSuccess(t)
                }
            }
        )
    }

    fun getStates(): List<State> {
        return states
    }

    /**
     * Reads the offers saved by getOfferListings. Nothing is fetched here.
     */
    fun getOffers(): List<com.belrelia.sdk.core.models.flashseats.Offer> {
        return CacheManager.getInstance().offers
    }

    /**
     * With a null or empty search, the cached list is returned as is, and may be null. Otherwise
     * it returns a new list of matches, which is empty if the cache is null.
     */
    fun getOffers(searchInput: String?): List<com.belrelia.sdk.core.models.flashseats.Offer>? {
        val foundOffers = mutableListOf<com.belrelia.sdk.core.models.flashseats.Offer>()
        val offers = CacheManager.getInstance().offers

        return when {
            searchInput.isNullOrEmpty() -> offers
            else -> {
                offers?.asSequence()?.forEach {
                    // The match is a case-insensitive substring test against the event name or the
                    // venue name. For example, "arena" matches the venue "Big Arena". Offers with
                    // no event are skipped.
                    if (it.event != null && (it.event!!.name?.toLowerCase()?.contains(searchInput.toLowerCase()) == true || it.event!!.venueName?.toLowerCase()
                            ?.contains(searchInput.toLowerCase()) == true)
                    )
                        foundOffers.add(it)
                }
                foundOffers
            }
        }
    }

    /**
     * Looks the offer up by id in the CacheManager store only.
     */
    fun getOffer(offerId: String): com.belrelia.sdk.core.models.flashseats.Offer {
        return CacheManager.getInstance().getOffer(offerId)
    }

    fun getTicketsForOfferListing(listingId: String, listener: OnTicketsForListingListener) {
        AXSSDK.resale.getTicketsForOfferListing(listingId).executeAsync(
            object : AXSCallback<OfferList, AXSApiError> {
                override fun onError(e: AXSApiError?, i: Int) {
                    // A failure is reported as an OfferListings model, while success delivers an
                    // OfferList.
                    listener.onTicketsForListingFailure(genericError { OfferListings() })
                }

                override fun onSuccess(t: OfferList, i: Int) {
                    listener.onTicketsForListingReceived(t)
                }
            }
        )
    }

    fun getOfferListingsForEvent(eventId: String, listener: OnQuantityOfferListingsListener) {
        AXSSDK.resale.getOfferListingsForEvent(eventId).executeAsync(
            object : AXSCallback<OfferListings, AXSApiError> {
                override fun onError(e: AXSApiError?, i: Int) {
                    listener.onQuantityOfferListingFailed(genericError { OfferListings() })
                }

                override fun onSuccess(t: OfferListings, i: Int) {
                    // Only the inner offerListings list is passed on, not the wrapper model.
                    listener.onQuantityOfferListingSuccess(t.offerListings)
                }
            }
        )
    }

    fun getEventSeatMapsUrlByEventId(eventId: String, listener: OnEventMapURLReceivedListener) {
        AXSSDK.resale.getEventSeatMapsUrlByEventId(eventId).executeAsync(
            object : AXSCallback<String, AXSApiError> {
                override fun onError(e: AXSApiError?, i: Int) {
                    // The listener gets no error details on failure.
                    listener.onEventMapURLReceivedFailure()
                }

                override fun onSuccess(t: String, i: Int) {
                    listener.onEventMapURLReceived(t)
                }
            }
        )
    }

    fun getBuyerFeeForListing(listingId: String, quantity: Int, listener: OnBuyerFeesReceivedListener) {
        AXSSDK.resale.getBuyerFeeForListing(listingId, quantity).executeAsync(
            object : AXSCallback<BuyerFeeResponse, AXSApiError> {
                override fun onError(e: AXSApiError?, i: Int) {
                    // The API error is replaced by the generic 400 model.
                    listener.onBuyerFeesReceivedFailed(genericError { BuyerFeeResponse() })
                }

                override fun onSuccess(t: BuyerFeeResponse, i: Int) {
                    listener.onBuyerFeesReceivedSuccess(t)
                }
            }
        )
    }
    // endregion

    // region Offers

    fun createOfferListing(
        ticketsId: List<String>,
        amount: Long,
        fee: Long,
        listing: TicketListing,
        regionId: String,
        listingListener: OnConfirmListingListener
    ) {
        // One generic error model is built up front and reused for both the authorization check
        // and the missing-order check.
        val getOfferListingError = genericError { OfferListings() }

        if (!AXSSDK.user.isAuthorized()) { listingListener.onConfirmListingFailed(getOfferListingError); return }

        // Only the order is needed. The full ticket-id list is passed to the listing call, even
        // ids that matched no ticket in this order.
        val (getOfferListingOrder, _) = getOrderByTicketsId(ticketsId)
        if (getOfferListingOrder == null) {
            listingListener.onConfirmListingFailed(getOfferListingError); return
        }

        // The price per ticket, split format, expiration format and seller notes all come from the
        // TicketListing. The two formats are parsed from its string fields.
        AXSSDK.user.tickets.listTicketsForSale(
            listing.pricePerTicket,
            getOfferListingOrder,
            ticketsId,
            AXSOfferListing.SplitFormat.parse(listing.splitFormat),
            AXSOfferListing.ExpirationFormat.parse(listing.expirationFormat),
            listing.sellerNotes
        ).executeAsync(
            object : AXSCallback<AXSOfferListing, AXSListingFailedError> {

                override fun onSuccess(t: AXSOfferListing, i: Int) {
                    // The listing result is wrapped as an OfferListings holding one OfferList,
                    // with its ask price and its id converted to Long.
                    listingListener.onConfirmListingSuccess(
                        OfferListings().apply { offerListings = listOf(OfferList().apply { askPrice = t.pricePerTicket; offerListingId = t.id.toLong() }) }
                    )
                }

                override fun onError(e: AXSListingFailedError?, errorCode: Int) {
                    listingListener.onConfirmListingFailed(
                        OfferListings().apply {
                            // Keeps the error code supplied by the listing API rather than 400.
                            this.errorCode = errorCode
                            errorMessages = arrayOf(e?.message)
                        }
                    )
                }
            }
        )
    }

    fun buyOfferListing(listingId: String, quantity: Long, maxPrice: Long, listener: OnBuyOfferListener) {
        // A generic BaseResonseModel reports the failure, and the API error is discarded.
        AXSSDK.resale.buyOfferListing(listingId, quantity, maxPrice).executeAsync(
            object : AXSCallback<BaseResonseModel, AXSApiError> {
                override fun onError(e: AXSApiError?, i: Int) {
                    listener.onBuyOfferFailed(genericError { BaseResonseModel() })
                }

                override fun onSuccess(t: BaseResonseModel, i: Int) {
                    listener.onBuyOfferSuccess(t)
                }
            }
        )
    }

    fun retractOfferListing(
        listingId: String,
        amount: Long,
        fee: Long,
        regionId: String,
        listener: OnListingRetractListener
    ) {
        // The same preconditions apply as for createOfferListing, but the order is found through
        // the listing id, not through ticket ids.
        val retractListingError = genericError { OfferListings() }

        if (!AXSSDK.user.isAuthorized()) { listener.onListingRetractFailed(retractListingError); return }

        val orders = AXSSDK.user.tickets.cachedOrderHistory.data?.orders
        // Finds the first cached order that holds a ticket listed under listingId.
        val order = orders?.find { it.tickets.any { ticket -> ticket.listing?.id == listingId } }
        // Takes the listing object from that order's tickets. The retract call needs both this
        // listing and its order.
        val listing = order?.tickets?.mapNotNull { it.listing }?.find { it.id == listingId }
        if (order == null || listing == null) {
            listener.onListingRetractFailed(retractListingError); return
        }
        AXSSDK.user.tickets.retractListing(listing, order).executeAsync(
            object : AXSCallback<Boolean, AXSAuthorizationApiError> {
                override fun onSuccess(t: Boolean, i: Int) {
                    // Success is reported with the listing found in the cache.
                    listener.onListingRetractSuccess(listing)
                }

                override fun onError(e: AXSAuthorizationApiError?, errorCode: Int) {
                    listener.onListingRetractFailed(
                        OfferListings().apply {
                            // Carries the code and message from the authorization API error.
                            this.errorCode = errorCode
                            errorMessages = arrayOf(e?.message)
                        }
                    )
                }
            }
        )
    }

    /**
     * Needs authorization and a cached order holding at least one of the ticket ids. The fee
     * request itself is built from the payout amount, the ticket ids and the region.
     */
    fun getSellerFee(
        ticketsId: List<String>,
        amount: Long,
        fee: Long,
        receivePayoutAmount: Float,
        regionId: String,
        listener: OnTicketSellerFeesListener
    ) {
        val getFeeError = genericError { SellerFeesResponse() }

        if (!AXSSDK.user.isAuthorized()) { listener.onTicketSellerFeesDetailsFailed(getFeeError); return }

        // The order is only checked for existence; it is not passed to getSellerFees.
        val (getFeeOrder, _) = getOrderByTicketsId(ticketsId)
        if (getFeeOrder == null) {
            listener.onTicketSellerFeesDetailsFailed(getFeeError); return
        }

        AXSSDK.user.tickets.getSellerFees(
            receivePayoutAmount,
            ticketsId,
            regionId
        ).executeAsync(
            object : AXSCallback<AXSSellerFees, AXSAuthorizationApiError> {
                override fun onError(e: AXSAuthorizationApiError?, errorCode: Int) {
                    listener.onTicketSellerFeesDetailsFailed(
                        SellerFeesResponse().apply {
                            this.errorCode = errorCode
                            errorMessages = arrayOf(e?.message)
                        }
                    )
                }

                override fun onSuccess(t: AXSSellerFees, i: Int) {
                    // Maps the fee values into the response model. Most become Float, but the
                    // connection fee becomes a String.
                    listener.onTicketSellerFeesDetailsReceived(
                        SellerFeesResponse().apply {
                            admissionTax = t.admissionTax.toFloat()
                            connectionFee = t.connectionFee.toString()
                            purchasePrice = t.purchasePrice.toFloat()
                            salesTaxOnFee = t.salesTaxOnFee.toFloat()
                            totalPrice = t.totalPrice.toFloat()
                        }
                    )
                }
            }
        )
    }

    // endregion
}
