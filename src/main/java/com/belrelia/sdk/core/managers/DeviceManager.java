/*
 * Describes this device to the services.
 */
package com.belrelia.sdk.core.managers;

import android.os.Build;

import com.belrelia.sdk.core.AXSSDK;

/**
 * This device as the SDK's services know it.
 */
public class DeviceManager {
    /**
     * Created eagerly, so there is one instance for the whole process.
     */
    private static final DeviceManager INSTANCE = new DeviceManager();

    public static DeviceManager getInstance() {
        return INSTANCE;
    }

    public Device getCurrentDevice() {
        // Builds a new Device on each call. The name is manufacturer and model separated by a
        // space, and the id is the SDK identity's app id, not a hardware id.
        return new Device(Build.MANUFACTURER + " " + Build.MODEL, AXSSDK.getIdentity().getAxsAppId());
    }

    public static class Device {
        public final String name;
        public final String id;

        public Device(String name, String id) {
            this.name = name;
            this.id = id;
        }

        /**
         * getOs returns the same value on every call.
         */
        public String getName() { return name; }
        public String getId() { return id; }
        /** The device's system, as the flash seats services take it. */
        public String getOs() { return "Android"; }
    }
}
