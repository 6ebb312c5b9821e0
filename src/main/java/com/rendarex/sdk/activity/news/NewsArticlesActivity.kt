/*
 * Opens either a single news article or the news list in one container, depending on how the
 * activity was started. onCreate injects dependencies and installs the toolbar as the action bar.
 * It then takes an article id from the base class's appLinkData or from the ARTICLE_NEWS_ID extra.
 * A positive id or the START_NEWS_ARTICLE flag leads to showSwipeArticle plus a NEWS_ARTICLE_VIEW
 * analytics event; otherwise showNewsList runs. Both paths set the action bar title first, then
 * replace whatever fragment sits in news_article_container.
 */
package com.rendarex.sdk.activity.news

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import com.rendarex.common.base.BaseActivity2
import com.rendarex.common.firebase.FirebaseInfo.FirebaseAnalyticsCustomParameter
import com.rendarex.common.firebase.FirebaseInfo.FirebaseAnalyticsEvent
import com.rendarex.common.firebase.FirebaseInfo.FirebaseAnalyticsFrag
import com.rendarex.data.helper.Preferences
import com.rendarex.sdk.R
import com.rendarex.sdk.external.RendaRex
import com.rendarex.sdk.fragment.news.NewsListFragment
import com.rendarex.sdk.fragment.news.swipefragment.NewsSwipeArticleFragment
import javax.inject.Inject

class NewsArticlesActivity : BaseActivity2() {

    /**
     * Filled by RendaRex.getComponent().inject in onCreate; logArticleView reads the user and
     * device ids from it, so it must not run before injection.
     */
    @Inject
    lateinit var preferences: Preferences
    private lateinit var toolBar: Toolbar

    /*****************************************************************************************
     * FIREBASE event logging for analytics
     *****************************************************************************************/
    private fun logArticleView(newsId: Int, newsTitle: String?) {
        // The bundle carries the user id, the device id, a fixed media type of News, and the
        // article id and title; newsTitle is null when NEWS_TITLE_EXTRA is absent.
        val bundle = Bundle()
        bundle.putString(FirebaseAnalyticsEvent.USER_ID.type, preferences.userId)
        bundle.putString(FirebaseAnalyticsEvent.DEVICE_ID.type, preferences.deviceId)
        bundle.putString(FirebaseAnalyticsCustomParameter.MEDIA_TYPE.type, "News")
        bundle.putInt(FirebaseAnalyticsCustomParameter.NEWS_ID.type, newsId)
        bundle.putString(FirebaseAnalyticsCustomParameter.NEWS_TITLE.type, newsTitle)

        firebaseAnalytics.logEvent(FirebaseAnalyticsEvent.NEWS_ARTICLE_VIEW.type, bundle)
    }

    /*****************************************************************************************
     * Show swipe news article
     *****************************************************************************************/
    private fun showSwipeArticle(articleUrl: String?, articleId: Int) {
        setArticleToolbar()
        val fragment: NewsSwipeArticleFragment = NewsSwipeArticleFragment.newInstance(articleUrl, articleId)
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.news_article_container, fragment)
                .commit()
    }

    /*****************************************************************************************
     * Show news list (if activity should work as list screen)
     *****************************************************************************************/
    private fun showNewsList() {
        setNewsListToolbar()
        val fragment: NewsListFragment = NewsListFragment.newInstance()
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.news_article_container, fragment)
                .commit()
    }


    /**
     * Differs from setArticleToolbar only in the title string; both do nothing while
     * supportActionBar is null, so they rely on setSupportActionBar having run in onCreate.
     */
    private fun setNewsListToolbar() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.title = resources.getString(R.string.toolbar_news_title)
    }

    private fun setArticleToolbar() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.title = resources.getString(R.string.news_article_title)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news_article)

        RendaRex.getComponent().inject(this)

        firebaseAnalytics.logEvent(FirebaseAnalyticsFrag.NEWS_ARTICLE_ACTIVITY.type, null)

        toolBar = findViewById(R.id.toolbar_news)
        setSupportActionBar(toolBar)

        // appLinkData comes from the base class; text that does not parse as an Int yields null,
        // so the id falls back to the extra.
        val appLinkData = appLinkData
        val isFromAndroidLink = intent.getBooleanExtra("START_NEWS_ARTICLE", false)
        val articleUrl = intent.getStringExtra("ARTICLE_URL")
        val appLinkNewsId = appLinkData?.toIntOrNull()

        // Example: appLinkData "42" gives id 42 and opens the article; appLinkData "abc" or null,
        // with no ARTICLE_NEWS_ID extra, gives 0.
        val articleId = appLinkNewsId
                ?: intent.getIntExtra("ARTICLE_NEWS_ID", 0)

        val newsTitle = intent.getStringExtra("NEWS_TITLE_EXTRA")

        // The flag alone is enough to open the article screen, and then the fragment gets id 0 and
        // whatever ARTICLE_URL holds. This runs on every creation, so after recreation the
        // container's fragment is replaced again.
        if (articleId > 0 || isFromAndroidLink) {
            showSwipeArticle(articleUrl, articleId)
            logArticleView(articleId, newsTitle)
        }
        else {
            showNewsList()
        }
    }
}
