package com.rendarex.data.interactor.lightshow;

import com.rendarex.data.model.LightshowResponse;

import io.reactivex.g;

/**
 * Gives a stream of lightshow responses from a repository.
 */
public interface LightshowInteractor {
    g<LightshowResponse> getLightshowList();
}
