/*
 * A text view that swaps its typeface for the primary regular font through FontService when it is
 * constructed, passing along the style it already had.
 */
package com.belravel.common.android.ui.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.belravel.common.android.util.FontService;

/** A text view in the app's primary font. */
public class FontTextView extends AppCompatTextView {

    public FontTextView(Context context) {
        super(context);
        init();
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Layout previews skip the font lookup.
        if (isInEditMode()) return;
        Typeface current = getTypeface();
        // Passes the existing typeface's style, or NORMAL when no typeface is set.
        FontService.applyTypeface(getContext(), FontService.primaryRegularName, this,
                current == null ? Typeface.NORMAL : current.getStyle());
    }
}
