/*
 * State list answer; states stays null when the JSON has no States key.
 */
package com.belrelia.sdk.core.models.flashseats;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StatesResponse extends BaseResonseModel {
    @SerializedName("States")
    public List<State> states;
}
