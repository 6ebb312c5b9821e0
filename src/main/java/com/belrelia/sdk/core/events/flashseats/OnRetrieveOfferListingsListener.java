/*
 * Reports the marketplace's offers as a list, or the service's error model on failure.
 */
package com.belrelia.sdk.core.events.flashseats;

import com.belrelia.sdk.core.models.flashseats.BaseResonseModel;
import com.belrelia.sdk.core.models.flashseats.Offer;

import java.util.List;

/** Told the marketplace's offers, or why they could not be fetched. */
public interface OnRetrieveOfferListingsListener {
    void onRetrieveOfferListingSuccess(List<Offer> offers);

    void onRetrieveOfferListingFailed(BaseResonseModel error);
}
