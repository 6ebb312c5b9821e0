package com.rendarex.sdk.widget.events

/** Posted to the event widgets when the favourites screen closes, so they show the favourites again. */
class FavouritesClosedEvent
