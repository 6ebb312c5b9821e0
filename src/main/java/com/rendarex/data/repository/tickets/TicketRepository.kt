/*
 * Gathers the ticket, ticket-email, wallet-pass and provider-login calls of the API service.
 * Ticket lists, single tickets and the wallet pass are read cache first: a private CACHE_ONLY
 * fetch is tried, and on any error its FORCE_NETWORK twin is subscribed instead. Every other
 * method calls the service directly. The service is field-injected in init, so the data component
 * must be set up before construction.
 */
package com.rendarex.data.repository.tickets

import com.rendarex.data.client.CacheMode
import com.rendarex.data.client.RendaRexApiServiceV3
import com.rendarex.data.client.model.TicketAccessTokenBody
import com.rendarex.data.client.model.v2.body.EmailValidateBody
import com.rendarex.data.client.model.v2.body.ProviderTicketBody
import com.rendarex.data.client.model.v2.body.TicketLoginBody
import com.rendarex.data.client.model.v2.request.RedeemCode
import com.rendarex.data.client.model.v2.response.StandardResponse
import com.rendarex.data.client.model.v2.response.Ticket
import com.rendarex.data.client.model.v2.response.TicketAuthResponse
import com.rendarex.data.client.model.v2.response.TicketEmail
import com.rendarex.data.client.model.v2.response.TicketEmailsResponse
import com.rendarex.data.client.model.v2.response.TicketResponse
import com.rendarex.data.client.model.v2.response.TicketShareLink
import com.rendarex.data.di.RendaRexData
import com.rendarex.data.util.DateUtil
import io.reactivex.Single
import javax.inject.Inject

class TicketRepository {

    @Inject lateinit var rendaRexApiServiceV3: RendaRexApiServiceV3

    init {
        RendaRexData.component.inject(this)
    }

    /**
     * The cached and network list reads both use a page size of 499, so the two modes issue the
     * same request apart from the cache mode.
     */
    private fun fetchNetworkTickets(): Single<TicketResponse> {
        return rendaRexApiServiceV3.getTickets(
            cacheMode = CacheMode.FORCE_NETWORK,
            pageSize = 499
        )
    }

    private fun fetchNetworkTicketById(id: Int): Single<Ticket> {
        return rendaRexApiServiceV3.getTicketById(
            cacheMode = CacheMode.FORCE_NETWORK,
            id = id
        )
    }

    private fun fetchCacheTickets(): Single<TicketResponse> {
        return rendaRexApiServiceV3.getTickets(
            cacheMode = CacheMode.CACHE_ONLY,
            pageSize = 499
        )
    }

    private fun fetchCacheTicketById(id: Int): Single<Ticket> {
        return rendaRexApiServiceV3.getTicketById(
            cacheMode = CacheMode.CACHE_ONLY,
            id = id
        )
    }

    private fun fetchNetworkTicketPass(): Single<StandardResponse> {
        return rendaRexApiServiceV3.getTicketPass(CacheMode.FORCE_NETWORK)
    }

    private fun fetchCacheTicketPass(): Single<StandardResponse> {
        return rendaRexApiServiceV3.getTicketPass(CacheMode.CACHE_ONLY)
    }

    /**
     * Removes the ticket email with this id by calling deleteTicketEmail.
     */
    fun deleteTicketAccount(id: Int): Single<StandardResponse> {
        return rendaRexApiServiceV3.deleteTicketEmail(
            id = id
        )
    }

    fun getDefaultTicketEmail(): Single<TicketEmail> {
        return rendaRexApiServiceV3.getDefaultTicketEmail()
    }

    fun getTicketAuths(): Single<TicketAuthResponse> {
        return rendaRexApiServiceV3.getTicketAuths()
    }

    fun getTicketById(id: Int): Single<Ticket> {
        // The network Single is created when this method runs but is subscribed only if the cache
        // read errors. An error from the network read then reaches the caller.
        return fetchCacheTicketById(id).onErrorResumeNext(fetchNetworkTicketById(id))
    }

    fun getTicketEmails(): Single<TicketEmailsResponse> {
        return rendaRexApiServiceV3.getTicketEmails(
            pageSize = 50
        )
    }

    fun getTicketShareLink(id: Int): Single<TicketShareLink> {
        return rendaRexApiServiceV3.getTicketShareLink(id)
    }

    fun getTicketWalletPass(): Single<StandardResponse> {
        // This uses the same cache-then-network chain as getTicketById, applied to the pass
        // request, which takes no id.
        return fetchCacheTicketPass().onErrorResumeNext(fetchNetworkTicketPass())
    }

    fun getTickets(): Single<TicketResponse> {
        return fetchCacheTickets().onErrorResumeNext(fetchNetworkTickets())
    }

    /**
     * The cutoff is midnight at the start of the current day, formatted with the given pattern.
     * For example, a call at 15:00 sends that day's 00:00, so sessions earlier that same day still
     * come after the cutoff.
     */
    fun getUpcomingTickets(): Single<TicketResponse> {
        return rendaRexApiServiceV3.getUpcomingTickets(
            sessionDateAfter = DateUtil.getCurrentDateMidnightForPattern("yyyy-MM-dd'T'HH:mm:ssZ")
        )
    }

    /**
     * The credentials are wrapped in TicketLoginBody in username, password order. Nothing from the
     * response is stored here.
     */
    fun login(username: String, password: String): Single<StandardResponse> {
        return rendaRexApiServiceV3.login(TicketLoginBody(username, password))
    }

    fun logout(): Single<StandardResponse> {
        return rendaRexApiServiceV3.logout()
    }

    fun postTicket(providerTicket: ProviderTicketBody): Single<StandardResponse> {
        return rendaRexApiServiceV3.postTicket(providerTicket)
    }

    /**
     * The raw address is wrapped in EmailValidateBody before it is posted.
     */
    fun postTicketEmail(emailToValidate: String): Single<StandardResponse> {
        return rendaRexApiServiceV3.postTicketEmail(EmailValidateBody(emailToValidate))
    }

    fun postTicketRedeem(code: RedeemCode): Single<Ticket> {
        return rendaRexApiServiceV3.postTicketRedeem(code)
    }

    /**
     * The returned RedeemCode is the same type that postTicketRedeem accepts and exchanges for a
     * Ticket.
     */
    fun postTicketShare(id: Int): Single<RedeemCode> {
        return rendaRexApiServiceV3.postTicketShare(id)
    }

    fun putTicketAuth(
        id: Int,
        accessToken: TicketAccessTokenBody
    ): Single<StandardResponse> {
        return rendaRexApiServiceV3.putTicketAuth(
            id = id,
            body = accessToken
        )
    }

    companion object
}
