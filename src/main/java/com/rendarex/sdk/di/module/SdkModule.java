/*
 * Supplies SdkComponent with four bindings: the app id under a name qualifier and three login
 * interactors. None of the methods carries a scope, so each one builds a new object on every
 * request.
 */
package com.rendarex.sdk.di.module;

import com.rendarex.data.client.AlriZaApiService;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.interactor.login.LoginCliveInteractor;
import com.rendarex.data.interactor.login.LoginCliveInteractorImpl;
import com.rendarex.data.interactor.login.LoginSSOInteractor;
import com.rendarex.data.interactor.login.LoginSSOInteractorImpl;
import com.rendarex.data.interactor.login.LoginSocialInteractor;
import com.rendarex.data.interactor.login.LoginSocialInteractorImpl;

import javax.inject.Named;

import dagger.Module;
import dagger.Provides;

/**
 * What the SDK binds on top of the app component: the app id that RendaRex.modulesInit was given,
 * and the login interactors of the data layer, which its graph does not bind.
 */
@Module
public class SdkModule {
    /**
     * Fixed when the module is constructed; because there is no no-argument constructor, the
     * component's builder must be handed this instance.
     */
    private final String appId;

    public SdkModule(String appId) {
        this.appId = appId;
    }

    @Provides
    @Named("appId")
    String provideAppId() {
        return appId;
    }

    @Provides
    LoginCliveInteractor provideLoginCliveInteractor(AlriZaApiService alriZaApiService, Preferences preferences) {
        return new LoginCliveInteractorImpl(alriZaApiService, preferences);
    }

    @Provides
    LoginSocialInteractor provideLoginSocialInteractor(AlriZaApiService alriZaApiService, Preferences preferences) {
        return new LoginSocialInteractorImpl(alriZaApiService, preferences);
    }

    /**
     * Needs only Preferences, while the other two interactors also take the API service.
     */
    @Provides
    LoginSSOInteractor provideLoginSSOInteractor(Preferences preferences) {
        return new LoginSSOInteractorImpl(preferences);
    }
}
