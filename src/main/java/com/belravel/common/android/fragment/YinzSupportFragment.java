package com.belravel.common.android.fragment;

import androidx.fragment.app.Fragment;

import com.belravel.common.android.analytics.AnalyticsManager;

/**
 * Base of the app's fragments: reports itself as an analytics page view (major and minor
 * strings) while it is resumed.
 */
public class YinzSupportFragment extends Fragment {

    private String pageViewKey;

    /** String resource naming the fragment for analytics; 0 when it has none. */
    public int getAnalyticsMajorResource() {
        return 0;
    }

    public String getAnalyticsMajorString() {
        int res = getAnalyticsMajorResource();
        return res == 0 || getContext() == null ? null : getString(res);
    }

    public String getAnalyticsMinorString() {
        return null;
    }

    /** Lays out the fragment's views. */
    protected void populateViews() {
    }

    @Override
    public void onResume() {
        super.onResume();
        String major = getAnalyticsMajorString();
        if (major != null) pageViewKey = AnalyticsManager.startPageView(major, getAnalyticsMinorString(), null, null);
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsManager.endPageView(pageViewKey);
        pageViewKey = null;
    }
}
