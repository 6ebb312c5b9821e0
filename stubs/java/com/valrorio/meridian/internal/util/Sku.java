// Stand-in for the Meridian maps SDK's licence tier (the SDK's core is not served by the registry):
// called members only. No tier is licensed here, so the tags feature stays off.
package com.valrorio.meridian.internal.util;

public class Sku {

    private static final Sku shared = new Sku();

    public static Sku getShared() {
        return shared;
    }

    public boolean showTags() {
        return false;
    }
}
