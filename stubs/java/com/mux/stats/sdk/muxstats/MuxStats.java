// Stand-in for the Mux Data SDK (com.mux.stats.sdk), which the registry does not serve.
// Called members only: the host device and network that a player integration registers.
package com.mux.stats.sdk.muxstats;

/** The host device and network API that the SDK uses; none until the host sets them. */
public class MuxStats {
    private static IDevice hostDevice;
    private static INetworkRequest hostNetworkApi;

    public static IDevice getHostDevice() {
        return hostDevice;
    }

    public static void setHostDevice(IDevice device) {
        hostDevice = device;
    }

    public static INetworkRequest getHostNetworkApi() {
        return hostNetworkApi;
    }

    public static void setHostNetworkApi(INetworkRequest networkApi) {
        hostNetworkApi = networkApi;
    }
}
