/*
 * Declares the screens this component can fill. Each inject method sets a screen's fields from
 * values the app component supplies.
 */
package com.alriza.core.activity;

import com.rendarex.common.di.AppComponent;

import com.alriza.core.activity.main.MainActivity;

import dagger.Component;

/**
 * The component of the alriza screens, over the app component that RendaRex.modulesInit builds.
 */
@Component(dependencies = AppComponent.class)
public interface ActivityComponent {
    void inject(TicketmasterActivity activity);

    void inject(PhotoActivity activity);

    /**
     * The main screen is the only one here that gets more than preferences.
     */
    void inject(MainActivity activity);
}
