/*
 * Null-tolerant checks and defaults for strings: isNullOrEmpty treats null and "" alike but not
 * whitespace, so " " gives false, and replaceNull swaps null for "".
 */
package com.rendarex.data.util;

/**
 * Null-safe string helpers.
 */
public final class Strings {

    private Strings() {
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /** The value, or "" for null. */
    public static String replaceNull(String value) {
        return value == null ? "" : value;
    }
}
