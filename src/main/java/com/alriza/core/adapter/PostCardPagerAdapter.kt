/*
 * Pages a list of frames in a ViewPager. Each page is inflated from the given layout, and its
 * image is loaded from the frame's URL. The page view itself is the key object the pager tracks.
 */
package com.alriza.core.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.rendarex.common.image.ImageLoader
import com.rendarex.data.client.model.v2.response.PostCard
import uk.co.spurs.official.R

/** The photo booth's frames (post cards), one page each, laid over the camera preview. */
class PostCardPagerAdapter(
    private val context: Context,
    private val frameList: MutableList<PostCard>,
    private val layout: Int
) : PagerAdapter() {

    override fun getCount() = frameList.size

    /**
     * The key returned by instantiateItem is the page view, so an identity check is the match.
     */
    override fun isViewFromObject(view: View, any: Any) = view === any

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The inflater does not attach the page; it is added to the container below and removed in
        // destroyItem.
        val page = LayoutInflater.from(context).inflate(layout, container, false)
        val frame = frameList[position]
        page.findViewById<ImageView>(R.id.postcard_image).apply {
            contentDescription = frame.title
            ImageLoader.loadImage(context, this, frame.imageUrl)
        }
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        container.removeView(any as View)
    }
}
