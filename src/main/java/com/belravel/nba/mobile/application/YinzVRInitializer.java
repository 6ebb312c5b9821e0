/*
 * Keeps the cardboard title and the VR key in static fields, so one initialize call serves the
 * whole process; a later call overwrites both.
 */
package com.belravel.nba.mobile.application;

/**
 * Set-up of the VR player: the title its cardboard screen shows and the key under which VR
 * content is named. IntegrationInitializer gives both once, from the first activity.
 */
public class YinzVRInitializer {

    private static String activityTitle;
    private static String vrKey;

    public static void initialize(String cardboardActivityTitle, String key) {
        activityTitle = cardboardActivityTitle;
        vrKey = key;
    }
}
