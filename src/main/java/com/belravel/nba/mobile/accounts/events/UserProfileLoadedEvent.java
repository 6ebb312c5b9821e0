package com.belravel.nba.mobile.accounts.events;

/**
 * Posted on the bus once the user's profile has been loaded and stored.
 */
public class UserProfileLoadedEvent {
}
