/*
 * Implements the activity component by copying values out of the app component into each screen's
 * fields. The builder must receive the app component before build(). Each inject call asks the app
 * component again, so a screen gets whatever that component returns at the moment of injection. A
 * null from the app component throws from Preconditions and stops the injection.
 */
package com.alriza.core.activity;

import com.alriza.core.activity.main.MainActivity;
import com.alriza.core.activity.main.MainActivity_MembersInjector;

import com.rendarex.common.di.AppComponent;

import dagger.internal.Preconditions;

/**
 * The alriza screens' component as Dagger generates it for a component with a dependency on
 * AppComponent.
 */
public final class DaggerActivityComponent implements ActivityComponent {
    private final AppComponent appComponent;

    private DaggerActivityComponent(Builder builder) {
        this.appComponent = builder.appComponent;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(TicketmasterActivity activity) {
        // These two screens only get preferences. The null check runs before the assignment, so a
        // failed check leaves the field unset.
        TicketmasterActivity_MembersInjector.injectPreferences(activity,
                Preconditions.checkNotNull(appComponent.preferences(), "Cannot return null from a non-@Nullable component method"));
    }

    @Override
    public void inject(PhotoActivity activity) {
        PhotoActivity_MembersInjector.injectPreferences(activity,
                Preconditions.checkNotNull(appComponent.preferences(), "Cannot return null from a non-@Nullable component method"));
    }

    @Override
    public void inject(MainActivity activity) {
        // Remote config is set before preferences. If remoteConfig() returns null the check
        // throws, and preferences stays unset as well.
        MainActivity_MembersInjector.injectRemoteConfig(activity,
                Preconditions.checkNotNull(appComponent.remoteConfig(), "Cannot return null from a non-@Nullable component method"));
        MainActivity_MembersInjector.injectPreferences(activity,
                Preconditions.checkNotNull(appComponent.preferences(), "Cannot return null from a non-@Nullable component method"));
    }

    public static final class Builder {
        private AppComponent appComponent;

        private Builder() {
        }

        public Builder appComponent(AppComponent appComponent) {
            // A null argument throws here, at the call, rather than later in build().
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public ActivityComponent build() {
            // This is reached only when appComponent(...) was never called, because that setter
            // already rejects null.
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerActivityComponent(this);
        }
    }
}
