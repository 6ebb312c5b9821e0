/*
 * The builder collects the app component and an optional module, and build checks them and hands
 * both to the component. inject wires the whole vote chain by hand: the v3 client from the app
 * component, the repository from the module, then the interactor and the presenter, which it sets
 * on the activity.
 */
package com.rendarex.vote.di;

import com.rendarex.common.di.AppComponent;
import com.rendarex.data.interactor.vote.VoteInteractor_Factory;
import com.rendarex.vote.activity.VoteActivity;
import com.rendarex.vote.activity.VoteActivity_MembersInjector;
import com.rendarex.vote.presenter.VotePresenter_Factory;

import dagger.internal.Preconditions;

/**
 * The vote component as Dagger generates it for a component with a dependency on AppComponent and
 * the module VoteModule.
 */
public final class DaggerVoteComponent implements VoteComponent {
    private final AppComponent appComponent;
    private final VoteModule voteModule;

    private DaggerVoteComponent(Builder builder) {
        this.appComponent = builder.appComponent;
        this.voteModule = builder.voteModule;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(VoteActivity activity) {
        // Every inject builds a new repository, interactor and presenter; a null v3 client from
        // the app component throws with this message.
        VoteActivity_MembersInjector.injectPresenter(activity, VotePresenter_Factory.newVotePresenter(
                VoteInteractor_Factory.newVoteInteractor(VoteModule_ProvideVoteRepositoryFactory.provideVoteRepository(voteModule,
                        Preconditions.checkNotNull(appComponent.rendaRexApiServiceV3(), "Cannot return null from a non-@Nullable component method")))));
    }

    public static final class Builder {
        private AppComponent appComponent;
        private VoteModule voteModule;

        private Builder() {
        }

        /**
         * Both setters reject null at once.
         */
        public Builder voteModule(VoteModule voteModule) {
            this.voteModule = Preconditions.checkNotNull(voteModule);
            return this;
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        /**
         * A missing module is replaced by a new VoteModule, but a missing app component makes the
         * build fail.
         */
        public VoteComponent build() {
            if (voteModule == null) {
                this.voteModule = new VoteModule();
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerVoteComponent(this);
        }
    }
}
