/*
 * Contract for news: a paginated article stream, lookup of one article by id or of its neighbours,
 * and a viewed flag for the news animation.
 */
package com.rendarex.data.interactor.news;

import com.rendarex.data.model.news.News;

import io.reactivex.Flowable;
import io.reactivex.Single;
public interface NewsInteractor {

    Flowable<News> getPaginatedNewsArticles();

    boolean isNewsAnimViewed();

    void setNewsAnimViewed();

    Single<News> getNewsById(int id);

    Single<News> getNextNewsArticle(int id);

    Single<News> getPreviousArticle(int id);

}
