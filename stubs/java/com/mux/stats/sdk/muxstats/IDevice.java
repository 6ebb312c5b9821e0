// Stand-in for the Mux Data SDK (com.mux.stats.sdk), which the registry does not serve.
// Called members only.
package com.mux.stats.sdk.muxstats;

/** What the host app tells Mux about the device and player it runs on. */
public interface IDevice {
    String getHardwareArchitecture();

    String getOSFamily();

    String getOSVersion();

    String getManufacturer();

    String getModelName();

    String getPlayerVersion();

    String getPluginName();

    String getPluginVersion();
}
