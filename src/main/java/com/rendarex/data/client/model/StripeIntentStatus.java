/*
 * Maps intent status strings to two constants; unmatched strings read as null.
 */
package com.rendarex.data.client.model;

import com.google.gson.annotations.SerializedName;

public enum StripeIntentStatus {

    @SerializedName("APPROVED")
    APPROVED,

    /**
     * Both spellings read into this constant, but writing always emits "REQUIRES_ACTION".
     */
    @SerializedName(value = "REQUIRES_ACTION", alternate = "ACTION_REQUIRED")
    REQUIRES_ACTION

}
