/*
 * Per-app switches and hooks for the shared screens. BaseApplication implements it as an abstract
 * class and calls loadConfig during onCreate, leaving each application to supply every method.
 */
package com.belravel.common.android.application;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.widget.TextView;

/**
 * The choices an application makes for the shared screens; the application implements it and
 * the screens read it through YinzActivity.getAppCustomizations().
 */
public interface AppCustomizations {
    /**
     * BaseApplication.onCreate calls this after BaseConfig and ConfigLoader are initialised and
     * before the default request parameters are filled.
     */
    void loadConfig();

    boolean includeScheduleDownloadOnCalendarActivity();

    boolean includeScheduelDownloadOnScheduleActivity();

    void setLocation(Location location);

    boolean showAllGamesInHomeFragment();

    boolean noTabsOnPlayerStatsPage();

    boolean useStandingsDivider();

    boolean hideTurnerVideos();

    void overrideTextColor(TextView textView);

    Intent getOnboardingIntent(Context context);

    boolean onboardingNeedsShown();

    boolean hideHeadlineArea(int position);

    boolean makeHeadlineParentGoneWhenNeeded();

    String getSSOPasswordNextButtonText();
}
