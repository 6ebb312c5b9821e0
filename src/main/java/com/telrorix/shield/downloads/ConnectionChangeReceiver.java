/*
 * Connectivity broadcast receiver that holds a WifiConnectionMonitor and asks it to refresh on
 * every broadcast.
 */
package com.telrorix.shield.downloads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Before Lollipop: re-reads the Wi-Fi state of the monitor on each connectivity broadcast.
 */
class ConnectionChangeReceiver extends BroadcastReceiver {
  private final WifiConnectionMonitor monitor;

  ConnectionChangeReceiver(WifiConnectionMonitor monitor) {
    this.monitor = monitor;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // The intent and its extras are not read; the state comes from refreshWifiState.
    monitor.refreshWifiState();
  }
}
