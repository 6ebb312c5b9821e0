/*
 * Declares product lookups: a stream of categories with their products for one fulfilment point,
 * and a single product fetched by product id plus fulfilment point id.
 */
package com.rendarex.data.interactor.product;

import com.rendarex.data.client.model.product.CategoryWithProducts;
import com.rendarex.data.client.model.product.Product;

import io.reactivex.Flowable;
import io.reactivex.Single;
import java.util.List;

public interface ProductInteractor {

    Flowable<List<CategoryWithProducts>> getProductsByFulfilmentPointId(int id);

    Single<Product> getProductById(int productId, int fulfilmentPointId);
}
