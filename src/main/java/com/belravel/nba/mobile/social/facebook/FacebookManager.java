/*
 * Logs the user out of the Facebook SDK's login session, initializing the SDK first if it has not
 * been initialized.
 */
package com.belravel.nba.mobile.social.facebook;

import android.content.Context;

import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;

/**
 * The Facebook session used for sign-in.
 */
public class FacebookManager {

    /** Ends the Facebook session on this device (the Facebook account itself stays signed in). */
    public static void logoutLocal(Context context) {
        // LoginManager needs an initialized SDK, and the application context keeps the SDK from
        // holding the caller's context.
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(context.getApplicationContext());
        }
        LoginManager.getInstance().logOut();
    }
}
