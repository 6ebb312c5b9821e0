/*
 * Gson fills both fields by reflection from the asset's keys; a missing key leaves the name null
 * and the code 0.
 */
package com.alletec.doris;

import com.google.gson.annotations.SerializedName;

/**
 * The release version of the library as the constants.json asset holds it.
 */
final class VersionConstants {
    @SerializedName("releaseVersion")
    private String releaseVersion;
    @SerializedName("releaseVersionCode")
    private int releaseVersionCode;

    String getReleaseVersion() {
        return releaseVersion;
    }

    int getReleaseVersionCode() {
        return releaseVersionCode;
    }
}
