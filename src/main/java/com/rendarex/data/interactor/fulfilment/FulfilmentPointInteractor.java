package com.rendarex.data.interactor.fulfilment;

import com.rendarex.data.client.model.product.FulfilmentPoint;
import com.rendarex.data.client.model.product.FulfilmentPointCategoryResponse;
import com.rendarex.data.client.model.product.FulfilmentPointResponse;

import io.reactivex.x;

/**
 * Read-only access to fulfilment points and their categories.
 */
public interface FulfilmentPointInteractor {
    x<FulfilmentPoint> getFulfilmentPointById(int fulfilmentPointId);
    x<FulfilmentPointCategoryResponse> getFulfilmentPointCategories();
    x<FulfilmentPointResponse> getFulfilmentPoints();
}
