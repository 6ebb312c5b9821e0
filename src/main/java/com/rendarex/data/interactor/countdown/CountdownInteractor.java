/*
 * Contract for reading countdown-related content as RxJava Singles: a countdown clock by id, the
 * full hero list or one hero by id, and a fullscreen gallery by id.
 */
package com.rendarex.data.interactor.countdown;

import com.rendarex.data.client.model.v2.response.CountdownClock;
import com.rendarex.data.client.model.v2.response.FullscreenGallery;
import com.rendarex.data.client.model.v2.response.Hero;

import io.reactivex.Single;

import java.util.List;

public interface CountdownInteractor {
    Single<CountdownClock> getClockById(int clockId);
    Single<List<Hero>> getHeroList();
    Single<Hero> getHeroById(int heroId);
    Single<FullscreenGallery> getFullscreenGallery(int galleryId);
}
