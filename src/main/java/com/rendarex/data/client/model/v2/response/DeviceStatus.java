/*
 * Maps three lowercase JSON status words to constants; other words read as null.
 */
package com.rendarex.data.client.model.v2.response;

import com.google.gson.annotations.SerializedName;

public enum DeviceStatus {
    @SerializedName("unattempted")
    UNATTEMPTED,
    @SerializedName("attempted")
    ATTEMPTED,
    @SerializedName("completed")
    COMPLETED
}
