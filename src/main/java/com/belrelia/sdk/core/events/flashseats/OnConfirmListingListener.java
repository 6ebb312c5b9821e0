/*
 * Reports the listings created when tickets are put up for sale, or the service's error.
 */
package com.belrelia.sdk.core.events.flashseats;

import com.belrelia.sdk.core.models.flashseats.BaseResonseModel;
import com.belrelia.sdk.core.models.flashseats.OfferListings;

/** Told the listing created for tickets put on sale, or why it failed. */
public interface OnConfirmListingListener {
    void onConfirmListingSuccess(OfferListings listings);

    void onConfirmListingFailed(BaseResonseModel error);
}
