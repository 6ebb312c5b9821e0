package com.rendarex.sdk.di.component;

import com.rendarex.common.di.AppComponent;
import com.rendarex.sdk.di.module.SdkModule;
import com.rendarex.sdk.service.CliveFcmListenerService;

import dagger.Component;

/**
 * The SDK's component, built by RendaRex.modulesInit over the app component: it injects the
 * SDK's screens, views and services.
 */
@Component(dependencies = AppComponent.class, modules = SdkModule.class)
public interface SdkComponent {
    void inject(CliveFcmListenerService service);
}
