/*
 * The private constructor blocks instances; ids are read through nested holder classes, one per
 * resource type, each field copying the matching R field of com.rendarex.common.
 */
package com.rendarex.common;

/** Resource ids of the com.rendarex.common code, by type (each the app's R value). */
public final class AppResources {

    private AppResources() {}

    public static final class ColorRes {
        public static final int colorPrimary = com.rendarex.common.R.color.colorPrimary;
    }

    public static final class AnimRes {
        public static final int slide_in_right = com.rendarex.common.R.anim.slide_in_right;
        public static final int slide_out_left = com.rendarex.common.R.anim.slide_out_left;
        public static final int slide_in_up = com.rendarex.common.R.anim.slide_in_up;
        public static final int slide_out_up = com.rendarex.common.R.anim.slide_out_up;
    }
}
