package com.rendarex.data.interactor.basket

import com.rendarex.data.client.model.OrderV3
import com.rendarex.data.client.model.basketV3.BasketV3
import com.rendarex.data.client.model.basketV3.BasketV3Item
import com.rendarex.data.client.model.product.ProductItem
import com.rendarex.data.util.Optional
import com.rendarex.data.util.Result
import io.reactivex.Completable
import io.reactivex.subjects.BehaviorSubject as a_2
interface BasketManageable {

    /**
     * Results arrive through callbacks rather than streams, so each call must deliver exactly one
     * Result to avoid leaving callers waiting.
     */
    fun checkout(forceNetwork: Boolean = false, callback: (Result<OrderV3>) -> Unit)
    fun buyNow(forceNetwork: Boolean, quantity: Int, product: ProductItem, callback: (Result<OrderV3>) -> Unit)
    fun addToBasket(forceNetwork: Boolean, quantity: Int, product: ProductItem, callback: (Result<Any?>) -> Unit)
    fun removeItemFromBasket(item: BasketV3Item?, callback: (Result<Any?>) -> Unit)
    fun setItemQuantity(item: ProductItem, callback: ((Result<Any?>) -> Unit)? = null)
    fun deleteBasket(callback: ((Result<Any?>) -> Unit)?)
    fun loadBasket(onStart: (()-> Unit)? = null, callback: ((Result<Any?>) -> Unit)?)
    /**
     * Exposes the basket as an Optional so an absent basket can be represented without emitting
     * null.
     */
    fun getBasket(): a_2<Optional<BasketV3>>
    fun createNewBasket(forceNetwork: Boolean, quantity: Int, product: ProductItem): Completable
    fun getBasketItemCount(): Int
}
