/*
 * Toggles a view between VISIBLE and GONE, and loads a url into an ImageView through Glide.
 */
package com.rendarex.common.ui

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide

/** Visibility and images of the order screens. */
object ViewHelper {

    @JvmStatic
    fun setVisible(view: View, visible: Boolean) {
        // GONE, unlike INVISIBLE, also frees the space the view took.
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    @JvmStatic
    fun loadImage(imageView: ImageView, url: String) {
        Glide.with(imageView.context).load(url).into(imageView)
    }
}
