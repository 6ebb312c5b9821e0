/*
 * Two Glide loaders: one hands the image to a caller's target, and the other sets it on an
 * ImageView, with cropping and fading chosen by the caller.
 */
package com.rendarex.common.util

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget

/** Image loading through Glide. */
object ImageLoader {

    /** Loads the url into a target; a null url loads nothing. */
    @JvmStatic
    fun load(context: Context, target: SimpleTarget<BitmapDrawable>, url: String?) {
        if (url == null) return
        // The request is made as a Drawable and wrapped in an inner target. That target passes the
        // result on only when it is a BitmapDrawable, so other drawables never reach the caller's
        // target.
        Glide.with(context).asDrawable().load(url).into(object : SimpleTarget<android.graphics.drawable.Drawable>() {
            override fun onResourceReady(resource: android.graphics.drawable.Drawable, transition: com.bumptech.glide.request.transition.Transition<in android.graphics.drawable.Drawable>?) {
                if (resource is BitmapDrawable) target.onResourceReady(resource, null)
            }
        })
    }

    /** Loads the url into the view, optionally centre-cropped and cross-faded. */
    @JvmStatic
    fun load(context: Context, imageView: ImageView, url: String, centerCrop: Boolean, fade: Boolean) {
        var request = Glide.with(context).load(url)
        if (centerCrop) request = request.centerCrop()
        // With fade false, dontAnimate drops any transition.
        if (!fade) request = request.dontAnimate()
        request.into(imageView)
    }
}
