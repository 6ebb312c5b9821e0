/*
 * Exposes social wall posts as RxJava Singles: one post looked up by id, or the whole list still
 * wrapped in its API response.
 */
package com.rendarex.data.interactor.socialPost

import com.rendarex.data.client.model.v2.response.SocialPostResponse
import com.rendarex.data.model.socialpost.SocialPost
import io.reactivex.Single

/**
 * Social posts of the social wall.
 */
interface SocialPostInteractor {
    fun getSocialPostById(id: Int): Single<SocialPost>

    fun getSocialPostList(): Single<SocialPostResponse>
}
