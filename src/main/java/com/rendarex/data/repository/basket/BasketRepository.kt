/*
 * Wraps the versioned API service's basket calls, handing each argument straight through and
 * returning the service's reactive result unchanged. The service is field-injected, so the init
 * block must run the component's inject before any method touches it.
 */
package com.rendarex.data.repository.basket

import com.rendarex.data.client.CacheMode
import com.rendarex.data.client.RendaRexApiServiceV3
import com.rendarex.data.client.model.CheckoutV3Request
import com.rendarex.data.client.model.OrderV3
import com.rendarex.data.client.model.basketV3.BasketV3
import com.rendarex.data.client.model.basketV3.BasketV3Request
import com.rendarex.data.client.model.v2.response.StandardResponse
import com.rendarex.data.di.RendaRexData

import io.reactivex.Single
import javax.inject.Inject

class BasketRepository {

    @Inject
    lateinit var rendaRexApiServiceV3: RendaRexApiServiceV3

    /**
     * Injection runs during construction, because without it the lateinit field would throw
     * UninitializedPropertyAccessException on first use.
     */
    init {
        RendaRexData.component.inject(this)
    }

    /**
     * Reads the basket with CACHE_ONLY, while getNetworkBasket makes the same call with
     * FORCE_NETWORK, so the two differ only in cache mode.
     */
    fun getCachedBasket(): Single<BasketV3> {
        return rendaRexApiServiceV3.getBasket(CacheMode.CACHE_ONLY)
    }

    fun getNetworkBasket(): Single<BasketV3> {
        return rendaRexApiServiceV3.getBasket(CacheMode.FORCE_NETWORK)
    }

    fun deleteBasket(): Single<StandardResponse> {
        return rendaRexApiServiceV3.deleteBasket()
    }

    fun createBasket(items: BasketV3Request): Single<BasketV3> {
        return rendaRexApiServiceV3.createBasket(items)
    }

    fun updateBasket(items: BasketV3Request): Single<BasketV3> {
        return rendaRexApiServiceV3.updateBasket(items)
    }

    fun basketCheckout(checkoutV3Request: CheckoutV3Request): Single<OrderV3> {
        return rendaRexApiServiceV3.basketCheckout(checkoutV3Request)
    }
}
