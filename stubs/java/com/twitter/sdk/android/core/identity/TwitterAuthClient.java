/*
 * Stand-in for the Twitter Kit for Android (com.twitter.sdk.android), which the registry does not
 * serve (the kit is discontinued). Only the members that the app calls; there is no Twitter
 * service here: no session is ever active, sign-in fails with TwitterAuthException and timelines
 * hold no tweets.
 */
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterAuthException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {

    /** There is no Twitter sign-in here: the callback gets an auth failure. */
    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        // A null callback is skipped and a null activity accepted here, whereas the kit's
        // authorize throws IllegalArgumentException for either.
        if (callback != null) {
            callback.failure(new TwitterAuthException("Twitter sign-in is not available"));
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
