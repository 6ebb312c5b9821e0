/*
 * Picks a drawable for a media type and draws it into a new fixed-size bitmap. iconFor maps the
 * type to a drawable, with null and unlisted types using the news icon. getGenericBitmap then
 * renders that drawable onto a SIZE_PX square ARGB bitmap.
 */
package com.belravel.nba.mobile.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.belravel.common.android.model.MediaItem;

import uk.co.spurs.official.R;

/**
 * The generic artwork of a media type, shown where an item has no thumbnail of its own.
 */
public class MediaIconFactory {

    private static final int SIZE_PX = 256;

    public static Bitmap getGenericBitmap(Context context, MediaItem.Type type) {
        Drawable drawable = ContextCompat.getDrawable(context, iconFor(type));
        Bitmap bitmap = Bitmap.createBitmap(SIZE_PX, SIZE_PX, Bitmap.Config.ARGB_8888);
        // If the drawable cannot be loaded, the bitmap is still returned, fully transparent, since
        // a new ARGB_8888 bitmap starts cleared.
        if (drawable != null) {
            Canvas canvas = new Canvas(bitmap);
            // Bounds covering the whole bitmap stretch the drawable to 256 by 256, whatever its
            // own size or aspect.
            drawable.setBounds(0, 0, SIZE_PX, SIZE_PX);
            drawable.draw(canvas);
        }
        return bitmap;
    }

    static int iconFor(MediaItem.Type type) {
        // Null is checked first because a switch on a null enum throws a NullPointerException.
        if (type == null) {
            return R.drawable.icon_news;
        }
        switch (type) {
            case AUDIO:
                return R.drawable.icon_audio;
            case VIDEO:
                return R.drawable.icon_video;
            case PHOTOS:
                return R.drawable.icon_photo;
            case BLOG:
                return R.drawable.icon_blogs;
            default:
                return R.drawable.icon_news;
        }
    }
}
