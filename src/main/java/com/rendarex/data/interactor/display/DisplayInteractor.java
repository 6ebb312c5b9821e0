/*
 * Declares one asynchronous lookup of visibility field values, chosen by display type.
 */
package com.rendarex.data.interactor.display;

import com.rendarex.data.model.EventVisibilityFieldsRequest;

import io.reactivex.Single;
public interface DisplayInteractor {
    Single<EventVisibilityFieldsRequest> getDisplayContentValues(DisplayType type);
}
