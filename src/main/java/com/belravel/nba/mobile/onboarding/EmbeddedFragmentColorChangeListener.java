/*
 * One callback that passes a background colour and an indicator colour as int values.
 */
package com.belravel.nba.mobile.onboarding;

/**
 * The host of a screen embedded in onboarding, which takes the embedded screen's colours.
 */
public interface EmbeddedFragmentColorChangeListener {
    void changeColorTo(int backgroundColor, int indicatorColor);
}
