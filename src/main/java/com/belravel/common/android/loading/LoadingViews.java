/*
 * Wraps one overlay view that holds both a spinner and an error panel, so a fragment can switch
 * between loading, error and content without its own layout declaring them. attach is the only way
 * to get an instance. The other methods toggle the overlay and the two panels inside it. Each
 * method does nothing when no overlay was found or added, so callers need no null checks.
 */
package com.belravel.common.android.loading;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.belravel.common.android.R;
import com.belravel.common.android.ui.ProgressSpinner;

/**
 * The loading spinner and error state laid over a fragment's own views (yinz_loading_overlay).
 */
public class LoadingViews {

    /**
     * Null when attach got no view, or got a view that neither holds the overlay nor is a
     * ViewGroup.
     */
    private final View overlay;

    private LoadingViews(View overlay) {
        this.overlay = overlay;
    }

    /** Finds the overlay in the view, or adds it when the view is a ViewGroup without one. */
    public static LoadingViews attach(View root) {
        // A null root yields an instance whose methods all do nothing.
        if (root == null) return new LoadingViews(null);
        View overlay = root.findViewById(R.id.yinz_loading_overlay);
        if (overlay == null && root instanceof ViewGroup) {
            ViewGroup host = (ViewGroup) root;
            // A scroll view holds one child only: the overlay goes into that child.
            if ((root instanceof ScrollView || root instanceof NestedScrollView) && host.getChildCount() > 0
                    && host.getChildAt(0) instanceof ViewGroup) {
                host = (ViewGroup) host.getChildAt(0);
            }
            // Inflated with the host only as a source of layout params, then appended after the
            // existing children.
            overlay = LayoutInflater.from(root.getContext()).inflate(R.layout.yinz_loading_overlay, host, false);
            host.addView(overlay);
        }
        return new LoadingViews(overlay);
    }

    public void showSpinner() {
        if (overlay == null) return;
        overlay.setVisibility(View.VISIBLE);
        // Showing the spinner always hides an error shown before.
        overlay.findViewById(R.id.yinz_loading_error).setVisibility(View.GONE);
        ProgressSpinner spinner = overlay.findViewById(R.id.yinz_loading_spinner);
        spinner.setVisibility(View.VISIBLE);
        spinner.startAnimation();
    }

    public void hide() {
        if (overlay == null) return;
        ProgressSpinner spinner = overlay.findViewById(R.id.yinz_loading_spinner);
        spinner.stopAnimation();
        // Hides the whole overlay, including the error panel.
        overlay.setVisibility(View.GONE);
    }

    public void showError(String message, View.OnClickListener retry) {
        if (overlay == null) return;
        overlay.setVisibility(View.VISIBLE);
        ProgressSpinner spinner = overlay.findViewById(R.id.yinz_loading_spinner);
        spinner.stopAnimation();
        // Stopped and hidden, so only the error panel shows.
        spinner.setVisibility(View.GONE);
        View error = overlay.findViewById(R.id.yinz_loading_error);
        ((TextView) error.findViewById(R.id.yinz_loading_error_text)).setText(message);
        error.findViewById(R.id.yinz_loading_error_retry).setOnClickListener(retry);
        error.setVisibility(View.VISIBLE);
    }

    public boolean isErrorShown() {
        // True only when both the overlay and its error panel are visible. After hide, the overlay
        // is gone even if the panel itself is still VISIBLE.
        return overlay != null && overlay.getVisibility() == View.VISIBLE
                && overlay.findViewById(R.id.yinz_loading_error).getVisibility() == View.VISIBLE;
    }
}
