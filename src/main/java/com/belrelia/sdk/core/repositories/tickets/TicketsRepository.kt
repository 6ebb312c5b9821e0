/*
 * Acts as a process-wide singleton that turns Gson or cached order and ticket data into AXS
 * models. It forwards share, transfer, recall and revoke operations to the current user's tickets
 * service, and each call runs asynchronously. Every outcome maps onto a small callback: success
 * drops the service's result value, and any error becomes a NetworkException that carries only the
 * response code. Transfer and recall find their order and tickets in cached order history, so that
 * history must be loaded first. All callbacks are nullable, and a null one silently discards the
 * outcome.
 */
package com.belrelia.sdk.core.repositories.tickets

import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.core.entities.network.responses.GsonOrder
import com.belrelia.sdk.core.entities.network.responses.GsonTicket
import com.belrelia.sdk.core.models.AXSTicket
import com.belrelia.sdk.core.models.AXSTransferRecipient
import com.belrelia.sdk.core.api.token.AXSAuthorizationApiError
import com.belrelia.sdk.core.http.exceptions.NetworkException
import com.belrelia.sdk.core.networking.AXSCallback
import com.belrelia.sdk.core.toOrder
import com.belrelia.sdk.core.toTicket

class TicketsRepository private constructor() {

    /**
     * Converts each GsonTicket to AXSTicket in list order. The Int result of shareETickets is
     * ignored, and this method only ever reports onFinish or onError, never onProgress.
     */
    fun shareTickets(order: GsonOrder, tickets: List<GsonTicket>, firstName: String, lastName: String, email: String, callback: TicketSharingCallback?) {
        val axsTickets = tickets.map { ticket -> ticket.toTicket() }
        AXSSDK.getUser().tickets.shareETickets(axsTickets, order.toOrder(), firstName, lastName, email)
                .executeAsync(object : AXSCallback<Int, AXSAuthorizationApiError> {
                    override fun onSuccess(result: Int, code: Int) {
                        callback?.onFinish()
                    }

                    override fun onError(error: AXSAuthorizationApiError?, code: Int) {
                        callback?.onError(NetworkException(code))
                    }
                })
    }

    fun transferTickets(orderNumber: String, ticketIds: List<String>, firstName: String, lastName: String, email: String, message: String, callback: BasicCallback?) {
        // The order must already be cached by OrderHistoryManager; an unknown order number throws
        // NullPointerException at the !! before any request is made.
        val cachedOrder = com.belrelia.sdk.core.managers.order_history.OrderHistoryManager
                .getInstance()
                .getCachedOrderByOrderNumber(orderNumber)!!
                .toOrder()

        val cachedTickets: MutableList<AXSTicket> = mutableListOf()
        // Searches tickets across every cached order and keeps those whose id is in ticketIds. For
        // example, ids ["a","c"] over cached tickets a, b, c give [a, c]. Ids that are not found
        // are skipped silently, and with no cached history the list stays empty.
        AXSSDK.getUser().tickets.cachedOrderHistory?.data?.orders?.flatMap { it.tickets }?.filter { ticketIds.contains(it.id) }?.let {
            cachedTickets.addAll(it)
        }

        // The recipient is built from email, first name, last name and message, in that
        // constructor order.
        AXSSDK.getUser().tickets.transferFlashTickets(cachedTickets, cachedOrder, AXSTransferRecipient(
                email, firstName, lastName, message
        )).executeAsync(object : AXSCallback<String, AXSAuthorizationApiError> {
            override fun onSuccess(result: String, code: Int) {
                callback?.onSuccess()
            }

            override fun onError(error: AXSAuthorizationApiError?, code: Int) {
                callback?.onError(NetworkException(code))
            }
        })
    }

    /**
     * Follows the same lookup rules as transferTickets: the order must be cached, and only ticket
     * ids found in cached order history are recalled.
     */
    fun recallTicket(orderNumber: String, ticketIds: List<String>, transferredTickets: List<GsonTicket>, callback: BasicCallback?) {
        val cachedOrder = com.belrelia.sdk.core.managers.order_history.OrderHistoryManager
                .getInstance()
                .getCachedOrderByOrderNumber(orderNumber)!!
                .toOrder()

        val cachedTickets: MutableList<AXSTicket> = mutableListOf()
        AXSSDK.getUser().tickets.cachedOrderHistory?.data?.orders?.flatMap { it.tickets }?.filter { ticketIds.contains(it.id) }?.let {
            cachedTickets.addAll(it)
        }

        AXSSDK.getUser().tickets.recallFlashTickets(cachedTickets, cachedOrder).executeAsync(object : AXSCallback<String, AXSAuthorizationApiError> {
            override fun onSuccess(result: String, code: Int) {
                callback?.onSuccess()
            }

            override fun onError(error: AXSAuthorizationApiError?, code: Int) {
                callback?.onError(NetworkException(code))
            }
        })
    }

    fun revokeTicket(order: GsonOrder, ticket: GsonTicket, callback: BasicCallback?) {
        // Revokes a single ticket, converted together with its order from the Gson models.
        AXSSDK.getUser().tickets.revokeETicket(ticket.toTicket(), order.toOrder()).executeAsync(object : AXSCallback<String, AXSAuthorizationApiError> {
            override fun onSuccess(result: String, code: Int) {
                callback?.onSuccess()
            }

            override fun onError(error: AXSAuthorizationApiError?, code: Int) {
                callback?.onError(NetworkException(code))
            }
        })
    }

    companion object {
        /**
         * Created by the first getInstance call and reused by every later call.
         */
        private var instance: TicketsRepository? = null

        @JvmStatic
        fun getInstance(): TicketsRepository {
            if (instance == null) {
                instance = TicketsRepository()
            }
            return instance!!
        }
    }

    /**
     * Only onFinish and onError are called by shareTickets.
     */
    interface TicketSharingCallback {
        fun onProgress(isFinished: Boolean, ticketsLeft: Int)
        fun onFinish()
        fun onError(error: Throwable)
    }

    interface BasicCallback {
        fun onSuccess()
        fun onError(error: Throwable)
    }
}
