/*
 * Maps keyed by a card's adapter position, holding state that card view holders restore after
 * recycling. Holders read and write them directly: NewCarouselViewHolder stores first visible
 * items, and WebCardViewHolder stores whole web views. Because the keys are positions, an entry
 * stays with its position, not its card.
 */
package com.belravel.nba.mobile.home.recycler

import android.graphics.Bitmap
import android.webkit.WebView
import com.belravel.nba.mobile.home.cards.pager.CustomViewPagerAdapter

/**
 * State that outlives a recycled view holder, kept by the adapter and keyed by card position:
 * pager positions and adapters, web views, team and stat selections, the H15 profile image and
 * the H16 form's entered values.
 */
interface ViewHolderCacheProvider {
    val viewPagerScrollPositionMap: MutableMap<Int, Int>
    val viewPagerAdapterMap: MutableMap<Int, CustomViewPagerAdapter>
    val webViewMap: MutableMap<Int, WebView>
    val f22teamSelectionCache: MutableMap<Int, Int>
    val g50teamSelectionCache: MutableMap<Int, Int>
    val f13StatsSelectionCache: MutableMap<Int, Int>
    val h15ProfileImageCache: MutableMap<Int, Bitmap>
    val h16SSOFormCache: MutableMap<Int, MutableMap<String, String>>
    val f28SelectionCache: MutableMap<Int, Boolean>
}
