/*
 * Fulfils the venue contract by forwarding each request to a repository that the constructor
 * creates itself.
 */
package com.rendarex.data.interactor.venue;

import com.rendarex.data.client.model.v2.response.GetVenuesResponse;
import com.rendarex.data.di.RendaRexData;
import com.rendarex.data.repository.venue.VenueRepository;

import io.reactivex.Single;
public class VenueInteractorImpl implements VenueInteractor {

    private VenueRepository repository;

    public VenueInteractorImpl() {
        // Member injection runs first, through the shared component; the repository is then built
        // directly on the next line.
        RendaRexData.getComponent().inject(this);
        this.repository = new VenueRepository();
    }

    @Override
    public Single<GetVenuesResponse> getVenuesV3() {
        return this.repository.getVenues();
    }
}
