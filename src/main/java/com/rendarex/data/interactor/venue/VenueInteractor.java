package com.rendarex.data.interactor.venue;

import com.rendarex.data.client.model.v2.response.GetVenuesResponse;

import io.reactivex.x;

public interface VenueInteractor {
    x<GetVenuesResponse> getVenuesV3();
}
