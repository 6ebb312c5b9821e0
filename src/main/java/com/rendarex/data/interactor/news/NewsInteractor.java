package com.rendarex.data.interactor.news;

import com.rendarex.data.model.news.News;

import io.reactivex.g;
import io.reactivex.x;

/**
 * News articles with paging, neighbour navigation and a flag recording whether the news animation
 * was shown.
 */
public interface NewsInteractor {

    g<News> getPaginatedNewsArticles();

    boolean isNewsAnimViewed();

    /**
     * Marks the news animation as viewed; there is no call here that clears the flag.
     */
    void setNewsAnimViewed();

    x<News> getNewsById(int id);

    x<News> getNextNewsArticle(int id);

    x<News> getPreviousArticle(int id);

}
