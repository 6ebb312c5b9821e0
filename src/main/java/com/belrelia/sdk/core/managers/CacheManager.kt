package com.belrelia.sdk.core.managers

import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.core.toGsonEvent
import com.belrelia.sdk.core.toGsonOrder
import com.belrelia.sdk.core.toGsonProduct
import com.belrelia.sdk.core.toGsonTicket
import com.belrelia.sdk.core.toGsonVenue
import com.belrelia.sdk.core.entities.network.responses.GsonEvent
import com.belrelia.sdk.core.entities.network.responses.GsonOrder
import com.belrelia.sdk.core.entities.network.responses.GsonProduct
import com.belrelia.sdk.core.entities.network.responses.GsonTicket
import com.belrelia.sdk.core.entities.network.responses.GsonVenue
import com.belrelia.sdk.core.entities.network.responses.OrderHistoryError
import com.belrelia.sdk.core.enums.BarcodeStatus
import com.belrelia.sdk.core.models.AXSOrderHistory
import com.belrelia.sdk.core.models.flashseats.Offer
import com.belrelia.sdk.core.utils.OrderSelector

/**
 * Manages cache data from the SDK.
 */
class CacheManager private constructor() {

    companion object {
        /**
         * Volatile makes a newly assigned instance visible to threads that read it outside the
         * lock.
         */
        @Volatile
        private var INSTANCE: CacheManager? = null

        @JvmStatic
        fun getInstance(): CacheManager {
            if (INSTANCE == null) {
                synchronized(CacheManager::class.java) {
                    // Checked again inside the lock so two threads passing the first check build
                    // only one instance.
                    if (INSTANCE == null) {
                        INSTANCE = CacheManager()
                    }
                }
            }

            // Safe to assert non-null here because both paths above leave INSTANCE assigned before
            // reaching this line.
            return INSTANCE!!
        }
    }

    /**
     * Does nothing.
     */
    fun clearAllData() {
    }

    /**
     * Returns a list of the [GsonEvent]s of all cached orders in the SDK.
     * The [selection] is not applied. Returns null if no order history is cached.
     */
    fun getEvents(selection: String): List<GsonEvent>? {
        // Maps one event per order, so an event shared by several orders appears that many times.
        return getOrderHistory()?.orders?.map { it.event.toGsonEvent() }
    }

    /**
     * Returns a list of all cached [GsonEvent]s cached in the SDK specified by their Event code.
     * Returns null if no order history is cached.
     * @param eventCodes The Event codes of the [GsonEvent]s that should be returned.
     */
    fun getEvents(eventCodes: ArrayList<String>): List<GsonEvent>? {
        // Duplicates in eventCodes do not repeat results; an event repeats only when several
        // orders carry it.
        return getOrderHistory()?.orders
            ?.map { it.event }
            ?.filter { eventCodes.contains(it.id) }
            ?.map { it.toGsonEvent() }
    }

    /**
     * Returns a single cached [GsonOrder] from the SDK. If no [GsonOrder] can be found that matches the orderId, null is returned.
     * @param orderId The id of the [GsonOrder] that should be returned.
     */
    fun getOrder(orderId: String): GsonOrder? {
        return getOrderHistory()?.orders?.firstOrNull { it.id == orderId }?.toGsonOrder()
    }

    /**
     * Returns a single cached [GsonOrder] from the SDK. If no [GsonOrder] can be found that matches the orderNumber, null is returned.
     * @param orderNumber The Order Number of the [GsonOrder] that should be returned.
     */
    fun getOrderByOrderNumber(orderNumber: String): GsonOrder? {
        // Matches on orderNumber, not id; the first matching order in history order is returned.
        return getOrderHistory()?.orders?.firstOrNull { it.orderNumber == orderNumber }?.toGsonOrder()
    }

    /**
     * Returns a list of all cached [GsonOrder]s from the SDK. If no order history is cached, an empty list is returned.
     * @param selector An [OrderSelector]; it is not applied to the returned orders.
     */
    @JvmOverloads
    fun getOrders(selector: OrderSelector? = null): ArrayList<GsonOrder> {
        // Copied into a new ArrayList so Java callers get the declared mutable type; a missing
        // history gives an empty list, never null.
        return getOrderHistory()?.orders?.map { it.toGsonOrder() }?.let { ArrayList(it) } ?: ArrayList()
    }

