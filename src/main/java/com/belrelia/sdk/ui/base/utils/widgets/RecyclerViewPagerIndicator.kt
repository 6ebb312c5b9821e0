/*
 * Draws one inflated indicator per page of a ViewPager2 and keeps them in step with the pager.
 * bind stores the pager, the layout and both callbacks, then flush builds the views. The page
 * callback only rebinds which indicator is current. The adapter observer rebuilds when pages are
 * inserted, removed or changed. flush follows the pager's adapter, so the observer moves when the
 * adapter is replaced.
 */
package com.belrelia.sdk.ui.base.utils.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

/**
 * A row of indicators (page dots or tab titles), one per page of a ViewPager2, inflated from the
 * layout given to bind. The binder is called for each indicator with whether its page is the
 * current one; tapping an indicator selects its page.
 */
class RecyclerViewPagerIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var viewPager: ViewPager2? = null
    @LayoutRes
    private var indicatorLayout: Int = 0
    private var onTabSelected: ((View, Int) -> Unit)? = null
    private var binder: ((View, Int, Boolean) -> Unit)? = null
    /**
     * The adapter dataObserver is registered on. It is compared by identity so that each adapter
     * is observed once.
     */
    private var observedAdapter: RecyclerView.Adapter<*>? = null

    /**
     * A page change only rebinds the current flag and never rebuilds the views.
     */
    private val pageCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            bindIndicators()
        }
    }

    /**
     * Moves and range updates are not handled, since they leave the page count as it is.
     */
    private val dataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            flush(false)
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            flush(false)
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            flush(false)
        }
    }

    init {
        // Made horizontal when created in code or when the XML asked for vertical.
        if (attrs == null || orientation == VERTICAL) {
            orientation = HORIZONTAL
        }
    }

    /**
     * By default, tapping an indicator scrolls the pager to its page with animation.
     */
    fun bind(viewPager: ViewPager2, @LayoutRes indicatorLayout: Int, callback: (View, Int, Boolean) -> Unit) =
        bind(viewPager, indicatorLayout, { _, position -> viewPager.setCurrentItem(position, true) }, callback)

    fun bind(
        viewPager: ViewPager2,
        @LayoutRes indicatorLayout: Int,
        onTabSelected: (View, Int) -> Unit,
        onBindTabIndicator: (View, Int, Boolean) -> Unit
    ) {
        // Detaches from a previously bound pager, so it no longer triggers rebinds here.
        this.viewPager?.unregisterOnPageChangeCallback(pageCallback)
        this.viewPager = viewPager
        this.indicatorLayout = indicatorLayout
        this.onTabSelected = onTabSelected
        this.binder = onBindTabIndicator
        viewPager.registerOnPageChangeCallback(pageCallback)
        flush(false)
    }

    /**
     * Rebuilds the indicators from the pager's current page count (the pager's adapter may have
     * changed since bind).
     */
    fun flush(animate: Boolean) {
        // Does nothing until bind has been called.
        val pager = viewPager ?: return
        val adapter = pager.adapter
        if (adapter !== observedAdapter) {
            observedAdapter?.unregisterAdapterDataObserver(dataObserver)
            adapter?.registerAdapterDataObserver(dataObserver)
            observedAdapter = adapter
        }
        val count = adapter?.itemCount ?: 0
        // Views are rebuilt only when the page count differs from the number of indicators,
        // otherwise the existing ones are rebound.
        if (childCount != count) {
            removeAllViews()
            val inflater = LayoutInflater.from(context)
            for (position in 0 until count) {
                val indicator = inflater.inflate(indicatorLayout, this, false)
                // Each listener keeps the position it was created for.
                indicator.setOnClickListener { onTabSelected?.invoke(it, position) }
                addView(indicator)
            }
        }
        bindIndicators()
    }

    private fun bindIndicators() {
        // Returns when no pager is bound. Each indicator gets its position and whether it equals
        // the pager's current item.
        val current = viewPager?.currentItem ?: return
        for (position in 0 until childCount) {
            binder?.invoke(getChildAt(position), position, position == current)
        }
    }
}
