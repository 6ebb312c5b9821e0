/*
 * Contract for streaming offers one by one, optionally forcing the network. Overloads add filters
 * by offer id, OfferType and loyalty group. A separate lookup returns at most one offer by id as a
 * Maybe.
 */
package com.rendarex.data.interactor.offer;

import com.rendarex.data.api.type.OfferType;
import com.rendarex.data.model.Offer;

import io.reactivex.Flowable;
import io.reactivex.Maybe;
public interface OfferInteractor {

    Flowable<Offer> getOfferObservable(boolean forceNetwork);

    Flowable<Offer> getOfferObservable(boolean forceNetwork, int offerId);

    /**
     * Takes the same inputs as the four-argument overload minus the loyalty group, in a different
     * parameter order.
     */
    Flowable<Offer> getOfferObservable(OfferType id, boolean forceNetwork, int offerId);

    Flowable<Offer> getOfferObservable(OfferType offerTypeId,
                                String loyaltyGroup,
                                boolean forceNetwork);

    Flowable<Offer> getOfferObservable(OfferType offerTypeId,
                                int offerId,
                                String loyaltyGroup,
                                boolean forceNetwork);

    Maybe<Offer> getOfferByIdFlowable(int id);

}
