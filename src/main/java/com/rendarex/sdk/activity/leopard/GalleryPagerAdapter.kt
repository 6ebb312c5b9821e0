/*
 * Builds the pager's page list once, at construction. A countdown clock and three heroes give four
 * pages, with the clock at position 0. getItem makes a fresh page fragment from the entry at its
 * position.
 */
package com.rendarex.sdk.activity.leopard

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.rendarex.data.client.model.v2.response.FullscreenGallery

/**
 * The gallery's pages: its countdown clock first (when it has one), then each hero.
 */
internal class GalleryPagerAdapter(fragmentManager: FragmentManager, gallery: FullscreenGallery) :
    FragmentStatePagerAdapter(fragmentManager) {

    private val pages: List<GalleryPageFragment.Page> =
        listOfNotNull(gallery.countdownClock?.let {
            // The clock's page shows only its first image, or none when the clock has no images.
            GalleryPageFragment.Page(it.title, it.images?.firstOrNull()?.url, it.linkTitle, it.link)
        }) + gallery.heroes.orEmpty().map {
            // A hero's url stands in for a missing link.
            GalleryPageFragment.Page(it.title, it.imageUrl, it.linkTitle, it.link ?: it.url)
        }

    override fun getCount(): Int = pages.size

    override fun getItem(position: Int): Fragment = GalleryPageFragment.newInstance(pages[position])
}
