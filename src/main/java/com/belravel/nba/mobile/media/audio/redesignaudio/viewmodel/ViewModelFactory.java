/*
 * The view model provider calls create with the requested class, and the factory passes its stored
 * application to the one-argument view model constructor.
 */
package com.belravel.nba.mobile.media.audio.redesignaudio.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Builds the audio screens' view model with the application it needs.
 */
public class ViewModelFactory implements ViewModelProvider.Factory {

    private final Application application;

    public ViewModelFactory(Application application) {
        this.application = application;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // isAssignableFrom also matches supertypes, so a request for ViewModel or AndroidViewModel
        // returns the audio view model. Any other class throws.
        if (modelClass.isAssignableFrom(RedesignAudioViewModel.class)) {
            return (T) new RedesignAudioViewModel(application);
        }
        throw new IllegalArgumentException("Unknown view model " + modelClass.getName());
    }
}
