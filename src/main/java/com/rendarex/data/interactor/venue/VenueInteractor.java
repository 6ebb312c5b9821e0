/*
 * Contract for fetching the venue list as one RxJava Single.
 */
package com.rendarex.data.interactor.venue;

import com.rendarex.data.client.model.v2.response.GetVenuesResponse;

import io.reactivex.Single;
public interface VenueInteractor {
    Single<GetVenuesResponse> getVenuesV3();
}
