/*
 * Shows the wall's photos in a three-column grid fed by the photos list, which only loadPage
 * changes. The first load resets paging in the interactor. Further pages are requested by the
 * scroll listener and appended, and the adapter is told of just the new range. Results and errors
 * arrive on the main thread and also toggle an empty/error label, and onDestroyView cancels
 * pending loads. A tap opens PhotoWallDetailActivity with the full-size URL.
 */
package com.alriza.core.fragment.photowall

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alriza.core.activity.liveWall.PhotoWallDetailActivity
import com.rendarex.common.image.ImageLoader
import com.rendarex.data.client.model.v2.response.Photo
import com.rendarex.data.interactor.photo.PhotoInteractor
import com.rendarex.data.interactor.photo.PhotoInteractorImpl
import com.rendarex.sdk.util.EndlessRecyclerViewScrollListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import uk.co.spurs.official.R

/**
 * The photos shared to the wall of the selected venue, in a grid of thumbnails, a page at a time
 * (the next page loads as the grid nears its end); a thumbnail opens its photo at full size.
 */
class PhotoWallFragment : Fragment() {

    private val interactor: PhotoInteractor = PhotoInteractorImpl()
    private val disposables = CompositeDisposable()
    /**
     * The adapter's backing list; each change to it must be followed by an adapter notification.
     */
    private val photos = mutableListOf<Photo>()
    private val adapter = PhotoAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_photo_wall, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val grid = view.findViewById<RecyclerView>(R.id.photo_wall_grid)
        val layoutManager = GridLayoutManager(requireContext(), 3)
        grid.layoutManager = layoutManager
        grid.adapter = adapter
        grid.addOnScrollListener(object : EndlessRecyclerViewScrollListener(layoutManager) {
            // Asks getPaginatedPhotos(false) for more; what comes next is decided by the
            // interactor.
            override fun onLoadMore(page: Int, totalItemsCount: Int) = loadPage(false)
        })
        // The first load resets paging and the list.
        loadPage(true)
    }

    private fun loadPage(reset: Boolean) {
        // Called before the request, so the reset page is fetched after the refresh.
        if (reset) interactor.refreshPhotoWall()
        disposables.add(interactor.getPaginatedPhotos(reset)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Clearing happens only on reset. For example, with 30 shown and a page of 15
                // arriving, start is 30 and items 30 to 44 are announced as inserted.
                if (reset) photos.clear()
                val start = photos.size
                photos.addAll(it)
                // A reset may shrink or replace every row, so only a full refresh fits it.
                if (reset) adapter.notifyDataSetChanged() else adapter.notifyItemRangeInserted(start, it.size)
                // view is null once the view is gone; the label shows only when no photo at all is
                // loaded.
                view?.findViewById<TextView>(R.id.photo_wall_empty)?.visibility = if (photos.isEmpty()) View.VISIBLE else View.GONE
            }, {
                // An error shows the label with the retry text even when photos from earlier pages
                // are still on screen.
                view?.findViewById<TextView>(R.id.photo_wall_empty)?.apply {
                    visibility = View.VISIBLE
                    setText(R.string.error_please_try_again)
                }
            }))
    }

    override fun onDestroyView() {
        // Cleared before super, so no pending result touches the view being destroyed; the
        // container stays usable when the view is recreated.
        disposables.clear()
        super.onDestroyView()
    }

    private inner class PhotoAdapter : RecyclerView.Adapter<PhotoHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            PhotoHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_photo_wall, parent, false))

        override fun getItemCount() = photos.size

        override fun onBindViewHolder(holder: PhotoHolder, position: Int) {
            ImageLoader.loadImage(holder.image.context, holder.image, photos[position].thumbImageUrl)
            holder.itemView.setOnClickListener {
                startActivity(Intent(requireContext(), PhotoWallDetailActivity::class.java)
                    .putExtra(PhotoWallDetailActivity.EXTRA_IMAGE_URL, photos[holder.adapterPosition].imageUrl))
            }
        }
    }

    private class PhotoHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.photo_wall_image)
    }
}
