/*
 * Shows a media item's type choices as a plain list dialog. newInstance stores the options in the
 * arguments, options reads them back with an empty-list fallback, and onCreateDialog turns their
 * titles into the list items. A tap resolves the chosen option's url, and AlertDialog's item list
 * closes the dialog by itself.
 */
package com.belravel.nba.mobile.media;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.belravel.nba.mobile.media.data.MediaMultiSelectOption;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import java.util.ArrayList;

/**
 * A dialog listing the types a media item comes in; picking one opens its link through the app's
 * url resolver.
 */
public class MediaMultiTypeSelectionDialogFragment extends DialogFragment {

    static final String ARG_OPTIONS = "media multi type options";

    public static MediaMultiTypeSelectionDialogFragment newInstance(ArrayList<MediaMultiSelectOption> options) {
        MediaMultiTypeSelectionDialogFragment fragment = new MediaMultiTypeSelectionDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_OPTIONS, options);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressWarnings("unchecked")
    static ArrayList<MediaMultiSelectOption> options(Bundle args) {
        Object options = args != null ? args.getSerializable(ARG_OPTIONS) : null;
        return options != null ? (ArrayList<MediaMultiSelectOption>) options : new ArrayList<MediaMultiSelectOption>();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final ArrayList<MediaMultiSelectOption> options = options(getArguments());
        // titles[i] holds options[i]'s title, so the tapped index which picks the matching
        // option's url.
        String[] titles = new String[options.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = options.get(i).title;
        }
        return new AlertDialog.Builder(requireContext())
                .setItems(titles, (dialog, which) -> YCUrlResolver.get().resolveUrl(options.get(which).url, requireContext()))
                .create();
    }
}
