/*
 * Declares one call that streams lightshow responses as a Flowable.
 */
package com.rendarex.data.interactor.lightshow;

import com.rendarex.data.model.LightshowResponse;

import io.reactivex.Flowable;
public interface LightshowInteractor {
    Flowable<LightshowResponse> getLightshowList();
}
