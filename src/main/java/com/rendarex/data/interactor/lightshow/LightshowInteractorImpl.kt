/*
 * Hands the lightshow list stream from the LightshowRepository given to the constructor to callers
 * without transforming it.
 */
package com.rendarex.data.interactor.lightshow

import com.rendarex.data.model.LightshowResponse
import com.rendarex.data.repository.lightshow.LightshowRepository
import io.reactivex.Flowable

class LightshowInteractorImpl(private val lightshowRepository: LightshowRepository) : LightshowInteractor {

    override fun getLightshowList(): Flowable<LightshowResponse> = lightshowRepository.getLightshowList()

}
