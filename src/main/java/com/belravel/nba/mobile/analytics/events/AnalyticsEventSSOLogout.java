package com.belravel.nba.mobile.analytics.events;

/**
 * Analytics event posted when the user signs out.
 */
public class AnalyticsEventSSOLogout {
}
