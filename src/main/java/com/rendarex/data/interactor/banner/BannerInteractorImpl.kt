/*
 * Combines cached and network banner sources from the repository. A single banner is fetched from
 * the network when requested; otherwise it comes from the cache, with a network fallback if the
 * cache fails. The banner stream emits the cached banners one by one, then the network ones, so a
 * banner found in both sources is emitted twice.
 */
package com.rendarex.data.interactor.banner

import com.rendarex.data.model.Banner
import com.rendarex.data.model.HubType
import com.rendarex.data.repository.banner.BannerRepository
import io.reactivex.Flowable
import io.reactivex.Maybe

internal class BannerInteractorImpl(private val bannerRepository: BannerRepository) : BannerInteractor {

    override fun getBannerById(bannerId: Int, fromNetwork: Boolean): Maybe<Banner> =
        if (fromNetwork) {
            bannerRepository
                .getNetworkBannerById(bannerId)
                .toMaybe()
        } else {
            // The network Maybe is built here even when the cache succeeds; only subscribing to it
            // waits for a cache error.
            bannerRepository
                .getCacheBannerById(bannerId)
                .toMaybe()
                .onErrorResumeNext(
                    bannerRepository
                        .getNetworkBannerById(bannerId)
                        .toMaybe()
                )
        }

    override fun getBannerObservable(hubType: HubType): Flowable<Banner> {
        return bannerRepository.getCacheBannerList(hubType)
            .flatMap { bannerList ->
                Flowable.fromIterable(bannerList)
            }
            .concatWith(bannerRepository.getNetworkBannerList(hubType)
                .flatMap { bannerList ->
                    Flowable.fromIterable(bannerList)
                }
            )
    }
}
