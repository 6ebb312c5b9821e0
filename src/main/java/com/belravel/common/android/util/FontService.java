package com.belravel.common.android.util;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import java.util.HashMap;

/**
 * The app's fonts, from assets/fonts/&lt;name&gt; (with .ttf or .otf); a font that is not there
 * leaves the system font in place.
 */
public class FontService {

    /** Name of the primary font; empty for the system font. */
    public static String primaryRegularName = "";

    private static final HashMap<String, Typeface> cache = new HashMap<>();

    public static Typeface getTypeface(Context context, String name) {
        if (name == null || name.isEmpty()) return null;
        synchronized (cache) {
            if (cache.containsKey(name)) return cache.get(name);
            Typeface face = null;
            for (String candidate : new String[]{name, "fonts/" + name, "fonts/" + name + ".ttf", "fonts/" + name + ".otf"}) {
                try {
                    face = Typeface.createFromAsset(context.getAssets(), candidate);
                    break;
                } catch (RuntimeException ignored) {
                    // try the next name
                }
            }
            cache.put(name, face);
            return face;
        }
    }

    /** The app's primary font, or the system font when it has none. */
    public static Typeface primaryRegular() {
        Context context = com.belravel.common.android.application.BaseApplication.getInstance();
        Typeface face = context == null ? null : getTypeface(context, primaryRegularName);
        return face == null ? Typeface.DEFAULT : face;
    }

    public static void applyTypeface(Context context, String fontName, TextView view, int style) {
        if (view == null || context == null) return;
        Typeface face = getTypeface(context, fontName);
        if (face != null) view.setTypeface(face, style);
        else if (view.getTypeface() == null || view.getTypeface().getStyle() != style) view.setTypeface(view.getTypeface(), style);
    }
}
