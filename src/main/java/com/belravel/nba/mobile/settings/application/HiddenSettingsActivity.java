/*
 * Hosts a single switch for preview mode. The switch starts from the static isInPreviewMode flag.
 * Each flip updates that flag and also stores the same value under
 * PREVIEW_MODE_REDUCE_CLICK_STATUS in the ApplicationSettingsActivity preferences file, so other
 * code can read it either in memory or from storage.
 */
package com.belravel.nba.mobile.settings.application;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CompoundButton;

import com.belravel.common.android.ui.menu.YinzMenuActivity;

import uk.co.spurs.official.R;

/**
 * Settings for testers, reached by tapping the version on the settings screen: preview mode,
 * which loads the cards feeds' unpublished preview ("/preview") and keeps this screen one tap away.
 */
public class HiddenSettingsActivity extends YinzMenuActivity {

    /**
     * Held only in memory; this class writes the stored copy but never reads it back.
     */
    public static boolean isInPreviewMode = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hidden_settings_activity);
        setTitle(R.string.hidden_settings_title);
        CompoundButton preview = (CompoundButton) findViewById(R.id.preview_mode_switch);
        // Checked before the listener is set, so showing the current state does not store it
        // again.
        preview.setChecked(isInPreviewMode);
        preview.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isInPreviewMode = isChecked;
                SharedPreferences prefs = getSharedPreferences(ApplicationSettingsActivity.PREFERENCE_PREVIEW_REDUCE_CLICK, MODE_PRIVATE);
                prefs.edit().putBoolean(ApplicationSettingsActivity.PREVIEW_MODE_REDUCE_CLICK_STATUS, isChecked).apply();
            }
        });
    }

    @Override
    public String getAnalyticsMajorString() {
        return "HIDDEN_SETTINGS";
    }
}
