/*
 * Fetches location data for the venue id stored in preferences, trying the cache first and then
 * the network.
 */
package com.rendarex.data.interactor.locationGroup;

import com.rendarex.data.client.CacheMode;
import com.rendarex.data.client.RendaRexApiServiceV3;
import com.rendarex.data.client.model.LocationResponse;
import com.rendarex.data.di.RendaRexData;
import com.rendarex.data.helper.Preferences;

import io.reactivex.Single;
import javax.inject.Inject;

public class LocationGroupInteractorImpl implements LocationGroupInteractor {

    @Inject
    Preferences preferences;

    @Inject
    RendaRexApiServiceV3 apiService;


    public LocationGroupInteractorImpl() {
        // The fields are filled here by the injection component, so preferences and apiService are
        // unusable until this line has run.
        RendaRexData.getComponent().inject(this);
    }

    private Single<LocationResponse> fetchNetworkLocation() {
        // The venue id is read each time this method runs, so a newly selected venue is picked up
        // on the next fetch; 90 is passed through unchanged.
        return apiService.getLocation(CacheMode.FORCE_NETWORK, preferences.getSelectedVenueId(), 90);
    }

    private Single<LocationResponse> fetchCachedLocation() {
        return apiService.getLocation(CacheMode.CACHE_ONLY, preferences.getSelectedVenueId(), 90);
    }

    @Override
    public Single<LocationResponse> getLocationObservableV3() {

        // Both Singles are created here, but the network one is subscribed only if the cache-only
        // request fails, for example when nothing is cached yet.
        return fetchCachedLocation().onErrorResumeNext(fetchNetworkLocation());
    }
}
