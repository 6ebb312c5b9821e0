package com.belravel.common.android.util;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * An in-app link such as {@code yc://feature/MEDIA?path=/Media} or {@code yc://action/MENU_OPEN}:
 * a kind (feature or action), a name, and query parameters. Any other url is kept as it is and
 * is not a YC link.
 */
public class YCUrl implements Serializable {

    public static final String SCHEME = "yc";
    public static final String TYPE_FEATURE = "feature";
    public static final String TYPE_ACTION = "action";

    private final String url;
    private String type;
    private String name;
    private String queryString;
    /**
     * Parameters keep the order in which they appear in the url; a repeated key keeps its first
     * position but takes the last value.
     */
    private final LinkedHashMap<String, String> parameters = new LinkedHashMap<>();

    public YCUrl(String url) {
        this.url = url == null ? "" : url.trim();
        parse();
    }

    private void parse() {
        String prefix = SCHEME + "://";
        if (!url.toLowerCase(Locale.US).startsWith(prefix)) return;
        String rest = url.substring(prefix.length());
        int q = rest.indexOf('?');
        String path = q < 0 ? rest : rest.substring(0, q);
        queryString = q < 0 ? null : rest.substring(q + 1);
        String[] segments = path.split("/");
        if (segments.length >= 1) type = segments[0].toLowerCase(Locale.US);
        if (segments.length >= 2) name = segments[1];
        if (queryString != null) {
            for (String pair : queryString.split("&")) {
                // Empty pairs from a doubled or trailing '&' are skipped, and a key without '='
                // maps to an empty string.
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String key = decode(eq < 0 ? pair : pair.substring(0, eq));
                String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
                parameters.put(key, value);
            }
        }
    }

    private static String decode(String s) {
        try {
            // URLDecoder also turns '+' into a space; a malformed escape such as a lone '%' leaves
            // the text undecoded.
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    /** True for a yc:// feature or action link with a name. */
    public boolean isYCLink() {
        return (TYPE_FEATURE.equals(type) || TYPE_ACTION.equals(type)) && name != null && !name.isEmpty();
    }

    public boolean isFeature() {
        return isYCLink() && TYPE_FEATURE.equals(type);
    }

    public boolean isAction() {
        return isYCLink() && TYPE_ACTION.equals(type);
    }

    /** The feature or action name, e.g. MEDIA. */
    public String getName() {
        return name;
    }

    /** True when this is a link to the named feature (case ignored). */
    public boolean isBelraVelFeature(String feature) {
        return isFeature() && name.equalsIgnoreCase(feature);
    }

    public String getQueryParameter(String key) {
        return parameters.get(key);
    }

    public String getQueryParameterIgnoreCase(String key) {
        // When keys differ only in case, the first match in url order is returned.
        for (Map.Entry<String, String> e : parameters.entrySet()) {
            if (e.getKey().equalsIgnoreCase(key)) return e.getValue();
        }
        return null;
    }

    public Map<String, String> getQueryParameterToValueMap() {
        // A copy, so callers may change it without affecting this link.
        return new LinkedHashMap<>(parameters);
    }

    /** The raw query string, without the '?', or null. */
    public String getRequestQueryString() {
        return queryString;
    }

    public String toStringUrl() {
        return url;
    }

    @Override
    public String toString() {
        return url;
    }
}
