/*
 * Handles OPTION links by showing a media option picker over the current activity, and always
 * returns null. The options parameter is a JSON array that Gson parses into MediaMultiSelectOption
 * objects. The type parameter chooses a bottom sheet for SHEET, which also gets the parsed title,
 * or a dialog for DIALOG. Both are shown under the same fragment tag.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.media.MediaMultiTypeSelectionBottomSheetDialogFragment;
import com.belravel.nba.mobile.media.MediaMultiTypeSelectionDialogFragment;
import com.belravel.nba.mobile.media.data.MediaMultiSelectOption;

import java.util.ArrayList;
import java.util.Arrays;

public class MultiTypeMediaItemResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[]{"OPTION"};
    }

    @Override
    public Intent resolve(YCUrl url, Context context) {
        final Intent intent = null;
        parseYCUrl(url);

        final String type = url.getQueryParameter("type");
        final String options = url.getQueryParameter("options");

        Gson gson = new Gson();
        // A JSON array of two objects yields a two-item list; the Arrays.asList view is copied
        // into an ArrayList before being handed to the fragments.
        ArrayList<MediaMultiSelectOption> optionsList = new ArrayList<>(Arrays.asList(gson.fromJson(options, MediaMultiSelectOption[].class)));
        if (context instanceof AppCompatActivity) {
            AppCompatActivity activity = (AppCompatActivity) context;
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            // type must be present, since a String switch on null throws. Matching is exact and
            // case-sensitive, so any other value, such as sheet, shows nothing.
            switch (type) {
                case "SHEET":
                    MediaMultiTypeSelectionBottomSheetDialogFragment mediaSelectOptionsBottomSheet = MediaMultiTypeSelectionBottomSheetDialogFragment.newInstance(this.title, optionsList);
                    mediaSelectOptionsBottomSheet.show(fragmentManager, "MediaOptionSheet");
                    break;
                case "DIALOG":
                    MediaMultiTypeSelectionDialogFragment mediaOptionsDialog = MediaMultiTypeSelectionDialogFragment.newInstance(optionsList);
                    mediaOptionsDialog.show(fragmentManager, "MediaOptionSheet");
                    break;
            }
        }

        return intent;
    }
}
