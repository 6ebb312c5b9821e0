/*
 * Carries one immutable flag: true when signed in, false otherwise.
 */
package com.belravel.nba.mobile.accounts.events;

/**
 * Posted on the bus when the user signs in (true) or out / fails to (false).
 */
public class UserSSOEvent {

    public final boolean signedIn;

    public UserSSOEvent(boolean signedIn) {
        this.signedIn = signedIn;
    }
}
