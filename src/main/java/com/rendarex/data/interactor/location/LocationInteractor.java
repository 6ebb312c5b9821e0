/*
 * Declares location calls: a stream of locations for one venue id, and a one-shot post of a user's
 * coordinates.
 */
package com.rendarex.data.interactor.location;

import com.rendarex.data.client.model.v2.response.Location;
import com.rendarex.data.client.model.v2.response.StandardResponse;

import io.reactivex.Flowable;
import io.reactivex.Single;
public interface LocationInteractor {
    Flowable<Location> getLocations(int venueId);

    Single<StandardResponse> setUserLocation(int userId, float latData, float lngData);
}
