/*
 * Answers whether any network is connected right now, through the ConnectivityManager of the
 * injected Context; the transport type is not checked, so Wi-Fi and mobile both count.
 */
package com.rendarex.data.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import javax.inject.Inject;

/**
 * Tells whether the device has a network connection now.
 */
public class NetworkUtil {

    private final Context context;

    @Inject
    public NetworkUtil(Context context) {
        this.context = context;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network, or one still connecting, gives false, as a missing service does
        // above.
        return info != null && info.isConnected();
    }
}
