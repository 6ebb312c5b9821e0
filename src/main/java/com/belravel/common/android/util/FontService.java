/*
 * Loads typefaces from the app's assets and memoises them by the name callers pass, including
 * lookups that failed, so each name hits the assets at most once per process. applyTypeface walks
 * a view tree and sets the loaded font on every TextView it reaches, or only the style when
 * loading failed. primaryRegular resolves the configured primary font through the application
 * instance.
 */
package com.belravel.common.android.util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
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
            // containsKey rather than a null check, because a name that matched no asset is cached
            // as null and must not be looked up again.
            if (cache.containsKey(name)) return cache.get(name);
            Typeface face = null;
            // Candidates in order: the name as given, then under fonts/ as is, with .ttf and with
            // .otf; "Roboto" tries "Roboto", "fonts/Roboto", "fonts/Roboto.ttf",
            // "fonts/Roboto.otf".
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

    /** Sets the font on a text view, or on every text view inside a view group. */
    public static void applyTypeface(Context context, String fontName, View view, int style) {
        if (view == null || context == null) return;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Recursion reaches TextViews at any depth inside nested groups.
            for (int i = 0; i < group.getChildCount(); i++) applyTypeface(context, fontName, group.getChildAt(i), style);
            return;
        }
        if (!(view instanceof TextView)) return;
        TextView text = (TextView) view;
        Typeface face = getTypeface(context, fontName);
        // Without a loaded font the current typeface stays and only the style is applied, and only
        // when no typeface is set or its style differs.
        if (face != null) text.setTypeface(face, style);
        else if (text.getTypeface() == null || text.getTypeface().getStyle() != style) text.setTypeface(text.getTypeface(), style);
    }
}
