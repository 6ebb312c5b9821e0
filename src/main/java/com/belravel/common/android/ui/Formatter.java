/*
 * Small view-binding helpers: text goes into a child TextView looked up by id, and bitmaps go into
 * an ImageView with an optional fade-in.
 */
package com.belravel.common.android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** Puts values into views: text into a child text view, a bitmap into an image view. */
public class Formatter {

    private final Context context;

    public Formatter(Context context) {
        this.context = context;
    }

    /** Sets the text of the parent's child with this id; a null text empties it. */
    public TextView formatTextView(View parent, int id, CharSequence text) {
        if (parent == null) return null;
        View v = parent.findViewById(id);
        // Returns null and changes nothing when the parent is null or the id is missing or not a
        // TextView.
        if (!(v instanceof TextView)) return null;
        TextView tv = (TextView) v;
        tv.setText(text == null ? "" : text);
        return tv;
    }

    /** Shows the bitmap; fade makes it fade in. */
    public void formatImageView(ImageView view, Bitmap bitmap) {
        formatImageView(view, bitmap, false);
    }

    public void formatImageView(ImageView view, Bitmap bitmap, boolean fade) {
        if (view == null) return;
        view.setImageBitmap(bitmap);
        // A null bitmap clears the image without animating. Otherwise the view restarts fully
        // transparent and fades to opaque over 200 ms.
        if (fade && bitmap != null) {
            view.setAlpha(0f);
            view.animate().alpha(1f).setDuration(200).start();
        }
    }
}
