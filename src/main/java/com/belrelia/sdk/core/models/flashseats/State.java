/*
 * Gson maps the StateId and Name keys onto one state entry of the payment forms.
 */
package com.belrelia.sdk.core.models.flashseats;

import com.google.gson.annotations.SerializedName;

/** A state of the flash seats payment forms. */
public class State {
    @SerializedName("StateId")
    public int stateId;
    @SerializedName("Name")
    public String name;
}
