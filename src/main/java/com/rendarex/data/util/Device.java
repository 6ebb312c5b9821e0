/*
 * Reads device facts: the model and maker come from Build with no instance needed, and the Wi-Fi
 * state comes through the Context given to the constructor. isWifiOn asks WifiManager whether the
 * radio is enabled, while isWifiConnected asks ConnectivityManager whether the active network is a
 * connected Wi-Fi one, so the two answers can differ.
 */
package com.rendarex.data.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

/**
 * Facts about this device sent when it registers.
 */
public class Device {

    private final Context context;

    public Device(Context context) {
        this.context = context;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public boolean isWifiOn() {
        // The service comes from the application context, so the WifiManager is not tied to the
        // lifetime of an activity passed in; a null service reads as off.
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi != null && wifi.isWifiEnabled();
    }

    public boolean isWifiConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Connected over mobile data gives false, as does Wi-Fi switched on with no network
        // joined.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
