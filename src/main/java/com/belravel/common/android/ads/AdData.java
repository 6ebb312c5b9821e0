/*
 * Holds the ad type enum and its lenient parsing.
 */
package com.belravel.common.android.ads;

import java.util.Locale;

/** Kinds of ad an ad slot can hold. */
public class AdData {

    public enum Type {
        IMAGE, DOUBLECLICK, VIDEO, UNKNOWN;

        /** The type named by the string (case ignored); UNKNOWN for anything else. */
        public static Type fromString(String value) {
            if (value == null) return UNKNOWN;
            try {
                // Trimmed and upper-cased with Locale.US, so " video " maps to VIDEO under any
                // device locale.
                return valueOf(value.trim().toUpperCase(Locale.US));
            } catch (IllegalArgumentException e) {
                return UNKNOWN;
            }
        }
    }
}
