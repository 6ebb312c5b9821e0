/*
 * Serves a social post by id from the cache first and falls back to the network when the cache
 * lookup fails; list requests go straight to the repository.
 */
package com.rendarex.data.interactor.socialPost

import com.rendarex.data.client.model.v2.response.SocialPostResponse
import com.rendarex.data.model.socialpost.SocialPost
import com.rendarex.data.repository.socialPost.SocialPostRepository
import io.reactivex.Single

class SocialPostInteractorImpl(private var socialPostRepository: SocialPostRepository) :
    SocialPostInteractor {

    override fun getSocialPostById(id: Int): Single<SocialPost> {
        // The network Single is built when this method runs, but it is only subscribed if the
        // cache Single ends in an error.
        return socialPostRepository.getCacheSocialPostById(id)
            .onErrorResumeNext(socialPostRepository.getNetworkSocialPostById(id))
    }

    override fun getSocialPostList(): Single<SocialPostResponse> {
        return socialPostRepository.getSocialPosts()
    }
}
