/*
 * Declares one stream that emits Tiers values.
 */
package com.rendarex.data.interactor.seatSelection;

import com.rendarex.data.model.Tiers;

import io.reactivex.Flowable;
public interface TiersInteractor {

    Flowable<Tiers> getTiersObservable();
}
