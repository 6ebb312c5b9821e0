/*
 * Shows a media item's type choices as a bottom sheet. newInstance packs a title and the option
 * list into the arguments. onCreateView reads them back and builds one tappable row per option
 * under the title. The options are stored under MediaMultiTypeSelectionDialogFragment's key and
 * read with its options helper, so both pickers share one argument format and one empty-list
 * fallback.
 */
package com.belravel.nba.mobile.media;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belravel.nba.mobile.media.data.MediaMultiSelectOption;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

import uk.co.spurs.official.R;

/**
 * A bottom sheet with a title and one row per type a media item comes in; tapping a row closes the
 * sheet and opens its link through the app's url resolver.
 */
public class MediaMultiTypeSelectionBottomSheetDialogFragment extends BottomSheetDialogFragment {

    private static final String ARG_TITLE = "media multi type title";

    public static MediaMultiTypeSelectionBottomSheetDialogFragment newInstance(String title, ArrayList<MediaMultiSelectOption> options) {
        MediaMultiTypeSelectionBottomSheetDialogFragment fragment = new MediaMultiTypeSelectionBottomSheetDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        // Uses the dialog's key rather than one of its own, because onCreateView reads the list
        // back through MediaMultiTypeSelectionDialogFragment.options.
        args.putSerializable(MediaMultiTypeSelectionDialogFragment.ARG_OPTIONS, options);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout sheet = (LinearLayout) inflater.inflate(R.layout.media_multi_type_selection_sheet, container, false);
        ((TextView) sheet.findViewById(R.id.media_multi_type_title)).setText(getArguments() != null ? getArguments().getString(ARG_TITLE) : "");
        // Rows follow the list order. With no arguments or no options the sheet shows only its
        // title, because options returns an empty list.
        for (final MediaMultiSelectOption option : MediaMultiTypeSelectionDialogFragment.options(getArguments())) {
            TextView row = (TextView) inflater.inflate(R.layout.stats_header_cell, sheet, false);
            row.setText(option.title);
            row.setPadding(32, 32, 32, 32);
            // The sheet is dismissed first, then the link is resolved with the tapped view's
            // context instead of the fragment's.
            row.setOnClickListener(v -> {
                dismiss();
                YCUrlResolver.get().resolveUrl(option.url, v.getContext());
            });
            sheet.addView(row);
        }
        return sheet;
    }
}
