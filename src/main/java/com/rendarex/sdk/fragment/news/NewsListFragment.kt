/*
 * Shows news articles in a RecyclerView whose adapter reads the fragment's own articles list; each
 * call to loadPage fetches a page from NewsInteractor and appends it. The first page loads when
 * the view is created, and more load whenever the scroll listener asks. A tapped row starts
 * NewsArticlesActivity with the article's id, url and title. Pending loads are cleared with the
 * view.
 */
package com.rendarex.sdk.fragment.news

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rendarex.data.interactor.news.NewsInteractor
import com.rendarex.data.interactor.news.NewsInteractorImpl
import com.rendarex.data.model.news.News
import com.rendarex.sdk.R
import com.rendarex.sdk.activity.news.NewsArticlesActivity
import com.rendarex.sdk.util.EndlessRecyclerViewScrollListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * The news articles, a page at a time (the next page loads as the list nears its end); an
 * article opens in NewsArticlesActivity.
 */
class NewsListFragment : Fragment() {

    private val interactor: NewsInteractor = NewsInteractorImpl()
    private val disposables = CompositeDisposable()
    /**
     * The adapter's only data. It grows only by appending in loadPage, which keeps the inserted
     * positions correct.
     */
    private val articles = mutableListOf<News>()
    private val adapter = NewsAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_news_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<RecyclerView>(R.id.news_list)
        val layoutManager = LinearLayoutManager(requireContext())
        list.layoutManager = layoutManager
        list.adapter = adapter
        list.addOnScrollListener(object : EndlessRecyclerViewScrollListener(layoutManager) {
            // page and totalItemsCount are not used, since loadPage takes no page number.
            override fun onLoadMore(page: Int, totalItemsCount: Int) = loadPage()
        })
        loadPage()
    }

    private fun loadPage() {
        // The page's articles are collected into one list so they are added in a single step.
        disposables.add(interactor.getPaginatedNewsArticles().toList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Only the new rows are announced: with 20 articles shown and a page of 10, rows
                // 20 to 29 are inserted.
                val start = articles.size
                articles.addAll(it)
                adapter.notifyItemRangeInserted(start, it.size)
            }, {
                // A failed load shows the retry text in news_empty, and the articles already shown
                // stay.
                view?.findViewById<TextView>(R.id.news_empty)?.apply {
                    visibility = View.VISIBLE
                    setText(R.string.error_please_try_again)
                }
            }))
    }

    private fun open(news: News) {
        startActivity(Intent(requireContext(), NewsArticlesActivity::class.java)
            .putExtra("ARTICLE_NEWS_ID", news.id)
            .putExtra("ARTICLE_URL", news.url)
            .putExtra("NEWS_TITLE_EXTRA", news.title))
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    private inner class NewsAdapter : RecyclerView.Adapter<NewsHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            NewsHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_news, parent, false))

        override fun getItemCount() = articles.size

        override fun onBindViewHolder(holder: NewsHolder, position: Int) {
            val news = articles[position]
            holder.title.text = news.title
            holder.headline.text = news.headline
            // The click captures this row's article, so a reused holder gets a new listener on
            // each bind.
            holder.itemView.setOnClickListener { open(news) }
        }
    }

    private class NewsHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.news_item_title)
        val headline: TextView = view.findViewById(R.id.news_item_headline)
    }

    companion object {
        fun newInstance() = NewsListFragment()
    }
}
