/*
 * Declares the ticket operations as RxJava types. Every call is a Single that emits once or fails,
 * except getTicketAuths, which is a Flowable. Account, e-mail, share and login calls answer with
 * the API's response wrappers, while the two ticket list calls emit plain lists of Ticket.
 */
package com.rendarex.data.interactor.tickets

import com.rendarex.data.client.model.TicketAccessTokenBody
import com.rendarex.data.client.model.v2.body.ProviderTicketBody
import com.rendarex.data.client.model.v2.request.RedeemCode
import com.rendarex.data.client.model.v2.response.StandardResponse
import com.rendarex.data.client.model.v2.response.Ticket
import com.rendarex.data.client.model.v2.response.TicketAuth
import com.rendarex.data.client.model.v2.response.TicketAuthResponse
import com.rendarex.data.client.model.v2.response.TicketEmail
import com.rendarex.data.client.model.v2.response.TicketEmailsResponse
import com.rendarex.data.client.model.v2.response.TicketShareLink
import io.reactivex.Flowable
import io.reactivex.Single

/**
 * The user's tickets, the ticketing accounts and e-mail addresses linked to them, sharing and
 * redeeming tickets.
 */
interface TicketInteractor {
    fun deleteTicketAccount(id: Int): Single<StandardResponse>

    fun getDefaultTicketEmail(): Single<TicketEmail>

    /**
     * Unlike getTicketAuthsList, which emits one response object, this emits TicketAuth items one
     * at a time.
     */
    fun getTicketAuths(): Flowable<TicketAuth>

    fun getTicketAuthsList(): Single<TicketAuthResponse>

    fun getTicketById(id: Int): Single<Ticket>

    fun getTicketEmails(): Single<TicketEmailsResponse>

    fun getTicketShareLink(id: Int): Single<TicketShareLink>

    fun getTicketWalletPass(): Single<StandardResponse>

    /** The tickets from the network when it is reachable, else the ones stored on the device. */
    fun getTickets(): Single<List<Ticket>>

    /**
     * Emits the same element type as getTickets. Nothing in this interface says whether it also
     * falls back to tickets stored on the device.
     */
    fun getUpcomingTickets(): Single<List<Ticket>>

    fun login(username: String, password: String): Single<StandardResponse>

    fun logout(): Single<StandardResponse>

    fun postTicketEmail(emailToValidate: String): Single<StandardResponse>

    fun postTicketRedeem(code: RedeemCode): Single<Ticket>

    /**
     * The RedeemCode emitted here has the same type that postTicketRedeem accepts, so a shared
     * code can be passed straight to it.
     */
    fun postTicketShare(id: Int): Single<RedeemCode>

    fun postTickets(providerTickets: ProviderTicketBody): Single<StandardResponse>

    fun putTicketAuth(id: Int, accessToken: TicketAccessTokenBody): Single<StandardResponse>
}
