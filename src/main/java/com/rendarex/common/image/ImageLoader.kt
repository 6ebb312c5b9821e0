/*
 * Loads a url into an ImageView with Glide, optionally with a listener that hears the outcome.
 */
package com.rendarex.common.image

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestListener

/** Image loading through Glide. */
object ImageLoader {

    @JvmStatic
    fun loadImage(context: Context, imageView: ImageView, url: String?) {
        Glide.with(context).load(url).into(imageView)
    }

    /** The listener hears when the image is ready or failed. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun load(context: Context, imageView: ImageView, url: String?, listener: RequestListener<*>?) {
        // The listener is cast to the Drawable type that load(url) produces. Glide sets the image
        // itself unless the listener's callback returns true.
        Glide.with(context).load(url).listener(listener as RequestListener<android.graphics.drawable.Drawable>?).into(imageView)
    }
}
