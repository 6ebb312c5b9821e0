/*
 * Reports the tickets of one offer listing, or the service's error model on failure.
 */
package com.belrelia.sdk.core.events.flashseats;

import com.belrelia.sdk.core.models.flashseats.BaseResonseModel;
import com.belrelia.sdk.core.models.flashseats.OfferList;

/** Told the tickets of one offer listing, or why they could not be fetched. */
public interface OnTicketsForListingListener {
    void onTicketsForListingReceived(OfferList listing);

    void onTicketsForListingFailure(BaseResonseModel error);
}
