/*
 * Loads social posts from the API service. The list read is cache first and falls back to the
 * network on error. Single posts expose each CacheMode as its own method. The service is
 * field-injected in init, so the data component must exist before this class is constructed.
 */
package com.rendarex.data.repository.socialPost

import com.rendarex.data.client.CacheMode
import com.rendarex.data.client.RendaRexApiServiceV3
import com.rendarex.data.client.model.v2.response.SocialPostResponse
import com.rendarex.data.di.RendaRexData
import com.rendarex.data.model.socialpost.SocialPost
import io.reactivex.Single
import javax.inject.Inject

class SocialPostRepository {

    @Inject lateinit var rendaRexApiServiceV3: RendaRexApiServiceV3

    init {
        RendaRexData.component.inject(this)
    }

    /**
     * Both list reads ask for 500 posts in one request.
     */
    private fun fetchNetworkSocialPosts(): Single<SocialPostResponse> {
        return rendaRexApiServiceV3.getSocialPosts(CacheMode.FORCE_NETWORK, 500)
    }

    private fun fetchCacheSocialPosts(): Single<SocialPostResponse> {
        return rendaRexApiServiceV3.getSocialPosts(CacheMode.CACHE_ONLY, 500)
    }

    fun getCacheSocialPostById(id: Int?): Single<SocialPost> {
        return rendaRexApiServiceV3.getSocialPostById(id, CacheMode.CACHE_ONLY)
    }

    fun getNetworkSocialPostById(id: Int?): Single<SocialPost> {
        return rendaRexApiServiceV3.getSocialPostById(id, CacheMode.FORCE_NETWORK)
    }

    /**
     * The network Single is built eagerly here but is subscribed only if the CACHE_ONLY read
     * signals an error. A successful cache read is returned as is.
     */
    fun getSocialPosts(): Single<SocialPostResponse> {
        return fetchCacheSocialPosts().onErrorResumeNext(fetchNetworkSocialPosts())
    }

    companion object
}
