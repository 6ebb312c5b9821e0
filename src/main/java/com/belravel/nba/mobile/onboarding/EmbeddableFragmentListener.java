/*
 * Two callbacks without arguments; the host decides what the next and previous page are.
 */
package com.belravel.nba.mobile.onboarding;

/**
 * The host of a screen embedded in onboarding, which the embedded screen asks to move on or back.
 */
public interface EmbeddableFragmentListener {
    void embeddedSendToNextPage();

    void embeddedReturnToPreviousPage();
}
