/*
 * Wraps basket repository calls so that each one subscribes on the IO scheduler and delivers its
 * result on the Android main thread. Reading the basket tries the cached copy first and falls back
 * to the network on error. Create, update, delete and checkout go straight to the repository, and
 * their errors pass through unchanged.
 */
package com.rendarex.data.interactor.basket

import com.rendarex.data.client.model.CheckoutV3Request
import com.rendarex.data.client.model.OrderV3
import com.rendarex.data.client.model.basketV3.BasketV3
import com.rendarex.data.client.model.basketV3.BasketV3Request
import com.rendarex.data.client.model.v2.response.StandardResponse
import com.rendarex.data.repository.basket.BasketRepository
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

internal class BasketV3InteractorImpl : BasketV3Interactor {

    /**
     * The repository is constructed here rather than injected, and every method shares this one
     * instance.
     */
    private val basketRepository = BasketRepository()

    /** Basket Methods ----------------------------------------------- */
    override fun createBasket(items: BasketV3Request): Single<BasketV3> =
        basketRepository.createBasket(items)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    override fun updateBasket(items: BasketV3Request): Single<BasketV3> =
        basketRepository.updateBasket(items)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * getNetworkBasket() is called while the chain is built. The fallback has no subscribeOn of
     * its own, so it is subscribed on the thread that delivers the cache error.
     */
    override fun getBasketV3Items(): Single<BasketV3> =
                    basketRepository.getCachedBasket()
                        .subscribeOn(Schedulers.io())
                        .onErrorResumeNext(basketRepository.getNetworkBasket())
                        .observeOn(AndroidSchedulers.mainThread())


    override fun deleteBasket(): Single<StandardResponse> =
        basketRepository.deleteBasket()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    override fun basketCheckout(checkoutV3Request: CheckoutV3Request): Single<OrderV3> =
            basketRepository.basketCheckout(checkoutV3Request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

}
