/*
 * Base fragment that inflates its layout from getLayoutId, lays out its views through
 * populateViews once the activity is created, and reports a page view to AnalyticsManager from
 * onResume to onPause, using the key that startPageView returns.
 */
package com.belravel.common.android.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belravel.common.android.analytics.AnalyticsManager;

/**
 * Base of the app's fragments: reports itself as an analytics page view (major and minor
 * strings) while it is resumed.
 */
public class YinzSupportFragment extends Fragment {

    /**
     * Key of the open page view; null when none is open or the fragment has no analytics name.
     */
    private String pageViewKey;
    /**
     * Inflater from the attached context, available to subclasses from onAttach on.
     */
    protected LayoutInflater inflate;
    protected final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        inflate = LayoutInflater.from(context);
    }

    /** Reports the screen view to the HockeyApp tracker; fragments that report override it. */
    public void trackScreenViewForHockeyApp(Object trackingKey) {
    }

    /** Reports the screen view to the Firebase tracker; fragments that report override it. */
    public void trackScreenViewForFirebase(Object trackingKey) {
    }

    /** String resource naming the fragment for analytics; 0 when it has none. */
    public int getAnalyticsMajorResource() {
        return 0;
    }

    /**
     * Returns null for resource 0 or when there is no context, and onResume then reports no page
     * view.
     */
    public String getAnalyticsMajorString() {
        int res = getAnalyticsMajorResource();
        return res == 0 || getContext() == null ? null : getString(res);
    }

    public String getAnalyticsMinorString() {
        return null;
    }

    /** The fragment's layout, which the default onCreateView inflates; 0 for none. */
    protected int getLayoutId() {
        return 0;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        // A layout id of 0 falls back to the framework's default view.
        return layoutId == 0 ? super.onCreateView(inflater, container, savedInstanceState) : inflater.inflate(layoutId, container, false);
    }

    /** Lays out the fragment's views. */
    protected void populateViews() {
    }

    /** The views are laid out once the host activity is created (subclasses call super first). */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        populateViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        String major = getAnalyticsMajorString();
        // Only fragments with a major string report; the minor may be null.
        if (major != null) pageViewKey = AnalyticsManager.startPageView(major, getAnalyticsMinorString(), null, null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // endPageView ignores a null key, so fragments that never started a view pass through
        // harmlessly. Clearing the key means the next resume starts a new view and a repeated end
        // sends nothing.
        AnalyticsManager.endPageView(pageViewKey);
        pageViewKey = null;
    }
}
