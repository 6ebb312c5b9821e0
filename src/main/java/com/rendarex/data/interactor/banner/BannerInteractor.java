/*
 * Declares banner access: a Flowable of banners for a hub type, and a Maybe lookup by banner id
 * with an upstream flag.
 */
package com.rendarex.data.interactor.banner;

import com.rendarex.data.model.Banner;
import com.rendarex.data.model.HubType;

import io.reactivex.Flowable;
import io.reactivex.Maybe;
public interface BannerInteractor {
    Flowable<Banner> getBannerObservable(HubType hubType);
    Maybe<Banner> getBannerById(int bannerId, boolean upstream);
}
