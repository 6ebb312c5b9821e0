package com.rendarex.data.interactor.display;

import com.rendarex.data.model.EventVisibilityFieldsRequest;

import io.reactivex.x;

/**
 * Reads display configuration for one screen type, picked by DisplayType.
 */
public interface DisplayInteractor {
    x<EventVisibilityFieldsRequest> getDisplayContentValues(DisplayType type);
}
