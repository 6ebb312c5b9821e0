/*
 * Receives the outcome of buying from an offer listing. Both paths carry the service's response
 * model.
 */
package com.belrelia.sdk.core.events.flashseats;

import com.belrelia.sdk.core.models.flashseats.BaseResonseModel;

/** Told whether buying from an offer listing went through. */
public interface OnBuyOfferListener {
    void onBuyOfferSuccess(BaseResonseModel response);

    void onBuyOfferFailed(BaseResonseModel error);
}
