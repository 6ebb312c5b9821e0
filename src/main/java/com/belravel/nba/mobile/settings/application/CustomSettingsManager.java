/*
 * Keeps a process-wide list of on/off settings that other code registers and the settings screen
 * renders. Each setting's state is stored as a boolean under its key in a private preferences
 * file. A CustomSetting row reads its state through isEnabled(key) and writes through enable or
 * disable when its switch flips, so the row, the static accessors and any other caller share one
 * stored value. A key that was never stored reads as off.
 */
package com.belravel.nba.mobile.settings.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;

import com.belravel.common.android.application.BaseApplication;
import com.belravel.common.android.ui.Formatter;

import java.util.ArrayList;

import uk.co.spurs.official.R;

/**
 * App-specific on/off settings (such as LOCATION, which onboarding sets) that the settings screen
 * lists after its own rows. A setting is on once enabled and stays so across starts.
 */
public class CustomSettingsManager {

    /**
     * Changing this file name orphans every stored state, which turns all settings back off.
     */
    private static final String PREFERENCES_FILE = "Custom settings";

    /** A custom setting's row on the settings screen: its label and an on/off switch. */
    public static class CustomSetting extends ApplicationSettingsActivity.ApplicationSettingsRow {
        public final String key;

        public CustomSetting(String key, String label) {
            super(label, Type.CUSTOM);
            this.key = key;
        }

        public boolean isEnabled() {
            return CustomSettingsManager.isEnabled(key);
        }

        public View getSettingsRow(LayoutInflater inflater, Formatter format) {
            // Inflated without a parent, so the caller attaches the row.
            View row = inflater.inflate(R.layout.settings_item_custom, null);
            format.formatTextView(row, R.id.setting_label, header);
            CompoundButton toggle = (CompoundButton) row.findViewById(R.id.setting_switch);
            // Set before the listener is attached, so showing the stored state does not write it
            // back.
            toggle.setChecked(isEnabled());
            toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        enable(key);
                    } else {
                        disable(key);
                    }
                }
            });
            return row;
        }
    }

    /**
     * Static and never cleared, so each registration lasts for the life of the process.
     * Registering the same setting twice lists it twice.
     */
    private static final ArrayList<CustomSetting> customSettings = new ArrayList<>();

    /** Adds a setting to the settings screen. */
    public static void addCustomSetting(CustomSetting setting) {
        customSettings.add(setting);
    }

    public static boolean hasCustomSettings() {
        return !customSettings.isEmpty();
    }

    /**
     * Hands out the live list, not a copy; changes made through it change what the settings screen
     * shows.
     */
    public static ArrayList<CustomSetting> getCustomSettings() {
        return customSettings;
    }

    private static SharedPreferences preferences() {
        return BaseApplication.getInstance().getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
    }

    public static boolean isEnabled(String key) {
        // Defaults to false, so an unknown key reads as off.
        return preferences().getBoolean(key, false);
    }

    public static void enable(String key) {
        // apply writes to disk in the background, but the new value can be read at once through
        // the preferences.
        preferences().edit().putBoolean(key, true).apply();
    }

    public static void disable(String key) {
        preferences().edit().putBoolean(key, false).apply();
    }
}
