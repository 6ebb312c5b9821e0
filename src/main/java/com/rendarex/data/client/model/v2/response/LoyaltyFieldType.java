/*
 * Maps the JSON words "number" and "string" to two constants.
 */
package com.rendarex.data.client.model.v2.response;

import com.google.gson.annotations.SerializedName;

public enum LoyaltyFieldType {
    @SerializedName("number")
    NUMBER,
    @SerializedName("string")
    STRING
}
