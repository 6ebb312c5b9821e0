/*
 * Has only static members and a private constructor; init passes the given context unchanged to
 * AXSSDK.init and does no other work.
 */
package com.rendarex.axs.sdk;

import android.content.Context;

import com.belrelia.sdk.core.AXSSDK;

/**
 * Sets up the AXS SDK (com.belrelia.sdk) with its settings from the app's resources, for the
 * ticket screens that the rendarex SDK opens through it.
 */
public final class AxsSdkInitializer {
    private AxsSdkInitializer() {
    }

    public static void init(Context context) {
        AXSSDK.init(context);
    }
}
