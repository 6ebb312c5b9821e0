/*
 * Reports the retracted listing on success, or the service's error model.
 */
package com.belrelia.sdk.core.events.flashseats;

import com.belrelia.sdk.core.models.AXSOfferListing;
import com.belrelia.sdk.core.models.flashseats.BaseResonseModel;

/** Told the listing taken off sale, or why it could not be. */
public interface OnListingRetractListener {
    void onListingRetractSuccess(AXSOfferListing listing);

    void onListingRetractFailed(BaseResonseModel error);
}
