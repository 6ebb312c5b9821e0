package com.rendarex.data.interactor.seatSelection;

import com.rendarex.data.model.Tiers;

import io.reactivex.g;

/**
 * Contract for loading the tiers of one venue.
 */
public interface TiersInteractor {

    g<Tiers> getTiersObservable();
}
