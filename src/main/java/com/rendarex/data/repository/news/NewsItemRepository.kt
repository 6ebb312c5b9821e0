/*
 * Looks up news articles through the v3 service: by id from the cache or the network, by
 * neighbouring article, or by page. It also keeps the news-animation flag in Preferences. The data
 * component injects both fields in the constructor.
 */
package com.rendarex.data.repository.news

import com.rendarex.data.client.CacheMode
import com.rendarex.data.client.RendaRexApiServiceV3
import com.rendarex.data.client.model.v2.response.NewsListResponse
import com.rendarex.data.di.RendaRexData
import com.rendarex.data.helper.Preferences
import com.rendarex.data.model.news.News
import io.reactivex.Single
import javax.inject.Inject

/**
 * News articles, one by one or a page at a time, and whether the news animation was seen.
 */
class NewsItemRepository {

    @Inject
    lateinit var rendaRexApiServiceV3: RendaRexApiServiceV3

    @Inject
    lateinit var preferences: Preferences

    init {
        RendaRexData.component.inject(this)
    }

    /**
     * The two by-id reads differ only in CacheMode: CACHE_ONLY reads stored responses,
     * FORCE_NETWORK asks the server.
     */
    fun getCacheNewsById(newsId: Int): Single<News> = rendaRexApiServiceV3.getNewsById(CacheMode.CACHE_ONLY, newsId)

    fun getNetworkNewsById(newsId: Int): Single<News> = rendaRexApiServiceV3.getNewsById(CacheMode.FORCE_NETWORK, newsId)

    /**
     * The neighbour lookups take the current article's id, and the service resolves which article
     * comes next or before.
     */
    fun getNextNewsArticle(newsId: Int): Single<News> = rendaRexApiServiceV3.getNextNewsArticle(newsId)

    fun getPreviousNewsArticle(newsId: Int): Single<News> = rendaRexApiServiceV3.getPreviousArticle(newsId)

    /**
     * page and pageSize are passed through unchecked.
     */
    fun getPaginatedNewsArticles(pageSize: Int, page: Int): Single<NewsListResponse> =
        rendaRexApiServiceV3.getAllNewsArticles(pageSize, page)

    /**
     * Both flag methods go straight to Preferences; nothing is sent to the server.
     */
    fun setNewsAnimViewed() = preferences.setNewsAnimViewed()

    fun isNewsAnimViewed(): Boolean = preferences.isNewsAnimViewed()
}
