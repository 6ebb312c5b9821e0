/*
 * Turns the repository's offer-list streams into streams of single offers and filters them. Every
 * overload funnels into getOfferObservable(boolean, int), which picks either network only or cache
 * followed by network, then flattens each list. Overloads that take no offer id pass 0. The other
 * overloads add type and loyalty-group filters on top. getOfferByIdFlowable searches that stream
 * and falls back to a direct network lookup.
 */
package com.rendarex.data.interactor.offer;

import com.rendarex.data.api.type.OfferType;
import com.rendarex.data.model.LoyaltyGroup;
import com.rendarex.data.model.Offer;
import com.rendarex.data.repository.offer.OfferRepository;

import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import java.util.List;

public class OfferInteractorImpl implements OfferInteractor {
    private final OfferRepository repository;

    public OfferInteractorImpl(OfferRepository repository) {
        this.repository = repository;
    }

    private static boolean matchesId(int id, Offer offer) throws Exception {
        return id == offer.getId();
    }

    private static boolean matchesType(OfferType typeId, Offer offer) throws Exception {
        // ALL accepts every offer. Otherwise the offer's type must equal typeId, so a null typeId
        // matches nothing here, unlike matchesTypeOrAll, where null accepts all.
        return typeId == OfferType.ALL || (offer.getType() != null && offer.getType() == typeId);
    }

    private static boolean matchesTypeOrAll(OfferType typeId, Offer offer) throws Exception {
        return typeId == null || typeId == OfferType.ALL || offer.getType() == typeId;
    }

    private static boolean hasLoyaltyGroup(Offer offer, String loyaltyGroup) {
        for (LoyaltyGroup giftOfferLoyaltyGroup : offer.getLoyaltyGroups()) {
            if (loyaltyGroup.equals(giftOfferLoyaltyGroup.getId())) {
                return true;
            }
        }
        return false;
    }

    private static boolean matchesLoyaltyGroup(String loyaltyGroup, Offer offer) throws Exception {
        // A null group accepts every offer. Otherwise an offer with a null or empty group list is
        // rejected, and a group id must equal the string: "gold" passes an offer with groups
        // [silver, gold].
        return loyaltyGroup == null
                || (offer.getLoyaltyGroups() != null
                && !offer.getLoyaltyGroups().isEmpty()
                && hasLoyaltyGroup(offer, loyaltyGroup)
        );
    }

    @Override
    public Flowable<Offer> getOfferObservable(boolean forceNetwork) {
        return getOfferObservable(forceNetwork, 0);
    }

    @Override
    public Flowable<Offer> getOfferObservable(OfferType id, boolean forceNetwork, int offerId) {
        return getOfferObservable(forceNetwork, offerId)
                .filter((Predicate<Offer>) offer -> matchesTypeOrAll(id, offer));
    }

    @Override
    public Flowable<Offer> getOfferObservable(boolean forceNetwork, int offerId) {
        Flowable<List<Offer>> cacheObservable = repository.getCacheObservable(offerId);
        Flowable<List<Offer>> networkObservable = repository.getNetworkObservable(offerId);
        // concatWith subscribes to the network stream only after the cache stream completes, so
        // cached lists are emitted first and network lists follow.
        Flowable<List<Offer>> cacheThenNetwork = cacheObservable.concatWith(networkObservable);

        // When forced, cacheThenNetwork is built but never subscribed. An empty list from either
        // source emits no offers.
        Flowable<List<Offer>> resObservable = forceNetwork ? repository.getNetworkObservable(offerId) : cacheThenNetwork;

        // emit each offer of the list separately
        return resObservable.flatMap((Function<List<Offer>, Flowable<Offer>>) Flowable::fromIterable);
    }

    @Override
    public Flowable<Offer> getOfferObservable(OfferType offerTypeId, String loyaltyGroup, boolean forceNetwork) {
        return getOfferObservable(offerTypeId, 0, loyaltyGroup, forceNetwork);
    }

    @Override
    public Flowable<Offer> getOfferObservable(OfferType offerTypeId, int offerId, String loyaltyGroup, boolean forceNetwork) {
        return getOfferObservable(forceNetwork, offerId)
                .filter((Predicate<Offer>) item -> matchesType(offerTypeId, item))
                .filter((Predicate<Offer>) item -> matchesLoyaltyGroup(loyaltyGroup, item));
    }

    @Override
    public Maybe<Offer> getOfferByIdFlowable(int offerId) {
        // firstElement cancels upstream at the first match, so a cache hit means the network
        // stream is never subscribed. getNetworkOfferById is used only when both streams complete
        // without a match. An error in either stream is passed on rather than triggering the
        // fallback.
        return getOfferObservable(false)
                .filter((Predicate<Offer>) item -> matchesId(offerId, item))
                .firstElement()
                .switchIfEmpty(repository.getNetworkOfferById(offerId));
    }
}
