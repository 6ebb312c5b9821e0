/*
 * A single callback that receives a parsed view and the container to draw it into.
 */
package com.belravel.nba.mobile.home.cards.view_extension;

import android.view.ViewGroup;

import com.belravel.nba.mobile.home.cards.View;

/**
 * Implemented by an application that draws a partner's card (an "Uber" view) itself into the
 * card's container; without it the view shows as a plain image card.
 */
public interface RenderThirdPartyCard {
    /**
     * What goes into the container is left to the implementation.
     */
    void drawCard(View view, ViewGroup container);
}
