package com.rendarex.data.interactor.locationGroup;

import com.rendarex.data.client.model.LocationResponse;

import io.reactivex.x;

/**
 * The single call may emit both a cached location response and a network one.
 */
public interface LocationGroupInteractor {
    x<LocationResponse> getLocationObservableV3();
}
