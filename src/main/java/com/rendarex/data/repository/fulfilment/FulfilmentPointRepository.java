/*
 * Declares reads of fulfilment points and their categories as RxJava Singles, each emitting one
 * result or an error; a single point is fetched by int id in two variants.
 */
package com.rendarex.data.repository.fulfilment;

import com.rendarex.data.client.model.product.FulfilmentPoint;
import com.rendarex.data.client.model.product.FulfilmentPointCategoryResponse;
import com.rendarex.data.client.model.product.FulfilmentPointResponse;

import io.reactivex.Single;
public interface FulfilmentPointRepository {

    Single<FulfilmentPointResponse> getFulfilmentPoints();

    Single<FulfilmentPointCategoryResponse> getFulfilmentPointCategories();

    Single<FulfilmentPoint> getFulfilmentPointByIdNetwork(int id);

    Single<FulfilmentPoint> getFulfilmentPointByIdCached(int id);

}
