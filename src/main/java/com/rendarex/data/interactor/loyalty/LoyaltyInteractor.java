/*
 * Declares loyalty calls: validating named string fields for one loyalty id, and fetching a single
 * loyalty group.
 */
package com.rendarex.data.interactor.loyalty;

import com.rendarex.data.client.model.v2.response.LoyaltyGroup;
import com.rendarex.data.client.model.v2.response.LoyaltyValidateResponse;

import io.reactivex.Single;
import java.util.Map;

public interface LoyaltyInteractor {
    Single<LoyaltyValidateResponse> validateLoyalty(int loyaltyId, Map<String, String> fields);

    Single<LoyaltyGroup> getLoyaltyGroup();
}
