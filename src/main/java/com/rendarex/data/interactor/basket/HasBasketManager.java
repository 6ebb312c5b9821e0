/*
 * Declares what a basket-aware class implements: starting to listen for basket changes and
 * receiving a BasketError.
 */
package com.rendarex.data.interactor.basket;

import com.rendarex.data.client.model.basketV3.BasketError;

public interface HasBasketManager {

    void listenToBasketChanges();

    void onError(BasketError basketError);
}
