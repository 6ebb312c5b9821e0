/*
 * get builds a new component on each call, over the holder's app component and the default
 * VoteModule, so callers need no builder.
 */
package com.rendarex.vote.di;

import com.rendarex.common.di.AppComponent;
import com.rendarex.common.di.AppComponentHolder;
import com.rendarex.vote.activity.VoteActivity;

import dagger.Component;

/**
 * The vote screen's component, over the app component that RendaRex.modulesInit builds.
 */
@Component(dependencies = AppComponent.class, modules = VoteModule.class)
public interface VoteComponent {
    void inject(VoteActivity activity);

    static VoteComponent get() {
        return DaggerVoteComponent.builder().appComponent(AppComponentHolder.get()).build();
    }
}
