/*
 * Loads seating tiers for one venue fixed at construction by calling AlriZaApiService and
 * unwrapping each response into its Tiers.
 */
package com.rendarex.data.interactor.seatSelection;

import com.rendarex.data.client.AlriZaApiService;
import com.rendarex.data.client.model.TiersResponse;
import com.rendarex.data.di.RendaRexData;
import com.rendarex.data.model.Tiers;

import io.reactivex.functions.Function;
import io.reactivex.Flowable;
import javax.inject.Inject;

public class TiersInteractorImpl implements TiersInteractor {

    private int venueId;
    @Inject AlriZaApiService apiService;

    public TiersInteractorImpl(int venueId) {
        this.venueId = venueId;
        // Runs after venueId is set and needs the shared RendaRexData component to exist already,
        // or apiService cannot be filled.
        RendaRexData.getComponent().inject(this);
    }

    @Override
    public Flowable<Tiers> getTiersObservable() {
        // Maps each emitted TiersResponse to its Tiers; a null result there would end the stream
        // with an error.
        return apiService.tiersForVenue(venueId).map(new Function<TiersResponse, Tiers>() {
            @Override
            public Tiers apply(TiersResponse tiersResponse) throws Exception {
                return tiersResponse.getTiers();
            }
        });
    }
}
