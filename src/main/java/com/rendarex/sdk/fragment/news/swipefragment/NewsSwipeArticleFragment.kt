/*
 * Loads one article into its header fields and WebView, and moves to the next or previous article
 * on a horizontal fling over the header. The article shown is kept in article, and showNext and
 * showPrevious ask for its neighbour, so both do nothing until an article has loaded. Every load
 * goes through load, which runs on the io scheduler and shows the result on the main thread. Loads
 * are cleared with the view.
 */
package com.rendarex.sdk.fragment.news.swipefragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.rendarex.data.interactor.news.NewsInteractor
import com.rendarex.data.interactor.news.NewsInteractorImpl
import com.rendarex.data.model.news.News
import io.reactivex.Single
import com.rendarex.sdk.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * One news article: its title, subtitle and author, and its page. A swipe to the left shows the
 * next article, to the right the previous one. Opened by url only (id 0), the page alone shows.
 */
class NewsSwipeArticleFragment : Fragment() {

    private val interactor: NewsInteractor = NewsInteractorImpl()
    private val disposables = CompositeDisposable()
    var article: News? = null
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_news_swipe_article, container, false)

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val id = requireArguments().getInt(ARTICLE_ID)
        val url = requireArguments().getString(ARTICLE_URL)
        // An id of 0 or less means there is no article record. A url alone loads into the WebView
        // and leaves article null, so flings do nothing; with neither an id nor a url, nothing
        // loads.
        if (id > 0) load(interactor.getNewsById(id)) else if (url != null) view.findViewById<WebView>(R.id.news_article_web).loadUrl(url)
        val detector = GestureDetector(requireContext(), object : GestureDetector.SimpleOnGestureListener() {
            override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
                // A fling counts only when its horizontal distance is at least its vertical one. A
                // move of 200 px sideways and 50 px down counts; 50 px sideways and 200 px down
                // does not.
                if (e1 == null || e2 == null || Math.abs(e2.x - e1.x) < Math.abs(e2.y - e1.y)) return false
                if (e2.x < e1.x) showNext() else showPrevious()
                return true
            }
        })
        // The listener is set on the header only, so swipes are caught there and not on the page.
        view.findViewById<View>(R.id.news_article_header).setOnTouchListener { _, event -> detector.onTouchEvent(event) }
    }

    fun showNext() {
        article?.let { load(interactor.getNextNewsArticle(it.id)) }
    }

    fun showPrevious() {
        article?.let { load(interactor.getPreviousArticle(it.id)) }
    }

    private fun load(source: Single<News>) {
        disposables.add(source
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ show(it) }, {
                // A failed load keeps the current article and its page, with the retry text in the
                // subtitle.
                view?.findViewById<TextView>(R.id.news_article_subtitle)?.setText(R.string.error_please_try_again)
            }))
    }

    private fun show(news: News) {
        // Set before the view check, so a later swipe starts from this article even if nothing was
        // drawn.
        article = news
        val view = view ?: return
        view.findViewById<TextView>(R.id.news_article_heading).text = news.title
        view.findViewById<TextView>(R.id.news_article_subtitle).text = news.subTitle
        view.findViewById<TextView>(R.id.news_article_author).text = news.author
        view.findViewById<WebView>(R.id.news_article_web).loadUrl(news.url)
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    companion object {
        private const val ARTICLE_URL = "article_url"
        private const val ARTICLE_ID = "article_id"

        fun newInstance(articleUrl: String?, articleId: Int) = NewsSwipeArticleFragment().apply {
            arguments = Bundle().apply {
                putString(ARTICLE_URL, articleUrl)
                putInt(ARTICLE_ID, articleId)
            }
        }
    }
}
