/*
 * Holds an optional single banner and reports one row once it is set, none before. The layout must
 * contain an ImageView with id bannerImage, or binding fails.
 */
package com.rendarex.sdk.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.rendarex.common.util.ViewHelper
import com.rendarex.data.model.Banner
import com.rendarex.sdk.R

/** A list of at most one banner, drawn with the given layout (its image). */
class BannerAdapter(private val context: Context, private val layout: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var banner: Banner? = null

    fun setBanner(banner: Banner) {
        this.banner = banner
        // A full refresh, since the count may go from zero to one.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val image = holder.itemView.findViewById<ImageView>(R.id.bannerImage)
        // Without an image URL nothing is loaded, so a recycled view keeps any previous image.
        banner?.imageUrl?.let { ViewHelper.loadImage(image, it) }
        image.contentDescription = banner?.title
        holder.itemView.visibility = if (banner != null) View.VISIBLE else View.GONE
    }

    override fun getItemCount() = if (banner != null) 1 else 0
}
