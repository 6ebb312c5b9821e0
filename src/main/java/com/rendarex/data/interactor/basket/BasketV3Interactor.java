/*
 * Declares basket operations as RxJava Singles: fetching the basket, creating or updating it from
 * a BasketV3Request, checking it out into an OrderV3, and deleting it for a StandardResponse.
 */
package com.rendarex.data.interactor.basket;

import com.rendarex.data.client.model.CheckoutV3Request;
import com.rendarex.data.client.model.OrderV3;
import com.rendarex.data.client.model.basketV3.BasketV3;
import com.rendarex.data.client.model.basketV3.BasketV3Request;
import com.rendarex.data.client.model.v2.response.StandardResponse;

import io.reactivex.Single;
public interface BasketV3Interactor {
    Single<BasketV3> getBasketV3Items();

    Single<BasketV3> createBasket(BasketV3Request basketV3Request);

    Single<BasketV3> updateBasket(BasketV3Request basketV3Request);

    Single<OrderV3> basketCheckout(CheckoutV3Request checkoutV3Request);

    Single<StandardResponse> deleteBasket();
}
