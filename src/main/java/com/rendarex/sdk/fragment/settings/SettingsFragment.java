/*
 * Loads the preference screen from XML, finds the username row by its key string and registers
 * itself as that row's listener. The row calls back onBound, and only then is the stored user
 * profile handed to it.
 */
package com.rendarex.sdk.fragment.settings;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.rendarex.sdk.R;
import com.rendarex.sdk.external.RendaRex;

/**
 * The settings list: the signed-in user's name and email (UsernamePreference). The data layer has
 * no call that resends the verification email, so its link stays hidden.
 */
public class SettingsFragment extends PreferenceFragment implements UsernamePreference.ResendListener {

    private UsernamePreference usernamePreference;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences_settings);
        // The cast and setListener assume the XML holds a UsernamePreference under
        // pref_key_username; a missing key gives null and a crash on the next line.
        usernamePreference = (UsernamePreference) findPreference(getString(R.string.pref_key_username));
        usernamePreference.setListener(this);
    }

    @Override
    public void onBound() {
        usernamePreference.bindProfile(RendaRex.getComponent().preferences().getUserProfile());
    }

    @Override
    public void onResendEmail() {
    }
}
