package com.rendarex.sdk.di.module;

import javax.inject.Named;

import dagger.Module;
import dagger.Provides;

/**
 * What the SDK binds on top of the app component: the app id that RendaRex.modulesInit was given.
 */
@Module
public class SdkModule {
    private final String appId;

    public SdkModule(String appId) {
        this.appId = appId;
    }

    @Provides
    @Named("appId")
    String provideAppId() {
        return appId;
    }
}
