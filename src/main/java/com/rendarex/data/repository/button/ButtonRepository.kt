/*
 * Looks up a button by id in two forms that differ only in the cache mode passed to the service,
 * which arrives through the constructor rather than by field injection.
 */
package com.rendarex.data.repository.button

import com.rendarex.data.client.CacheMode
import com.rendarex.data.client.RendaRexApiServiceV3
import com.rendarex.data.client.model.v2.response.Button

import io.reactivex.Single
class ButtonRepository constructor(
    private var rendaRexApiServiceV3: RendaRexApiServiceV3
) {

    fun getCacheButtonById(id: Int): Single<Button> {
        return rendaRexApiServiceV3.getButton(id, CacheMode.CACHE_ONLY)
    }

    fun getNetworkButtonById(id: Int): Single<Button> {
        return rendaRexApiServiceV3.getButton(id, CacheMode.FORCE_NETWORK)
    }
}
