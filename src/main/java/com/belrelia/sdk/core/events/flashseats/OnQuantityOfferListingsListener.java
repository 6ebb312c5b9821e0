/*
 * Reports an event's offer listings as a list, or the service's error model on failure.
 */
package com.belrelia.sdk.core.events.flashseats;

import com.belrelia.sdk.core.models.flashseats.BaseResonseModel;
import com.belrelia.sdk.core.models.flashseats.OfferList;

import java.util.List;

/** Told an event's offer listings, or why they could not be fetched. */
public interface OnQuantityOfferListingsListener {
    void onQuantityOfferListingSuccess(List<OfferList> listings);

    void onQuantityOfferListingFailed(BaseResonseModel error);
}
