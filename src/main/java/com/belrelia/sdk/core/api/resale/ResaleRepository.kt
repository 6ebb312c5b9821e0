/*
 * Builds resale requests over ResaleApi, each wrapped in an AXSCall whose block gets the API and
 * user repository from the constructor's providers when the block runs. Most methods forward
 * straight to one ResaleApi method. Those that act for a user first look up the default flash
 * user. When there is none, they return an AXSRequest with null data, a default AXSApiError and
 * response code -1 instead of calling the API. getTicketsForOfferListing runs an inner call and
 * keeps only the first of its listings.
 */
package com.belrelia.sdk.core.api.resale

import com.belrelia.sdk.core.api.user.UserRepository
import com.belrelia.sdk.core.models.flashseats.BaseResonseModel
import com.belrelia.sdk.core.models.flashseats.BuyerFeeResponse
import com.belrelia.sdk.core.models.flashseats.Country
import com.belrelia.sdk.core.models.flashseats.CreditCard
import com.belrelia.sdk.core.models.flashseats.EventConfigs
import com.belrelia.sdk.core.models.flashseats.OfferList
import com.belrelia.sdk.core.models.flashseats.OfferListings
import com.belrelia.sdk.core.models.flashseats.PaymentSettlementMethodsResponse
import com.belrelia.sdk.core.models.flashseats.SiteSkin
import com.belrelia.sdk.core.models.flashseats.State
import com.belrelia.sdk.core.networking.AXSApiError
import com.belrelia.sdk.core.networking.AXSCall
import com.belrelia.sdk.core.networking.AXSRequest

/**
 * Both dependencies are functions rather than instances, so each request calls them again and uses
 * whatever they return at that moment.
 */
class ResaleRepository(
    val apiProvider: () -> ResaleApi,
    private val userRepositoryProvider: () -> UserRepository
) {

    fun getBuyerFeeForListing(listingId: String, quantity: Int): AXSCall<BuyerFeeResponse, AXSApiError> = AXSCall {
        apiProvider().getBuyerFeeForListing(listingId, quantity)
    }

    fun getCountries(): AXSCall<List<Country>, AXSApiError> = AXSCall {
        apiProvider().getCountries()
    }

    fun getListedEvents(): AXSCall<OfferListings, AXSApiError> = AXSCall {
        // The fallback after ?: applies when getDefaultFlashUser returns null, giving the -1
        // failure without any API call; getPaymentMethods and addCreditCard repeat this shape.
        userRepositoryProvider().getDefaultFlashUser()?.let {
            apiProvider().getListedEvents(it)
        } ?: AXSRequest(data = null, error = AXSApiError(), responseCode = -1)
    }

    fun getOfferListings(): AXSCall<EventConfigs, AXSApiError> = AXSCall {
        apiProvider().getListings()
    }

    fun getOfferListingsForEvent(eventId: String): AXSCall<OfferListings, AXSApiError> =
        AXSCall {
            apiProvider().getOfferListingsForEvent(eventId)
        }

    fun getEventSeatMapsUrlByEventId(eventId: String): AXSCall<String, AXSApiError> = AXSCall {
        apiProvider().getEventSeatMapsUrlByEventId(eventId)
    }

    fun getPaymentMethods(): AXSCall<PaymentSettlementMethodsResponse, AXSApiError> = AXSCall {
        userRepositoryProvider().getDefaultFlashUser()?.let {
            apiProvider().getPaymentMethods(it)
        } ?: AXSRequest(data = null, error = AXSApiError(), responseCode = -1)
    }

    fun getSiteSkins(): AXSCall<List<SiteSkin>, AXSApiError> = AXSCall {
        apiProvider().getLocations()
    }

    fun getStates(): AXSCall<List<State>, AXSApiError> = AXSCall {
        apiProvider().getStates()
    }

    fun getTicketsForOfferListing(listingId: String): AXSCall<OfferList, AXSApiError> = AXSCall {
        // The inner AXSCall is executed here, inside the outer block, so its data, error and
        // response code can be reshaped before returning.
        val result =
            AXSCall {
                apiProvider().getTicketsForOfferListing(listingId)
            }.executeAsync()
        // Only the first entry of offerListings is kept, so three listings yield just the first;
        // an empty list or null data gives null data, while error and responseCode pass through
        // unchanged.
        return@AXSCall AXSRequest(data = result.data?.offerListings?.firstOrNull(), error = result.error, responseCode = result.responseCode)
    }

    fun addCreditCard(card: CreditCard): AXSCall<BaseResonseModel, AXSApiError> = AXSCall {
        userRepositoryProvider().getDefaultFlashUser()?.let {
            apiProvider().addCreditCard(user = it, card = card)
        } ?: AXSRequest(data = null, error = AXSApiError(), responseCode = -1)
    }

    fun buyOfferListing(listingId: String, quantity: Long, settlementMethodId: Long):
        AXSCall<BaseResonseModel, AXSApiError> =
        AXSCall {
            val currentUser = userRepositoryProvider().getDefaultFlashUser()
            if (currentUser != null) {
                val memberId = currentUser.memberId
                // memberId can be null even when a user is found; this branch and the missing-user
                // branch return the same -1 result.
                if (memberId != null) {
                    apiProvider().buyOfferListing(listingId, quantity, settlementMethodId, memberId)
                } else {
                    AXSRequest(data = null, error = AXSApiError(), responseCode = -1) // Handle the case where the user has no member id
                }
            } else {
                AXSRequest(data = null, error = AXSApiError(), responseCode = -1) // Handle the case where user is not found
            }
        }

}
