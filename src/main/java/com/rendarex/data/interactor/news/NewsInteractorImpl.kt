/*
 * Wraps a news repository that it creates itself, passing article and animation-flag calls
 * straight through and keeping the page cursor for the paginated list. getNewsById tries the cache
 * first and falls back to the network only when the cache Single fails.
 */
package com.rendarex.data.interactor.news

import com.rendarex.data.model.news.News
import com.rendarex.data.repository.news.NewsItemRepository

import io.reactivex.Flowable
import io.reactivex.Single

class NewsInteractorImpl : NewsInteractor {

    private val newsItemRepository = NewsItemRepository()
    private var currentPage = 1


    override fun getNewsById(newsId: Int): Single<News> =
            newsItemRepository.getCacheNewsById(newsId).
                    onErrorResumeNext(newsItemRepository.getNetworkNewsById(newsId))


    override fun getNextNewsArticle(newsId: Int): Single<News> =
            newsItemRepository.getNextNewsArticle(newsId)

    override fun getPreviousArticle(newsId: Int): Single<News> =
            newsItemRepository.getPreviousNewsArticle(newsId)



    override fun getPaginatedNewsArticles(): Flowable<News> {
        return newsItemRepository
                .getPaginatedNewsArticles(10, currentPage)
                .flatMapPublisher {
                    // Advanced only once a page of 10 arrives, so a failed request leaves the same
                    // page to be asked for next time.
                    currentPage += 1
                    Flowable.fromIterable(it.newsArticleList)
                }
    }

    override fun setNewsAnimViewed() {
        newsItemRepository.setNewsAnimViewed()
    }

    override fun isNewsAnimViewed(): Boolean {
        return newsItemRepository.isNewsAnimViewed()
    }

    companion object {
    }


}
