/*
 * Returns the light show list as the v3 service's Flowable, unchanged; the service is passed to
 * the constructor.
 */
package com.rendarex.data.repository.lightshow

import com.rendarex.data.client.RendaRexApiServiceV3
import com.rendarex.data.model.LightshowResponse
import io.reactivex.Flowable

/**
 * The light shows of the app.
 */
class LightshowRepository constructor(
    private val rendaRexApiServiceV3: RendaRexApiServiceV3
) {
    fun getLightshowList(): Flowable<LightshowResponse> = rendaRexApiServiceV3.getLightshowList()
}
