/*
 * Starts the SDK from one entry point. modulesInit stores the application id and device id in
 * Preferences and initializes the shared app component. It starts the AXS SDK only when a resource
 * flag allows it, and finally builds the SdkComponent that getComponent returns. getComponent
 * returns null until modulesInit has run.
 */
package com.rendarex.sdk.external;

import android.content.Context;

import com.rendarex.common.di.AppComponentHolder;
import com.rendarex.data.helper.Preferences;
import com.rendarex.sdk.R;
import com.rendarex.sdk.di.component.DaggerSdkComponent;
import com.rendarex.sdk.di.component.SdkComponent;
import com.rendarex.sdk.di.module.SdkModule;

public class RendaRex {
    private static SdkComponent component;

    public static SdkComponent getComponent() {
        return component;
    }

    public static void modulesInit(final Context context, final String appId, final String apiKey) {
        // The ids that the v1 requests and the device registration carry.
        Preferences preferences = new Preferences(context);
        preferences.saveApplicationId(appId);
        preferences.saveDeviceId(preferences.getUniqueId());

        AppComponentHolder.init(context, appId, apiKey);

        // The enable_axs_sdk boolean resource decides whether the AXS SDK is started.
        if (context.getResources().getBoolean(R.bool.enable_axs_sdk))
            com.rendarex.axs.sdk.AxsSdkInitializer.init(context);

        // Must come after AppComponentHolder.init, because the builder reads the app component
        // that call creates.
        component = DaggerSdkComponent.builder()
                .appComponent(AppComponentHolder.getAppComponent())
                .sdkModule(new SdkModule(appId))
                .build();
    }
}
