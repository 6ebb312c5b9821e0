/*
 * Declares the basket operations a caller drives: loading, creating, editing, emptying and
 * checking out. Most operations report through optional Result callbacks, and createNewBasket
 * returns a Completable instead. The current basket is exposed as a BehaviorSubject, so each new
 * subscriber first receives the latest value. An item count is exposed alongside it.
 */
package com.rendarex.data.interactor.basket

import com.rendarex.data.client.model.OrderV3
import com.rendarex.data.client.model.basketV3.BasketV3
import com.rendarex.data.client.model.basketV3.BasketV3Item
import com.rendarex.data.client.model.product.ProductItem
import com.rendarex.data.util.Optional
import com.rendarex.data.util.Result
import io.reactivex.Completable
import io.reactivex.subjects.BehaviorSubject
interface BasketManageable {

    fun checkout(deleteBasketOnSuccess: Boolean = false, onComplete: ((Result<OrderV3>) -> Unit)?)
    fun buyNow(isSeatDelivery: Boolean, eventId: Int, productItem: ProductItem, onComplete: ((Result<OrderV3>) -> Unit)?)
    fun addToBasket(isSeatDelivery: Boolean, eventId: Int, productItem: ProductItem, onComplete: ((Result<Nothing>) -> Unit)?)
    fun removeItemFromBasket(item: BasketV3Item, onComplete: ((Result<Nothing>) -> Unit)?)
    fun setItemQuantity(productItem: ProductItem, onComplete: ((Result<Nothing>) -> Unit)? = null)
    fun deleteBasket(onComplete: ((Result<Nothing>) -> Unit)?)
    fun loadBasket(onLoad: (() -> Unit)? = null, onComplete: ((Result<Nothing>) -> Unit)?)
    /**
     * Optional lets the subject represent having no basket, because RxJava 2 subjects cannot emit
     * null.
     */
    val basket: BehaviorSubject<Optional<BasketV3>>
    fun createNewBasket(isSeatDelivery: Boolean, formId: Int, productItem: ProductItem): Completable
    val basketItemCount: Int
}
