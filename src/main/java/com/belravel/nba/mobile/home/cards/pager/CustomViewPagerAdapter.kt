/*
 * A pager adapter over a fixed list of page views. It adds and removes those same views as the
 * pager asks, and setPages swaps the list and refreshes.
 */
package com.belravel.nba.mobile.home.cards.pager

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * The pages of a card's pager, built once and kept (the list caches each card's adapter by
 * position, so a card scrolled back into view shows the same pages).
 */
open class CustomViewPagerAdapter(pages: List<View> = emptyList()) : PagerAdapter() {

    protected val pages: MutableList<View> = pages.toMutableList()

    fun setPages(newPages: List<View>) {
        pages.clear()
        pages.addAll(newPages)
        notifyDataSetChanged()
    }

    override fun getCount(): Int = pages.size

    /**
     * The page view itself is the key object that instantiateItem returns.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // A view can have only one parent, so the page is first detached from any container that
        // still holds it, then added.
        val page = pages[position]
        (page.parent as? ViewGroup)?.removeView(page)
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    /**
     * Pages still in the list keep their index. Dropped pages get POSITION_NONE, so the pager
     * removes them after setPages.
     */
    override fun getItemPosition(obj: Any): Int =
        pages.indexOf(obj).let { if (it >= 0) it else POSITION_NONE }
}
