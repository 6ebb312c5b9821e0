/*
 * Builds every offer request from the stored user, venue and event ids and the app currency, then
 * unwraps the list from the answer. The cache and network streams share getOffers and differ only
 * in CacheMode. The by-id lookup reuses the network stream.
 */
package com.rendarex.data.repository.offer

import com.rendarex.data.client.AlriZaApiService
import com.rendarex.data.client.CacheMode
import com.rendarex.data.helper.Preferences
import com.rendarex.data.model.Offer
import com.rendarex.data.util.strings.DeviceStrings
import io.reactivex.Flowable
import io.reactivex.Maybe

/**
 * The shop's offers for the user and the selected venue and event, in the app's currency. An
 * offer id of 0 asks for all offers.
 */
class OfferRepository constructor(
    private val strings: DeviceStrings,
    private val preferences: Preferences,
    private val alriZaApiService: AlriZaApiService
) {

    /** The cached offers; nothing when the cache holds none, so the network list follows. */
    fun getCacheObservable(offerId: Int): Flowable<List<Offer>> =
        getOffers(CacheMode.CACHE_ONLY, offerId).onErrorResumeNext(Flowable.empty())

    /**
     * Errors pass through. getNetworkOfferById flattens this list and keeps the first offer whose
     * id matches; for example, offers 4 and 7 with offerId 7 give offer 7.
     */
    fun getNetworkObservable(offerId: Int): Flowable<List<Offer>> = getOffers(CacheMode.FORCE_NETWORK, offerId)

    /** The offer with the id as the network has it; empty when the answer holds no such offer. */
    fun getNetworkOfferById(offerId: Int): Maybe<Offer> =
        getNetworkObservable(offerId)
            .flatMapIterable { it }
            .filter { it.id == offerId }
            .firstElement()

    /**
     * The preference values are read when this is called, not when the Flowable is subscribed; a
     * null offerList becomes an empty list.
     */
    private fun getOffers(cacheMode: CacheMode, offerId: Int): Flowable<List<Offer>> =
        alriZaApiService.offerRequest(
            cacheMode,
            preferences.userId,
            preferences.selectedVenueId,
            preferences.selectedEventId,
            offerId,
            strings.getAppCurrency()
        ).map { it.offerList ?: emptyList() }
}
