/*
 * Reports the seller's fees for a listing price, or the service's error model on failure.
 */
package com.belrelia.sdk.core.events.flashseats;

import com.belrelia.sdk.core.models.flashseats.BaseResonseModel;
import com.belrelia.sdk.core.models.flashseats.SellerFeesResponse;

/** Told what listing tickets at a price costs the seller, or why it could not be priced. */
public interface OnTicketSellerFeesListener {
    void onTicketSellerFeesDetailsReceived(SellerFeesResponse fees);

    void onTicketSellerFeesDetailsFailed(BaseResonseModel error);
}
