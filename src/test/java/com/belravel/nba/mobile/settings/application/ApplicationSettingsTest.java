/*
 * Checks two rows of the application settings screen. The article text size spinner's choice must
 * update the static size used by articles and show again on a fresh screen. The account row must
 * read Log In after a login screen returns cancelled. Each test builds a new screen through
 * open().
 */
package com.belravel.nba.mobile.settings.application;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.belravel.nba.mobile.media.news.ArticleFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uk.co.spurs.official.R;

@RunWith(RobolectricTestRunner.class)
public class ApplicationSettingsTest {

    /**
     * Scans only the direct children of the list frame. It returns the spinner of the first row
     * whose label matches, or null when no row does, and the calling test then fails on null.
     */
    private static Spinner spinnerOfRow(ApplicationSettingsActivity screen, String label) {
        ViewGroup list = screen.findViewById(R.id.table_list_frame);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView text = row.findViewById(R.id.setting_label);
            if (text != null && label.contentEquals(text.getText())) return row.findViewById(R.id.setting_spinner);
        }
        return null;
    }

    private static ApplicationSettingsActivity open() {
        return Robolectric.buildActivity(ApplicationSettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ApplicationSettingsActivity.class)).setup().get();
    }

    @Test
    public void articleTextSizeChosenIsAppliedAndKeptForTheNextVisit() {
        ApplicationSettingsActivity screen = open();
        String label = screen.getString(R.string.settings_article_text_size);
        Spinner sizes = spinnerOfRow(screen, label);
        // A fresh screen starts on the small size.
        assertEquals(screen.getString(R.string.settings_small), sizes.getSelectedItem().toString());

        // Selects index 3 in the sizes list. Idling the looper delivers the spinner's selection
        // callback, which must set the article text size to 20.
        sizes.setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(20, ArticleFragment.ARTICLE_TEXT_SIZE);

        // A second screen must show large, proving the choice was kept and not only applied.
        Spinner again = spinnerOfRow(open(), label);
        assertEquals(screen.getString(R.string.settings_large), again.getSelectedItem().toString());
    }

    @Test
    public void aLoginLeftWithoutSigningInShowsLogInOnTheAccountRow() {
        ApplicationSettingsActivity screen = open();
        // A cancelled result with no data must leave the account row's button reading Log In.
        screen.onActivityResult(12, Activity.RESULT_CANCELED, null);
        assertEquals("Log In", ((TextView) screen.findViewById(com.facebook.R.id.button)).getText().toString());
    }
}
