/*
 * Returns the larger of the first argument and the smaller of the other two.
 */
package com.rendarex.sdk.util;

public class MathUtils {

    private MathUtils() {
    }

    public static float constrain(float amount, float low, float high) {
        return Math.max(amount, Math.min(high, low));
    }
}
