/*
 * Two setImage overloads: a url is fetched through Glide asynchronously, while a drawable resource
 * id is set at once.
 */
package com.rendarex.common.helper

import android.widget.ImageView
import com.bumptech.glide.Glide

/** Images of the shop screens: from a url, or a drawable of the app. */
object ViewHelper {

    @JvmStatic
    fun setImage(imageView: ImageView, url: String) {
        // Glide replaces any earlier load into the same view.
        Glide.with(imageView.context).load(url).into(imageView)
    }

    @JvmStatic
    fun setImage(imageView: ImageView, drawable: Int) {
        imageView.setImageResource(drawable)
    }
}
