/*
 * Ticket operations for the data layer, each handed to a TicketRepository created in place, with
 * injected helpers for network checks and local storage. Injection runs in init, so the lateinit
 * fields are set once construction finishes. Most methods return the repository call unchanged.
 * getTicketAuths flattens the auth response into single items, getTickets and getUpcomingTickets
 * unwrap the item list, and getTickets also stores its results in shared preferences and reads
 * them back when offline.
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
import com.rendarex.data.database.ticket.TicketSharedPreferencesManager
import com.rendarex.data.di.RendaRexData
import com.rendarex.data.repository.tickets.TicketRepository
import com.rendarex.data.util.NetworkUtil
import com.rendarex.data.util.model.asTicketEntityList
import com.rendarex.data.util.model.asTicketList
import io.reactivex.Flowable
import io.reactivex.Single
import javax.inject.Inject

class TicketInteractorImpl : TicketInteractor {

    @Inject
    lateinit var ticketSharedPreferencesManager: TicketSharedPreferencesManager
    @Inject
    lateinit var networkUtil: NetworkUtil

    /**
     * Created directly rather than injected; as a public var it can be replaced after
     * construction.
     */
    var ticketRepository = TicketRepository()

    init {
        RendaRexData.component.inject(this)
    }

    override fun deleteTicketAccount(id: Int): Single<StandardResponse> {
        return ticketRepository.deleteTicketAccount(id)
    }

    override fun getDefaultTicketEmail(): Single<TicketEmail> {
        return ticketRepository.getDefaultTicketEmail()
    }

    /**
     * Emits one TicketAuth for each entry in the response's items and then completes. An empty
     * items list completes without any emission.
     */
    override fun getTicketAuths(): Flowable<TicketAuth> {
        return ticketRepository.getTicketAuths().flatMapPublisher { Flowable.fromIterable(it.items) }
    }

    /**
     * Makes the same repository call as getTicketAuths but keeps the whole response, items
     * included.
     */
    override fun getTicketAuthsList(): Single<TicketAuthResponse> {
        return ticketRepository.getTicketAuths()
    }

    override fun getTicketById(id: Int): Single<Ticket> {
        return ticketRepository.getTicketById(id)
    }

    override fun getTicketEmails(): Single<TicketEmailsResponse> {
        return ticketRepository.getTicketEmails()
    }

    override fun getTicketShareLink(id: Int): Single<TicketShareLink> {
        return ticketRepository.getTicketShareLink(id)
    }

    override fun getTicketWalletPass(): Single<StandardResponse> {
        return ticketRepository.getTicketWalletPass()
    }

    override fun getTickets(): Single<List<Ticket>> {
        // Network availability is checked once, when this method is called, not when the Single is
        // subscribed, so the choice between remote and stored tickets is fixed at that point.
        return if (networkUtil.isNetworkAvailable())
            // doOnSuccess writes the fetched tickets to shared preferences before they reach the
            // subscriber, so a later offline call can return them. A failed fetch writes nothing,
            // and the stored copy is not tried as a fallback.
            ticketRepository.getTickets().map { it.items }.doOnSuccess {
                ticketSharedPreferencesManager.addAllItems(it.asTicketEntityList)
            }
        else {
            // In the offline branch, the stored entities are mapped back to Ticket models, so
            // callers get the same type on both paths.
            ticketSharedPreferencesManager.getAllItems().map { it.asTicketList }
        }
    }

    override fun getUpcomingTickets(): Single<List<Ticket>> {
        return ticketRepository.getUpcomingTickets().map { it.items }
    }

    override fun login(username: String, password: String): Single<StandardResponse> {
        return ticketRepository.login(username, password)
    }

    override fun logout(): Single<StandardResponse> {
        return ticketRepository.logout()
    }

    override fun postTicketEmail(emailToValidate: String): Single<StandardResponse> {
        return ticketRepository.postTicketEmail(emailToValidate)
    }

    override fun postTicketRedeem(code: RedeemCode): Single<Ticket> {
        return ticketRepository.postTicketRedeem(code)
    }

    override fun postTicketShare(id: Int): Single<RedeemCode> {
        return ticketRepository.postTicketShare(id)
    }

    override fun postTickets(providerTickets: ProviderTicketBody): Single<StandardResponse> {
        return ticketRepository.postTicket(providerTickets)
    }

    override fun putTicketAuth(id: Int, accessToken: TicketAccessTokenBody): Single<StandardResponse> {
        return ticketRepository.putTicketAuth(id, accessToken)
    }
}
