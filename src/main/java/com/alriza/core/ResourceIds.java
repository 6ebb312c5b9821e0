/*
 * Keeps the view ids the core screens use in one place, each copied from the application module's
 * R.id constants rather than defined here.
 */
package com.alriza.core;

/** Resource ids of the com.alriza.core screens, by type (each the app's R value). */
public final class ResourceIds {

    private ResourceIds() {}

    public static final class ViewIds {
        public static final int toolbar = uk.co.spurs.official.R.id.toolbar;
        public static final int fab = uk.co.spurs.official.R.id.fab;
        public static final int photoWallContainer = uk.co.spurs.official.R.id.photoWallContainer;
    }
}
