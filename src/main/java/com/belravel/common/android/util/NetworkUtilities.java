/*
 * Extracts one query parameter from a URL by splitting the raw query on '&' and '=' and
 * URL-decoding both sides.
 */
package com.belravel.common.android.util;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;

public class NetworkUtilities {

    /** The decoded value of the named query parameter of the url, or null when it has none. */
    public static String getQueryParameterValue(URL url, String name) {
        if (url == null || name == null || url.getQuery() == null) return null;
        for (String pair : url.getQuery().split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            // Keys are decoded before they are compared, and the first match wins. A bare key such
            // as "flag" gives "", and for "a=1&b=x%20y" with name b the result is "x y".
            if (name.equals(decode(key))) return eq < 0 ? "" : decode(pair.substring(eq + 1));
        }
        return null;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }
}
