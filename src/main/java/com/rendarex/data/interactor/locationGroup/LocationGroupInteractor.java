/*
 * Declares one call that fetches location data as a Single.
 */
package com.rendarex.data.interactor.locationGroup;

import com.rendarex.data.client.model.LocationResponse;

import io.reactivex.Single;
public interface LocationGroupInteractor {
    Single<LocationResponse> getLocationObservableV3();
}
