/*
 * Onboarding page action that opens the page's URL through the shared URL resolver when the page
 * has a non-empty URL and the activity is still reachable, then calls the callback whether or not
 * a URL was opened.
 */
package com.belravel.nba.mobile.onboarding;

import android.app.Activity;
import android.util.Log;

import com.belravel.common.android.onboarding.Action0;
import com.belravel.common.android.onboarding.OnboardingPage;
import com.belravel.common.android.onboarding.OnboardingPageAction;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import java.lang.ref.WeakReference;

/**
 * Opens a attached resolved URL
 */
class OpenUrlAction implements OnboardingPageAction {

    private static final String TAG = OpenUrlAction.class.getSimpleName();
    private OnboardingPage page;
    /**
     * Held weakly so a pending action does not keep the activity alive; once the reference is
     * cleared, opening the URL is simply skipped.
     */
    private WeakReference<Activity> mContext;
    public OpenUrlAction(Activity context, OnboardingPage page) {
        this.page = page;
        mContext = new WeakReference<Activity>(context);
    }

    @Override
    public void call(Action0 callback) {
        Log.v(TAG, "Url: " + (page != null ? page.url : null));
        if(page!= null && page.url != null && !page.url.isEmpty() && mContext != null && mContext.get() != null) {

                YCUrlResolver.get().resolveUrl(new YCUrl(page.url), mContext.get());
        }
        // Reached even when nothing was opened, so a page without a URL still lets the onboarding
        // flow advance.
        callback.call();
    }
}
