package com.belravel.nba.mobile.home.recycler

/**
 * The screen's actions that the cards list hands on to the view holder factory with the other
 * providers.
 */
interface CardsActionProvider
