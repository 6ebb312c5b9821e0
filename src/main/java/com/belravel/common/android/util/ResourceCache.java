/*
 * Memoises string resource id lookups by name in one process-wide map, so the slow getIdentifier
 * search runs at most once per name; the map is locked for callers on several threads.
 */
package com.belravel.common.android.util;

import android.content.Context;

import java.util.HashMap;

/** Looks up resource ids by name, once each. */
public class ResourceCache {

    private static final HashMap<String, Integer> stringIds = new HashMap<>();

    /** The id of the app's string resource with this name, or 0 when there is none. */
    public static int retrieveStringResourceId(Context context, String name) {
        if (name == null) return 0;
        synchronized (stringIds) {
            Integer id = stringIds.get(name);
            if (id == null) {
                id = context.getResources().getIdentifier(name, "string", context.getPackageName());
                // A miss is stored as 0 too, so a name that does not exist is not searched again.
                stringIds.put(name, id);
            }
            return id;
        }
    }
}
