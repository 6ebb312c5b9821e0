/*
 * Maps six fulfilment point names from JSON to constants; unmatched strings read as null.
 */
package com.rendarex.data.client.model.product;

import com.google.gson.annotations.SerializedName;

public enum  FulfilmentPointType {
    /**
     * Each serialized name equals its constant name, so renaming a constant leaves the JSON text
     * unchanged.
     */
    @SerializedName("COLLECTION")
    COLLECTION,
    @SerializedName("HOME_DELIVERY")
    HOME_DELIVERY,
    @SerializedName("SEAT_DELIVERY")
    SEAT_DELIVERY,
    @SerializedName("DIGITAL_REDEMPTION")
    DIGITAL_REDEMPTION,
    @SerializedName("COLLECT_WHEN_READY")
    COLLECT_WHEN_READY,
    @SerializedName("VIRTUAL_QUEUE")
    VIRTUAL_QUEUE

}
