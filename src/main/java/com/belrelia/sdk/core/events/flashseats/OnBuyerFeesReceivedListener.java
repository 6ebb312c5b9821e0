/*
 * Reports the buyer's fee for a listing, or the service's error model.
 */
package com.belrelia.sdk.core.events.flashseats;

import com.belrelia.sdk.core.models.flashseats.BaseResonseModel;
import com.belrelia.sdk.core.models.flashseats.BuyerFeeResponse;

/** Told what buying from a listing costs, or why it could not be priced. */
public interface OnBuyerFeesReceivedListener {
    void onBuyerFeesReceivedSuccess(BuyerFeeResponse buyerFee);

    void onBuyerFeesReceivedFailed(BaseResonseModel error);
}
