// Stand-in for the Mux Data SDK (com.mux.stats.sdk), which the registry does not serve.
// Called members only.
package com.mux.stats.sdk.core.util;

/** Random ids for Mux events. */
public class UUID {
    /** A random (version 4) UUID in its 36-character form. */
    public static String generateUUID() {
        return java.util.UUID.randomUUID().toString();
    }
}