    /**
     * Returns the cached [GsonProduct]s from the SDK. If no [GsonProduct]s can be found that match the orderId, an empty list is returned.
     * @param orderId The id of the [GsonOrder] containing the [GsonProduct]s requested.
     */
    fun getProducts(orderId: String): List<GsonProduct> {
        // Goes through getOrder, so an unknown id and an order with no products both give an empty
        // list.
        return getOrder(orderId)?.products ?: ArrayList()
    }

    /**
     * Returns a [GsonProduct] for every cached order in the SDK. The query is not applied.
     * If no order history is cached, an empty list is returned.
     * @param selection The query statement.
     * @param args The query arguments.
     */
    fun getProductsByQuery(selection: String, vararg args: String): List<GsonProduct> {
        // One product per order, built from the whole order, not from its product list.
        return getOrderHistory()?.orders?.map { it.toGsonProduct() } ?: ArrayList()
    }

    /**
     * Returns a specific ticket from the SDK by ID, or null if none is found.
     * @param id The ID of the [GsonTicket] to return.
     */
    fun getTicket(id: String): GsonTicket? {
        // Tickets of all orders are flattened in order, so a duplicated id returns the first
        // order's ticket.
        return getOrderHistory()?.orders
            ?.flatMap { it.tickets }
            ?.firstOrNull { it.id == id }
            ?.toGsonTicket()
    }

    /**
     * Returns all cached [GsonTicket]s from the SDK. The query is not applied.
     * If no order history is cached, an empty list is returned.
     * @param selection The query statement.
     * @param args The query arguments.
     */
    fun getTickets(selection: String, vararg args: String): List<GsonTicket> {
        return getOrderHistory()?.orders
            ?.flatMap { it.tickets }
            ?.map { it.toGsonTicket() }
            ?.toMutableList() ?: ArrayList()
    }

    /**
     * Returns the cached [GsonTicket]s from the SDK by specifying the ticket IDs. If no order history is cached, an empty list is returned.
     * @param ticketIds The ids of the [GsonTicket]s to return.
     */
    fun getTickets(ticketIds: ArrayList<String>): List<GsonTicket> {
        // Keeps history order, not the order of ticketIds; ids with no match are skipped.
        return getOrderHistory()?.orders
            ?.flatMap { it.tickets }
            ?.filter { ticketIds.contains(it.id) }
            ?.map { it.toGsonTicket() }
            ?.toMutableList() ?: ArrayList()
    }

    /**
     * Returns the cached [GsonVenue] of an order's event with the given id, or null if none is found.
     * @param venueId The id of the [GsonVenue] to return.
     */
    fun getVenue(venueId: String): GsonVenue? {
        // Venues are scanned per order, so the first order whose event has this venue wins.
        return getOrderHistory()?.orders
            ?.map { it.event.venue }
            ?.firstOrNull { it.id == venueId }
            ?.toGsonVenue()
    }

    /**
     * Does nothing.
     */
    fun saveEventData(events: List<GsonEvent>) {
    }

    /**
     * Does nothing.
     */
    fun saveOrderData(orders: List<GsonOrder>) {
    }

    /**
     * Does nothing.
     */
    fun saveProductData(orderId: String, products: List<GsonProduct>) {
    }

    /**
     * Does nothing.
     */
    fun saveTicketData(tickets: List<GsonTicket>) {
    }

    /**
     * Does nothing.
     */
    fun saveVenueData(venues: List<GsonVenue>) {
    }

    /**
     * Does nothing.
     */
    fun clearTickets(filter: List<BarcodeStatus>, e: OrderHistoryError? = null) {
    }

    /**
     * Does nothing.
     */
    fun clearTicketsWithIds(ticketsIds: List<String>) {
    }

    /**
     * Does nothing.
     */
    fun setTicketBarcodeStatus(ticket: GsonTicket, status: BarcodeStatus) {
    }

    /**
     * Does nothing.
     */
    fun setTicketBarcodeStatus(ticketId: String, status: BarcodeStatus) {
    }

    /**
     * Every read goes through the user's cached order history, so all getters see the same
     * snapshot source and return null or empty until it has data.
     */
    private fun getOrderHistory(): AXSOrderHistory? = AXSSDK.user.tickets.cachedOrderHistory.data


    /**
     * The marketplace's offers as last fetched (kept in memory; saved from a worker thread).
     */
    @Volatile
    private var offerData: List<Offer> = emptyList()

    fun saveOfferData(offers: List<Offer>) {
        offerData = ArrayList(offers)
    }

    val offers: List<Offer> get() = offerData

    fun getOffer(offerId: String): Offer = offerData.first { it.id == offerId }
}
