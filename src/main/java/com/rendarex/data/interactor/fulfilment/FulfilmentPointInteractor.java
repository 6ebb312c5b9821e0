/*
 * Declares asynchronous reads of fulfilment points, each delivered as an RxJava Single: one point
 * by integer id, the category response, and the full point list response.
 */
package com.rendarex.data.interactor.fulfilment;

import com.rendarex.data.client.model.product.FulfilmentPoint;
import com.rendarex.data.client.model.product.FulfilmentPointCategoryResponse;
import com.rendarex.data.client.model.product.FulfilmentPointResponse;

import io.reactivex.Single;
public interface FulfilmentPointInteractor {
    Single<FulfilmentPoint> getFulfilmentPointById(int fulfilmentPointId);
    Single<FulfilmentPointCategoryResponse> getFulfilmentPointCategories();
    Single<FulfilmentPointResponse> getFulfilmentPoints();
}
