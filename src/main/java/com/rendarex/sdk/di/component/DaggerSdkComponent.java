package com.rendarex.sdk.di.component;

import com.rendarex.common.di.AppComponent;
import com.rendarex.sdk.di.module.SdkModule;
import com.rendarex.sdk.service.CliveFcmListenerService;
import com.rendarex.sdk.service.CliveFcmListenerService_MembersInjector;

import dagger.internal.Preconditions;

/**
 * The SDK component as Dagger generates it for a component with a dependency on AppComponent and
 * the module SdkModule: each member is injected from the app component's bindings.
 */
public final class DaggerSdkComponent implements SdkComponent {
    private final AppComponent appComponent;
    private final SdkModule sdkModule;

    private DaggerSdkComponent(Builder builder) {
        this.appComponent = builder.appComponent;
        this.sdkModule = builder.sdkModule;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(CliveFcmListenerService service) {
        CliveFcmListenerService_MembersInjector.injectRemoteConfig(service,
                Preconditions.checkNotNull(appComponent.remoteConfig(), "Cannot return null from a non-@Nullable component method"));
    }

    public static final class Builder {
        private AppComponent appComponent;
        private SdkModule sdkModule;

        private Builder() {
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public Builder sdkModule(SdkModule sdkModule) {
            this.sdkModule = Preconditions.checkNotNull(sdkModule);
            return this;
        }

        public SdkComponent build() {
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            if (sdkModule == null) {
                throw new IllegalStateException(SdkModule.class.getCanonicalName() + " must be set");
            }
            return new DaggerSdkComponent(this);
        }
    }
}
