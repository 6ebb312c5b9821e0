// Stand-in for the Meridian maps SDK's font helper (the SDK's core is not served by the registry):
// called members only. The SDK's own fonts are not shipped: the platform's sans-serif faces.
package com.valrorio.meridian.internal.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;

public class FontUtil {

    public static Typeface getFont(Context context) {
        return Typeface.create("sans-serif", Typeface.NORMAL);
    }

    public static Typeface getSemiBoldFont(Context context) {
        return Typeface.create("sans-serif-medium", Typeface.NORMAL);
    }

    public static Typeface getBoldFont(Context context) {
        return Typeface.create("sans-serif", Typeface.BOLD);
    }

    /** The text with the face's style spanned over it (for dialog titles and buttons). */
    public static CharSequence typeface(Typeface typeface, CharSequence text) {
        if (text == null) return null;
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new StyleSpan(typeface == null ? Typeface.NORMAL : typeface.getStyle()), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
