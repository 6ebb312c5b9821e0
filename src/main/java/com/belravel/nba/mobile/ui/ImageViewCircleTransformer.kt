/*
 * Crops a bitmap to its centred square and paints that square through a shader into a circle of
 * the same size, recycling each intermediate bitmap.
 */
package com.belravel.nba.mobile.ui

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import com.squareup.picasso.Transformation

/**
 * A Picasso transformation that crops an image to a circle (the centred square of the image), as
 * the cards show players' headshots.
 */
class ImageViewCircleTransformer : Transformation {

    override fun transform(source: Bitmap): Bitmap {
        val size = minOf(source.width, source.height)
        val x = (source.width - size) / 2
        // For a 200 by 300 image, size is 200 and the crop starts at x 0, y 50.
        val y = (source.height - size) / 2
        val squared = Bitmap.createBitmap(source, x, y, size, size)
        // createBitmap may hand back the source itself when the crop covers it all, and that
        // bitmap is still needed here.
        if (squared != source) {
            source.recycle()
        }
        val config = squared.config ?: Bitmap.Config.ARGB_8888
        val circle = Bitmap.createBitmap(size, size, config)
        val paint = Paint()
        paint.shader = BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        paint.isAntiAlias = true
        val radius = size / 2f
        Canvas(circle).drawCircle(radius, radius, radius, paint)
        squared.recycle()
        return circle
    }

    override fun key(): String = "circle"
}
