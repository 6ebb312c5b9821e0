/*
 * Checks whether a string looks like a scheme-prefixed link, using one shared regex through the
 * singleton INSTANCE.
 */
package com.rendarex.sdk.util;

import kotlin.text.Regex;
import kotlin.text.StringsKt;

public final class UrlUtil {

    public static final UrlUtil INSTANCE = new UrlUtil();

    private static final Regex VALID_LINK_REGEX = new Regex("([A-z]+://.*)");

    private UrlUtil() {

        super();
    }

    public final boolean isValidDeepLinkOrUrl(String link) {

        boolean result;
        if (link != null && !StringsKt.isBlank((CharSequence) link)) {
            result = VALID_LINK_REGEX.matches((CharSequence) link);
        } else {
            result = false;
        }

        return result;
    }
}
