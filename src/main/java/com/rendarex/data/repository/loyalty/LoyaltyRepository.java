/*
 * Reads loyalty groups for the selected event and venue, cache first, and validates loyalty
 * entries through the older api service. Both group lookups read the event and venue ids from
 * preferences at the moment their Single is built.
 */
package com.rendarex.data.repository.loyalty;

import com.rendarex.data.client.CacheMode;
import com.rendarex.data.client.RendaRexApiService;
import com.rendarex.data.client.model.v2.response.LoyaltyGroupResponse;
import com.rendarex.data.client.model.v2.response.LoyaltyValidateResponse;
import com.rendarex.data.helper.Preferences;

import io.reactivex.Single;
import java.util.Map;

public class LoyaltyRepository {

    private final RendaRexApiService api;
    private final Preferences preferences;

    public LoyaltyRepository(RendaRexApiService api, Preferences preferences) {
        this.api = api;
        this.preferences = preferences;
    }

    private Single<LoyaltyGroupResponse> getLoyaltyGroupsFromNetwork() {
        return api.getLoyaltyGroups(CacheMode.FORCE_NETWORK, preferences.getSelectedEventId(), preferences.getSelectedVenueId());
    }

    private Single<LoyaltyGroupResponse> getLoyaltyGroupsFromCache() {
        return api.getLoyaltyGroups(CacheMode.CACHE_ONLY, preferences.getSelectedEventId(), preferences.getSelectedVenueId());
    }

    public Single<LoyaltyGroupResponse> getLoyaltyGroups() {
        // Subscribes to the cache-only request first, and only if that fails subscribes to the
        // forced network request. Both Singles are built here, so both use the same event and
        // venue ids.
        return getLoyaltyGroupsFromCache().onErrorResumeNext(getLoyaltyGroupsFromNetwork());
    }

    public Single<LoyaltyValidateResponse> validateLoyalty(int loyaltyId, Map<String, String> params) {
        return api.loyaltyValidate(loyaltyId, params);
    }
}
