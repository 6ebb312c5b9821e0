/*
 * Serves countdown clocks, heroes and fullscreen galleries cache-first. Each method returns the
 * repository's cache Single and, if that signals an error, switches to the matching network
 * Single. No schedulers are set here, so callers choose the threads.
 */
package com.rendarex.data.interactor.countdown

import com.rendarex.data.client.model.v2.response.CountdownClock
import com.rendarex.data.client.model.v2.response.FullscreenGallery
import com.rendarex.data.client.model.v2.response.Hero
import com.rendarex.data.repository.countdown.CountdownRepository

import io.reactivex.Single
class CountdownInteractorImpl : CountdownInteractor {

    var countdownRepository: CountdownRepository = CountdownRepository()

    override fun getClockById(id: Int): Single<CountdownClock> {
        // The network Single is built on every call, but it is subscribed only when the cache
        // lookup fails.
        return countdownRepository.getCacheClockById(id).onErrorResumeNext(countdownRepository.getNetworkClockById(id))
    }

    override fun getHeroList(): Single<List<Hero>> {
        return countdownRepository.getCacheHeroList().onErrorResumeNext(countdownRepository.getNetworkHeroList())
    }

    override fun getHeroById(id: Int): Single<Hero> {
        return countdownRepository.getCacheHeroById(id).onErrorResumeNext(countdownRepository.getNetworkHeroById(id))
    }

    override fun getFullscreenGallery(id: Int): Single<FullscreenGallery> {
        return countdownRepository.getCacheFullscreenGalleryById(id)
            .onErrorResumeNext(countdownRepository.getNetworkFullscreenGalleryById(id))
    }
}
