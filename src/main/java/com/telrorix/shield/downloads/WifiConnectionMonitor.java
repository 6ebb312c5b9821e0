/*
 * Tracks whether Wi-Fi is connected and tells a listener only when that answer changes. start
 * reads the current active network once, then keeps the state current either through a network
 * callback limited to Wi-Fi transports or, on releases before Lollipop, through a connectivity
 * broadcast receiver. Both paths and refreshWifiState go through updateWifiState, which holds the
 * only cached value, lastWifiState. stop unregisters whichever mechanism start used and clears the
 * cache, so a later start reports the state again.
 */
package com.telrorix.shield.downloads;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

class WifiConnectionMonitor {

  interface WifiStatusListener {
    void onWiFiStatusChanged(boolean connected);
  }

  private final ConnectivityManager connectivityManager;
  private final Context appContext;
  private final WifiStatusListener listener;

  private ConnectivityManager.NetworkCallback networkCallback;
  private ConnectionChangeReceiver receiver;

  /**
   * Null means unknown, before start or after stop, so the first real reading always reaches the
   * listener.
   */
  private Boolean lastWifiState = null;
  private boolean started;

  WifiConnectionMonitor(Context context, WifiStatusListener listener) {
    this.appContext = context.getApplicationContext();
    this.connectivityManager =
        (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    this.listener = listener;
  }

  boolean isWifiConnected() {
    return lastWifiState != null && lastWifiState;
  }

  boolean isStarted() {
    return started;
  }

  void start() {
    // Repeated calls are ignored, so only one callback or receiver is ever registered per start.
    if (started) {
      return;
    }

    // Initialize state based on currently active network
    refreshWifiState();

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      networkCallback = new ConnectivityManager.NetworkCallback() {
        // Counts Wi-Fi networks currently available to this callback; losing one network only
        // reports disconnection once none remain.
        private final Set<Network> wifiNetworks = new HashSet<>();

        @Override
        public void onAvailable(Network network) {
          super.onAvailable(network);
          wifiNetworks.add(network);
          // Any newly available Wi-Fi network means connected; duplicates in the set are harmless,
          // and the listener hears nothing if already connected.
          updateWifiState(true);
        }

        @Override
        public void onLost(Network network) {
          super.onLost(network);
          wifiNetworks.remove(network);
          updateWifiState(!wifiNetworks.isEmpty());
        }
      };
      NetworkRequest.Builder builder =
          new NetworkRequest.Builder()
              .addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
      connectivityManager.registerNetworkCallback(builder.build(), networkCallback);
    } else {
      receiver = new ConnectionChangeReceiver(this);
      final IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
      appContext.registerReceiver(receiver, intentFilter);
    }
    started = true;
  }

  void stop() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      if (networkCallback != null) {
        connectivityManager.unregisterNetworkCallback(networkCallback);
        networkCallback = null;
      }
    } else {
      if (receiver != null) {
        appContext.unregisterReceiver(receiver);
        receiver = null;
      }
    }
    // Resetting to null makes isWifiConnected return false and forces the next reading to notify.
    lastWifiState = null;
    started = false;
  }

  void refreshWifiState() {
    // Can be called at any time to re-read the active network, for example after a broadcast; the
    // listener hears of it only if the answer changed.
    updateWifiState(isWifiActive());
  }

  private boolean isWifiActive() {
    // From Marshmallow on, Wi-Fi means the active network carries the Wi-Fi transport; older
    // releases check that the active network is connected and of Wi-Fi type.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      Network activeNetwork = connectivityManager.getActiveNetwork();
      if (activeNetwork == null) {
        return false;
      }
      NetworkCapabilities capabilities =
          connectivityManager.getNetworkCapabilities(activeNetwork);
      return capabilities != null && capabilities.hasTransport(
          NetworkCapabilities.TRANSPORT_WIFI);
    } else {
      NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
      return activeNetwork != null && activeNetwork.isConnected()
          && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
    }
  }

  private void updateWifiState(boolean connected) {
    // Only notify on state change
    if (Objects.equals(lastWifiState, connected)) {
      return;
    }
    lastWifiState = connected;
    listener.onWiFiStatusChanged(connected);
  }
}
